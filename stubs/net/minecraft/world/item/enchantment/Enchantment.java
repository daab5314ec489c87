// Stand-in for Minecraft's Enchantment: an id and the category of items it fits.
package net.minecraft.world.item.enchantment;

import net.minecraft.world.item.ItemStack;

public class Enchantment {
    public final EnchantmentCategory f_44672_;
    private final String id;

    Enchantment(String id, EnchantmentCategory category) {
        this.id = id;
        this.f_44672_ = category;
    }

    public String getId() { return id; }

    public boolean canEnchant(ItemStack stack) { return f_44672_.canEnchant(stack.m_41720_()); }
}
