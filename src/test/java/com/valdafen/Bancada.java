package com.valdafen;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.block.state.BlockState;

/** Test helper for the energy jobs: a fresh world (the player stands at 0,0,0) with blocks placed facing a given way. */
final class Bancada {
    final Game g = new Game();

    static BlockPos at(int x, int z) { return new BlockPos(x, 0, z); }

    /**
     * Places the item's block at pos with its front towards front (the player looks the other way),
     * sneaking, as a player does to place on top of a block that has a use.
     */
    BlockState put(ItemLike item, BlockPos pos, Direction front) {
        boolean sneaking = g.player.m_6144_();
        g.facing(front.m_122424_());
        g.player.setShiftKeyDown(true);
        BlockState placed = g.place(item, pos);
        g.player.setShiftKeyDown(sneaking);
        return placed;
    }

    ItemStack insert(BlockPos pos, int slot, ItemStack stack) { return g.items(pos).insertItem(slot, stack, false); }
}
