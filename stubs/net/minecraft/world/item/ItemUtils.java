// Stand-in for Minecraft's ItemUtils.
package net.minecraft.world.item;

import net.minecraft.world.entity.player.Player;

public class ItemUtils {
    /** Swaps one of the held items for the filled one: the filled stack goes to the hand or the inventory. */
    public static ItemStack m_41813_(ItemStack empty, Player player, ItemStack filled) {
        empty.m_41774_(1);
        if (empty.m_41619_()) return filled;
        if (!player.m_150109_().m_36054_(filled)) player.m_36176_(filled, false);
        return empty;
    }
}
