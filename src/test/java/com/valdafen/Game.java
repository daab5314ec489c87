package com.valdafen;

import host.ExampleHost;

import java.nio.file.Path;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.common.capabilities.ForgeCapabilities;
import net.minecraftforge.energy.IEnergyStorage;
import net.minecraftforge.items.IItemHandler;

/**
 * Test helper: fresh worlds from the example host (the mod itself is loaded once per test class),
 * and what a player does in them.
 */
public final class Game {
    public final ExampleHost host = ExampleHost.load(Path.of("target", "test-config"));
    public final ServerLevel level = host.server;
    public final ServerPlayer player = host.player;

    /** Turns the player to look towards the direction (horizontal). */
    public Game facing(Direction look) {
        player.setRot(look.m_122434_() == Direction.Axis.X ? (look == Direction.EAST ? -90 : 90) : (look == Direction.SOUTH ? 0 : 180), 0);
        return this;
    }

    public ItemStack hold(ItemStack stack) {
        player.m_150109_().m_6836_(player.m_150109_().selected, stack);
        return stack;
    }

    /** Places the item's block at pos by clicking the top of the block below it, as a player would. */
    public BlockState place(ItemLike item, BlockPos pos) {
        hold(new ItemStack(item));
        host.click(pos.m_7495_(), Direction.UP);
        return level.m_8055_(pos);
    }

    /** Right-clicks the block at pos with the stack in hand (or an empty hand), on its top face. */
    public InteractionResult use(BlockPos pos, ItemStack inHand) {
        hold(inHand);
        return host.click(pos, Direction.UP);
    }

    /** The block entity's own inventory, as its block reaches it (no side). */
    public IItemHandler items(BlockPos pos) {
        return blockEntity(pos).getCapability(ForgeCapabilities.ITEM_HANDLER, null).resolve().orElseThrow();
    }

    public IEnergyStorage energy(BlockPos pos) {
        return blockEntity(pos).getCapability(ForgeCapabilities.ENERGY, null).resolve().orElseThrow();
    }

    @SuppressWarnings("unchecked")
    public <T extends BlockEntity> T blockEntity(BlockPos pos) {
        return (T) level.m_7702_(pos);
    }

    public void tick(int ticks) { host.tick(ticks); }
}
