/*
 * Exercises the crusher block: recipe timing at base speed and with performance modules, and
 * reloading a save that records fewer slots. It also covers the lid, which is fitted, opened,
 * closed and taken off with shears, and harm to a mob standing on top. The last test checks
 * shift-click routing in the menu and what breaking the block drops. ligado powers the crusher at
 * MAQUINA through a 32 V wire via Oficina, and aberto reads the lid's open state from the block
 * there.
 */
package com.valdafen;

import static com.valdafen.Oficina.MAQUINA;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.valdafen.block.TrituradorBloco;
import com.valdafen.blockentity.TrituradorBlockEntity;
import com.valdafen.menu.TrituradorMenu;
import com.valdafen.registry.ModItems;

import java.util.List;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;

import org.junit.jupiter.api.Test;

class TrituradorTest {
    final Oficina o = new Oficina();

    Oficina ligado(int ticksCarga) { return o.ligada(ModItems.TRITURADOR.get(), ModItems.FIO_32V.get(), ticksCarga); }

    boolean aberto() { return o.g.level.m_8055_(MAQUINA).m_61143_(TrituradorBloco.ABERTO); }

    @Test
    void crushesAnIngotIntoItsDustOverTheRecipeTime() {
        ligado(20);
        // Two items go into input slot 0, so finishing one leaves one behind.
        o.g.items(MAQUINA).insertItem(0, new ItemStack(Items.f_42416_, 2), false);
        // At 199 ticks output slot 1 is still empty, and the 200th tick finishes the first item,
        // so one recipe run takes 200 ticks.
        o.g.tick(199);
        assertTrue(o.slot(1).m_41619_());
        o.g.tick(1);
        assertEquals(List.of("1 po_ferro", "1 iron_ingot"), List.of(o.slot(1).toString(), o.slot(0).toString()));
    }

    @Test
    void twoPerformanceModulesGoFourTimesAsFastAt32FE() {
        ligado(200);
        // Index 1 of abrir's result is read as the client menu. It is opened before the modules go
        // in, so its consumption value has to follow the server.
        TrituradorMenu cliente = (TrituradorMenu) o.abrir(MAQUINA)[1];
        o.g.items(MAQUINA).insertItem(2, new ItemStack(ModItems.MODULO_PERFORMANCE.get()), false);
        o.g.items(MAQUINA).insertItem(3, new ItemStack(ModItems.MODULO_PERFORMANCE.get()), false);
        o.g.items(MAQUINA).insertItem(0, new ItemStack(Items.f_42417_), false);
        // Two modules make the speed four times the base, so a run takes 200 / 4 = 50 ticks, and
        // the draw becomes 8 x 4 = 32 a tick.
        o.g.tick(49);
        assertEquals(32, cliente.getConsumo());
        assertTrue(o.slot(1).m_41619_());
        o.g.tick(1);
        assertEquals("1 po_ouro", o.slot(1).toString());
    }

    @Test
    void loadingAnOlderSaveWithFewerSlotsKeepsItsItems() {
        o.g.place(ModItems.TRITURADOR.get(), MAQUINA);
        o.g.items(MAQUINA).insertItem(0, new ItemStack(Items.f_42416_, 2), false);
        CompoundTag salvo = o.g.blockEntity(MAQUINA).m_187482_();
        // Rewriting the stored slot count to 3 gives a save that records fewer slots than the
        // crusher has now.
        salvo.m_128469_("Itens").m_128405_("Size", 3);
        o.g.blockEntity(MAQUINA).m_142466_(salvo);
        // Loading keeps the items in slot 0 and still gives the handler 4 slots, not the 3 in the
        // tag.
        assertEquals(List.of("2 iron_ingot", 4), List.of(o.slot(0).toString(), o.g.items(MAQUINA).getSlots()));
    }

