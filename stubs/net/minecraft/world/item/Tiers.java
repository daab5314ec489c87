// Stand-in for Minecraft's Tiers: tool materials.
package net.minecraft.world.item;

/**
 * Keeps only uses and speed; Minecraft's tiers also carry level, attack bonus and enchantability.
 */
public enum Tiers {
    IRON(250, 6.0f);

    private final int uses;
    private final float speed;

    Tiers(int uses, float speed) {
        this.uses = uses;
        this.speed = speed;
    }

    public int getUses() { return uses; }
    public float getSpeed() { return speed; }
}
