/*
 * Draws this machine's screen from the menu state and the wall clock. The background pass
 * (m_7286_) draws the texture, a side panel, a fixed V220 flag, a progress bar and an animated
 * laser panel whose speed and effects depend on estaOperando() and the performance-module count.
 * The render pass (m_88315_) then adds hover tooltips for that panel and for the flag. The laser
 * position comes from System.currentTimeMillis, not from partialTick. The hover rectangles in
 * m_88315_ repeat the coordinates used in m_7286_, so moving a drawn element means changing both
 * methods.
 */
package com.valdafen.client.gui;

import com.mojang.blaze3d.systems.RenderSystem;
import com.valdafen.api.NivelVoltagem;
import com.valdafen.menu.ChapaIndustrialMenu;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Inventory;

public class ChapaIndustrialScreen extends AbstractContainerScreen<ChapaIndustrialMenu> {

    /**
     * One texture holds the full background at (0,0) plus extra regions at u=176: the progress bar
     * strip at v=0 and the side panel at v=21.
     */
    private static final ResourceLocation TEXTURA_GUI = new ResourceLocation("valdafen", "textures/gui/gui_chapa_industrial.png");

    public ChapaIndustrialScreen(ChapaIndustrialMenu menu, Inventory inventario, Component titulo) {
        super(menu, inventario, titulo);
        // The size is fixed at 176x166, while the side panel and flag are drawn from x+176, so
        // they sit outside this width.
        this.f_97726_ = 176;
        this.f_97727_ = 166;
    }

