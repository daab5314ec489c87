/*
 * Client screen for the crusher menu that draws a textured background, a progress arrow, a voltage
 * flag and an animated panel of two rollers with falling particles. Over that it layers a status
 * tooltip on the panel and a voltage tooltip on the flag. All values are read from f_97732_ each
 * frame. Animation runs on wall-clock milliseconds, so its speed does not depend on frame rate.
 * The panel rectangle (offset 74,23, size 43x51) is written out again in m_88315_ for hit-testing,
 * so both places must change together.
 */
package com.valdafen.client.gui;

import com.mojang.blaze3d.systems.RenderSystem;
import com.valdafen.api.NivelVoltagem;
import com.valdafen.menu.TrituradorMenu;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Inventory;

public class TrituradorScreen extends AbstractContainerScreen<TrituradorMenu> {

    private static final ResourceLocation TEXTURA_GUI =
            new ResourceLocation("valdafen", "textures/gui/gui_triturador.png");

    public TrituradorScreen(TrituradorMenu menu, Inventory inventario, Component titulo) {
        super(menu, inventario, titulo);
        // These two values are the size of the first texture draw in m_7286_, and the side strip
        // is drawn starting at x + 176, just past that width.
        this.f_97726_ = 176;
        this.f_97727_ = 166;
    }

    @Override
    protected void m_7286_(GuiGraphics guiGraphics, float partialTick, int mouseX, int mouseY) {
        int x = this.f_97735_;
        int y = this.f_97736_;

        RenderSystem.enableBlend();
        guiGraphics.m_280218_(TEXTURA_GUI, x, y, 0, 0, this.f_97726_, this.f_97727_);
        // Copies a 34x46 region from the texture at its own offset (176,21) to the matching spot
        // right of the main area.
        guiGraphics.m_280218_(TEXTURA_GUI, x + 176, y + 21, 176, 21, 34, 46);
        guiGraphics.m_280163_(NivelVoltagem.V32.getTexturaBandeira(), x + 176, y + 73, 0, 0, 16, 16, 16, 16);

        // 22 is passed as the arrow's full width; a width of 0 draws nothing even while operating.
        if (this.f_97732_.estaOperando() || this.f_97732_.getProgressoSetaPixels(22) > 0) {
            int larguraSeta = this.f_97732_.getProgressoSetaPixels(22);
            if (larguraSeta > 0) {
                guiGraphics.m_280218_(TEXTURA_GUI, x + 46, y + 41, 176, 0, larguraSeta, 16);
            }
        }

        int xPainel = x + 74;
        int yPainel = y + 23;
        int largPainel = 43;
        int altPainel = 51;

        // Dark panel fill, then one-pixel strips along its top and bottom edges.
        guiGraphics.m_280509_(xPainel, yPainel, xPainel + largPainel, yPainel + altPainel, 0xFF121417);
        guiGraphics.m_280509_(xPainel, yPainel, xPainel + largPainel, yPainel + 1, 0xFF2A2E33);
        guiGraphics.m_280509_(xPainel, yPainel + altPainel - 1, xPainel + largPainel, yPainel + altPainel, 0xFF2A2E33);

        long tempo = System.currentTimeMillis();
        boolean operando = this.f_97732_.estaOperando();
        
        int qtdModulos = this.f_97732_.getQtdModulosPerformance();
        // Roller speed in radians per millisecond is 0.015 plus 0.015 per module, so 2 modules
        // give 0.045. When stopped it is 0, so the teeth freeze at their offset-based positions.
        double velocidadeGiro = operando ? (0.015 + (qtdModulos * 0.015)) : 0;
        
        int centroY = yPainel + (altPainel / 2);
        int raioRolo = 14;

        // Offsets -14, -9, -4, 1, 6 and 11 give six teeth per roller. Each tooth's phase lags 0.35
        // rad per pixel of offset, and its Y swings within 12 pixels of the centre.
        for (int offset = -raioRolo; offset <= raioRolo; offset += 5) {
            double angulo = tempo * velocidadeGiro + (offset * 0.35);
            int denteY = centroY + (int) (Math.sin(angulo) * (raioRolo - 2));
            guiGraphics.m_280509_(xPainel + 4, denteY, xPainel + 17, denteY + 2, 0xFF4B535C);
            guiGraphics.m_280509_(xPainel + 12, denteY, xPainel + 18, denteY + 2, 0xFF7D8794);
            guiGraphics.m_280509_(xPainel + 25, denteY, xPainel + 38, denteY + 2, 0xFF4B535C);
            guiGraphics.m_280509_(xPainel + 24, denteY, xPainel + 30, denteY + 2, 0xFF7D8794);
        }

        // Dark gap between the rollers, inset two pixels top and bottom, where the particles fall.
        guiGraphics.m_280509_(xPainel + 19, yPainel + 2, xPainel + 23, yPainel + altPainel - 2, 0xFF08090A);

        if (operando) {
            for (int p = 0; p < 4; p++) {
                // The four particles advance one pixel every 18, 26, 34 and 42 ms, staggered by 15
                // pixels each. Each wraps within 39 pixels (altPainel - 12) starting 6 below the
                // panel top.
                int partY = yPainel + 6 + (int) ((tempo / (18 + p * 8) + p * 15) % (altPainel - 12));
                int partX = xPainel + 20 + (p % 2 == 0 ? 1 : 0);
                int corParticula = p % 2 == 0 ? 0xFFC0A060 : 0xFFE0E0E0;
                guiGraphics.m_280509_(partX, partY, partX + 2, partY + 2, corParticula);
            }
            // The spark shows during one of every five 120 ms windows.
            if ((tempo / 120) % 5 == 0) {
                guiGraphics.m_280509_(xPainel + 20, centroY - 2, xPainel + 22, centroY, 0xFFFFAA33);
            }
        } else {
            guiGraphics.m_280509_(xPainel + 20, centroY - 1, xPainel + 22, centroY + 1, 0xFF1C2229);
        }

        RenderSystem.disableBlend();
    }

