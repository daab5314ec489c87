/*
 * Exercises the smelter at MAQUINA after ligada(). Dust fed by hand spreads over input slots 0 to
 * 3 and smelts into output slot 4 in 200 ticks. An item that no recipe takes opens the menu
 * instead, and a mob standing on top is hurt. Shift-clicks route each stack to its slot, and
 * breaking the block drops what is inside.
 */
package com.valdafen;

import static com.valdafen.Oficina.MAQUINA;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.valdafen.menu.FundidoraMenu;
import com.valdafen.registry.ModItems;

import java.util.List;

import net.minecraft.world.entity.Mob;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

import org.junit.jupiter.api.Test;

class FundidoraTest {
    final Oficina o = new Oficina();

    Oficina ligada() { return o.ligada(ModItems.FUNDIDORA.get(), ModItems.FIO_127V.get(), 100); }

    List<String> entradas() {
        return List.of(o.slot(0).toString(), o.slot(1).toString(), o.slot(2).toString(), o.slot(3).toString());
    }

    @Test
    void smeltsFourDustsPutInByHandAndAnEmptyHandTakesTheIngot() {
        ligada();
        ItemStack mao = new ItemStack(ModItems.PO_COBRE.get(), 5);
        for (int i = 0; i < 5; i++) o.g.use(MAQUINA, mao);
        assertTrue(mao.m_41619_());
        // Five single inserts spread as 2, 1, 1, 1, so the extra dust lands in slot 0.
        assertEquals(List.of("2 po_cobre", "1 po_cobre", "1 po_cobre", "1 po_cobre"), entradas());
        o.g.tick(199);
        assertTrue(o.slot(4).m_41619_());
        o.g.tick(1);
        assertEquals("1 cobre_refinado", o.slot(4).toString());
        // One ingot took four dusts: both from slot 0 and one each from slots 1 and 2, while slot
        // 3 keeps its one.
        assertEquals(List.of("0 air", "0 air", "0 air", "1 po_cobre"), entradas());
        o.g.use(MAQUINA, ItemStack.f_41583_);
        assertTrue(o.slot(4).m_41619_());
        assertEquals("1 cobre_refinado", o.g.player.m_150109_().m_8020_(0).toString());
    }

    @Test
    void somethingNoRecipeTakesOpensTheMenuInstead() {
        ligada();
        ItemStack ferro = new ItemStack(ModItems.PO_FERRO.get(), 4);
        o.g.use(MAQUINA, ferro);
        // The held stack still has all 4, so nothing went in.
        assertEquals(4, ferro.m_41613_());
        assertTrue(o.g.player.containerMenu instanceof FundidoraMenu);
    }

    @Test
    void aMobOnTopIsHurtEvery10TicksAndCatchesFireOnTheSecondHit() {
        ligada();
        o.g.items(MAQUINA).insertItem(0, new ItemStack(ModItems.PO_COBRE.get(), 16), false);
        Mob mob = o.g.mob(1.5, 1, 0.5);
        o.g.tick(10);
        // Each hit costs 2 health: 18 after 10 ticks and 16 after 20, and the fire comes only with
        // the second hit.
        assertEquals(18, mob.getHealth());
        assertFalse(mob.isOnFire());
        o.g.tick(10);
        assertEquals(16, mob.getHealth());
        assertTrue(mob.isOnFire());
    }

    @Test
    void theMenuMovesEachKindToItsSlotsAndBreakingDropsTheContents() {
        ligada();
        AbstractContainerMenu[] menus = o.abrir(MAQUINA);
        assertTrue(o.g.shiftClick(menus[0], 9, new ItemStack(ModItems.PO_COBRE.get(), 5)).m_41619_());
        assertTrue(o.g.shiftClick(menus[0], 10, new ItemStack(ModItems.MODULO_PERFORMANCE.get())).m_41619_());
        assertEquals("1 redstone", o.g.shiftClick(menus[0], 11, new ItemStack(Items.f_42451_)).toString());
        // Unlike hand feeding, one shift-click puts all 5 dust into slot 0. The redstone
        // shift-clicked before this stayed in the inventory because no slot takes it.
        assertEquals(List.of("5 po_cobre", "0 air", "0 air", "0 air"), entradas());
        assertEquals("1 modulo_performance", o.slot(5).toString());
        o.g.tick(1);
        FundidoraMenu cliente = (FundidoraMenu) menus[1];
        // One tick lets the client menu, menus[1], receive the synced values.
        assertEquals(List.of(2, 24, 24), List.of(cliente.getProgressoPixels(200), cliente.getEntradaRede(), cliente.getConsumo()));
        o.g.player.f_8941_.m_9280_(MAQUINA);
        // Only one tick has passed, so no smelt has finished and all 5 dust drop.
        assertEquals(List.of("1 modulo_performance", "5 po_cobre"), o.g.droppedStacks());
    }
}
