/*
 * Checks the client's looping machine sounds through the test SoundManager, whose playing, stopped
 * and started records the tests read. Tests power machines, tick, and compare the list of sounds
 * playing. They also check it after every sound has been dropped, which shows that the machines
 * restart their own loops. The drill test checks the motor and mining sounds as it is switched on
 * and off.
 */
package com.valdafen;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.valdafen.registry.ModItems;

import java.util.List;

import net.minecraft.client.sounds.SoundManager;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;

import org.junit.jupiter.api.Test;

class SonsTest {
    final Game g = new Game();
    final SoundManager sons = g.host.minecraft.m_91106_();

    /**
     * Paths of the sounds now playing, sorted so comparisons ignore start order; several machines
     * of one kind show up as repeated entries.
     */
    List<String> tocando() { return sons.playing().stream().map(s -> s.getLocation().m_135815_()).sorted().toList(); }

    /**
     * Paths of stopped sounds in stop order, unsorted, so comparisons check their sequence.
     */
    List<String> parados() { return sons.stopped.stream().map(s -> s.getLocation().m_135815_()).toList(); }

    @Test
    void aWorkingMachinePlaysItsLoopUntilItStopsItsBlockEntityGoesOrAMufflerIsFitted() {
        BlockPos ger = new BlockPos(0, 0, 0), tri = new BlockPos(1, 0, 0);
        g.facing(Direction.SOUTH).litGenerator(ger, Direction.NORTH, 1);
        g.place(ModItems.TRITURADOR.get(), tri);
        g.items(tri).insertItem(0, new ItemStack(Items.f_42416_, 4), false);
        g.tick(5);
        assertEquals(List.of("gerador_ligado", "triturador"), tocando());
        sons.playing().forEach(sons::m_120399_); // the engine drops them (leaving the world), their own flags stay clear
        g.tick(1);
        // One tick is enough for both loops to be started again.
        assertEquals(List.of("gerador_ligado", "triturador"), tocando());

        // Taking all 4 items out stops the crusher's loop within three ticks, and putting them
        // back starts it again.
        g.items(tri).extractItem(0, 4, false);
        g.tick(3);
        assertEquals(List.of("gerador_ligado"), tocando());
        g.items(tri).insertItem(0, new ItemStack(Items.f_42416_, 4), false);
        g.tick(3);
        assertEquals(List.of("gerador_ligado", "triturador"), tocando());

        // The muffler module in slot 2 silences only the crusher; the generator keeps playing.
        g.items(tri).insertItem(2, new ItemStack(ModItems.MODULO_ABAFADOR.get()), false);
        g.tick(3);
        assertEquals(List.of("gerador_ligado"), tocando());
        g.level.m_46961_(ger, false);
        g.tick(3);
        assertEquals(List.of(), tocando());
        // Five stops: the two loops dropped by the engine, the crusher when emptied and again when
        // muffled, and the generator when its block is removed.
        assertEquals(List.of("gerador_ligado", "triturador", "triturador", "triturador", "gerador_ligado"), parados());
        // Five starts: the first two loops, their two restarts after the drop, and the crusher's
        // restart after the refill.
        assertEquals(5, sons.started.size());
    }

