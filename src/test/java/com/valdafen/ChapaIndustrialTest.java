/*
 * Tests the industrial press through the Oficina helper, which sets the machine up at MAQUINA on a
 * powered wire. The cases are pressing an iron sheet into an advanced board, a recipe loaded from
 * JSON that costs more energy than the base, and the menu's shift-click routing together with what
 * breaking the machine drops.
 */
package com.valdafen;

import static com.valdafen.Oficina.MAQUINA;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.JsonParser;
import com.valdafen.menu.ChapaIndustrialMenu;
import com.valdafen.recipe.ReceitaChapaIndustrial;
import com.valdafen.registry.ModItems;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.ItemStack;

import org.junit.jupiter.api.Test;

class ChapaIndustrialTest {
    final Oficina o = new Oficina();

    @Test
    void pressesAnIronSheetIntoAnAdvancedBoardTakingEnergyOnlyAtTheBack() {
        o.ligada(ModItems.CHAPA_INDUSTRIAL.get(), ModItems.FIO_127V.get(), 800);
        // Two more presses on the same wire: one touches it with its front, one with its left side.
        BlockPos frente = new BlockPos(1, 0, -2), lado = new BlockPos(2, 0, -1);
        o.g.place(ModItems.CHAPA_INDUSTRIAL.get(), frente);
        o.g.place(ModItems.CHAPA_INDUSTRIAL.get(), lado);
        for (BlockPos p : List.of(MAQUINA, frente, lado)) o.g.items(p).insertItem(0, new ItemStack(ModItems.CHAPA_FERRO.get()), false);
        // Pressing takes 1200 ticks: after 1199 the output slot is still empty, and the next tick
        // yields the board.
        o.g.tick(1199);
        assertTrue(o.slot(1).m_41619_());
        o.g.tick(1);
        assertEquals("1 placa_avancada", o.slot(1).toString());
        // The other two presses touch the wire with their front and left side, get no energy, and
        // keep their sheet unpressed.
        for (BlockPos p : List.of(frente, lado))
            assertEquals(List.of("1 chapa_ferro", "0 air"), List.of(o.g.items(p).getStackInSlot(0).toString(), o.g.items(p).getStackInSlot(1).toString()));
    }

    @Test
    void aDataPackRecipeCostingMoreThanTheBaseTakesItsWholeCostEachTick() {
        // The machine's own serializer parses a recipe that asks 10 ticks at 40 FE per tick. The
        // board is out within 11 ticks, so the press drew the full 40 each tick instead of capping
        // it at its base rate.
        o.g.level.m_7465_().add(ReceitaChapaIndustrial.Serializer.INSTANCE.m_6729_(new ResourceLocation("valdafen", "chapa_industrial_placa_avancada"), JsonParser.parseString(
                "{\"ingrediente\":{\"item\":\"valdafen:chapa_ferro\"},\"resultado\":{\"item\":\"valdafen:placa_avancada\"},\"tempo_processamento\":10,\"consumo_energia_tick\":40}").getAsJsonObject()));
        o.ligada(ModItems.CHAPA_INDUSTRIAL.get(), ModItems.FIO_127V.get(), 100);
        o.g.items(MAQUINA).insertItem(0, new ItemStack(ModItems.CHAPA_FERRO.get()), false);
        o.g.tick(11);
        assertEquals("1 placa_avancada", o.slot(1).toString());
    }

    @Test
    void theMenuMovesEachKindToItsSlotAndBreakingDropsTheContents() {
        o.ligada(ModItems.CHAPA_INDUSTRIAL.get(), ModItems.FIO_127V.get(), 100);
        AbstractContainerMenu[] menus = o.abrir(MAQUINA);
        // Shift-clicks send iron sheets to input slot 0 and the module to slot 2, and hand the
        // copper sheet back unmoved.
        assertTrue(o.g.shiftClick(menus[0], 9, new ItemStack(ModItems.CHAPA_FERRO.get(), 3)).m_41619_());
        assertEquals("1 chapa_cobre", o.g.shiftClick(menus[0], 10, new ItemStack(ModItems.CHAPA_COBRE.get())).toString(), "no recipe presses it");
        assertTrue(o.g.shiftClick(menus[0], 11, new ItemStack(ModItems.MODULO_PERFORMANCE.get())).m_41619_());
        assertEquals(List.of("3 chapa_ferro", "0 air", "1 modulo_performance", "0 air"),
                List.of(o.slot(0).toString(), o.slot(1).toString(), o.slot(2).toString(), o.slot(3).toString()));
        o.g.tick(1);
        ChapaIndustrialMenu cliente = (ChapaIndustrialMenu) menus[1];
        // One tick in, the client menu shows 32 FE coming from the network and 32 being used, with
        // the module fitted.
        assertEquals(List.of(2, 32, 32), List.of(cliente.getProgressoPixels(1200), cliente.getEntradaRede(), cliente.getConsumo()));
        o.g.player.f_8941_.m_9280_(MAQUINA);
        // Breaking the press drops the module and the three sheets, and nothing from the empty
        // output.
        assertEquals(List.of("1 modulo_performance", "3 chapa_ferro"), o.g.droppedStacks());
    }
}
