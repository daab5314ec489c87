/*
 * Abstract base for module items; it applies m_41487_(1) to whatever properties a subclass passes
 * in.
 */
package com.valdafen.item;

import net.minecraft.world.item.Item;

public abstract class ModuloItem extends Item {
    public ModuloItem(Item.Properties propriedades) {
        super(propriedades.m_41487_(1));
    }
}