    @Test
    void eachOtherMachinePlaysItsOwnLoopWhileWorking() {
        g.facing(Direction.SOUTH);
        Item performance = ModItems.MODULO_PERFORMANCE.get(); // 16 FE a tick
        BlockPos fun = new BlockPos(1, 0, 0), chapa = new BlockPos(1, 0, 3), caixa = new BlockPos(0, 0, 6), eletrico = new BlockPos(0, 0, 9), fornalha = new BlockPos(0, 0, 12);
        g.litGenerator(new BlockPos(0, 0, 0), Direction.NORTH, 1, performance);
        g.place(ModItems.FUNDIDORA.get(), fun);
        for (int i = 0; i < 4; i++) g.items(fun).insertItem(i, new ItemStack(ModItems.PO_COBRE.get()), false);
        g.place(ModItems.CHAPA_INDUSTRIAL.get(), chapa);
        g.items(chapa).insertItem(0, new ItemStack(ModItems.CHAPA_FERRO.get()), false);
        g.litGenerator(chapa.m_121945_(Direction.SOUTH), Direction.EAST, 1, performance); // behind the plate press
        g.place(ModItems.CAIXA_BATERIA.get(), caixa);
        g.items(caixa).insertItem(3, new ItemStack(Items.f_42153_), false);
        g.place(ModItems.GERADOR_ELETRICO.get(), eletrico);
        g.place(ModItems.FORNALHA_ELETRICA.get(), fornalha);
        g.items(fornalha).insertItem(1, new ItemStack(Items.f_42153_), false);
        g.items(fornalha).insertItem(0, new ItemStack(Items.f_151050_), false);
        g.items(eletrico).insertItem(1, new ItemStack(Items.f_42153_), false);
        // A 32/127 transformer fed as a player builds it: generator -> 32 V wire -> its front -> its back -> 127 V wire -> box.
        g.litGenerator(new BlockPos(3, 0, 0), Direction.NORTH, 1);
        g.place(ModItems.FIO_32V.get(), new BlockPos(4, 0, 0));
        g.facing(Direction.EAST).place(ModItems.TRANSFORMADOR_32_127.get(), new BlockPos(5, 0, 0));
        g.place(ModItems.FIO_127V.get(), new BlockPos(6, 0, 0));
        g.facing(Direction.WEST).place(ModItems.CAIXA_BATERIA.get(), new BlockPos(7, 0, 0));
        g.tick(5); // the electric generator plays the furnace's loop too
        // Three lit generators, two boxes (one at caixa, one at the end of the transformer run),
        // the furnace loop twice, and one each for the smelter, the plate press and the
        // transformer.
        assertEquals(List.of("caixa_bateria", "caixa_bateria", "chapa_industrial", "fornalha_eletrica", "fornalha_eletrica", "fundidora", "gerador_ligado",
                "gerador_ligado", "gerador_ligado", "transformador"), tocando());
        List<String> antes = tocando();
        sons.playing().forEach(sons::m_120399_); // dropped by the engine, as on leaving the world
        g.tick(1);
        assertEquals(antes, tocando());

        g.level.m_46961_(fun, false); // their sounds stop themselves once the client's block entities go
        g.level.m_46961_(chapa, false);
        g.tick(1);
        // Only the smelter's and the plate press's loops are gone; every other machine keeps
        // playing.
        assertEquals(List.of("caixa_bateria", "caixa_bateria", "fornalha_eletrica", "fornalha_eletrica", "gerador_ligado", "gerador_ligado", "gerador_ligado", "transformador"), tocando());
    }

    @Test
    void theDrillPlaysItsMotorAndWhileMiningItsMiningSoundAndTheMotorFadesOut() {
        BlockPos pedra = new BlockPos(0, 0, 1);
        g.place(Blocks.STONE, pedra);
        g.facing(Direction.SOUTH).player.setRot(0, 45);
        // Charged with 5000; with the stone in view, both the motor and the mining sound start.
        g.use(pedra, Game.charged(ModItems.MINERADORA_ELETRICA.get(), 5000)); // switches it on, looking at the stone
        g.tick(3);
        assertEquals(List.of("mineradora_eletrica", "minerando"), tocando());
        g.tick(37); // the motor at full volume

        g.use(new BlockPos(0, -1, 0), g.player.m_21205_()); // switches it off: the motor fades out
        g.tick(10);
        // After 10 ticks the mining sound has ended while the motor is still fading; 12 more
        // ticks, 22 in all, end the motor too.
        assertEquals(List.of("mineradora_eletrica"), tocando());
        g.tick(12);
        assertEquals(List.of(), tocando());
    }
}
