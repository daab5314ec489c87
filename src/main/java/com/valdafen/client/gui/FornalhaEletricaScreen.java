/*
 * Draws this machine's screen and its telemetry tooltips from the menu. The background pass draws
 * the texture, then, with blending on, a side panel, a flag taken from the menu's current
 * getVoltagem(), and a progress arrow up to 40 pixels wide. The render pass adds a tooltip over
 * the arrow area, built from the consumption, network, redstone and module values, and a voltage
 * tooltip over the flag. The arrow hover box repeats the blit coordinates, so both must move
 * together.
 */
package com.valdafen.client.gui;

import com.mojang.blaze3d.systems.RenderSystem;
import com.valdafen.api.NivelVoltagem;
import com.valdafen.menu.FornalhaEletricaMenu;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Inventory;

public class FornalhaEletricaScreen extends AbstractContainerScreen<FornalhaEletricaMenu> {

    /**
     * The arrow slice sits at u=176, v=0 (up to 40x10), and the side panel region at u=176, v=37.
     */
    private static final ResourceLocation TEXTURA_GUI = new ResourceLocation("valdafen", "textures/gui/gui_fornalha_eletrica.png");

    public FornalhaEletricaScreen(FornalhaEletricaMenu menu, Inventory inventario, Component titulo) {
        super(menu, inventario, titulo);
        this.f_97726_ = 176;
        this.f_97727_ = 166;
    }

    @Override
    protected void m_7286_(GuiGraphics gui, float partialTick, int mouseX, int mouseY) {
        int x = this.f_97735_;
        int y = this.f_97736_;

        // Fundo completo da fornalha elétrica
        gui.m_280218_(TEXTURA_GUI, x, y, 0, 0, this.f_97726_, this.f_97727_);

        // ============================================
        // PAINEL LATERAL, BANDEIRA E SETA DE PROGRESSO
        // ============================================
        RenderSystem.enableBlend();
        
        // Painel lateral externo
        gui.m_280218_(TEXTURA_GUI, x + 176, y + 37, 176, 37, 34, 38);

        // Bandeira da voltagem atual da máquina
        NivelVoltagem voltagem = this.f_97732_.getVoltagem();
        // Unlike the screens with fixed flags, this one picks the flag texture from the voltage
        // the menu currently reports.
        gui.m_280163_(voltagem.getTexturaBandeira(), x + 176, y + 83, 0.0f, 0.0f, 16, 16, 16, 16);

        // The arrow is drawn while operating or while any progress remains, and the inner width
        // check still skips a zero-width blit; getProgressoSetaPixels is called twice per frame.
        if (this.f_97732_.estaOperando() || this.f_97732_.getProgressoSetaPixels(40) > 0) {
            // Seta com até 40 pixels de largura
            int larguraSeta = this.f_97732_.getProgressoSetaPixels(40);
            if (larguraSeta > 0) {
                gui.m_280218_(TEXTURA_GUI, x + 63, y + 42, 176, 0, larguraSeta, 10);
            }
        }
        RenderSystem.disableBlend();
    }

    @Override
    protected void m_280003_(GuiGraphics gui, int mouseX, int mouseY) {
        // The title is drawn at (8,6) in 0x404040, with no origin added.
        gui.m_280614_(this.f_96547_, this.f_96539_, 8, 6, 0x404040, false);
    }

    @Override
    public void m_88315_(GuiGraphics gui, int mouseX, int mouseY, float partialTick) {
        this.m_280273_(gui);
        super.m_88315_(gui, mouseX, mouseY, partialTick);
        this.m_280072_(gui, mouseX, mouseY);

        // Tooltip de telemetria sobre a seta de progresso
        int xSetaInicio = this.f_97735_ + 63;
        // The box 63..103 by 42..52 matches the 40x10 arrow, with inclusive edges.
        int xSetaFim = this.f_97735_ + 103;
        int ySetaInicio = this.f_97736_ + 42;
        int ySetaFim = this.f_97736_ + 52;

        if (mouseX >= xSetaInicio && mouseX <= xSetaFim && mouseY >= ySetaInicio && mouseY <= ySetaFim) {
            List<Component> linhas = new ArrayList<>();
            boolean temModulo = this.f_97732_.temModuloPerformance();
            boolean operando = this.f_97732_.estaOperando();
            int consumoReal = this.f_97732_.getConsumo();
            // When the menu reports no consumption, an operating machine is shown using 16 with a
            // module and 8 without; for example, with a module and a reported 0, the tooltip shows
            // -16.
            int consumoTotal = consumoReal > 0 ? consumoReal : (operando ? (temModulo ? 16 : 8) : 0);
            int entradaReal = this.f_97732_.getEntradaRede();
            int entradaRede = entradaReal > 0 ? entradaReal : (operando ? consumoTotal : 0);
            // Redstone input is read separately and listed only when it is positive.
            int entradaRedstone = this.f_97732_.getEntradaRedstone();
            
            if (operando) {
                linhas.add(Component.m_237115_("gui.valdafen.status_operando"));
                if (entradaRede > 0) {
                    linhas.add(Component.m_237110_("gui.valdafen.detalhe_rede", "+" + entradaRede));
                }
                if (entradaRedstone > 0) {
                    linhas.add(Component.m_237110_("gui.valdafen.detalhe_redstone", "+" + entradaRedstone));
                }
                if (temModulo) {
                    // The module share is the amount above the base of 8, for example 16-8=8,
                    // clamped so it never goes negative.
                    int extraModulo = Math.max(0, consumoTotal - 8);
                    linhas.add(Component.m_237110_("gui.valdafen.detalhe_queima_base", "-8"));
                    linhas.add(Component.m_237110_("gui.valdafen.detalhe_modulo_performance", "-" + extraModulo));
                } else {
                    linhas.add(Component.m_237110_("gui.valdafen.detalhe_consumo", "-" + consumoTotal));
                }
            } else if (this.f_97732_.estaSemEnergia()) {
                linhas.add(Component.m_237115_("gui.valdafen.status_sem_energia"));
                int demanda = temModulo ? 16 : 8;
                linhas.add(Component.m_237110_("gui.valdafen.necessario_energia", demanda));
                // Uses the raw menu value, so network input appears here only when the menu
                // reports more than 0.
                if (entradaReal > 0) {
                    linhas.add(Component.m_237110_("gui.valdafen.detalhe_rede", "+" + entradaReal));
                }
                if (temModulo) linhas.add(Component.m_237115_("gui.valdafen.modulo_performance_instalado"));
            } else {
                linhas.add(Component.m_237115_("gui.valdafen.status_ociosa"));
                if (temModulo) linhas.add(Component.m_237115_("gui.valdafen.modulo_performance_instalado"));
            }
            gui.m_280666_(this.f_96547_, linhas, mouseX, mouseY);
        }

        // Tooltip da Bandeira no lado direito informando a voltagem da máquina
        int xBandeira = this.f_97735_ + 176;
        int yBandeira = this.f_97736_ + 83;
        // A 16x16 hover box over the flag, with exclusive far edges.
        if (mouseX >= xBandeira && mouseX < xBandeira + 16 && mouseY >= yBandeira && mouseY < yBandeira + 16) {
            gui.m_280557_(this.f_96547_, this.f_97732_.getVoltagem().getComponenteTooltip(), mouseX, mouseY);
        }
    }
}
