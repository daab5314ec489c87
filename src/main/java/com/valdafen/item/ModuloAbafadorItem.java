/*
 * Module item whose only behaviour of its own is its tooltip: a gray description line and an aqua
 * effect line, both from translation keys.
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

public class ModuloAbafadorItem extends ModuloItem {
    public ModuloAbafadorItem() {
        super(new Item.Properties());
    }

    /**
     * These lines are added before super runs, so they appear above any lines the superclass adds.
     */
    @Override
    public void m_7373_(ItemStack stack, @Nullable Level level, List<Component> tooltips, TooltipFlag flag) {
        tooltips.add(Component.m_237115_("tooltip.valdafen.modulo_abafador").m_130940_(ChatFormatting.GRAY));
        tooltips.add(Component.m_237115_("tooltip.valdafen.modulo_abafador.efeito").m_130940_(ChatFormatting.AQUA));
        super.m_7373_(stack, level, tooltips, flag);
    }
}
