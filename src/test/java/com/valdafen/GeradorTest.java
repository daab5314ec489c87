/*
 * Tests the combustion and electric generators placed at g by reading block state, slot contents,
 * stored energy and chat messages. Energy is measured in a battery box reached through a 32 V
 * wire, and its readings trail production by one tick. The combustion tests cover ignition, the
 * door and its fuel intake, a blocked exhaust and charging a held battery. The electric tests
 * cover redstone and battery input and loading an older save.
 */
package com.valdafen;

import static com.valdafen.Bancada.at;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.valdafen.block.GeradorCombustaoBloco;
import com.valdafen.block.GeradorEletricoBloco;
import com.valdafen.item.BateriaItem;
import com.valdafen.menu.GeradorCombustaoMenu;
import com.valdafen.menu.GeradorEletricoMenu;
import com.valdafen.registry.ModItems;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;

import org.junit.jupiter.api.Test;

/** The combustion and the electric generator. */
class GeradorTest {
    final Bancada b = new Bancada();
    final BlockPos g = at(2, 0);

    /**
     * The state is read fresh on each call, because block states are immutable and every change
     * replaces the stored one.
     */
    BlockState estado() { return b.g.level.m_8055_(g); }

    @Test
    void combustionGeneratorBurnsCoalWithFlintAndSteelIntoItsStoreAndTheWires() {
        b.put(ModItems.GERADOR_COMBUSTAO.get(), g, Direction.NORTH);
        b.put(ModItems.FIO_32V.get(), at(3, 0), Direction.NORTH);
        b.put(ModItems.CAIXA_BATERIA.get(), at(4, 0), Direction.EAST);
        b.insert(g, 1, new ItemStack(Items.f_42413_, 2));
        b.g.tick(5);
        assertFalse(estado().m_61143_(GeradorCombustaoBloco.LIGADO), "no flint and steel, no fire");

        b.insert(g, 0, new ItemStack(Items.f_42409_));
        // Eleven ticks let 10 ticks of output reach the box, since energy leaves the generator one
        // tick after it is made.
        b.g.tick(11);
        assertTrue(estado().m_61143_(GeradorCombustaoBloco.LIGADO));
        assertEquals(1, b.g.items(g).getStackInSlot(1).m_41613_(), "one coal burns at a time");
        assertEquals(1, b.g.items(g).getStackInSlot(0).getDamageValue(), "each ignition wears the flint and steel");
        assertEquals(80, b.g.fe(at(4, 0)), "10 ticks of 8 FE went down the 32 V wire");

        // Open the screen while it runs: shift-click a module in; the menu shows the block entity's values.
        b.g.use(g, ItemStack.f_41583_);
        GeradorCombustaoMenu menu = assertInstanceOf(GeradorCombustaoMenu.class, b.g.host.clientPlayer.containerMenu);
        // Inventory slot 9 maps to the first main-inventory slot of the menu, and the stack left
        // empty shows the module went into the generator.
        assertTrue(b.g.shiftClick(b.g.player.containerMenu, 9, new ItemStack(ModItems.MODULO_PERFORMANCE.get())).m_41619_());
        b.g.tick(1);
        // The module raises the rate from 8 to 16 FE per tick, so one more tick takes the box from
        // 80 to 96.
        assertEquals(16, menu.getTaxaGeracao());
        assertTrue(menu.estaLigado());
        assertEquals(96, b.g.fe(at(4, 0)));
        // Breaking the block drops the one remaining coal, the flint and steel and the module,
        // compared as sorted "count id" text.
        b.g.player.f_8941_.m_9280_(g);
        assertEquals(List.of("1 coal", "1 flint_and_steel", "1 modulo_performance"), b.g.droppedStacks());
    }

    @Test
    void theDoorOpensAndClosesByUseUnlessTheFrontIsBlocked() {
        b.put(ModItems.GERADOR_COMBUSTAO.get(), g, Direction.NORTH);
        b.g.use(g, ItemStack.f_41583_);
        assertTrue(estado().m_61143_(GeradorCombustaoBloco.ABERTO), "empty: the door opens for fuel");
        assertEquals("mensagem.valdafen.dica_jogar_carvao", b.g.lastMessage());
        b.g.use(g, ItemStack.f_41583_);
        assertFalse(estado().m_61143_(GeradorCombustaoBloco.ABERTO));

        // The block sits directly north, in front of the north-facing generator, so the door is
        // obstructed.
        b.put(Items.f_41913_, g.m_121945_(Direction.NORTH), Direction.NORTH);
        b.g.player.setShiftKeyDown(true);
        // This use is made while sneaking, and the door still refuses to open while the front is
        // blocked.
        b.g.use(g, ItemStack.f_41583_);
        assertFalse(estado().m_61143_(GeradorCombustaoBloco.ABERTO));
        assertEquals("mensagem.valdafen.porta_obstruida", b.g.lastMessage());
        b.g.player.f_8941_.m_9280_(g.m_121945_(Direction.NORTH));
        // The blocker is now broken and the player is still sneaking, so the same use opens the
        // door.
        b.g.use(g, ItemStack.f_41583_);
        assertTrue(estado().m_61143_(GeradorCombustaoBloco.ABERTO), "sneaking opens it");
    }