    @Test
    void theLidFitsOpensClosesAndComesOffWithShears() {
        o.g.place(ModItems.TRITURADOR.get(), MAQUINA);
        TrituradorBlockEntity triturador = o.g.blockEntity(MAQUINA);
        // Fitting takes the held lid out of the main hand and leaves the lid closed.
        o.g.use(MAQUINA, new ItemStack(ModItems.TAMPA_TRITURADOR.get()));
        assertTrue(triturador.temTampa() && !aberto() && o.g.player.m_21205_().m_41619_());
        o.g.level.m_46597_(MAQUINA.m_7494_(), Blocks.STONE.m_49966_());
        o.g.use(MAQUINA, ItemStack.f_41583_);
        assertFalse(aberto(), "a block on top keeps the lid shut");
        // With the block above gone, a use with an empty hand opens the lid.
        o.g.level.m_46961_(MAQUINA.m_7494_(), false);
        o.g.use(MAQUINA, ItemStack.f_41583_);
        assertTrue(aberto());
        assertNull(o.g.player.containerMenu, "opening the lid is all a click does");
        // Sneaking while clicking closes the lid. The flag is reset afterwards so later clicks act
        // normally.
        o.g.player.setShiftKeyDown(true);
        o.g.use(MAQUINA, ItemStack.f_41583_);
        o.g.player.setShiftKeyDown(false);
        assertFalse(aberto());
        ItemStack tesoura = o.g.hold(new ItemStack(Items.f_42574_));
        // Shears take the lid off, cost one point of durability and drop the lid.
        o.g.use(MAQUINA, tesoura);
        assertFalse(triturador.temTampa());
        assertEquals(1, tesoura.getDamageValue());
        assertEquals(List.of("1 tampa_triturador"), o.g.droppedStacks());
        assertEquals(List.of(1.5, 0.5), List.of(o.g.dropped().get(0).m_20185_(), o.g.dropped().get(0).m_20189_()), "on top of the crusher");
    }

    @Test
    void aMobOnTopIsHurtEvery10TicksUnlessTheLidIsOnAndClosed() {
        ligado(20);
        // Sixty-four items at 200 ticks each keep the crusher busy for the whole test.
        o.g.items(MAQUINA).insertItem(0, new ItemStack(Items.f_42416_, 64), false);
        Mob mob = o.g.mob(1.5, 1, 0.5);
        o.g.tick(10);
        // Each hit here costs 2 health, so one hit in the first 10 ticks leaves 18 and the next
        // leaves 16.
        assertEquals(18, mob.getHealth());
        // A freshly fitted lid is closed, so 20 ticks pass with no harm. The empty-hand use after
        // that opens the lid and the harm resumes.
        o.g.use(MAQUINA, new ItemStack(ModItems.TAMPA_TRITURADOR.get()));
        o.g.tick(20);
        assertEquals(18, mob.getHealth());
        o.g.use(MAQUINA, ItemStack.f_41583_);
        o.g.tick(10);
        assertEquals(16, mob.getHealth());
    }

    @Test
    void theMenuMovesEachKindToItsSlotAndBreakingDropsTheContents() {
        o.g.place(ModItems.TRITURADOR.get(), MAQUINA);
        AbstractContainerMenu[] menus = o.abrir(MAQUINA);
        // Player inventory slots 9 to 12 are shifted into the machine. The item with a recipe goes
        // to input slot 0 and each module to its own slot, while output slot 1 receives nothing.
        assertTrue(o.g.shiftClick(menus[0], 9, new ItemStack(Items.f_42416_, 3)).m_41619_());
        assertTrue(o.g.shiftClick(menus[0], 10, new ItemStack(ModItems.MODULO_PERFORMANCE.get())).m_41619_());
        assertTrue(o.g.shiftClick(menus[0], 11, new ItemStack(ModItems.MODULO_ABAFADOR.get())).m_41619_());
        assertEquals("2 redstone", o.g.shiftClick(menus[0], 12, new ItemStack(Items.f_42451_, 2)).toString(), "no recipe crushes it");
        assertEquals(List.of("3 iron_ingot", "0 air", "1 modulo_performance", "1 modulo_abafador"),
                List.of(o.slot(0).toString(), o.slot(1).toString(), o.slot(2).toString(), o.slot(3).toString()));
        // Moving menu slot 3 out hands the muffler back to the player, so it is absent from the
        // drops.
        assertEquals("1 modulo_abafador", menus[0].m_7648_(o.g.player, 3).toString());
        o.g.use(MAQUINA, new ItemStack(ModItems.TAMPA_TRITURADOR.get()));
        // Breaking the crusher with the lid fitted drops the lid together with the remaining
        // contents, in this order.
        o.g.player.f_8941_.m_9280_(MAQUINA);
        assertEquals(List.of("1 modulo_performance", "1 tampa_triturador", "3 iron_ingot"), o.g.droppedStacks());
    }
}