    @Override
    protected void m_7286_(GuiGraphics gui, float partialTick, int mouseX, int mouseY) {
        int x = this.f_97735_;
        int y = this.f_97736_;

        // Blend stays on for the whole pass so the translucent colors, such as the 0x88 beam aura
        // and the 0x33 idle beam, mix with what is under them; it is switched off again at the
        // end.
        RenderSystem.enableBlend();
        // 1. Fundo completo
        gui.m_280218_(TEXTURA_GUI, x, y, 0, 0, this.f_97726_, this.f_97727_);

        // 2. Painel lateral externo
        gui.m_280218_(TEXTURA_GUI, x + 176, y + 21, 176, 21, 34, 46);

        // 3. Bandeira da voltagem (220V)
        gui.m_280163_(NivelVoltagem.V220.getTexturaBandeira(), x + 176, y + 83, 0.0f, 0.0f, 16, 16, 16, 16);

        // Barra de progresso (até 60 pixels de largura)
        int larguraBarra = this.f_97732_.getProgressoPixels(60);
        // A zero width means no progress, so the blit is skipped rather than drawn with width 0.
        if (larguraBarra > 0) {
            // Copies a slice larguraBarra pixels wide (at most 60) and 4 pixels tall from u=176,
            // v=0, so the bar grows from its left edge.
            gui.m_280218_(TEXTURA_GUI, x + 51, y + 32, 176, 0, larguraBarra, 4);
        }

        // ============================================
        // PAINEL DO LASER DA CHAPA
        // ============================================
        int xPainel = x + 8;
        // The panel is 158x23 at offset (8,53); the hover check in m_88315_ uses the same box as
        // 8..166 by 53..76.
        int yPainel = y + 53;
        int largPainel = 158;
        int altPainel = 23;

        // Carcaça do painel
        gui.m_280509_(xPainel, yPainel, xPainel + largPainel, yPainel + altPainel, 0xFF0D0F12); // fundo escuro
        gui.m_280509_(xPainel + 2, yPainel + 2, xPainel + largPainel - 2, yPainel + 3, 0xFF2A2F38);   // trilho do topo
        gui.m_280509_(xPainel + 4, yPainel + altPainel - 5, xPainel + largPainel - 4, yPainel + altPainel - 2, 0xFF353C45); // base da placa
        gui.m_280509_(xPainel + 4, yPainel + altPainel - 4, xPainel + largPainel - 4, yPainel + altPainel - 3, 0xFF4E5763); // superfície da placa

        // ---------- Animação do laser indo e voltando sobre a placa ----------
        long tempo = System.currentTimeMillis();
        // Both values are read from the menu on every frame, so the animation switches speed as
        // soon as the menu state changes.
        boolean operando = this.f_97732_.estaOperando();
        int modulos = this.f_97732_.getQtdModulosPerformance();
        
        // Velocidade maior quando operando, e cresce a cada módulo de performance
        double velocidadeLaser = operando ? 0.0035 + (modulos * 0.0020) : 0.0008;
        // Multiplying milliseconds by the speed and taking it modulo 2 gives a phase in [0,2); at
        // 0.0035 one full sweep and back takes about 571 ms, with one module (0.0055) about 364
        // ms, and idle (0.0008) 2500 ms.
        double progressoCiclo = (tempo * velocidadeLaser) % 2.0;
        // Folds the phase into a triangle wave from 0 to 1 and back, for example 1.3 becomes 0.7.
        // The resulting xLaser ranges from xPainel+10 to xPainel+140, so the 8-pixel head stays
        // inside the 158-pixel panel.
        double fatorMovimento = progressoCiclo > 1.0 ? 2.0 - progressoCiclo : progressoCiclo;
        
        // Move-se de lado a lado sobre a placa de metal
        int xLaser = xPainel + 10 + (int)(fatorMovimento * (largPainel - 28));
        
        // Suporte do laser no topo
        gui.m_280509_(xLaser - 4, yPainel + 3, xLaser + 4, yPainel + 7, 0xFF505A66);  // cabeçote
        gui.m_280509_(xLaser - 2, yPainel + 6, xLaser + 2, yPainel + 8, 0xFF22262C);  // haste do laser descendo
        
        // Only the operating branch draws the impact point and sparks; the idle branch draws just
        // a dim emitter and beam.
        if (operando) {
            // Feixe ativo
            gui.m_280509_(xLaser - 1, yPainel + 5, xLaser + 1, yPainel + 6, 0xFFFF2200); // emissor aceso
            // The beam runs from yPainel+8 down to yPainel+altPainel-5, which is the top of the
            // plate base drawn above.
            gui.m_280509_(xLaser - 1, yPainel + 8, xLaser + 1, yPainel + altPainel - 5, 0x88FF5500);  // aura do feixe
            gui.m_280509_(xLaser, yPainel + 8, xLaser + 1, yPainel + altPainel - 5, 0xFFFFEE88);   // núcleo do feixe
            
            // Ponto de impacto do laser na placa
            gui.m_280509_(xLaser - 3, yPainel + altPainel - 6, xLaser + 4, yPainel + altPainel - 2, 0xFFFF4400); // halo de impacto
            // Drawn after the halo so the bright centre stays on top of it.
            gui.m_280509_(xLaser - 1, yPainel + altPainel - 5, xLaser + 2, yPainel + altPainel - 3, 0xFFFFFFCC); // centro do impacto
            
            // Faíscas em volta do ponto de impacto
            for (int i = 0; i < 4; i++) {
                // Each of the 4 sparks divides the time by a different step (35, 50, 65 or 80 ms)
                // and adds its own offset (0, 13, 26 or 39), so they jump at different rates; the
                // result is always in 0..8.
                int seed = (int)((tempo / (35 + (i * 15)) + (i * 13)) % 9);
                // seed-4 gives a horizontal offset of -4..4, and odd sparks mirror it, so sparks
                // spread to both sides of the beam.
                int faiscaX = xLaser + (i % 2 == 0 ? seed - 4 : -(seed - 4));
                // seed%6 lifts the spark 0 to 5 pixels above the plate top.
                int faiscaY = yPainel + altPainel - 6 - (seed % 6);
                int corFaisca = (seed % 2 == 0) ? 0xFFFFAA00 : 0xFFFFEE55; // alterna entre duas cores de faísca
                gui.m_280509_(faiscaX, faiscaY, faiscaX + 1, faiscaY + 1, corFaisca); 
            }
        } else {
            // Parado: laser azulado fraco e sem faíscas
            gui.m_280509_(xLaser, yPainel + 5, xLaser + 1, yPainel + 6, 0xFF00AAFF); // emissor em repouso
            // The same single-pixel column as the active core, but with alpha 0x33 so it shows
            // only faintly.
            gui.m_280509_(xLaser, yPainel + 8, xLaser + 1, yPainel + altPainel - 5, 0x3300AAFF); // feixe fraco/inativo
        }

        // Restores the blend state that was enabled at the start of the pass.
        RenderSystem.disableBlend();
    }

