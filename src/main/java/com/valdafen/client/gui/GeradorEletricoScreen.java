/*
 * Draws the electric generator screen: a 176-pixel base plus a 28-pixel side strip holding two
 * fixed voltage flags (V32 and V127), a progress arrow, an oscilloscope panel, and an energy bar
 * anchored at the bottom, all read from the menu each frame. While the menu reports that it is
 * operating, the panel shows a wavy plasma line and sparks animated from the wall clock. Their
 * colour follows the connected voltage, and the wave speeds up with the number of performance
 * modules. m_88315_ repeats the panel, bar and flag rectangles as literals for its tooltips,
 * including a breakdown of net flow, redstone, battery input, output and module count.
 */
package com.valdafen.client.gui;

import com.mojang.blaze3d.systems.RenderSystem;
import com.valdafen.api.NivelVoltagem;
import com.valdafen.menu.GeradorEletricoMenu;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Inventory;

/**
 * Tela Cliente (GUI) para o Gerador Elétrico.
 */
public class GeradorEletricoScreen extends AbstractContainerScreen<GeradorEletricoMenu> {

    private static final ResourceLocation TEXTURA_GUI = new ResourceLocation("valdafen", "textures/gui/gui_gerador_eletrico.png");

    public GeradorEletricoScreen(GeradorEletricoMenu menu, Inventory inventario, Component titulo) {
        super(menu, inventario, titulo);
        // Quadro base de 176px mais a extensão lateral de 28px
        this.f_97726_ = 204;
        this.f_97727_ = 166;
    }

