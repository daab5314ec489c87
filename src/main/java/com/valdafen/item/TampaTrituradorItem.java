/*
 * Plain item built with m_41487_(16) whose only behaviour is its tooltip: a gray description line
 * and a blue effect line taken from translation keys.
 */
package com.valdafen.item;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;

import org.jetbrains.annotations.Nullable;

public class TampaTrituradorItem extends Item {
    public TampaTrituradorItem() {
        super(new Item.Properties().m_41487_(16));
    }

    /**
     * The superclass tooltip method is not called, so only these two lines are added here.
     */
    @Override
    public void m_7373_(ItemStack stack, @Nullable Level nivel, List<Component> tooltip, TooltipFlag flag) {
        tooltip.add(Component.m_237115_("tooltip.valdafen.tampa_triturador.descricao").m_130940_(ChatFormatting.GRAY));
        tooltip.add(Component.m_237115_("tooltip.valdafen.tampa_triturador.efeito").m_130940_(ChatFormatting.BLUE));
    }
}
