/*
 * Module item that doubles a rate: aplicarMultiplicador returns its input times two, and
 * getMultiplicador reports the same factor as 2.0f. Its tooltip adds a gray line and a green line
 * ahead of the inherited lines.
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

public class ModuloPerformanceItem extends ModuloItem {
    public ModuloPerformanceItem() {
        super(new Item.Properties());
    }

    /**
     * Integer doubling, so a base of 20 becomes 40; bases above Integer.MAX_VALUE / 2 overflow and
     * wrap to negative values.
     */
    public int aplicarMultiplicador(int taxaBase) {
        return taxaBase * 2;
    }

    public float getMultiplicador() {
        return 2.0f;
    }

    @Override
    public void m_7373_(ItemStack stack, @Nullable Level level, List<Component> tooltips, TooltipFlag flag) {
        tooltips.add(Component.m_237115_("tooltip.valdafen.modulo_performance").m_130940_(ChatFormatting.GRAY));
        tooltips.add(Component.m_237115_("tooltip.valdafen.modulo_performance.efeito").m_130940_(ChatFormatting.GREEN));
        super.m_7373_(stack, level, tooltips, flag);
    }
}