    @Override
    protected void m_7286_(GuiGraphics gui, float partialTick, int mouseX, int mouseY) {
        int x = this.f_97735_;
        int y = this.f_97736_;

        RenderSystem.enableBlend();

        // Desenha quadro base de 176px de largura
        gui.m_280218_(TEXTURA_GUI, x, y, 0, 0, 176, this.f_97727_);

        // Extensão lateral
        gui.m_280218_(TEXTURA_GUI, x + 176, y + 18, 176, 18, 28, 56);

        // Bandeiras de nível de tensão
        gui.m_280163_(NivelVoltagem.V32.getTexturaBandeira(), x + 176, y + 83, 0, 0, 16, 16, 16, 16);
        // The flags stack at y offsets 83 and 99, each 16 pixels tall, and match the two tooltip
        // bands at the end of m_88315_.
        gui.m_280163_(NivelVoltagem.V127.getTexturaBandeira(), x + 176, y + 99, 0, 0, 16, 16, 16, 16);

        // Seta de progresso
        int progressoSeta = this.f_97732_.getProgressoSetaPixels(24);
        // Unlike the combustion screen, the arrow depends only on a positive width, not on the
        // running state.
        if (progressoSeta > 0) {
            gui.m_280218_(TEXTURA_GUI, x + 41, y + 39, 176, 0, progressoSeta, 17);
        }

        // Painel do osciloscópio
        int xPainel = x + 70;
        int yPainel = y + 24;
        int largPainel = 58;
        int altPainel = 46;

        // Moldura externa
        gui.m_280509_(xPainel, yPainel, xPainel + largPainel, yPainel + altPainel, 0xFF0D1217);
        gui.m_280509_(xPainel, yPainel, xPainel + largPainel, yPainel + 1, 0xFF1C2730);
        gui.m_280509_(xPainel, yPainel + altPainel - 1, xPainel + largPainel, yPainel + altPainel, 0xFF1C2730);

        // Curvas laterais nas extremidades do monitor
        int centroY = yPainel + altPainel / 2;
        // Three stepped blocks with heights 12, 6 and 2 narrow inward to offset 13, where the wave
        // starts; the next three lines mirror them from the right edge.
        gui.m_280509_(xPainel + 1, centroY - 6, xPainel + 7, centroY + 6, 0xFF354452);
        gui.m_280509_(xPainel + 7, centroY - 3, xPainel + 11, centroY + 3, 0xFF52697D);
        gui.m_280509_(xPainel + 11, centroY - 1, xPainel + 13, centroY + 1, 0xFF8AAEC7);

        gui.m_280509_(xPainel + largPainel - 7, centroY - 6, xPainel + largPainel - 1, centroY + 6, 0xFF354452);
        gui.m_280509_(xPainel + largPainel - 11, centroY - 3, xPainel + largPainel - 7, centroY + 3, 0xFF52697D);
        gui.m_280509_(xPainel + largPainel - 13, centroY - 1, xPainel + largPainel - 11, centroY + 1, 0xFF8AAEC7);

        // Renderização da tela do osciloscópio
        if (this.f_97732_.estaOperando()) {
            long tempo = System.currentTimeMillis();
            NivelVoltagem voltagem = this.f_97732_.getVoltagemConectada();

            int modulos = this.f_97732_.getQtdModulosPerformance();

            // Only V127 selects yellow; any other value, null included, falls to cyan because the
            // comparison is by reference.
            int corAura = (voltagem == NivelVoltagem.V127) ? 0x22FFE644 : 0x2200D4FF;
            int corPlasma = (voltagem == NivelVoltagem.V127) ? 0xFFFFDD33 : 0xFF00E5FF;
            int corNucleo = 0xFFFFFFFF;

            // Aura flutuante
            gui.m_280509_(xPainel + 12, centroY - 8, xPainel + largPainel - 12, centroY + 8, corAura);

            int xInicio = xPainel + 13;
            int xFim = xPainel + largPainel - 13;
            // The span is 58 - 26 = 32 pixels.
            int distancia = xFim - xInicio;

            // The speed is in radians per millisecond: 0 modules gives 0.04, and 2 modules gives
            // 0.10.
            double frequenciaTremor = 0.04 + (modulos * 0.03);

            // With a step of 2, the loop draws 16 columns, from dx 0 to 30.
            for (int dx = 0; dx < distancia; dx += 2) {
                double fase = (dx * 0.45) + (tempo * frequenciaTremor);
                // Adding the sine and cosine terms before truncation keeps the offset within -8..8
                // of the midline.
                int deslocamento = (int) (Math.sin(fase) * 5.0 + Math.cos(fase * 1.8) * 3.0);
                int curY = centroY + deslocamento;

                // Each column gets a 3-pixel plasma band with a 1-pixel white core drawn over its
                // middle row.
                gui.m_280509_(xInicio + dx, curY - 1, xInicio + dx + 2, curY + 2, corPlasma);
                gui.m_280509_(xInicio + dx, curY, xInicio + dx + 2, curY + 1, corNucleo);

                // Only dx values that are multiples of 6 (0, 6, 12, ...) whose offset exceeds 3
                // get an extra 3-pixel stroke, placed 3 pixels further out on the same side.
                if (dx % 6 == 0 && Math.abs(deslocamento) > 3) {
                    int subY = curY + (deslocamento > 0 ? 3 : -3);
                    gui.m_280509_(xInicio + dx, subY, xInicio + dx + 3, subY + 1, corPlasma);
                }
            }

            // Faíscas elétricas rápidas
            for (int p = 0; p < 4; p++) {
                // x wraps modulo 26 (32 - 6) starting 3 pixels in, while y wraps modulo 15, so the
                // sparks stay between 2 below and 12 above the midline.
                int partX = xInicio + 3 + (int) ((tempo / (22 + p * 9) + p * 11) % (distancia - 6));
                int partY = centroY + 2 - (int) ((tempo / (16 + p * 6) + p * 7) % 15);
                int corFaísca = (p % 2 == 0) ? corPlasma : 0xFFFFFFFF;
                gui.m_280509_(partX, partY, partX + 1, partY + 1, corFaísca);
            }
        } else {
            // Suspenso
            gui.m_280509_(xPainel + 13, centroY, xPainel + largPainel - 13, centroY + 1, 0xFF141F28);
        }

        // Barra de energia preenchida
        int energia = this.f_97732_.getEnergia();
        int maxEnergia = this.f_97732_.getMaxEnergia();

        int altBateria = 48; // altura da barra
        int largBateria = 13; // largura da barra

        // This uses the same rounding as the combustion screen, so 0 or a non-positive result
        // (including a zero maximum) skips the draw.
        int alturaEnergia = (int) Math.round(((double) energia / (double) maxEnergia) * altBateria);
        if (alturaEnergia > 0) {
            int yDestino = y + 23 + (altBateria - alturaEnergia);
            int vOrigem = 0 + (altBateria - alturaEnergia); // preenche de baixo para cima
            gui.m_280218_(TEXTURA_GUI, x + 135, yDestino, 205, vOrigem, largBateria, alturaEnergia);
        }

        RenderSystem.disableBlend();
    }

