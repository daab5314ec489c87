package com.valdafen.item;

import net.minecraft.world.item.Item;

/**
 * The machine wrench. It has no behaviour of its own: TuboItensBloco checks for it in the hand to
 * toggle a tube face.
 */
public class ChaveMaquinaItem extends Item {

    public ChaveMaquinaItem() {
        super(new Item.Properties().m_41487_(1));
    }
}
