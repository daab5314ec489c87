package com.valdafen;

import com.valdafen.blockentity.CaixaBateriaBlockEntity;
import com.valdafen.registry.ModItems;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.ItemLike;

/**
 * Test helper for the machines: a player's workshop in fresh worlds. Everything is placed looking
 * north, so every block faces south and its back is north. A battery box at (0,0,0) burns redstone
 * blocks and feeds a wire run along z = -1 that touches the backs of the box and of MAQUINA.
 */
final class Oficina {
    static final BlockPos CAIXA = new BlockPos(0, 0, 0), MAQUINA = new BlockPos(1, 0, 0);
    final Game g = new Game().facing(Direction.NORTH);

    /** The machine at MAQUINA, powered from a charged battery box through two wires of the given item. */
    Oficina ligada(ItemLike maquina, Item fio, int ticksCarga) {
        g.place(ModItems.CAIXA_BATERIA.get(), CAIXA);
        g.place(maquina, MAQUINA);
        g.place(fio, CAIXA.m_121945_(Direction.NORTH));
        g.place(fio, MAQUINA.m_121945_(Direction.NORTH));
        g.items(CAIXA).insertItem(CaixaBateriaBlockEntity.SLOT_REDSTONE, new ItemStack(Items.f_42153_, 8), false);
        g.tick(ticksCarga);
        return this;
    }

    ItemStack slot(int slot) { return g.items(MAQUINA).getStackInSlot(slot); }

    /** Right-clicks the machine with an empty hand; the menu opened on the server and the client's copy. */
    AbstractContainerMenu[] abrir(BlockPos pos) {
        g.use(pos, ItemStack.f_41583_);
        return new AbstractContainerMenu[] {g.player.containerMenu, g.host.clientPlayer.containerMenu};
    }
}
