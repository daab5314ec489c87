/*
 * Tests wire blocks placed through Bancada. It covers which neighbours a wire joins and how its
 * shape follows them, the connection sound when a wire is placed beside energy, and damage from a
 * powered bare wire to a mob standing on it.
 */
package com.valdafen;

import static com.valdafen.Bancada.at;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.valdafen.block.FioBaseBloco;
import com.valdafen.registry.ModItems;
import com.valdafen.registry.ModSounds;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.block.state.BlockState;

import org.junit.jupiter.api.Test;

/** Wire connections, shapes and connection sound; bare wires shock. */
class FioTest {
    final Bancada b = new Bancada();

    @Test
    void aWireJoinsSameVoltageWiresAndEnergyFacesAndFollowsItsNeighbours() {
        BlockPos fio = at(3, 0);
        // The wire at (3,0,0) gets an insulated 32 V wire to the east and a 127 V wire to the
        // west. Both generators face north, so the northern one shows its back to the wire and the
        // southern one its front.
        b.put(ModItems.FIO_32V.get(), fio, Direction.NORTH);
        b.put(ModItems.FIO_32V_ENCAPADO.get(), fio.m_121945_(Direction.EAST), Direction.NORTH);
        b.put(ModItems.FIO_127V.get(), fio.m_121945_(Direction.WEST), Direction.NORTH);
        // A generator's back gives energy, its front does not.
        b.put(ModItems.GERADOR_COMBUSTAO.get(), fio.m_121945_(Direction.NORTH), Direction.NORTH);
        b.put(ModItems.GERADOR_COMBUSTAO.get(), fio.m_121945_(Direction.SOUTH), Direction.NORTH);

        BlockState s = b.g.level.m_8055_(fio);
        assertTrue(s.m_61143_(FioBaseBloco.EAST));
        assertFalse(s.m_61143_(FioBaseBloco.WEST), "a 127 V wire does not join a 32 V one");
        assertTrue(s.m_61143_(FioBaseBloco.NORTH));
        assertFalse(s.m_61143_(FioBaseBloco.SOUTH), "the generator's front gives no energy");
        assertEquals(1.0, s.getShape(b.g.level, fio).m_83215_().maxX, "the east arm reaches the block's face");

        // Breaking the east neighbour clears the EAST property and shrinks the shape back to the
        // core.
        b.g.player.f_8941_.m_9280_(fio.m_121945_(Direction.EAST));
        s = b.g.level.m_8055_(fio);
        assertFalse(s.m_61143_(FioBaseBloco.EAST));
        assertEquals(9 / 16.0, s.getShape(b.g.level, fio).m_83215_().maxX, 1e-9, "a 32 V core is 2 pixels thick");
    }

    @Test
    void placingAWireNextToPoweredWiresOrStoredEnergyPlaysTheConnectionSound() {
        BlockPos g = at(2, 0);
        // The wire at (3,0,0) touches the lit generator and the one at (3,0,3) touches nothing;
        // placed before any tick, neither of them plays a sound.
        b.g.litGenerator(g, Direction.NORTH, 1);
        b.put(ModItems.FIO_32V.get(), at(3, 0), Direction.NORTH);
        b.put(ModItems.FIO_32V.get(), at(3, 3), Direction.NORTH);
        assertEquals(0, conexoes(), "no energy around yet");

        // After 5 ticks the generator holds energy and powers the first wire, so placing beside
        // either one counts a sound, while placing beside the lone wire adds none.
        b.g.tick(5);
        b.put(ModItems.FIO_32V.get(), at(4, 0), Direction.NORTH);
        assertEquals(1, conexoes(), "next to a wire the generator powers");
        b.put(ModItems.FIO_32V.get(), at(2, 1), Direction.NORTH);
        assertEquals(2, conexoes(), "next to the generator's stored energy");
        b.put(ModItems.FIO_32V.get(), at(3, 4), Direction.NORTH);
        assertEquals(2, conexoes(), "next to an unpowered wire");
    }

    /**
     * Counts both connection sound variants the level recorded, so the checks hold whichever
     * variant is played.
     */
    long conexoes() {
        return b.g.level.playedSounds.stream()
                .filter(p -> p.sound() == ModSounds.CONECTADO_1.get() || p.sound() == ModSounds.CONECTADO_2.get()).count();
    }

    @Test
    void aPoweredBareWireShocksWhoStandsOnItAndAnInsulatedOneNever() {
        b.g.litGenerator(at(2, 0), Direction.NORTH, 1);
        b.put(ModItems.FIO_32V.get(), at(3, 0), Direction.NORTH);
        b.put(ModItems.FIO_32V_ENCAPADO.get(), at(4, 0), Direction.NORTH);
        b.put(ModItems.FIO_32V.get(), at(3, 4), Direction.NORTH);
        // The mobs stand one block above the wires, on the powered bare wire, on the insulated
        // wire, and on the bare wire apart from the generator.
        Mob nu = b.g.mob(3.5, 1, 0.5), encapado = b.g.mob(4.5, 1, 0.5), desligado = b.g.mob(3.5, 1, 4.5);

        b.g.tick(8);
        // Within 8 ticks the first mob has lost 1.5 of its 20 health to lightning damage, while
        // the other two keep full health.
        assertEquals(20 - 1.5f, nu.getHealth());
        assertEquals("lightningBolt", nu.getLastDamageSource().msgId());
        assertEquals(20, encapado.getHealth());
        assertEquals(20, desligado.getHealth(), "an unpowered bare wire is harmless");
    }
}
