/*
 * Checks that a transformer passes energy from one voltage to the other and warns about a wire of
 * the wrong voltage on its high side. The first test builds three chains side by side and reads
 * how much energy reaches each battery box. The second places wires around lone transformers and
 * reads the player's messages. geradorEletrico supplies the 48 FE a tick source for the second and
 * third chains.
 */
package com.valdafen;

import static com.valdafen.Bancada.at;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.valdafen.block.TransformadorBloco;
import com.valdafen.registry.ModItems;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

import org.junit.jupiter.api.Test;

/** The 32↔127 and 127↔220 transformers. */
class TransformadorTest {
    final Bancada b = new Bancada();

    /** An electric generator (127 V) at pos, front north, with two performance modules: 48 FE/t. */
    void geradorEletrico(BlockPos pos) {
        // Slot 1 takes the fuel and slots 2 and 3 take the modules. With fuel alone the rate would
        // be 12.
        b.put(ModItems.GERADOR_ELETRICO.get(), pos, Direction.NORTH);
        b.insert(pos, 1, new ItemStack(Items.f_42153_));
        b.insert(pos, 2, new ItemStack(ModItems.MODULO_PERFORMANCE.get()));
        b.insert(pos, 3, new ItemStack(ModItems.MODULO_PERFORMANCE.get()));
    }

    @Test
    void energyEnteringOneSideLeavesTheOtherAtTheOtherVoltage() {
        // 32 V generator -> 32 V wire -> front of the 32/127 -> its back -> 127 V wire -> box.
        b.g.litGenerator(at(2, 0), Direction.NORTH, 1);
        b.put(ModItems.FIO_32V.get(), at(3, 0), Direction.NORTH);
        // Facing west puts its front toward the 32 V wire and its back toward the 127 V wire.
        b.put(ModItems.TRANSFORMADOR_32_127.get(), at(4, 0), Direction.WEST);
        b.put(ModItems.FIO_127V.get(), at(5, 0), Direction.NORTH);
        b.put(ModItems.CAIXA_BATERIA.get(), at(6, 0), Direction.EAST);

        // 127 V generator at 48 FE/t -> 127 V wire -> back of a 32/127 -> 32 V wire -> box: 32 a call.
        geradorEletrico(at(2, 3));
        b.put(ModItems.FIO_127V.get(), at(3, 3), Direction.NORTH);
        // Facing east reverses the first chain, so the 127 V wire meets its back and the 32 V wire
        // its front.
        b.put(ModItems.TRANSFORMADOR_32_127.get(), at(4, 3), Direction.EAST);
        b.put(ModItems.FIO_32V.get(), at(5, 3), Direction.NORTH);
        b.put(ModItems.CAIXA_BATERIA.get(), at(6, 3), Direction.EAST);

        // The same generator kind -> 127 V wire -> 127/220 -> 220 V wire -> 220/127 (reversed) -> box.
        geradorEletrico(at(2, 6));
        b.put(ModItems.FIO_127V.get(), at(3, 6), Direction.NORTH);
        b.put(ModItems.TRANSFORMADOR_127_220.get(), at(4, 6), Direction.WEST);
        b.put(ModItems.FIO_220V.get(), at(5, 6), Direction.NORTH);
        // Facing east, the second 127/220 takes the 220 V wire at its back and gives 127 V to the
        // box at its front.
        b.put(ModItems.TRANSFORMADOR_127_220.get(), at(6, 6), Direction.EAST);
        b.put(ModItems.CAIXA_BATERIA.get(), at(7, 6), Direction.EAST);

        // Eleven ticks give 80 FE, which is ten deliveries of 8, so energy first reaches the box
        // one tick after the start.
        b.g.tick(11);
        assertEquals(80, b.g.fe(at(6, 0)), "8 FE/t for 10 ticks, nothing lost");
        // The transformer that carried energy shows its LIGADO state.
        assertTrue(b.g.level.m_8055_(at(4, 0)).m_61143_(TransformadorBloco.LIGADO));
        // These baselines for the two 48 FE chains let the next single tick be measured on its
        // own.
        int antes = b.g.fe(at(6, 3)), antes220 = b.g.fe(at(7, 6));
        b.g.tick(1);
        assertEquals(32, b.g.fe(at(6, 3)) - antes, "at most 32 a call, though 48 FE/t arrive");
        // The 127 V and 220 V wires both carry the full 48 in the same tick.
        assertEquals(48, b.g.fe(at(7, 6)) - antes220);

        // A use with an empty hand reports the working status.
        b.g.use(at(4, 0), ItemStack.f_41583_);
        assertEquals("mensagem.valdafen.transformador_status[gui.valdafen.operando]", b.g.lastMessage());
    }

    @Test
    void aLowVoltageWireOnTheHighSideIsReportedOnChangeAndOnUse() {
        // With nothing connected, the status is waiting.
        b.put(ModItems.TRANSFORMADOR_32_127.get(), at(3, 0), Direction.WEST);
        b.g.use(at(3, 0), ItemStack.f_41583_);
        assertEquals("mensagem.valdafen.transformador_status[gui.valdafen.em_espera]", b.g.lastMessage());

        // This wire is the next block along behind the west-facing 32/127, on its 127 V back.
        b.put(ModItems.FIO_32V.get(), at(4, 0), Direction.NORTH);
        assertEquals("mensagem.valdafen.transformador_cabo_incompativel_127", b.g.lastMessage(),
                "the player nearby is warned when the wire appears behind");
        // Clearing the messages makes the next lastMessage come from the use, not from the
        // placement.
        b.g.player.messages.clear();
        b.g.use(at(3, 0), ItemStack.f_41583_);
        assertEquals("mensagem.valdafen.transformador_cabo_incompativel_127", b.g.lastMessage());

        b.put(ModItems.TRANSFORMADOR_127_220.get(), at(3, 3), Direction.WEST);
        b.g.player.messages.clear();
        // This wire sits beside the 127/220, at neither its front nor its back.
        b.put(ModItems.FIO_127V.get(), at(3, 2), Direction.NORTH);
        assertTrue(b.g.player.messages.isEmpty(), "its sides are neither 127 nor 220");
        // Behind the west-facing 127/220, a 127 V wire is on its 220 V side, which raises the 220
        // warning.
        b.put(ModItems.FIO_127V.get(), at(4, 3), Direction.NORTH);
        assertEquals("mensagem.valdafen.transformador_cabo_incompativel_220", b.g.lastMessage());
    }
}
