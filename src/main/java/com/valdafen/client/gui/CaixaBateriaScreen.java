/*
 * Draws the battery box screen and its hover tooltips from values read each frame through getters
 * such as getEnergia, estaCarregando and getVoltagemConectada. The background pass paints the
 * texture, two voltage flags, an oscilloscope whose wave shape and speed depend on the connected
 * voltage, and two stacked energy bars. The render pass then adds tooltips over the same
 * rectangles, so the coordinates in both passes must stay in step. The wave is animated from
 * wall-clock milliseconds rather than the tick argument, so it moves even when no value changes.
 */
package com.valdafen.client.gui;

import com.mojang.blaze3d.systems.RenderSystem;
import com.valdafen.api.NivelVoltagem;
import com.valdafen.menu.CaixaBateriaMenu;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Inventory;

public class CaixaBateriaScreen extends AbstractContainerScreen<CaixaBateriaMenu> {
    private static final ResourceLocation TEXTURA_GUI = new ResourceLocation("valdafen", "textures/gui/gui_caixa_bateria.png");

    public CaixaBateriaScreen(CaixaBateriaMenu menu, Inventory inventario, Component titulo) {
        super(menu, inventario, titulo);
        this.f_97726_ = 176;
        this.f_97727_ = 166;
    }

    @Override
    protected void m_7286_(GuiGraphics graficos, float ticks, int mouseX, int mouseY) {
        int x = this.f_97735_;
        int y = this.f_97736_;

        // Habilitar blend para as partes transparentes da textura
        RenderSystem.enableBlend();

        // Desenha o fundo de 204x166 (inclui a aba lateral das bandeiras)
        graficos.m_280218_(TEXTURA_GUI, x, y, 0, 0, 204, this.f_97727_);

        // 1. DESENHAR A BANDEIRA DE V32 EM x+176
        graficos.m_280163_(NivelVoltagem.V32.getTexturaBandeira(), x + 176, y + 83, 0.0f, 0.0f, 16, 16, 16, 16);

        // 2. DESENHAR A BANDEIRA DE V127 EM x+176
        graficos.m_280163_(NivelVoltagem.V127.getTexturaBandeira(), x + 176, y + 103, 0.0f, 0.0f, 16, 16, 16, 16);

        // 3. DESENHAR O OSCILOSCÓPIO DE TELA ESCURA NA MOLDURA DO MEIO
        int xMonitor = x + 62;
        // The monitor rectangle, 53 by 51 at offset 62,21, is repeated literally in the tooltip
        // check of the render pass.
        int yMonitor = y + 21;
        int largMonitor = 53;
        int altMonitor = 51;

        // Fundo escuro do osciloscópio
        graficos.m_280509_(xMonitor, yMonitor, xMonitor + largMonitor, yMonitor + altMonitor, 0xFF0B140E);
        
        // Grade horizontal e vertical da tela
        for (int gy = yMonitor + 12; gy < yMonitor + altMonitor; gy += 12) {
            graficos.m_280509_(xMonitor + 1, gy, xMonitor + largMonitor - 1, gy + 1, 0xFF132219);
        }
        for (int gx = xMonitor + 13; gx < xMonitor + largMonitor; gx += 13) {
            graficos.m_280509_(gx, yMonitor + 1, gx + 1, yMonitor + altMonitor - 1, 0xFF132219);
        }

        // 4. DESENHAR A ONDA OSCILANDO NO OSCILOSCÓPIO COM BASE EM MILISSEGUNDOS
        if (this.f_97732_.estaCarregando()) {
            NivelVoltagem voltagem = this.f_97732_.getVoltagemConectada();
            // The phase is System.currentTimeMillis times a per-voltage speed, so it advances with
            // real time: for V32, 0.015 per millisecond is 15 radians per second.
            long tempo = System.currentTimeMillis();
            
            double velTempo;
            float freqBase;
            float amplitude;
            int corOnda;

            // Higher voltages get a slower phase, a lower base frequency, a smaller amplitude and
            // a different color. Any voltage other than the four listed cases takes the default,
            // an almost still wave.
            switch (voltagem) {
                case V32 -> {
                    velTempo = tempo * 0.015;
                    freqBase = 0.22f;
                    amplitude = 11f;
                    corOnda = 0xFF00FF66; // Verde Neon
                }
                case V127 -> {
                    velTempo = tempo * 0.010;
                    freqBase = 0.18f;
                    amplitude = 9.5f;
                    corOnda = 0xFF44FF66; // Verde claro
                }
                case V220 -> {
                    velTempo = tempo * 0.005;
                    freqBase = 0.15f;
                    amplitude = 6.0f;
                    corOnda = 0xFF88DD44; // Verde-amarelado
                }
                case V380 -> {
                    velTempo = tempo * 0.0025;
                    freqBase = 0.12f;
                    amplitude = 3.5f;
                    corOnda = 0xFFAAAA33; // Amarelo opaco
                }
                default -> {
                    // Demais voltagens - ondas quase paradas
                    velTempo = tempo * 0.0008; 
                    freqBase = 0.08f;
                    amplitude = 1.5f;
                    corOnda = 0xFF557755; // Verde escuro
                }
            }

            // Desenhar os picos da onda visualizada
            for (int i = 0; i < largMonitor - 4; i++) {
                float ondaFinal;
                
                if (voltagem == NivelVoltagem.V32 || voltagem == NivelVoltagem.V127) {
                    // Onda limpa, constante e exata
                    ondaFinal = (float) Math.sin((i * freqBase) - velTempo) * amplitude;
                } else if (voltagem == NivelVoltagem.V220) {
                    // Onda com ruído visível (soma de senoides)
                    float onda1 = (float) Math.sin((i * freqBase) - velTempo);
                    float onda2 = (float) Math.sin((i * 0.35f) + (velTempo * 0.5));
                    // The mixing weights sum to 1 in every branch (0.7+0.3, 0.5+0.3+0.2,
                    // 0.4+0.3+0.3), so the combined wave never exceeds that branch's amplitude.
                    ondaFinal = (onda1 * 0.7f + onda2 * 0.3f) * amplitude;
                } else if (voltagem == NivelVoltagem.V380) {
                    // Onda distorcida com ruídos de alta frequência
                    float onda1 = (float) Math.sin((i * freqBase) - velTempo);
                    float onda2 = (float) Math.sin((i * 0.28f) - (velTempo * 1.3));
                    float onda3 = (float) Math.sin((i * 0.55f) + (velTempo * 0.7));
                    ondaFinal = (onda1 * 0.5f + onda2 * 0.3f + onda3 * 0.2f) * amplitude;
                } else {
                    // Demais voltagens: ondas caóticas
                    float onda1 = (float) Math.sin((i * freqBase) - velTempo);
                    float onda2 = (float) Math.sin((i * 0.21f) + velTempo);
                    float onda3 = (float) Math.sin(i * 0.43f);
                    ondaFinal = (onda1 * 0.4f + onda2 * 0.3f + onda3 * 0.3f) * amplitude;
                }

                // The trace is centred 25 pixels down, half the monitor height, and the cast
                // truncates toward zero. With V32's amplitude of 11, the row stays between 14 and
                // 36 below the top, so the 2-pixel mark remains inside the 51-pixel screen.
                int yOnda = yMonitor + (altMonitor / 2) + (int) ondaFinal;
                
                // Desenhar o pixel da onda (1px de largura, 2px de altura)
                graficos.m_280509_(xMonitor + 2 + i, yOnda, xMonitor + 3 + i, yOnda + 2, corOnda);
            }
        } else {
            // Standby (sem corrente)
            graficos.m_280509_(xMonitor + 2, yMonitor + (altMonitor / 2), xMonitor + largMonitor - 2, yMonitor + (altMonitor / 2) + 1, 0xFF2A4D37); // Linha de espera
        }

        // 5. DESENHAR BARRAS DE ENERGIA DUPLAS
        int energiaTotal = this.f_97732_.getEnergia();
        int capacidadeIndividual = 16000;
        int alturaUtil = 51;
        int larguraBarra = 11;

        // Bateria 1
        int carga1 = Math.min(energiaTotal, capacidadeIndividual);
        // The total is split into two bars of 16000 each: bar 1 takes up to 16000 and bar 2 the
        // rest. For 24000, bar 1 is full at 51 pixels, and bar 2 gets 8000, which is round(0.5 ×
        // 51) = 26 pixels. A height of zero or less skips the draw.
        int altura1 = (int) Math.round(((double) carga1 / capacidadeIndividual) * alturaUtil);
        if (altura1 > 0) {
            int yDestino1 = y + 21 + (alturaUtil - altura1);
            // The destination and the texture v are both offset by the empty part, so the fill
            // grows from the bottom and shows the lower slice of the strip at u 206. At height 26
            // the bar starts 25 pixels down and samples from v 26.
            int vOrigem1 = 1 + (alturaUtil - altura1);
            graficos.m_280218_(TEXTURA_GUI, x + 123, yDestino1, 206, vOrigem1, larguraBarra, altura1);
        }

        // Bateria 2
        int carga2 = Math.max(0, energiaTotal - capacidadeIndividual);
        int altura2 = (int) Math.round(((double) carga2 / capacidadeIndividual) * alturaUtil);
        if (altura2 > 0) {
            int yDestino2 = y + 21 + (alturaUtil - altura2);
            int vOrigem2 = 1 + (alturaUtil - altura2);
            graficos.m_280218_(TEXTURA_GUI, x + 140, yDestino2, 206, vOrigem2, larguraBarra, altura2);
        }

        RenderSystem.disableBlend();
    }

