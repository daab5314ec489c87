/*
 * Draws this machine's screen: the texture background, a side panel and two fixed flags (V32 above
 * V127), then a foundry panel built entirely from m_280509_ rectangles by desenharPainelFundicao.
 * That panel shows pulsing coils, a rippling metal surface, rising sparks when operating, dim bars
 * when idle, and its own progress bar. The render pass hands the tooltip text to
 * TelemetriaMaquinaHelper.preencherTooltip and adds one tooltip for each flag. The panel box
 * (58,22,60,52) and the flag boxes appear in both passes and must stay in step.
 */
package com.valdafen.client.gui;

import com.mojang.blaze3d.systems.RenderSystem;
import com.valdafen.api.NivelVoltagem;
import com.valdafen.menu.FundidoraMenu;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Inventory;

public class FundidoraScreen extends AbstractContainerScreen<FundidoraMenu> {

    /**
     * Only the full background and the side panel come from this texture; the progress bar is
     * drawn with plain rectangles.
     */
    private static final ResourceLocation TEXTURA_GUI = new ResourceLocation("valdafen", "textures/gui/gui_fundidora.png");

    public FundidoraScreen(FundidoraMenu menu, Inventory inventario, Component titulo) {
        super(menu, inventario, titulo);
        this.f_97726_ = 176;
        this.f_97727_ = 166;
    }

    @Override
    protected void m_7286_(GuiGraphics gui, float partialTick, int mouseX, int mouseY) {
        int x = this.f_97735_;
        int y = this.f_97736_;

        // Blend is on for the whole pass, including the panel drawing, and is turned off only
        // after desenharPainelFundicao returns.
        RenderSystem.enableBlend();
        // 1. Fundo completo
        gui.m_280218_(TEXTURA_GUI, x, y, 0, 0, this.f_97726_, this.f_97727_);

        // 2. Painel lateral externo
        gui.m_280218_(TEXTURA_GUI, x + 176, y + 21, 176, 21, 34, 46);

        // 3. Bandeira da voltagem superior (32V) na lateral
        gui.m_280163_(NivelVoltagem.V32.getTexturaBandeira(), x + 176, y + 83, 0.0f, 0.0f, 16, 16, 16, 16);
        
        // 4. Bandeira da voltagem inferior (127V) logo abaixo
        gui.m_280163_(NivelVoltagem.V127.getTexturaBandeira(), x + 176, y + 99, 0.0f, 0.0f, 16, 16, 16, 16);

        // ============================================
        // PAINEL DE FUNDIÇÃO COM BOBINAS
        // ============================================
        int xPainel = x + 58;
        // The 60x52 panel at offset (58,22) is the same box the tooltip hover check uses in
        // m_88315_.
        int yPainel = y + 22;
        int largPainel = 60;
        int altPainel = 52;

        // Every coordinate inside the helper is relative to the box passed in, so moving the panel
        // only needs these four values and the matching hover check.
        desenharPainelFundicao(gui, xPainel, yPainel, largPainel, altPainel);
        RenderSystem.disableBlend();
    }