    @Override
    public void m_88315_(GuiGraphics gui, int mouseX, int mouseY, float partialTick) {
        this.m_280273_(gui);
        super.m_88315_(gui, mouseX, mouseY, partialTick);
        this.m_280072_(gui, mouseX, mouseY);

        int xPainel = this.f_97735_ + 70;
        int yPainel = this.f_97736_ + 24;
        int largPainel = 58;
        int altPainel = 46;

        // The bounds are inclusive and repeat the panel rectangle from the drawing code.
        if (mouseX >= xPainel && mouseX <= xPainel + largPainel && mouseY >= yPainel && mouseY <= yPainel + altPainel) {
            List<Component> linhasTooltip = new ArrayList<>();
            if (this.f_97732_.estaOperando()) {
                linhasTooltip.add(Component.m_237115_("gui.valdafen.status_operando"));
                linhasTooltip.add(Component.m_237110_("gui.valdafen.taxa_geracao", this.f_97732_.getTaxaGeracao()));
            } else {
                linhasTooltip.add(Component.m_237115_("gui.valdafen.osciloscopio.standby"));
            }
            gui.m_280666_(this.f_96547_, linhasTooltip, mouseX, mouseY);
        }

        int xBateria = this.f_97735_ + 135;
        int yBateria = this.f_97736_ + 23;
        if (mouseX >= xBateria && mouseX <= xBateria + 13 && mouseY >= yBateria && mouseY <= yBateria + 48) {
            List<Component> linhas = new ArrayList<>();
            linhas.add(Component.m_237110_("gui.valdafen.energia_tooltip", this.f_97732_.getEnergia(), this.f_97732_.getMaxEnergia()));

            int fluxo = this.f_97732_.getFluxoLiquido();
            int redstone = this.f_97732_.getEntradaRedstone();
            int bateria = this.f_97732_.getEntradaBateria();
            int saida = this.f_97732_.getSaida();
            int qtdModulos = this.f_97732_.getQtdModulosPerformance();

            // Positive flow gets an explicit "+"; negative flow already carries its minus sign
            // through String.valueOf, and zero uses a key with no argument.
            if (fluxo > 0) linhas.add(Component.m_237110_("gui.valdafen.fluxo_positivo", "+" + fluxo));
            else if (fluxo < 0) linhas.add(Component.m_237110_("gui.valdafen.fluxo_negativo", String.valueOf(fluxo)));
            else linhas.add(Component.m_237115_("gui.valdafen.fluxo_neutro"));

            // Each detail line is added only when its value is positive, and output is shown with
            // a "-" prefix.
            if (redstone > 0) linhas.add(Component.m_237110_("gui.valdafen.detalhe_redstone", "+" + redstone));
            if (bateria > 0) linhas.add(Component.m_237110_("gui.valdafen.detalhe_entrada_bateria", "+" + bateria));
            if (saida > 0) linhas.add(Component.m_237110_("gui.valdafen.detalhe_saida", "-" + saida));

            if (qtdModulos > 0) {
                int taxaGeracao = this.f_97732_.getTaxaGeracao();
                // The module count is wrapped in a section-sign colour code before being passed to
                // the translation.
                linhas.add(Component.m_237110_("gui.valdafen.detalhe_modulo_gerador", "§9(" + qtdModulos + "x)", taxaGeracao));
            }

            gui.m_280666_(this.f_96547_, linhas, mouseX, mouseY);
        }

        // Tooltip 32V
        if (mouseX >= this.f_97735_ + 176 && mouseX < this.f_97735_ + 192 && mouseY >= this.f_97736_ + 83 && mouseY < this.f_97736_ + 99) {
            gui.m_280557_(this.f_96547_, NivelVoltagem.V32.getComponenteTooltip(), mouseX, mouseY);
        }

        // Tooltip 127V
        if (mouseX >= this.f_97735_ + 176 && mouseX < this.f_97735_ + 192 && mouseY >= this.f_97736_ + 99 && mouseY < this.f_97736_ + 115) {
            gui.m_280557_(this.f_96547_, NivelVoltagem.V127.getComponenteTooltip(), mouseX, mouseY);
        }
    }

    @Override
    protected void m_280003_(GuiGraphics gui, int mouseX, int mouseY) {
        // The title is drawn at (8, 6) in 0x404040, the same as on the combustion screen.
        gui.m_280614_(this.f_96547_, this.f_96539_, 8, 6, 0x404040, false);
    }
}
