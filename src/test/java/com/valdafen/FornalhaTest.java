/*
 * Tests the electric furnace through the Oficina helper. It covers smelting raw iron on network
 * power and the performance module. It also covers burning redstone from the fuel slot without a
 * network, the side item handler, progress decay once power is cut, and the menu's shift-click
 * routing with what breaking drops with and without a pickaxe.
 */
package com.valdafen;

import static com.valdafen.Oficina.MAQUINA;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.valdafen.menu.FornalhaEletricaMenu;
import com.valdafen.registry.ModItems;

import java.util.List;

import net.minecraft.core.Direction;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraftforge.common.capabilities.ForgeCapabilities;
import net.minecraftforge.items.IItemHandler;

import org.junit.jupiter.api.Test;

/** The electric furnace smelts by the game's smelting recipes (raw iron), which the host holds. */
class FornalhaTest {
    final Oficina o = new Oficina();

    /**
     * A shortcut that sets the furnace up at MAQUINA on a 32 V wire through Oficina.ligada and
     * passes ticksCarga on.
     */
    Oficina ligada(int ticksCarga) { return o.ligada(ModItems.FORNALHA_ELETRICA.get(), ModItems.FIO_32V.get(), ticksCarga); }

    @Test
    void smeltsIn200TicksAt8FEAndStacksTheOutput() {
        ligada(20);
        FornalhaEletricaMenu cliente = (FornalhaEletricaMenu) o.abrir(MAQUINA)[1];
        o.g.items(MAQUINA).insertItem(0, new ItemStack(Items.f_151050_, 2), false);
        // Each item takes 200 ticks: at tick 199 the output is still empty, the menu shows 8 FE in
        // and 8 FE used, and the arrow stands at 199 of 200 pixels.
        o.g.tick(199);
        assertTrue(o.slot(2).m_41619_());
        assertEquals(List.of(8, 8, 199), List.of(cliente.getEntradaRede(), cliente.getConsumo(), cliente.getProgressoSetaPixels(200)));
        // 201 more ticks make 400 in all, two full items, and the output slot stacks both ingots.
        o.g.tick(201);
        assertEquals("2 iron_ingot", o.slot(2).toString());
        assertTrue(o.slot(0).m_41619_());
    }

    @Test
    void aPerformanceModuleDrawsTwiceAsMuchForHalfTheTime() {
        ligada(100);
        FornalhaEletricaMenu cliente = (FornalhaEletricaMenu) o.abrir(MAQUINA)[1];
        o.g.items(MAQUINA).insertItem(3, new ItemStack(ModItems.MODULO_PERFORMANCE.get()), false);
        o.g.items(MAQUINA).insertItem(0, new ItemStack(Items.f_151050_), false);
        // With the module the draw doubles to 16 FE per tick and one item takes 100 ticks.
        o.g.tick(99);
        assertEquals(16, cliente.getConsumo());
        assertTrue(o.slot(2).m_41619_());
        o.g.tick(1);
        assertEquals("1 iron_ingot", o.slot(2).toString());
    }

    @Test
    void withoutANetworkItBurnsRedstoneFromItsBackupSlot() {
        o.g.place(ModItems.FORNALHA_ELETRICA.get(), MAQUINA);
        o.g.items(MAQUINA).insertItem(1, new ItemStack(Items.f_42451_, 2), false);
        o.g.items(MAQUINA).insertItem(0, new ItemStack(Items.f_151050_), false);
        // No wire is placed, so the furnace runs on the redstone in slot 1 alone.
        o.g.tick(200);
        assertEquals("1 iron_ingot", o.slot(2).toString());
        assertTrue(o.slot(1).m_41619_(), "a dust burns 100 ticks, two make one item");
    }