    @Override
    public void m_88315_(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick) {
        // The custom tooltips come after the background, the super call and the item tooltip so
        // that they draw on top.
        this.m_280273_(guiGraphics);
        super.m_88315_(guiGraphics, mouseX, mouseY, partialTick);
        this.m_280072_(guiGraphics, mouseX, mouseY);

        // Same rectangle as the panel in m_7286_, but here both edges are inclusive.
        int xPainelInicio = this.f_97735_ + 74;
        int xPainelFim = this.f_97735_ + 74 + 43;
        int yPainelInicio = this.f_97736_ + 23;
        int yPainelFim = this.f_97736_ + 23 + 51;

        if (mouseX >= xPainelInicio && mouseX <= xPainelFim &&
                mouseY >= yPainelInicio && mouseY <= yPainelFim) {

            List<Component> linhas = new ArrayList<>();
            int modulos = this.f_97732_.getQtdModulosPerformance();
            boolean operando = this.f_97732_.estaOperando();

            int multiplicador = 1 << modulos;
            
            int consumoReal = this.f_97732_.getConsumo();
            // Same fallback as TelemetriaMaquinaHelper with a fixed base of 8: one module gives 16
            // when the consumption reading is 0.
            int consumoTotal = consumoReal > 0 ? consumoReal : (operando ? (8 * multiplicador) : 0);
            int entradaReal = this.f_97732_.getEntradaRede();
            int entradaRede = entradaReal > 0 ? entradaReal : (operando ? consumoTotal : 0);
            
            String tagModuloAzul = "§9(" + multiplicador + "x)";
            String tagVelocidadeCinza = "§7(" + multiplicador + "x Velocidade)";

            if (operando) {
                linhas.add(Component.m_237115_("gui.valdafen.status_operando"));
                if (entradaRede > 0) {
                    linhas.add(Component.m_237110_("gui.valdafen.detalhe_rede", "+" + entradaRede));
                }
                if (modulos > 0) {
                    // Everything above the base of 8 goes to modules, so a reading of 32 shows -8
                    // and -24.
                    int extraModulo = Math.max(0, consumoTotal - 8);
                    linhas.add(Component.m_237110_("gui.valdafen.detalhe_moagem_base", "-8"));
                    linhas.add(Component.m_237110_("gui.valdafen.detalhe_modulo_triturador", tagModuloAzul, "-" + extraModulo));
                } else {
                    linhas.add(Component.m_237110_("gui.valdafen.detalhe_moagem", "-" + consumoTotal));
                }
            } else if (this.f_97732_.estaSemEnergia()) {
                linhas.add(Component.m_237115_("gui.valdafen.status_sem_energia"));
                // Demand here comes from the base and modules alone and ignores any live reading.
                int demanda = 8 * multiplicador;
                linhas.add(Component.m_237110_("gui.valdafen.necessario_energia", demanda));
                if (modulos > 0) {
                    linhas.add(Component.m_237110_("gui.valdafen.modulo_performance_contador", tagModuloAzul, tagVelocidadeCinza));
                }
            } else {
                linhas.add(Component.m_237115_("gui.valdafen.status_ociosa"));
                if (modulos > 0) {
                    linhas.add(Component.m_237110_("gui.valdafen.modulo_performance_contador", tagModuloAzul, tagVelocidadeCinza));
                }
            }

            guiGraphics.m_280666_(this.f_96547_, linhas, mouseX, mouseY);
        }

        int xBandeira = this.f_97735_ + 176;
        int yBandeira = this.f_97736_ + 73;

        // The flag's hit box excludes its far edges, unlike the panel's.
        if (mouseX >= xBandeira && mouseX < xBandeira + 16 &&
                mouseY >= yBandeira && mouseY < yBandeira + 16) {

            guiGraphics.m_280557_(this.f_96547_,
                    this.f_97732_.getVoltagem().getComponenteTooltip(),
                    mouseX, mouseY);
        }
    }

    @Override
    protected void m_280003_(GuiGraphics guiGraphics, int mouseX, int mouseY) {
        // Only f_96539_ is drawn, at offset (8,6), and super is not called.
        guiGraphics.m_280614_(this.f_96547_, this.f_96539_, 8, 6, 0x404040, false);
    }
}
