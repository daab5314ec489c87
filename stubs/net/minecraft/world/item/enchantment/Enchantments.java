// Stand-in for Minecraft's Enchantments: those the mod names.
package net.minecraft.world.item.enchantment;

public class Enchantments {
    /** Efficiency. */
    public static final Enchantment f_44984_ = new Enchantment("minecraft:efficiency", EnchantmentCategory.DIGGER);
    /** Silk touch. */
    public static final Enchantment f_44986_ = new Enchantment("minecraft:silk_touch", EnchantmentCategory.DIGGER);
    /** Mending. */
    public static final Enchantment f_44962_ = new Enchantment("minecraft:mending", EnchantmentCategory.BREAKABLE);
}