    @Test
    void fromASideAutomationFillsTheSlotThatTakesTheItemAndTakesOnlyTheOutput() {
        o.g.place(ModItems.FORNALHA_ELETRICA.get(), MAQUINA);
        // From the east side, raw iron offered at slot 2 and redstone offered at slot 0 still land
        // in input slot 0 and fuel slot 1, because the handler routes by item.
        IItemHandler lado = o.g.level.m_7702_(MAQUINA).getCapability(ForgeCapabilities.ITEM_HANDLER, Direction.EAST).orElse(null);
        assertTrue(lado.insertItem(2, new ItemStack(Items.f_151050_, 2), false).m_41619_());
        assertTrue(lado.insertItem(0, new ItemStack(Items.f_42451_, 2), false).m_41619_());
        assertEquals(List.of("2 raw_iron", "2 redstone"), List.of(o.slot(0).toString(), o.slot(1).toString()));
        o.g.tick(200);
        // Extracting from that side yields nothing from the input and the ingot from output slot
        // 2.
        assertTrue(lado.extractItem(0, 1, false).m_41619_(), "the input stays");
        assertEquals("1 iron_ingot", lado.extractItem(2, 64, false).toString());
    }

    @Test
    void progressDecaysOneEveryFourTicksWhenThePowerIsCut() {
        ligada(20);
        FornalhaEletricaMenu menu = (FornalhaEletricaMenu) o.abrir(MAQUINA)[0];
        o.g.items(MAQUINA).insertItem(0, new ItemStack(Items.f_151050_), false);
        // After 100 ticks of smelting, breaking the wire north of the furnace cuts its power, and
        // the 40 ticks that follow take 10 off the progress, one every four ticks.
        o.g.tick(100);
        int progresso = menu.getProgressoSetaPixels(200);
        o.g.player.f_8941_.m_9280_(MAQUINA.m_121945_(Direction.NORTH));
        o.g.tick(40);
        assertEquals(progresso - 10, menu.getProgressoSetaPixels(200));
        assertTrue(menu.estaSemEnergia());
    }

    @Test
    void theMenuMovesEachKindToItsSlotAndAPickaxeBreaksItIntoItselfAndItsContents() {
        o.g.place(ModItems.FORNALHA_ELETRICA.get(), MAQUINA);
        AbstractContainerMenu[] menus = o.abrir(MAQUINA);
        // Shift-clicks send raw iron to the input, redstone to the fuel slot and the module to
        // slot 3, while the iron ingot comes back unmoved.
        assertTrue(o.g.shiftClick(menus[0], 9, new ItemStack(Items.f_151050_, 3)).m_41619_());
        assertTrue(o.g.shiftClick(menus[0], 10, new ItemStack(Items.f_42451_, 5)).m_41619_());
        assertTrue(o.g.shiftClick(menus[0], 11, new ItemStack(ModItems.MODULO_PERFORMANCE.get())).m_41619_());
        assertEquals("1 iron_ingot", o.g.shiftClick(menus[0], 12, new ItemStack(Items.f_42416_)).toString(), "nothing smelts it");
        assertEquals(List.of("3 raw_iron", "5 redstone", "0 air", "1 modulo_performance"),
                List.of(o.slot(0).toString(), o.slot(1).toString(), o.slot(2).toString(), o.slot(3).toString()));
        // Shift-clicking the fuel slot returns all the redstone to player inventory slot 8, so it
        // is not among the later drops.
        assertEquals("5 redstone", menus[0].m_7648_(o.g.player, 1).toString());
        assertEquals("5 redstone", o.g.player.m_150109_().m_8020_(8).toString());
        // Broken with the pickaxe held, the furnace drops itself, its module and its raw iron.
        o.g.hold(new ItemStack(Items.f_42385_));
        o.g.player.f_8941_.m_9280_(MAQUINA);
        assertEquals(List.of("1 fornalha_eletrica", "1 modulo_performance", "3 raw_iron"), o.g.droppedStacks());

        o.g.place(ModItems.FORNALHA_ELETRICA.get(), MAQUINA);
        o.g.hold(ItemStack.f_41583_);
        // Broken by an empty hand, the block is gone but adds no stacks, so the earlier three are
        // all that was dropped.
        o.g.player.f_8941_.m_9280_(MAQUINA);
        assertTrue(o.g.level.m_8055_(MAQUINA).m_60795_());
        assertEquals(3, o.g.droppedStacks().size(), "by hand the machine drops nothing");
    }
}
