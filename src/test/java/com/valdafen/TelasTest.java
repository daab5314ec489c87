/*
 * Builds a small world of powered machines, lets it run, then opens each machine's screen by
 * clicking it and checks the text drawn at a chosen mouse position. abrir clicks the block,
 * asserts the screen class and renders into a fresh GuiGraphics. mostra then requires the block
 * title as the first drawn line and the expected tooltip lines somewhere after it. The tooltip
 * keys carry numbers worked out on the server side, such as stored energy, capacity and per-tick
 * gain or use, so each check ties a screen to live machine state. The second test starves the
 * smelter of energy to bring up its cable warning.
 */
package com.valdafen;

import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.valdafen.client.gui.CaixaBateriaScreen;
import com.valdafen.client.gui.ChapaIndustrialScreen;
import com.valdafen.client.gui.FornalhaEletricaScreen;
import com.valdafen.client.gui.FundidoraScreen;
import com.valdafen.client.gui.GeradorCombustaoScreen;
import com.valdafen.client.gui.GeradorEletricoScreen;
import com.valdafen.client.gui.TrituradorScreen;
import com.valdafen.registry.ModItems;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

import org.junit.jupiter.api.Test;

class TelasTest {
    /**
     * JUnit makes a new instance for each test method, so each test builds its machines in its own
     * game.
     */
    final Game g = new Game();

    /** Clicks the machine with an empty hand until it opens, and renders its screen with the mouse at (mx, my). */
    GuiGraphics abrir(BlockPos pos, int cliques, Class<? extends Screen> tela, int mx, int my) {
        // The battery box below needs two clicks, because its first use opens its lid, so the
        // click count is given per machine.
        for (int i = 0; i < cliques; i++) g.use(pos, ItemStack.f_41583_);
        Screen screen = g.host.minecraft.screen;
        // Fails here, naming the actual screen, if the clicks opened nothing or the wrong screen,
        // before any rendering is tried.
        assertInstanceOf(tela, screen);
        GuiGraphics gui = new GuiGraphics();
        screen.m_88315_(gui, mx, my, 0);
        screen.m_7379_();
        return gui;
    }

    void mostra(GuiGraphics gui, String titulo, String tooltip) {
        // The title must be followed by a line break at the very start of the text. The expected
        // tooltip strings end in line breaks, so each expected line must appear whole. The full
        // drawn text is the failure message.
        assertTrue(gui.allText().startsWith(titulo + "\n") && gui.allText().contains(tooltip), gui.allText());
    }

