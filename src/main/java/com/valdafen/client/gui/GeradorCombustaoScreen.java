/*
 * Draws the combustion generator screen each frame from the values its menu reports: a background
 * region, a voltage flag, a progress arrow and a small flame while the menu says it is on, an
 * animated chamber, and an energy bar anchored at the bottom. The chamber's glow, flames and
 * sparks are driven by System.currentTimeMillis, so they keep moving even when the menu values do
 * not change. m_88315_ works out the same rectangles again from f_97735_ and f_97736_ to show
 * tooltips for the bar, the flag and the chamber, so its literal offsets must stay in step with
 * the drawing code.
 */
package com.valdafen.client.gui;

import com.mojang.blaze3d.systems.RenderSystem;
import com.valdafen.api.NivelVoltagem;
import com.valdafen.menu.GeradorCombustaoMenu;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Inventory;

/**
 * Tela Cliente (GUI) para o Gerador de Combustão.
 */
public class GeradorCombustaoScreen extends AbstractContainerScreen<GeradorCombustaoMenu> {

    private static final ResourceLocation TEXTURA_GUI = new ResourceLocation("valdafen", "textures/gui/gui_gerador_combustao.png");

    public GeradorCombustaoScreen(GeradorCombustaoMenu menu, Inventory inventario, Component titulo) {
        super(menu, inventario, titulo);
        this.f_97726_ = 176;
        this.f_97727_ = 166;
    }

    @Override
    protected void m_7286_(GuiGraphics gui, float partialTick, int mouseX, int mouseY) {
        int x = this.f_97735_;
        int y = this.f_97736_;
        gui.m_280218_(TEXTURA_GUI, x, y, 0, 0, this.f_97726_, this.f_97727_);
        RenderSystem.enableBlend();

        // The side strip starts at x + 176, the same column the flag and its tooltip use below.
        gui.m_280218_(TEXTURA_GUI, x + 176, y + 42, 176, 42, 28, 38);

        NivelVoltagem voltagem = this.f_97732_.getVoltagem();
        gui.m_280163_(voltagem.getTexturaBandeira(), x + 176, y + 83, 0, 0, 16, 16, 16, 16);

        if (this.f_97732_.estaLigado()) {
            // 24 is the full pixel span passed to the menu, and the arrow's width is taken
            // directly from the result.
            int larguraSeta = this.f_97732_.getProgressoSetaPixels(24);
            gui.m_280218_(TEXTURA_GUI, x + 41, y + 23, 176, 14, larguraSeta, 17);
        }

        if (this.f_97732_.estaLigado()) {
            int alturaChamaPequena = this.f_97732_.getProgressoQueimaPixels(14);
            // The flame is anchored at its bottom: with a height of 5, both the target y and the
            // source v shift by 14 - 5 = 9, so the shape grows upward.
            gui.m_280218_(TEXTURA_GUI, x + 45, y + 41 + (14 - alturaChamaPequena), 176, 14 - alturaChamaPequena, 14, alturaChamaPequena);
        }

        // Camara de combustao
        int xCamara = x + 74;
        int yCamara = y + 24;
        int largCamara = 53;
        int altCamara = 46;

        gui.m_280509_(xCamara, yCamara, xCamara + largCamara, yCamara + altCamara, 0xFF140D08);

        if (this.f_97732_.estaLigado()) {
            long tempo = System.currentTimeMillis();

            // The sine times 15 is truncated to -15..15, so alpha runs from 25 to 55 before it is
            // shifted into the top byte; for example, a sine of 1 gives 55 = 0x37 and the colour
            // 0x37DD3300.
            int pulsoCalor = (int)(Math.sin(tempo * 0.008) * 15) + 40;
            int corCalor = (pulsoCalor << 24) | 0x00DD3300;
            gui.m_280024_(xCamara + 2, yCamara + 2, xCamara + largCamara - 2, yCamara + altCamara - 2, 0, corCalor);

            int yBaseFogo = yCamara + altCamara - 16;

            // Desenho das bases de fogo (3 bases)
            for (int f = 0; f < 3; f++) {
                // The three bases sit at offsets 5, 20 and 35, and each is phase-shifted by 1.8
                // radians so they do not flicker in unison.
                int xFogo = xCamara + 5 + (f * 15);
                int oscilacao = (int)(Math.sin(tempo * 0.012 + f * 1.8) * 3.0);

                // The oscillation is truncated to -3..3, so the height stays within 8..14 and is
                // bottom-aligned like the small flame.
                int alturaFogo = Math.max(8, Math.min(14, 11 + oscilacao));
                gui.m_280218_(TEXTURA_GUI, xFogo, yBaseFogo + (14 - alturaFogo), 176, 14 - alturaFogo, 14, alturaFogo);
            }

            // Faíscas ou brasas flutuantes
            for (int e = 0; e < 5; e++) {
                // Each spark moves one pixel every 35 + 12e ms, wrapped modulo 45 (53 - 8); the e
                // * 19 and e * 23 terms spread the five sparks apart, and the y term rises from
                // the chamber floor, wrapping modulo 36.
                int fagulhaX = xCamara + 4 + (int)((tempo / (35 + e * 12) + e * 19) % (largCamara - 8));
                int fagulhaY = yCamara + altCamara - 6 - (int)((tempo / (20 + e * 8) + e * 23) % (altCamara - 10));
                int corFagulha = (e % 2 == 0) ? 0xFFFFCC00 : 0xFFFF5500;
                gui.m_280509_(fagulhaX, fagulhaY, fagulhaX + 1, fagulhaY + 1, corFagulha);
            }

            // Barras decorativas de grelha térmica
            for (int barraX = xCamara + 6; barraX < xCamara + largCamara - 4; barraX += 10) {
                gui.m_280509_(barraX, yCamara + altCamara - 14, barraX + 2, yCamara + altCamara - 2, 0xAA222222);
            }
        } else {
            // Plano inferior quando parado
            gui.m_280509_(xCamara + 4, yCamara + altCamara - 5, xCamara + largCamara - 4, yCamara + altCamara - 3, 0xFF2A2420);
        }

        // Barra de energia
        int xBateria = x + 135;
        int yBateria = y + 23;
        int largBateria = 13;
        int altBateria = 48;

        // The stored fraction is scaled to 48 pixels and rounded; for example, 500 of 2000 gives
        // 12. When the maximum is 0, the NaN or infinite quotient yields 0 or -1, so nothing is
        // drawn.
        int alturaEnergia = (int) Math.round(((double) this.f_97732_.getEnergia() / (double) this.f_97732_.getMaxEnergia()) * altBateria);
        if (alturaEnergia > 0) {
            int yDestino = yBateria + (altBateria - alturaEnergia);
            // The source v matches the destination offset, so the bar reveals the texture's lower
            // rows and fills upward.
            int vOrigem = 0 + (altBateria - alturaEnergia);
            gui.m_280218_(TEXTURA_GUI, xBateria, yDestino, 205, vOrigem, largBateria, alturaEnergia);
        }

        RenderSystem.disableBlend();
    }

