package com.valdafen;

import static org.junit.jupiter.api.Assertions.*;

import com.valdafen.block.FioBaseBloco;
import com.valdafen.client.gui.VoltimetroScreen;
import com.valdafen.registry.ModItems;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

import org.junit.jupiter.api.Test;

class VoltimetroTest {
    /**
     * JUnit makes a new test instance for each test method, so every test starts from its own
     * empty Game.
     */
    final Game g = new Game();
    /**
     * The furnace at x = 6 sits right after the last wire at x = 5, so the line joins the
     * generator to the machine.
     */
    final BlockPos gerador = new BlockPos(2, 0, 0), fio = new BlockPos(3, 0, 0), fornalha = new BlockPos(6, 0, 0);

    /** A combustion generator with the coal, its back on a 32 V line from x = 3 to 5. */
    void rede(int carvao) {
        g.litGenerator(gerador, Direction.WEST, carvao);
        for (int x = 3; x <= 5; x++) g.place(ModItems.FIO_32V.get(), new BlockPos(x, 0, 0));
    }

    /** An electric furnace smelting raw iron at the end of the line. */
    void fornalha() {
        g.facing(Direction.NORTH).place(ModItems.FORNALHA_ELETRICA.get(), fornalha);
        g.items(fornalha).insertItem(0, new ItemStack(Items.f_151050_, 16), false);
    }

    /** Clicks the block with the voltmeter (sneaking past a machine's own screen) and draws the screen it opened, with the mouse over the node at x. */
    GuiGraphics medir(BlockPos pos, int mouseX) {
        g.player.setShiftKeyDown(!(g.level.m_8055_(pos).m_60734_() instanceof FioBaseBloco));
        g.use(pos, new ItemStack(ModItems.VOLTIMETRO.get()));
        // Fails the test unless the click left a VoltimetroScreen open on the client, and returns
        // it typed for drawing.
        VoltimetroScreen tela = assertInstanceOf(VoltimetroScreen.class, g.host.minecraft.screen);
        g.tick(1);
        GuiGraphics gui = new GuiGraphics();
        tela.m_88315_(gui, mouseX + 8, 128, 0);
        return gui;
    }

    @Test
    void clickingAWireOpensTheScreenWithTheNodesLinksVoltageAndBalanceOfItsNetwork() {
        // The battery at (4, 0, -1) sits beside the middle wire at x = 4, so the network holds the
        // generator, the battery and the furnace.
        rede(1);
        fornalha();
        BlockPos bateria = new BlockPos(4, 0, -1);
        g.facing(Direction.SOUTH).place(ModItems.CAIXA_BATERIA.get(), bateria);
        g.tick(100);
        GuiGraphics gui = medir(fio, 213);
        assertEquals(SoundEvents.f_11871_, g.host.client.playedSounds.get(g.host.client.playedSounds.size() - 1).sound());
        assertEquals(java.util.List.of("1 gerador_combustao", "1 caixa_bateria", "1 fornalha_eletrica"),
                gui.drawn.stream().filter(d -> d.kind().equals("item")).map(GuiGraphics.Drawn::text).toList());
        String texto = gui.allText();
        assertTrue(texto.contains("gui.valdafen.voltimetro.voltagem_rede[32V]"), texto);
        assertTrue(texto.contains("gui.valdafen.voltimetro.balanco[+8, -8]"), texto);
        assertFalse(texto.contains("alerta_sobrecarga"), texto);
        // Mouse x 213 hovers the battery, so the text carries its node details: position, 127 V,
        // the charge arguments 0, 0, 32000 and the balanced line.
        assertTrue(texto.contains("gui.valdafen.voltimetro.posicao[4, 0, -1]\ngui.valdafen.voltimetro.voltagem[127V]\n"
                + "gui.valdafen.voltimetro.bateria_carga[0, 0, 32000]\ngui.valdafen.voltimetro.bateria_equilibrada"), texto);
        // the generator's 8 FE/t goes to the furnace, so the battery charges nothing: generator -> battery carries no energy
        assertFalse(gui.drawn.stream().anyMatch(d -> d.text().equals("ff004466")));
        assertTrue(gui.drawn.stream().anyMatch(d -> d.text().equals("ff1c2836")));
    }

    @Test
    void aLitGeneratorWithoutAModuleCountsTheRateItReallyMakes() {
        rede(1);
        fornalha();
        g.tick(100);
        // Mouse x 171 hovers the generator, and its gerando line shows the 8 it makes, the same
        // figure as the network's +8.
        GuiGraphics gui = medir(gerador, 171);
        String texto = gui.allText();
        assertTrue(texto.contains("gui.valdafen.voltimetro.balanco[+8, -8]"), texto);
        assertTrue(texto.contains("gui.valdafen.voltimetro.gerando[+8]"), texto);
        assertFalse(texto.contains("alerta_sobrecarga"), texto);
        assertTrue(gui.drawn.stream().anyMatch(d -> d.text().equals("ff004466")));
    }

    @Test
    void scannedFromAMachineThroughATransformerItShowsBothVoltagesAndTheTransformerAtWork() {
        rede(1);
        // The transformer takes the furnace's spot at x = 6, facing east, with a 127 V wire at x =
        // 7 and a battery at x = 8 behind it.
        g.facing(Direction.EAST).place(ModItems.TRANSFORMADOR_32_127.get(), fornalha);
        g.place(ModItems.FIO_127V.get(), fornalha.offset(1, 0, 0));
        g.facing(Direction.WEST).place(ModItems.CAIXA_BATERIA.get(), fornalha.offset(2, 0, 0));
        g.tick(100);
        String texto = medir(gerador, 298).allText();
        assertTrue(texto.contains("gui.valdafen.voltimetro.voltagem_rede[32V ⇄ 127V]"), texto);
        // Mouse x 298 hovers the transformer, so its node details close the text, reporting it
        // operating and passing 8.
        assertTrue(texto.endsWith("block.valdafen.transformador_32_127\ngui.valdafen.voltimetro.posicao[6, 0, 0]\n"
                + "gui.valdafen.voltimetro.voltagem[32V ⇄ 127V]\ngui.valdafen.status_operando\ngui.valdafen.voltimetro.transformando[8]\n"), texto);
    }

    @Test
    void aConsumerStarvedOfEnergyShowsAsAnOverloadUntilTheGeneratorRuns() {
        // With no fuel the generator makes 0 while the furnace asks for 8, which gives a -8
        // balance and the overload alert.
        rede(0);
        fornalha();
        g.tick(20);
        GuiGraphics gui = medir(fornalha, 256);
        String texto = gui.allText();
        assertTrue(texto.contains("gui.valdafen.voltimetro.balanco[+0, -8]\ngui.valdafen.voltimetro.alerta_sobrecarga[-8]"), texto);
        assertTrue(texto.contains("gui.valdafen.status_sem_energia\ngui.valdafen.necessario_energia[8]\ngui.valdafen.voltimetro.curto_aviso"), texto);

        g.items(gerador).insertItem(1, new ItemStack(Items.f_42413_), false);
        g.tick(40);
        gui = new GuiGraphics();
        // The open screen is drawn again without a new click, so the +8 against -8 it now shows
        // comes from the running network.
        g.host.minecraft.screen.m_88315_(gui, 0, 0, 0);
        assertTrue(gui.allText().contains("gui.valdafen.voltimetro.balanco[+8, -8]"), gui.allText());
        assertFalse(gui.allText().contains("alerta_sobrecarga"), gui.allText());
    }
}
