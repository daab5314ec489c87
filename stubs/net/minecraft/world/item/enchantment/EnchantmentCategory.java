// Stand-in for Minecraft's EnchantmentCategory: which items an enchantment fits.
package net.minecraft.world.item.enchantment;

import net.minecraft.world.item.Item;
import net.minecraft.world.item.PickaxeItem;

public enum EnchantmentCategory {
    DIGGER, BREAKABLE;

    public boolean canEnchant(Item item) {
        return this == DIGGER ? item instanceof PickaxeItem : item.getMaxDamage() > 0;
    }
}