    @Override
    protected void m_280003_(GuiGraphics gui, int mouseX, int mouseY) {
        gui.m_280614_(this.f_96547_, this.f_96539_, 8, 6, 0x404040, false);
    }

    @Override
    public void m_88315_(GuiGraphics gui, int mouseX, int mouseY, float partialTick) {
        // The custom tooltip checks run after these calls, so they are drawn after everything the
        // super call draws.
        this.m_280273_(gui);
        super.m_88315_(gui, mouseX, mouseY, partialTick);
        this.m_280072_(gui, mouseX, mouseY);

        int xBateria = this.f_97735_ + 135;
        int yBateria = this.f_97736_ + 23;
        // These bounds are inclusive on both ends, unlike the flag check below, which excludes its
        // right and bottom edges.
        if (mouseX >= xBateria && mouseX <= xBateria + 13 && mouseY >= yBateria && mouseY <= yBateria + 48) {
            List<Component> linhasTooltip = new ArrayList<>();

            linhasTooltip.add(Component.m_237110_("gui.valdafen.energia_tooltip",
                    this.f_97732_.getEnergia(), this.f_97732_.getMaxEnergia()));

            if (this.f_97732_.estaLigado()) {
                int taxaGeracao = this.f_97732_.getTaxaGeracao();
                int eficiencia = this.f_97732_.getEficienciaRede();
                if (eficiencia < 100) {
                    // The rate is scaled by efficiency as a percentage and shown alongside the
                    // lost share; for example, a rate of 40 at 75% efficiency shows 30 with a loss
                    // of 25.
                    int taxaEfetiva = Math.max(0, (taxaGeracao * eficiencia) / 100);
                    linhasTooltip.add(Component.m_237110_(
                            "gui.valdafen.taxa_geracao_com_perda",
                            taxaEfetiva,
                            (100 - eficiencia)));
                } else {
                    linhasTooltip.add(Component.m_237110_("gui.valdafen.taxa_geracao", taxaGeracao));
                }
            } else {
                linhasTooltip.add(Component.m_237115_("gui.valdafen.taxa_geracao_parado"));
            }

            gui.m_280666_(this.f_96547_, linhasTooltip, mouseX, mouseY);
        }

        int xBandeira = this.f_97735_ + 176;
        int yBandeira = this.f_97736_ + 83;
        if (mouseX >= xBandeira && mouseX < xBandeira + 16 && mouseY >= yBandeira && mouseY < yBandeira + 16) {
            gui.m_280557_(this.f_96547_, this.f_97732_.getVoltagem().getComponenteTooltip(), mouseX, mouseY);
        }

        int xCamara = this.f_97735_ + 74;
        int yCamara = this.f_97736_ + 24;
        // This must match the chamber rectangle drawn at offsets 74 and 24, sized 53 by 46.
        if (mouseX >= xCamara && mouseX <= xCamara + 53 && mouseY >= yCamara && mouseY <= yCamara + 46) {
            Component textoStatus = this.f_97732_.estaLigado()
                    ? Component.m_237115_("gui.valdafen.camara.ativa")
                    : Component.m_237115_("gui.valdafen.camara.inativa");
            gui.m_280557_(this.f_96547_, textoStatus, mouseX, mouseY);
        }
    }
}
