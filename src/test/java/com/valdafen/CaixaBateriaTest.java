/*
 * Tests the battery box: opening its lid by use, the menu that feeds it redstone, modules and
 * batteries, its capacity and per-call limit, how much it gives a charged item, and what its side
 * item handler lets automation take out. Each test places a fresh box at (2,0,0) facing north
 * through Bancada.
 */
package com.valdafen;

import static com.valdafen.Bancada.at;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.valdafen.block.CaixaBateriaBloco;
import com.valdafen.item.BateriaItem;
import com.valdafen.menu.CaixaBateriaMenu;
import com.valdafen.registry.ModItems;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraftforge.common.capabilities.ForgeCapabilities;
import net.minecraftforge.energy.IEnergyStorage;
import net.minecraftforge.items.IItemHandler;

import org.junit.jupiter.api.Test;

/** The battery box. */
class CaixaBateriaTest {
    final Bancada b = new Bancada();
    final BlockPos c = at(2, 0);

    /**
     * Reads the lid state from the server level's block state at the box.
     */
    boolean aberta() { return b.g.level.m_8055_(c).m_61143_(CaixaBateriaBloco.ABERTO); }

    /**
     * Builds a battery stack that already holds the given energy, through Game.charged.
     */
    static ItemStack bateria(int energia) { return Game.charged(ModItems.BATERIA.get(), energia); }

    @Test
    void theBoxOpensByUseBurnsRedstoneAndChargesBatteriesPutInThroughItsMenu() {
        b.put(ModItems.CAIXA_BATERIA.get(), c, Direction.NORTH);
        // The first use opens the lid and the second opens the menu. The client's open menu is
        // checked for its type, and the server's menu is the one the shift-clicks go through.
        b.g.use(c, ItemStack.f_41583_);
        assertTrue(aberta());
        b.g.use(c, ItemStack.f_41583_);
        CaixaBateriaMenu menu = assertInstanceOf(CaixaBateriaMenu.class, b.g.host.clientPlayer.containerMenu);
        var servidor = b.g.player.containerMenu;

        // Shift-click redstone, a module and an empty battery from the player's inventory.
        var inv = b.g.player.m_150109_();
        inv.m_6836_(9, new ItemStack(Items.f_42451_, 2));
        inv.m_6836_(10, new ItemStack(ModItems.MODULO_PERFORMANCE.get()));
        inv.m_6836_(11, bateria(0));
        // Menu slots 6, 7 and 8 show player inventory slots 9, 10 and 11, so these clicks move the
        // redstone and the module into the box while the battery waits.
        servidor.m_7648_(b.g.player, 6);
        servidor.m_7648_(b.g.player, 7);
        b.g.tick(30);
        // One of the two dusts is left in slot 3, and 290 FE is 29 ticks of burning at 10 FE per
        // tick.
        assertEquals(1, b.g.items(c).getStackInSlot(3).m_41613_());
        assertEquals(290, b.g.fe(c), "10 FE/t from the burning redstone");
        assertEquals(290, menu.getEnergia());
        assertEquals(10, menu.getEntradaRedstone());
        assertEquals(64, menu.getTaxaCargaItens(), "32 V rate, doubled by the module");

        servidor.m_7648_(b.g.player, 8);
        b.g.tick(2);
        // Two ticks after the empty battery goes in, it holds 128 FE at 64 per tick, and the
        // menu's output shows the last tick's 64.
        assertEquals(128, BateriaItem.obterEnergiaArmazenada(b.g.items(c).getStackInSlot(0)));
        assertEquals(64, menu.getSaida(), "what went into the battery last tick");

        b.g.player.setShiftKeyDown(true);
        b.g.use(c, ItemStack.f_41583_);
        assertFalse(aberta(), "sneaking closes the lid");
        b.g.player.setShiftKeyDown(false);
        // A block placed on the box's top keeps the lid from opening, and the use sends the
        // blocked-lid message instead.
        b.put(Items.f_41913_, c.m_7494_(), Direction.NORTH);
        b.g.use(c, ItemStack.f_41583_);
        assertFalse(aberta());
        assertEquals("mensagem.valdafen.tampa_obstruida_cima", b.g.lastMessage());
        // Breaking the box drops everything left inside: the battery, the module and the one
        // remaining dust.
        b.g.player.f_8941_.m_9280_(c);
        assertEquals(List.of("1 bateria", "1 modulo_performance", "1 redstone"), b.g.droppedStacks());
    }

