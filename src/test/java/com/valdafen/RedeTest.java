/*
 * Builds small layouts with the test bench (generators, 32 V and 127 V wires, battery boxes, an
 * electric furnace) and ticks the world. The tests check how the wire network orders, splits,
 * limits and rejects energy. Each test starts from a new Bancada, and stored energy is read back
 * through the game's fe helper after a fixed number of ticks.
 */
package com.valdafen;

import static com.valdafen.Bancada.at;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.valdafen.api.NivelVoltagem;
import com.valdafen.blockentity.FioBlockEntity;
import com.valdafen.blockentity.FornalhaEletricaBlockEntity;
import com.valdafen.registry.ModItems;

import net.minecraft.core.Direction;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;

import org.junit.jupiter.api.Test;

/** The wire network (FioBlockEntity.receberEnergiaComVoltagem). */
class RedeTest {
    final Bancada b = new Bancada();

    /**
     * Lays one wire per x from x0 to x1 inclusive along row z; with x0 greater than x1 nothing is
     * placed.
     */
    void fios(Item fio, int x0, int x1, int z) {
        for (int x = x0; x <= x1; x++) b.put(fio, at(x, z), Direction.NORTH);
    }

    @Test
    void aGeneratorFeedsConsumersFirstThenSplitsTheRestEvenlyAmongBatteryBoxes() {
        b.g.litGenerator(at(2, 0), Direction.NORTH, 1, ModItems.MODULO_PERFORMANCE.get()); // 16 FE/t
        fios(ModItems.FIO_32V.get(), 3, 5, 0);
        b.put(ModItems.FORNALHA_ELETRICA.get(), at(4, 1), Direction.SOUTH);
        b.insert(at(4, 1), FornalhaEletricaBlockEntity.SLOT_ENTRADA, new ItemStack(Items.f_151050_, 2));
        b.put(ModItems.CAIXA_BATERIA.get(), at(5, 1), Direction.SOUTH); // back to the wire
        b.put(ModItems.CAIXA_BATERIA.get(), at(6, 0), Direction.EAST);

        // 202 ticks give the furnace time to finish its input at 8 FE a tick, while the boxes keep
        // charging from what is left.
        b.g.tick(202);
        assertEquals(Items.f_42416_, b.g.items(at(4, 1)).getStackInSlot(FornalhaEletricaBlockEntity.SLOT_SAIDA).m_41720_(),
                "the furnace got its 8 FE every tick");
        int caixa = b.g.fe(at(6, 0));
        // The remaining 8 FE/t is shared by two boxes, about 4 FE/t each, or roughly 800 over 200
        // ticks; hence a lower bound of 700, with the next assertion requiring both boxes to hold
        // exactly the same.
        assertTrue(caixa > 700, "the boxes got the other 8 FE/t: " + caixa);
        assertEquals(caixa, b.g.fe(at(5, 1)));
    }

    @Test
    void eachWireCarriesItsRateAndSteppingUpVoltageLosesEnergy() {
        // A 32 V generator on a 127 V wire: half arrives, the full amount leaves the generator.
        b.g.litGenerator(at(2, 4), Direction.NORTH, 1);
        b.put(ModItems.FIO_127V.get(), at(3, 4), Direction.NORTH);
        b.put(ModItems.CAIXA_BATERIA.get(), at(4, 4), Direction.EAST);
        b.g.tick(11); // ignition, then 10 ticks of 8 FE
        // 10 ticks of 8 FE leave the generator, 80 in all, and half of that, 40, reaches the box.
        assertEquals(40, b.g.fe(at(4, 4)));
        // The generator ends empty, so the lost half is taken from it rather than left behind.
        assertEquals(0, b.g.fe(at(2, 4)));

        // A box charged from its redstone slot pushes into a 32 V wire: 32 FE pass per tick.
        b.put(ModItems.CAIXA_BATERIA.get(), at(2, 0), Direction.WEST);
        b.insert(at(2, 0), 3, new ItemStack(Items.f_42451_));
        b.g.tick(110);
        // Read before the wires are laid, so the single tick that follows accounts for the whole
        // difference.
        int antes = b.g.fe(at(2, 0));
        fios(ModItems.FIO_32V.get(), 3, 4, 0);
        b.put(ModItems.CAIXA_BATERIA.get(), at(5, 0), Direction.EAST);
        b.g.tick(1);
        assertEquals(32, b.g.fe(at(5, 0)));
        assertEquals(antes - 32, b.g.fe(at(2, 0)));

        // Two 16 FE/t generators on one 32 V wire that touches a box: the wire carries both.
        b.g.litGenerator(at(2, 8), Direction.NORTH, 1, ModItems.MODULO_PERFORMANCE.get());
        b.g.litGenerator(at(3, 9), Direction.SOUTH, 1, ModItems.MODULO_PERFORMANCE.get());
        b.put(ModItems.FIO_32V.get(), at(3, 8), Direction.NORTH);
        b.put(ModItems.CAIXA_BATERIA.get(), at(4, 8), Direction.EAST);
        b.g.tick(11);
        // Two generators at 16 FE/t for the 10 ticks after ignition: 2 × 16 × 10 = 320, so one
        // wire passes the sum instead of capping at a single generator's rate.
        assertEquals(320, b.g.fe(at(4, 8)));
    }

