package com.valdafen;

import com.valdafen.registry.ModItems;

import host.ExampleHost;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.common.capabilities.ForgeCapabilities;
import net.minecraftforge.energy.IEnergyStorage;
import net.minecraftforge.items.IItemHandler;
import net.minecraftforge.registries.ForgeRegistries;

/**
 * Test helper: fresh worlds from the example host (the mod itself is loaded once per test class,
 * with its config in a fresh temporary directory unless one is given), and what a player does in them.
 */
public final class Game {
    private static final Path CONFIG = freshConfigDir();

    public final ExampleHost host;
    public final ServerLevel level;
    public final ServerPlayer player;

    public Game() { this(CONFIG); }

    public Game(Path configDir) {
        host = ExampleHost.load(configDir);
        level = host.server;
        player = host.player;
    }

    private static Path freshConfigDir() {
        try {
            Path dir = Files.createTempDirectory("valdafen-config");
            dir.toFile().deleteOnExit();
            dir.resolve("valdafen.json").toFile().deleteOnExit();
            return dir;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public static Block block(String vanillaId) { return ForgeRegistries.BLOCKS.getValue(new ResourceLocation("minecraft", vanillaId)); }

    public static Item item(String vanillaId) { return ForgeRegistries.ITEMS.getValue(new ResourceLocation("minecraft", vanillaId)); }

    /** The item, charged with fe through its energy capability. */
    public static ItemStack charged(Item item, int fe) {
        ItemStack stack = new ItemStack(item);
        IEnergyStorage e = stack.getCapability(ForgeCapabilities.ENERGY).resolve().orElseThrow();
        while (e.getEnergyStored() < fe && e.receiveEnergy(fe - e.getEnergyStored(), false) > 0) { }
        return stack;
    }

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

    /**
     * A combustion generator placed at pos with its front towards front, lit with flint and steel,
     * fed the coal and fitted with the modules; the player's heading is kept.
     */
    public void litGenerator(BlockPos pos, Direction front, int coal, Item... modules) {
        float heading = player.getYRot();
        facing(front.m_122424_()).place(ModItems.GERADOR_COMBUSTAO.get(), pos);
        player.setRot(heading, 0);
        items(pos).insertItem(0, new ItemStack(Items.f_42409_), false);
        items(pos).insertItem(1, new ItemStack(Items.f_42413_, coal), false);
        for (int i = 0; i < modules.length; i++) items(pos).insertItem(2 + i, new ItemStack(modules[i]), false);
    }

    /** Puts the stack in the player's inventory slot and shift-clicks it in the open menu; what is left there. */
    public ItemStack shiftClick(AbstractContainerMenu menu, int invSlot, ItemStack stack) {
        player.m_150109_().m_6836_(invSlot, stack);
        int machine = menu.f_38839_.size() - 36;
        menu.m_7648_(player, invSlot < 9 ? machine + 27 + invSlot : machine + invSlot - 9);
        return player.m_150109_().m_8020_(invSlot);
    }

    public Mob mob(double x, double y, double z) {
        Mob mob = new Mob(level);
        mob.setPos(x, y, z);
        level.m_7967_(mob);
        return mob;
    }

    /** The item entities lying in the server world. */
    public List<ItemEntity> dropped() {
        return level.entities().stream().filter(e -> e instanceof ItemEntity).map(e -> (ItemEntity) e).toList();
    }

    /** The stacks lying in the world, as "count id", sorted. */
    public List<String> droppedStacks() { return dropped().stream().map(e -> e.m_32055_().toString()).sorted().toList(); }

    /** The text of the player's last chat or action-bar message: its key, with any arguments in brackets. */
    public String lastMessage() { return player.messages.get(player.messages.size() - 1).text().getString(); }

    /** The block entity's own inventory, as its block reaches it (no side). */
    public IItemHandler items(BlockPos pos) {
        return blockEntity(pos).getCapability(ForgeCapabilities.ITEM_HANDLER, null).resolve().orElseThrow();
    }

    public IEnergyStorage energy(BlockPos pos) {
        return blockEntity(pos).getCapability(ForgeCapabilities.ENERGY, null).resolve().orElseThrow();
    }

    /** The energy stored in the block at pos. */
    public int fe(BlockPos pos) { return energy(pos).getEnergyStored(); }

    @SuppressWarnings("unchecked")
    public <T extends BlockEntity> T blockEntity(BlockPos pos) {
        return (T) level.m_7702_(pos);
    }

    public void tick(int ticks) { host.tick(ticks); }
}