    @Test
    void anOpenDoorPullsInCoalLyingInFront() {
        b.put(ModItems.GERADOR_COMBUSTAO.get(), g, Direction.NORTH);
        // Both entities start at the same spot just north of the generator: carvao holds 3 items
        // and ferro holds 1.
        ItemEntity carvao = new ItemEntity(b.g.level, 2.5, 0.5, -0.5, new ItemStack(Items.f_42414_, 3));
        ItemEntity ferro = new ItemEntity(b.g.level, 2.5, 0.5, -0.5, new ItemStack(Items.f_42416_));
        b.g.level.m_7967_(carvao);
        b.g.level.m_7967_(ferro);
        b.g.tick(2);
        assertTrue(b.g.items(g).getStackInSlot(1).m_41619_(), "a closed door takes nothing");

        b.g.use(g, ItemStack.f_41583_);
        // One tick after the door opens, all 3 from carvao are in fuel slot 1 and that entity is
        // gone.
        b.g.tick(1);
        assertEquals(3, b.g.items(g).getStackInSlot(1).m_41613_());
        assertTrue(carvao.m_213877_());
        assertFalse(ferro.m_213877_(), "only coal goes in");
    }

    @Test
    void aBlockedExhaustWarnsThenBlowsTheGeneratorUp() {
        BlockPos g = at(9, 0); // beyond the blast's reach of the player
        b.g.litGenerator(g, Direction.NORTH, 1);
        // This block goes south, behind the north-facing generator, where the exhaust is.
        b.put(Items.f_41913_, g.m_121945_(Direction.SOUTH), Direction.NORTH);
        // The warning arrives within 31 ticks of lighting. After 170 more ticks, 201 in all, the
        // generator is gone.
        b.g.tick(31);
        assertEquals("mensagem.valdafen.gerador_alerta_sobreaquecimento", b.g.lastMessage());
        b.g.tick(170);
        assertEquals(Blocks.f_50016_, b.g.level.m_8055_(g).m_60734_());
        assertEquals("mensagem.valdafen.gerador_explodiu", b.g.lastMessage());
        assertTrue(b.g.dropped().stream().noneMatch(e -> e.m_32055_().m_150930_(Items.f_42409_)), "its contents are lost");
    }

    @Test
    void usingTheGeneratorWithABatteryInHandChargesIt() {
        b.g.litGenerator(g, Direction.NORTH, 1);
        b.g.tick(21); // 160 FE stored, no wires
        b.g.use(g, new ItemStack(ModItems.BATERIA.get()));
        assertEquals(100, BateriaItem.obterEnergiaArmazenada(b.g.player.m_21205_()));
        // One use moves 100 FE: the battery shows 100 and the generator keeps 160 - 100 = 60.
        assertEquals(60, b.g.fe(g));
        assertEquals("mensagem.valdafen.bateria_carregada_gerador[100]", b.g.lastMessage());
    }

    // ---- electric generator ----

    @Test
    void electricGeneratorTurnsRedstoneOrABatteryIntoEnergyForItsSides() {
        b.put(ModItems.GERADOR_ELETRICO.get(), g, Direction.NORTH);
        b.put(ModItems.FIO_32V.get(), at(3, 0), Direction.NORTH);
        b.put(ModItems.CAIXA_BATERIA.get(), at(4, 0), Direction.EAST);
        b.insert(g, 1, new ItemStack(Items.f_42451_, 2));
        // Ten ticks at 12 FE/t, with the one-tick delay, leave 9 × 12 = 108 in the box, and one of
        // the 2 redstone has been taken.
        b.g.tick(10);
        assertTrue(estado().m_61143_(GeradorEletricoBloco.LIGADO));
        assertEquals(1, b.g.items(g).getStackInSlot(1).m_41613_());
        assertEquals(9 * 12, b.g.fe(at(4, 0)), "12 FE/t, pushed one tick later");

        // A charged battery, shift-clicked into its slot, is drained at the 32 V rate of the wire.
        b.g.use(g, ItemStack.f_41583_);
        GeradorEletricoMenu menu = assertInstanceOf(GeradorEletricoMenu.class, b.g.host.clientPlayer.containerMenu);
        // The battery, filled to 1000 by Game.charged, goes from inventory slot 9 into the
        // generator.
        assertTrue(b.g.shiftClick(b.g.player.containerMenu, 9, Game.charged(ModItems.BATERIA.get(), 1000)).m_41619_());
        b.g.tick(1);
        // The menu reports battery input and redstone input separately, at 32 and 12.
        assertEquals(32, menu.getEntradaBateria());
        assertEquals(12, menu.getEntradaRedstone());
        b.g.player.f_8941_.m_9280_(g);
        // Only the battery and the one unburned redstone drop.
        assertEquals(List.of("1 bateria", "1 redstone"), b.g.droppedStacks());
    }

    @Test
    void electricGeneratorLoadsAnOlderSaveWithFewerSlotsKeepingItsItems() {
        b.put(ModItems.GERADOR_ELETRICO.get(), g, Direction.NORTH);
        b.insert(g, 1, new ItemStack(Items.f_42451_, 2));
        // The block entity is saved, and the Size stored under Itens is rewritten to 3, as an
        // older save with fewer slots would have it.
        CompoundTag salvo = b.g.blockEntity(g).m_187482_();
        salvo.m_128469_("Itens").m_128405_("Size", 3);
        b.g.blockEntity(g).m_142466_(salvo);
        // After loading, the redstone is still in slot 1 and the handler again reports 4 slots, so
        // the smaller saved size neither loses items nor shrinks the inventory.
        assertEquals(List.of("2 redstone", 4), List.of(b.g.items(g).getStackInSlot(1).toString(), b.g.items(g).getSlots()));
    }
}