    @Test
    void energyAMachineInsertsThroughAWireIsPassedOn() {
        b.put(ModItems.FIO_32V.get(), at(3, 0), Direction.NORTH);
        b.put(ModItems.CAIXA_BATERIA.get(), at(4, 0), Direction.EAST);
        // The wire accepts the whole 32 and, two ticks later, holds none of it, so inserted energy
        // is forwarded rather than stored.
        assertEquals(32, b.g.energy(at(3, 0)).receiveEnergy(32, false));
        b.g.tick(2);
        assertEquals(32, b.g.fe(at(4, 0)));
        assertEquals(0, b.g.fe(at(3, 0)));
    }

    @Test
    void aBoxGivesAnotherBoxAtMostHalfTheirDifference() {
        b.put(ModItems.CAIXA_BATERIA.get(), at(2, 0), Direction.WEST);
        b.g.energy(at(2, 0)).receiveEnergy(40, false);
        b.put(ModItems.FIO_32V.get(), at(3, 0), Direction.NORTH);
        b.put(ModItems.CAIXA_BATERIA.get(), at(4, 0), Direction.EAST);
        // The first box starts at 40 and the second at 0; half the difference is 20, after which
        // both hold 20 and the extra ticks move nothing.
        b.g.tick(3);
        assertEquals(20, b.g.fe(at(4, 0)));
        assertEquals(20, b.g.fe(at(2, 0)));
    }

    @Test
    void overvoltageBurnsTheWireAndExplodesTheMachine() {
        b.put(ModItems.FIO_32V.get(), at(3, 0), Direction.NORTH);
        FioBlockEntity fio = b.g.blockEntity(at(3, 0));
        // A 127 V offer into a 32 V wire accepts 0 and replaces the wire's block.
        assertEquals(0, fio.receberEnergiaComVoltagem(50, NivelVoltagem.V127, b.g.level, at(3, 0)));
        assertEquals(Blocks.f_50016_, b.g.level.m_8055_(at(3, 0)).m_60734_(), "the wire burnt");

        // A 127 V generator on a 127 V wire that reaches a 32 V furnace.
        b.put(ModItems.GERADOR_ELETRICO.get(), at(2, 5), Direction.NORTH);
        b.insert(at(2, 5), 1, new ItemStack(Items.f_42451_));
        fios(ModItems.FIO_127V.get(), 3, 8, 5);
        b.put(ModItems.FORNALHA_ELETRICA.get(), at(9, 5), Direction.EAST);
        // This 127 V box on the same run shows that the overvoltage destroys only the mismatched
        // consumer, while a matching one keeps receiving.
        b.put(ModItems.CAIXA_BATERIA.get(), at(3, 6), Direction.SOUTH);
        b.g.tick(3);
        assertEquals(Blocks.f_50016_, b.g.level.m_8055_(at(9, 5)).m_60734_(), "the 32 V furnace exploded");
        assertTrue(b.g.fe(at(3, 6)) > 0, "the 127 V box on the same wires is fed");
    }
}