    /**
     * Reads estaOperando, the module count and the progress from the menu, and the time from
     * System.currentTimeMillis, then draws layers from back to front: frame, coils, metal or idle
     * bars, and the progress bar last.
     */
    private void desenharPainelFundicao(GuiGraphics gui, int x, int y, int largura, int altura) {
        boolean operando = this.f_97732_.estaOperando();
        long tempo = System.currentTimeMillis();
        int modulos = this.f_97732_.getQtdModulosPerformance();

        // Velocidade de oscilação das bobinas (maior com módulos de performance)
        double velocidadeCalor = operando ? 0.005 + (modulos * 0.003) : 0;

        // Fundo escuro e bordas do painel
        gui.m_280509_(x, y, x + largura, y + altura, 0xFF141212); // fundo
        gui.m_280509_(x, y, x + largura, y + 1, 0xFF2B2522);      // borda superior
        gui.m_280509_(x, y + altura - 1, x + largura, y + altura, 0xFF2B2522); // borda inferior
        gui.m_280509_(x, y, x + 1, y + altura, 0xFF2B2522);      // borda esquerda
        gui.m_280509_(x + largura - 1, y, x + largura, y + altura, 0xFF2B2522); // borda direita

        // ---------- Bobinas indutoras pulsantes ----------
        // Quando operando, a cor oscila entre laranja e vermelho vivo
        int corBobina = 0xFF362F2C; // bobina desligada
        if (operando) {
            // Maps the sine into 0..1 using a speed of 0.005 rad/ms plus 0.003 per module, so one
            // pulse takes about 1257 ms with no module and about 785 ms with one; the idle speed
            // of 0 is never used, because this code runs only while operating.
            float oscilacao = (float)((Math.sin(tempo * velocidadeCalor) + 1.0) / 2.0);
            int vermelho = 200 + (int)(oscilacao * 55);  // de 200 até 255
            int verde = 60 + (int)(oscilacao * 80);     // de 60 até 140
            // Packs opaque ARGB with a fixed blue of 0x15; at oscilacao 0.5, red is 227 and green
            // is 100, giving 0xFFE36415. The loop that follows uses this one color for all 7 coils
            // per side, at i = 4, 10, ..., 40, each 3x3.
            corBobina = 0xFF000000 | (vermelho << 16) | (verde << 8) | 0x15;
        }

        // Bobinas nas duas laterais
        for (int i = 4; i < altura - 10; i += 6) {
            // Bobina Lado Esquerdo
            gui.m_280509_(x + 2, y + i, x + 5, y + i + 3, corBobina);
            // Bobina Lado Direito
            gui.m_280509_(x + largura - 5, y + i, x + largura - 2, y + i + 3, corBobina);
        }

        // ---------- Animação do metal fundido ----------
        int centroX = x + (largura / 2);
        // The metal surface and sparks are measured from 11 pixels above the panel bottom, which
        // keeps them clear of the progress bar.
        int baseFundicaoY = y + altura - 11;

        if (operando) {
            // Superfície do metal ondulando
            for (int col = 8; col < largura - 8; col++) {
                // Each column shifts the phase by 0.25 rad, and time moves the wave at 0.006
                // rad/ms regardless of modules; the amplitude is ±2.2 pixels across columns 8..51.
                double onda = Math.sin((col * 0.25) + (tempo * 0.006)) * 2.2;
                // The cast to int truncates, so the surface top stays within about base-9 to
                // base-4.
                int topoOnda = (int)(baseFundicaoY - 7 + onda);
                gui.m_280509_(x + col, topoOnda, x + col + 1, baseFundicaoY, 0xFFFF7A00); // metal fundido laranja
                // The gold layer starts 2 pixels below the orange top and extends 3 pixels past
                // the base, overlapping the lower part of the orange column.
                gui.m_280509_(x + col, topoOnda + 2, x + col + 1, baseFundicaoY + 3, 0xFFFFD43F);  // camada dourada
            }

            // Faíscas subindo
            for (int p = 0; p < 3; p++) {
                // Each spark climbs one pixel every 20, 30 or 40 ms; the modulo of altura-18 (34)
                // wraps it back, so y stays between base-5 and base-38, inside the panel.
                int particulaY = (int)(baseFundicaoY - 5 - ((tempo / (20 + (p * 10)) + (p * 18)) % (altura - 18)));
                // The 3 sparks sit at centroX-10, centroX-2 and centroX+14, because the ±2 nudge
                // alternates with p.
                int particulaX = (centroX - 12) + (p * 12) + (p % 2 == 0 ? 2 : -2);
                gui.m_280509_(particulaX, particulaY, particulaX + 2, particulaY + 2, 0xFFFFEE88); // faísca amarela
            }
        } else {
            // Parada: estrutura fria e inativa
            for (int col = 10; col < largura - 10; col += 7) {
                // Steps of 7 from column 10 give 6 bars at columns 10, 17, 24, 31, 38 and 45.
                gui.m_280509_(x + col, y + 8, x + col + 2, y + altura - 13, 0xFF232528); // barras verticais escuras
            }
            gui.m_280509_(x + 10, y + (altura / 2) - 3, x + largura - 10, y + (altura / 2) - 1, 0xFF1C1E20); // faixa horizontal escura
        }

        // ---------- Barra de progresso interna da fundidora ----------
        int xBarra = x + 7;
        // The bar is 46 pixels wide (60-14) and 3 tall, sitting 7 pixels above the panel bottom.
        int yBarra = y + altura - 7;
        int larguraBarraMax = largura - 14;
        int alturaBarra = 3;

        // Moldura e fundo da barra
        gui.m_280509_(xBarra - 1, yBarra - 1, xBarra + larguraBarraMax + 1, yBarra + alturaBarra + 1, 0xFF0A0909);
        // The frame drawn before this extends 1 pixel beyond the bar on every side, leaving a dark
        // outline.
        gui.m_280509_(xBarra, yBarra, xBarra + larguraBarraMax, yBarra + alturaBarra, 0xFF241212);

        // The menu scales its progress to the 46-pixel width; 0 skips all three fill layers.
        int pixelsProgresso = this.f_97732_.getProgressoPixels(larguraBarraMax);
        if (pixelsProgresso > 0) {
            gui.m_280509_(xBarra, yBarra, xBarra + pixelsProgresso, yBarra + alturaBarra, 0xFFD81B1B);  // preenchimento
            gui.m_280509_(xBarra, yBarra, xBarra + pixelsProgresso, yBarra + 1, 0xFFFF5555);   // brilho do topo
            // A 1-pixel tip at the last filled column marks the leading edge.
            gui.m_280509_(xBarra + pixelsProgresso - 1, yBarra, xBarra + pixelsProgresso, yBarra + alturaBarra, 0xFFFFCC44);  // ponta da barra
        }
    }

