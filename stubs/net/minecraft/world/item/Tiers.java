// Stand-in for Minecraft's Tiers: tool materials.
package net.minecraft.world.item;

public enum Tiers {
    IRON(250, 6.0f, 14);

    private final int uses;
    private final float speed;
    private final int enchantmentValue;

    Tiers(int uses, float speed, int enchantmentValue) {
        this.uses = uses;
        this.speed = speed;
        this.enchantmentValue = enchantmentValue;
    }

    public int getUses() { return uses; }
    public float getSpeed() { return speed; }
    public int getEnchantmentValue() { return enchantmentValue; }
}