    @Test
    void itStores32000AndMovesAtMost127ACall() {
        b.put(ModItems.CAIXA_BATERIA.get(), c, Direction.NORTH);
        // The front faces north, so the back is south; energy is offered there but not on the
        // front.
        IEnergyStorage traseira = b.g.blockEntity(c).getCapability(ForgeCapabilities.ENERGY, Direction.SOUTH).resolve().orElseThrow();
        assertFalse(b.g.blockEntity(c).getCapability(ForgeCapabilities.ENERGY, Direction.NORTH).isPresent(), "not on the front");
        // Each call moves at most 127 FE, and the loop keeps offering until nothing fits, which
        // reaches the 32000 FE capacity.
        assertEquals(127, traseira.receiveEnergy(1000, false));
        while (traseira.receiveEnergy(1000, false) > 0) { }
        assertEquals(32000, traseira.getEnergyStored());
        assertEquals(127, traseira.extractEnergy(1000, false));
    }

    @Test
    void aChargedItemGetsNoMoreThanTheBoxGivesUp() {
        b.put(ModItems.CAIXA_BATERIA.get(), c, Direction.NORTH);
        IEnergyStorage traseira = b.g.blockEntity(c).getCapability(ForgeCapabilities.ENERGY, Direction.SOUTH).resolve().orElseThrow();
        // Eight calls of 127 store 1016 FE. Two performance modules then raise the item rate to
        // 128, but one tick still moves only 127, and the sum stays 1016, so no energy is made or
        // lost.
        for (int i = 0; i < 8; i++) traseira.receiveEnergy(127, false);
        b.insert(c, 4, new ItemStack(ModItems.MODULO_PERFORMANCE.get()));
        b.insert(c, 5, new ItemStack(ModItems.MODULO_PERFORMANCE.get()));
        b.insert(c, 0, Game.charged(ModItems.MINERADORA_ELETRICA.get(), 0));
        b.g.tick(1);
        IEnergyStorage broca = b.g.items(c).getStackInSlot(0).getCapability(ForgeCapabilities.ENERGY).resolve().orElseThrow();
        assertEquals(127, broca.getEnergyStored(), "rate 128, but the box gives at most 127 a call");
        assertEquals(1016, traseira.getEnergyStored() + broca.getEnergyStored());
    }

    @Test
    void automationTakesOnlyFullBatteriesOut() {
        b.put(ModItems.CAIXA_BATERIA.get(), c, Direction.NORTH);
        // The handler on the bottom face takes batteries and fuel in, but gives a battery back
        // only when it is full; coal is refused in fuel slot 3.
        IItemHandler lado = b.g.blockEntity(c).getCapability(ForgeCapabilities.ITEM_HANDLER, Direction.DOWN).resolve().orElseThrow();
        assertTrue(lado.insertItem(0, bateria(500), false).m_41619_());
        assertTrue(lado.insertItem(1, bateria(BateriaItem.CAPACIDADE_MAXIMA), false).m_41619_());
        assertTrue(lado.extractItem(0, 1, false).m_41619_(), "half charged stays in");
        assertEquals(BateriaItem.CAPACIDADE_MAXIMA, BateriaItem.obterEnergiaArmazenada(lado.extractItem(1, 1, false)));
        assertFalse(lado.insertItem(3, new ItemStack(Items.f_42413_), false).m_41619_(), "coal is no box fuel");
    }
}