    @Override
    public void m_88315_(GuiGraphics gui, int mouseX, int mouseY, float partialTick) {
        // The custom tooltips come after m_280072_ so they are drawn on top.
        this.m_280273_(gui);
        super.m_88315_(gui, mouseX, mouseY, partialTick);
        this.m_280072_(gui, mouseX, mouseY);

        // Tooltip de telemetria sobre o painel de fundição
        int xPainel = this.f_97735_ + 58;
        int yPainel = this.f_97736_ + 22;
        // The bounds are inclusive on the far edges and repeat the panel box from m_7286_.
        if (mouseX >= xPainel && mouseX <= xPainel + 60 && mouseY >= yPainel && mouseY <= yPainel + 52) {
            List<Component> linhas = new ArrayList<>();
            // Passes the raw menu values, the constant 12, V32 and three prebuilt text components;
            // the helper fills linhas, while the other screens build their lines inline.
            TelemetriaMaquinaHelper.preencherTooltip(
                    linhas,
                    this.f_97732_.estaOperando(),
                    this.f_97732_.estaSemEnergia(),
                    this.f_97732_.getConsumo(),
                    this.f_97732_.getEntradaRede(),
                    12,
                    this.f_97732_.getQtdModulosPerformance(),
                    NivelVoltagem.V32,
                    Component.m_237115_("gui.valdafen.fundidora.temperatura_ativa"),
                    Component.m_237115_("gui.valdafen.fundidora.aguardando_materiais"),
                    Component.m_237110_("gui.valdafen.fundidora.progresso", this.f_97732_.getProgressoPercentual())
            );
            gui.m_280666_(this.f_96547_, linhas, mouseX, mouseY);
        }

        // Tooltip da voltagem 32V na bandeira superior
        int xBandeira32 = this.f_97735_ + 176;
        int yBandeira32 = this.f_97736_ + 83;
        if (mouseX >= xBandeira32 && mouseX < xBandeira32 + 16 && mouseY >= yBandeira32 && mouseY < yBandeira32 + 16) {
            // Tooltip for the upper flag, taken from the fixed V32 constant rather than from the
            // menu.
            gui.m_280557_(this.f_96547_, NivelVoltagem.V32.getComponenteTooltip(), mouseX, mouseY);
        }

        // Tooltip da voltagem 127V na bandeira inferior
        int xBandeira127 = this.f_97735_ + 176;
        int yBandeira127 = this.f_97736_ + 99;
        if (mouseX >= xBandeira127 && mouseX < xBandeira127 + 16 && mouseY >= yBandeira127 && mouseY < yBandeira127 + 16) {
            // The lower flag sits 16 pixels lower (y+99) and uses V127; the two boxes are adjacent
            // and never overlap, because the bounds are exclusive.
            gui.m_280557_(this.f_96547_, NivelVoltagem.V127.getComponenteTooltip(), mouseX, mouseY);
        }
    }

    @Override
    protected void m_280003_(GuiGraphics gui, int mouseX, int mouseY) {
        // The title is drawn at (8,6) in 0x404040, the same placement the other screens use.
        gui.m_280614_(this.f_96547_, this.f_96539_, 8, 6, 0x404040, false);
    }
}
