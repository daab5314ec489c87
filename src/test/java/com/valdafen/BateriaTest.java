/*
 * Tests the battery item's energy capability and the slow leak of idle energy from machines. The
 * first test drives the stack's IEnergyStorage directly and reads the charge back from its
 * "Energia" tag, its tooltip and the client's charge property. The second test places blocks
 * through Bancada and advances world ticks.
 */
package com.valdafen;

import static com.valdafen.Bancada.at;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import com.valdafen.item.BateriaItem;
import com.valdafen.registry.ModItems;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.renderer.item.ItemProperties;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraftforge.common.capabilities.ForgeCapabilities;
import net.minecraftforge.energy.IEnergyStorage;

import org.junit.jupiter.api.Test;

/** The battery item; dissipation and modules. */
class BateriaTest {
    final Bancada b = new Bancada();

    @Test
    void theBatteryKeepsItsChargeInItsTagAndMoves100FeACall() {
        ItemStack bateria = new ItemStack(ModItems.BATERIA.get());
        IEnergyStorage e = bateria.getCapability(ForgeCapabilities.ENERGY).resolve().orElseThrow();
        // Each call moves at most 100 FE even when 500 are offered, so two calls store 200 and
        // taking out 30 leaves 170 in the tag.
        assertEquals(100, e.receiveEnergy(500, false));
        assertEquals(100, e.receiveEnergy(500, false));
        assertEquals(30, e.extractEnergy(30, false));
        assertEquals(170, bateria.m_41783_().m_128451_("Energia"));

        List<Component> dica = new ArrayList<>();
        bateria.m_41720_().m_7373_(bateria, b.g.level, dica, TooltipFlag.NORMAL);
        assertEquals("tooltip.valdafen.bateria.carga", dica.get(0).getKey());
        assertEquals(List.of(170, BateriaItem.CAPACIDADE_MAXIMA), List.of(dica.get(0).getArgs()));
        float carga = ItemProperties.getProperty(ModItems.BATERIA.get(), new ResourceLocation("valdafen", "carga"))
                .call(bateria, b.g.host.client, null, 0);
        // The charge property is the stored fraction of the capacity, here 170 over 16000.
        assertEquals(170f / 16000f, carga);

        // With 15950 of 16000 stored, an offer of 500 fits only the 50 FE of free space, which is
        // below the 100 FE per-call limit.
        bateria.m_41784_().m_128405_("Energia", 15950);
        assertEquals(50, e.receiveEnergy(500, true), "only the free space");
        assertEquals(15950, e.getEnergyStored(), "a simulation changes nothing");
    }

    @Test
    void idleEnergyLeaksOneFeEvery40TicksUnlessARetentionModuleIsFitted() {
        b.put(ModItems.CAIXA_BATERIA.get(), at(2, 0), Direction.NORTH);
        b.put(ModItems.CAIXA_BATERIA.get(), at(4, 0), Direction.NORTH);
        b.insert(at(4, 0), 4, new ItemStack(ModItems.MODULO_RETENCAO.get()));
        b.g.energy(at(2, 0)).receiveEnergy(100, false);
        b.g.energy(at(4, 0)).receiveEnergy(100, false);
        // 80 ticks are two 40-tick leak periods, so the plain box drops from 100 to 98 while the
        // box with a retention module in slot 4 keeps all 100.
        b.g.tick(80);
        assertEquals(98, b.g.fe(at(2, 0)));
        assertEquals(100, b.g.fe(at(4, 0)));

        // A combustion generator that has burnt out leaks too; one with the module keeps its charge.
        b.g.litGenerator(at(2, 3), Direction.NORTH, 1);
        b.g.litGenerator(at(4, 3), Direction.NORTH, 1, ModItems.MODULO_RETENCAO.get());
        // By tick 402 both generators have burnt their one fuel item and hold 3200 FE. The next
        // 120 ticks are three leak periods, which take the generator without a module to 3197 and
        // switch its LIGADO state off.
        b.g.tick(402);
        assertEquals(3200, b.g.fe(at(2, 3)));
        assertEquals(3200, b.g.fe(at(4, 3)));
        b.g.tick(120);
        assertEquals(3197, b.g.fe(at(2, 3)));
        assertEquals(3200, b.g.fe(at(4, 3)));
        assertFalse(b.g.level.m_8055_(at(2, 3)).m_61143_(com.valdafen.block.GeradorCombustaoBloco.LIGADO));
    }
}