    @Override
    public void m_88315_(GuiGraphics graficos, int mouseX, int mouseY, float ticks) {
        this.m_280273_(graficos);
        super.m_88315_(graficos, mouseX, mouseY, ticks);
        this.m_280072_(graficos, mouseX, mouseY);

        // Tooltip customizado do Osciloscópio
        int xMonitorInicio = this.f_97735_ + 62;
        int xMonitorFim = this.f_97735_ + 62 + 53;
        int yMonitorInicio = this.f_97736_ + 21;
        int yMonitorFim = this.f_97736_ + 21 + 51;

        if (mouseX >= xMonitorInicio && mouseX <= xMonitorFim && mouseY >= yMonitorInicio && mouseY <= yMonitorFim) {
            Component textoOsciloscopio;

            // The text mirrors the wave branches: standby when not charging, the correct key for
            // V32 and V127, which draw a clean sine, and the loss key for every other voltage.
            if (!this.f_97732_.estaCarregando()) {
                textoOsciloscopio = Component.m_237115_("gui.valdafen.osciloscopio.standby");
            } else {
                NivelVoltagem voltagem = this.f_97732_.getVoltagemConectada();
                if (voltagem == NivelVoltagem.V32 || voltagem == NivelVoltagem.V127) {
                    textoOsciloscopio = Component.m_237115_("gui.valdafen.osciloscopio.correto");
                } else {
                    textoOsciloscopio = Component.m_237115_("gui.valdafen.osciloscopio.perda");
                }
            }
            graficos.m_280557_(this.f_96547_, textoOsciloscopio, mouseX, mouseY);
        }

        // Tooltip customizado das barras de energia
        int xBarraInicio = this.f_97735_ + 123;
        // 28 pixels spans both bars: bar 1 starts at offset 123, and bar 2 starts at 140 with
        // width 11, so it ends at 151, which is 123 + 28.
        int xBarraFim = this.f_97735_ + 123 + 28; // Largura da área das duas baterias
        int yBarraInicio = this.f_97736_ + 21;
        int yBarraFim = this.f_97736_ + 21 + 51;

        if (mouseX >= xBarraInicio && mouseX <= xBarraFim && mouseY >= yBarraInicio && mouseY <= yBarraFim) {
            List<Component> linhasTooltip = new ArrayList<>();
            linhasTooltip.add(Component.m_237110_("gui.valdafen.energia_tooltip", this.f_97732_.getEnergia(), this.f_97732_.getMaxEnergia()));
            
            int fluxo = this.f_97732_.getFluxoLiquido();
            int entrada = this.f_97732_.getEntrada();
            int entradaRedstone = this.f_97732_.getEntradaRedstone();
            int saida = this.f_97732_.getSaida();
            int qtdModulos = this.f_97732_.getQtdModulosPerformance();

            // A positive flux gets an explicit plus sign, a negative one already carries its minus
            // through String.valueOf, and zero uses a key with no argument.
            if (fluxo > 0) {
                linhasTooltip.add(Component.m_237110_("gui.valdafen.fluxo_positivo", "+" + fluxo));
            } else if (fluxo < 0) {
                linhasTooltip.add(Component.m_237110_("gui.valdafen.fluxo_negativo", String.valueOf(fluxo)));
            } else {
                linhasTooltip.add(Component.m_237115_("gui.valdafen.fluxo_neutro"));
            }

            // Each detail line appears only when its amount is above zero; the output line is
            // prefixed with a minus even though the value passed that check as positive.
            if (entrada > 0) {
                linhasTooltip.add(Component.m_237110_("gui.valdafen.detalhe_entrada", "+" + entrada));
            }
            if (entradaRedstone > 0) {
                linhasTooltip.add(Component.m_237110_("gui.valdafen.detalhe_redstone", "+" + entradaRedstone));
            }
            if (saida > 0) {
                linhasTooltip.add(Component.m_237110_("gui.valdafen.detalhe_saida", "-" + saida));
            }
            if (qtdModulos > 0) {
                int multiplicador = this.f_97732_.getMultiplicadorVelocidadeCarga();
                int taxaCarga = this.f_97732_.getTaxaCargaItens();
                // The section sign followed by 9 is a Minecraft formatting code that colors the
                // multiplier; it sits inside the string argument, not in the translation key.
                linhasTooltip.add(Component.m_237110_("gui.valdafen.detalhe_modulo_velocidade_carga", "§9(" + multiplicador + "x)", taxaCarga));
            }
            
            graficos.m_280666_(this.f_96547_, linhasTooltip, mouseX, mouseY);
        }

        // Tooltip da Bandeira V32 (x+176, y+83)
        int xBandeira = this.f_97735_ + 176;
        int yBandeira1 = this.f_97736_ + 83;
        // The flag hover boxes match the 16 by 16 flags drawn at offsets 176,83 and 176,103 in the
        // background pass, excluding the far edge.
        if (mouseX >= xBandeira && mouseX < xBandeira + 16 && mouseY >= yBandeira1 && mouseY < yBandeira1 + 16) {
            graficos.m_280557_(this.f_96547_, NivelVoltagem.V32.getComponenteTooltip(), mouseX, mouseY);
        }

        // Tooltip da Bandeira V127 (x+176, y+103)
        int yBandeira2 = this.f_97736_ + 103;
        if (mouseX >= xBandeira && mouseX < xBandeira + 16 && mouseY >= yBandeira2 && mouseY < yBandeira2 + 16) {
            graficos.m_280557_(this.f_96547_, NivelVoltagem.V127.getComponenteTooltip(), mouseX, mouseY);
        }
    }

    @Override
    protected void m_280003_(GuiGraphics graficos, int mouseX, int mouseY) {
        // Only the title is drawn in this method, at offset 8,6 and without a shadow.
        graficos.m_280614_(this.f_96547_, this.f_96539_, 8, 6, 0x404040, false);
    }
}