    @Test
    void eachMachineOpensOnTheClientWithItsScreenShowingWhatTheServerComputed() {
        BlockPos ger = new BlockPos(0, 0, 0), tri = new BlockPos(1, 0, 0), fun = new BlockPos(1, 0, 3), caixa = new BlockPos(1, 0, 6);
        // This generator makes 8 FE a tick, the rate its tooltip shows and the network input the
        // crusher next to it reports.
        g.litGenerator(ger, Direction.NORTH, 1);
        g.place(ModItems.TRITURADOR.get(), tri);
        // Loaded input keeps the crusher working, so its screen shows the operating status, a
        // grinding draw of 8 and the progress arrow.
        g.items(tri).insertItem(0, new ItemStack(Items.f_42416_, 4), false);
        // Its 8 FE a tick fall short of the smelter's 12, so the smelter screen reports no energy
        // and names the 12 it needs.
        g.litGenerator(new BlockPos(0, 0, 3), Direction.NORTH, 1);
        g.place(ModItems.FUNDIDORA.get(), fun);
        // One dust goes into each of the four input slots, 0 to 3.
        for (int i = 0; i < 4; i++) g.items(fun).insertItem(i, new ItemStack(ModItems.PO_COBRE.get()), false);
        g.place(ModItems.CAIXA_BATERIA.get(), caixa);
        g.litGenerator(new BlockPos(1, 0, 7), Direction.EAST, 1); // behind the battery box
        BlockPos eletrico = new BlockPos(5, 0, 0), fornalha = new BlockPos(5, 0, 3), chapa = new BlockPos(5, 0, 6);
        g.place(ModItems.GERADOR_ELETRICO.get(), eletrico);
        g.items(eletrico).insertItem(1, new ItemStack(Items.f_42153_), false);
        g.place(ModItems.FORNALHA_ELETRICA.get(), fornalha);
        g.items(fornalha).insertItem(1, new ItemStack(Items.f_42153_), false); // burns its own redstone
        g.items(fornalha).insertItem(0, new ItemStack(Items.f_151050_), false);
        // This press is placed with no input and no power, so its screen stays idle.
        g.place(ModItems.CHAPA_INDUSTRIAL.get(), chapa);
        BlockPos prensando = new BlockPos(9, 0, 0);
        g.place(ModItems.CHAPA_INDUSTRIAL.get(), prensando);
        g.items(prensando).insertItem(0, new ItemStack(ModItems.CHAPA_FERRO.get()), false);
        g.litGenerator(prensando.m_121945_(Direction.SOUTH), Direction.EAST, 1, ModItems.MODULO_PERFORMANCE.get()); // 16 FE a tick, behind it
        // Thirty ticks let energy build up and the machines start before any screen is read. The
        // stored-energy figures are read back through fe when the assertion runs, so they need not
        // be predicted.
        g.tick(30);

        mostra(abrir(ger, 1, GeradorCombustaoScreen.class, 260, 60), "block.valdafen.gerador_combustao",
                "gui.valdafen.energia_tooltip[" + g.fe(ger) + ", 16000]\ngui.valdafen.taxa_geracao[8]\n");
        GuiGraphics gui = abrir(tri, 1, TrituradorScreen.class, 200, 60);
        mostra(gui, "block.valdafen.triturador", "gui.valdafen.status_operando\ngui.valdafen.detalhe_rede[+8]\ngui.valdafen.detalhe_moagem[-8]\n");
        // The crusher's own texture must be drawn at exactly this pair of coordinates, which the
        // test ties to its progress arrow.
        assertTrue(gui.drawn.contains(new GuiGraphics.Drawn("texture", "valdafen:textures/gui/gui_triturador.png", 125 + 46, 37 + 41)), "progress arrow");
        mostra(abrir(fun, 1, FundidoraScreen.class, 184, 60), "block.valdafen.fundidora",
                "gui.valdafen.status_sem_energia\ngui.valdafen.necessario_energia[12]\ngui.valdafen.detalhe_rede[+8]\n");
        // The net flow of +8 equals the +8 input from the generator behind the box, so nothing
        // else changes its charge.
        mostra(abrir(caixa, 2, CaixaBateriaScreen.class, 248, 60), "block.valdafen.caixa_bateria",
                "gui.valdafen.energia_tooltip[" + g.fe(caixa) + ", 32000]\ngui.valdafen.fluxo_positivo[+8]\ngui.valdafen.detalhe_entrada[+8]\n");
        // This guard stops the tooltip match from passing with an empty box.
        assertTrue(g.fe(caixa) > 0);
        // Fuel alone gives the electric generator 12 a tick, shown both as its net flow and as the
        // redstone detail.
        mostra(abrir(eletrico, 1, GeradorEletricoScreen.class, 248, 60), "block.valdafen.gerador_eletrico",
                "gui.valdafen.energia_tooltip[" + g.fe(eletrico) + ", 16000]\ngui.valdafen.fluxo_positivo[+12]\ngui.valdafen.detalhe_redstone[+12]\n");
        mostra(abrir(fornalha, 1, FornalhaEletricaScreen.class, 188, 80), "block.valdafen.fornalha_eletrica",
                "gui.valdafen.status_operando\ngui.valdafen.detalhe_rede[+8]\ngui.valdafen.detalhe_redstone[+8]\ngui.valdafen.detalhe_consumo[-8]\n");
        mostra(abrir(chapa, 1, ChapaIndustrialScreen.class, 136, 92), "block.valdafen.chapa_industrial", "gui.valdafen.status_ociosa");
        // The module-boosted generator feeds 16 and the press uses 16, so supply and demand match
        // exactly.
        mostra(abrir(prensando, 1, ChapaIndustrialScreen.class, 136, 92), "block.valdafen.chapa_industrial",
                "gui.valdafen.status_operando\ngui.valdafen.detalhe_rede[+16]\ngui.valdafen.detalhe_consumo[-16]\n");
    }

    @Test
    void theSmelterTellsACableBottleneckWhenItsInputIsAtThe32VRateButBelowItsDemand() {
        BlockPos fun = new BlockPos(1, 0, 0);
        g.place(ModItems.FUNDIDORA.get(), fun);
        for (int i = 0; i < 4; i++) g.items(fun).insertItem(i, new ItemStack(ModItems.PO_COBRE.get()), false);
        g.items(fun).insertItem(5, new ItemStack(ModItems.MODULO_PERFORMANCE.get()), false); // 12 x 4 = 48 FE a tick
        g.items(fun).insertItem(6, new ItemStack(ModItems.MODULO_PERFORMANCE.get()), false);
        // Two generators flank the smelter, giving 32 in all. That is below the 48 it needs and
        // equal to the 32 V figure, so the screen blames the cable and names 127 V.
        for (BlockPos ger : new BlockPos[] {new BlockPos(0, 0, 0), new BlockPos(2, 0, 0)}) // 16 FE a tick each
            g.litGenerator(ger, Direction.NORTH, 1, ModItems.MODULO_PERFORMANCE.get());
        g.tick(10);
        // The last line counts the fourfold speed from the two modules, and each of its arguments
        // is prefixed by a section-sign formatting code.
        mostra(abrir(fun, 1, FundidoraScreen.class, 184, 60), "block.valdafen.fundidora", "gui.valdafen.maquina.status_gargalo_cabo[32V]\n"
                + "gui.valdafen.necessario_energia[48]\ngui.valdafen.maquina.detalhe_rede_saturada[+32]\n"
                + "gui.valdafen.maquina.aviso_cabo_necessario[32V, 127V]\ngui.valdafen.modulo_performance_contador[\u00a79(4x), \u00a77(4x Velocidade)]\n");
    }
}