    @Override
    public void m_88315_(GuiGraphics gui, int mouseX, int mouseY, float partialTick) {
        // m_280273_ runs before the super render and m_280072_ after it, so the custom tooltips
        // below are drawn last, on top of everything else.
        this.m_280273_(gui);
        super.m_88315_(gui, mouseX, mouseY, partialTick);
        this.m_280072_(gui, mouseX, mouseY); // Desenha as tooltips de itens do Minecraft

        // Tooltip de telemetria sobre o painel do laser
        int xPainelInicio = this.f_97735_ + 8;
        // These bounds use <= on the far edges, unlike the flag check below, which uses <.
        int xPainelFim = this.f_97735_ + 166;
        int yPainelInicio = this.f_97736_ + 53;
        int yPainelFim = this.f_97736_ + 76;

        if (mouseX >= xPainelInicio && mouseX <= xPainelFim && mouseY >= yPainelInicio && mouseY <= yPainelFim) {
            List<Component> linhas = new ArrayList<>();
            int modulos = this.f_97732_.getQtdModulosPerformance();
            boolean operando = this.f_97732_.estaOperando();
            // Each module doubles the multiplier: 0 modules give 1, and 2 modules give 4.
            int multiplicador = 1 << modulos;
            int consumoReal = this.f_97732_.getConsumo();
            // When the menu reports no consumption, an estimate of 16 times the multiplier is
            // shown while operating, for example 64 with 2 modules, and 0 otherwise.
            int consumoTotal = consumoReal > 0 ? consumoReal : (operando ? 16 * multiplicador : 0);
            int entradaReal = this.f_97732_.getEntradaRede();
            // The network input falls back to the consumption figure, so an operating machine
            // never shows 0 input.
            int entradaRede = entradaReal > 0 ? entradaReal : (operando ? consumoTotal : 0);

            // §9 and §7 are Minecraft color codes, blue and gray, placed before the multiplier
            // text.
            String tagModuloAzul = "§9(" + multiplicador + "x)";
            String tagVelocidadeCinza = "§7(" + multiplicador + "x Velocidade)";

            if (operando) {
                linhas.add(Component.m_237115_("gui.valdafen.status_operando"));
                if (entradaRede > 0) {
                    linhas.add(Component.m_237110_("gui.valdafen.detalhe_rede", "+" + entradaRede));
                }
                if (modulos > 0) {
                    // The module share is whatever exceeds the base of 16, for example 64-16=48;
                    // it is clamped at 0 so a low reported consumption never yields a negative
                    // number.
                    int extraModulo = Math.max(0, consumoTotal - 16);
                    linhas.add(Component.m_237110_("gui.valdafen.detalhe_chapa_base", "-16"));
                    linhas.add(Component.m_237110_("gui.valdafen.detalhe_modulo_chapa", tagModuloAzul, "-" + extraModulo));
                } else {
                    linhas.add(Component.m_237110_("gui.valdafen.detalhe_consumo", "-" + consumoTotal));
                }
            } else if (this.f_97732_.estaSemEnergia()) {
                linhas.add(Component.m_237115_("gui.valdafen.status_sem_energia"));
                // Without power, the demand is always the estimate, because there is no actual
                // consumption to report.
                int demanda = 16 * multiplicador;
                linhas.add(Component.m_237110_("gui.valdafen.necessario_energia", demanda));
                if (modulos > 0) linhas.add(Component.m_237110_("gui.valdafen.modulo_performance_contador", tagModuloAzul, tagVelocidadeCinza));
            } else {
                linhas.add(Component.m_237115_("gui.valdafen.status_ociosa"));
                if (modulos > 0) linhas.add(Component.m_237110_("gui.valdafen.modulo_performance_contador", tagModuloAzul, tagVelocidadeCinza));
            }
            // Only lines from the single branch that matched are shown; the list is never empty,
            // because each branch adds a status line first.
            gui.m_280666_(this.f_96547_, linhas, mouseX, mouseY);
        }

        // Tooltip da Bandeira de Voltagem
        int xBandeira = this.f_97735_ + 176;
        int yBandeira = this.f_97736_ + 83;
        // A 16x16 box at the flag's drawn position, using exclusive right and bottom bounds.
        if (mouseX >= xBandeira && mouseX < xBandeira + 16 && mouseY >= yBandeira && mouseY < yBandeira + 16) {
            // The tooltip text comes from the menu's getVoltagem(), while the drawn flag uses the
            // V220 constant.
            gui.m_280557_(this.f_96547_, this.f_97732_.getVoltagem().getComponenteTooltip(), mouseX, mouseY);
        }
    }

    @Override
    protected void m_280003_(GuiGraphics gui, int mouseX, int mouseY) {
        // Draws f_96539_ at (8,6) in 0x404040 with no origin added, unlike the absolute x and y
        // used in the background pass.
        gui.m_280614_(this.f_96547_, this.f_96539_, 8, 6, 0x404040, false);
    }
}
