/*
 * Builds the status tooltip lines for a powered machine from its energy readings and appends them
 * to the caller's list. It picks one of four states: operating, cable bottleneck, without energy,
 * or idle. Demand is the base consumption doubled once per performance module. When the live
 * readings are zero, an operating machine falls back to that demand so it still shows figures.
 * Nothing is kept between calls; the caller supplies the list and the optional extra lines.
 */
package com.valdafen.client.gui;

import com.valdafen.api.NivelVoltagem;

import java.util.List;

import net.minecraft.network.chat.Component;

import org.jetbrains.annotations.Nullable;

public class TelemetriaMaquinaHelper {

    /**
     * Branch order matters: operando wins over everything, and the bottleneck test must come
     * before the plain no-energy branch because both require semEnergia.
     */
    public static void preencherTooltip(List<Component> linhas, boolean operando, boolean semEnergia, int consumoReal, int entradaReal, int consumoBase, int modulosPerformance, NivelVoltagem voltagemAtualCabo, @Nullable Component subtituloAtivo, @Nullable Component subtituloOciosa, @Nullable Component progressoExtra) {
        // Each module doubles the factor: 0 modules give 1 and 2 modules give 4, so a base of 8
        // demands 32.
        int multiplicador = 1 << modulosPerformance;
        int demandaTotal = consumoBase * multiplicador;
        // A real reading takes priority; a zero reading falls back to the computed demand while
        // operating and shows 0 while stopped.
        int consumoTotal = consumoReal > 0 ? consumoReal : (operando ? demandaTotal : 0);
        // The displayed input falls back to the consumption figure, so an operating machine with
        // no input reading shows input equal to consumption.
        int entradaExibida = entradaReal > 0 ? entradaReal : (operando ? consumoTotal : 0);

        String tagModuloAzul = "§9(" + multiplicador + "x)";
        String tagVelocidadeCinza = "§7(" + multiplicador + "x Velocidade)";

        int taxaLimiteCabo = voltagemAtualCabo.getTaxaTransferenciaPadrao();
        // Bottleneck means no energy, demand above the cable's default rate, and input already at
        // least that rate. With a limit of 32 and demand 64, input 32 gives true; input 20 gives
        // false, and the no-energy branch shows the cable warning instead.
        boolean ehGargaloCabo = semEnergia && demandaTotal > taxaLimiteCabo && entradaReal >= taxaLimiteCabo;

        if (operando) {
            linhas.add(Component.m_237115_("gui.valdafen.status_operando"));
            
            if (subtituloAtivo != null) {
                linhas.add(subtituloAtivo);
            }
            
            if (entradaExibida > 0) {
                linhas.add(Component.m_237110_("gui.valdafen.detalhe_rede", "+" + entradaExibida));
            }
            
             if (modulosPerformance > 0) {
                 // The base is listed separately and the rest of the consumption is credited to
                 // modules, clamped at 0 when the real reading is below the base.
                 int extraModulo = Math.max(0, consumoTotal - consumoBase);
                 linhas.add(Component.m_237110_("gui.valdafen.detalhe_consumo_base", "-" + consumoBase));
                 linhas.add(Component.m_237110_("gui.valdafen.detalhe_modulo_performance", tagModuloAzul, "-" + extraModulo));
            } else {
                 linhas.add(Component.m_237110_("gui.valdafen.detalhe_consumo", "-" + consumoTotal));
            }

            if (progressoExtra != null) {
                linhas.add(progressoExtra);
            }
        } else if (ehGargaloCabo) {
            // Smallest voltage tier able to carry the full demand, named beside the current
            // cable's tier in the warning.
            NivelVoltagem voltagemNecessaria = NivelVoltagem.getMenorVoltagemParaDemanda(demandaTotal);
            linhas.add(Component.m_237110_("gui.valdafen.maquina.status_gargalo_cabo", voltagemAtualCabo.getNomeExibicao()));
            linhas.add(Component.m_237110_("gui.valdafen.necessario_energia", demandaTotal));
            linhas.add(Component.m_237110_("gui.valdafen.maquina.detalhe_rede_saturada", "+" + entradaReal));
            linhas.add(Component.m_237110_("gui.valdafen.maquina.aviso_cabo_necessario", voltagemAtualCabo.getNomeExibicao(), voltagemNecessaria.getNomeExibicao()));
            if (modulosPerformance > 0) {
                linhas.add(Component.m_237110_("gui.valdafen.modulo_performance_contador", tagModuloAzul, tagVelocidadeCinza));
            }
        } else if (semEnergia) {
            linhas.add(Component.m_237115_("gui.valdafen.status_sem_energia"));
            linhas.add(Component.m_237110_("gui.valdafen.necessario_energia", demandaTotal));
             if (entradaReal > 0) {
                linhas.add(Component.m_237110_("gui.valdafen.detalhe_rede", "+" + entradaReal));
             }
            // The cable warning also appears here when demand exceeds the cable rate but the input
            // is still below it.
            if (demandaTotal > taxaLimiteCabo) {
                NivelVoltagem voltagemNecessaria = NivelVoltagem.getMenorVoltagemParaDemanda(demandaTotal);
                linhas.add(Component.m_237110_("gui.valdafen.maquina.aviso_cabo_necessario", voltagemAtualCabo.getNomeExibicao(), voltagemNecessaria.getNomeExibicao()));
            }
             if (modulosPerformance > 0) {
                linhas.add(Component.m_237110_("gui.valdafen.modulo_performance_contador", tagModuloAzul, tagVelocidadeCinza));
            }
        } else {
            linhas.add(Component.m_237115_("gui.valdafen.status_ociosa"));
             if (subtituloOciosa != null) {
                linhas.add(subtituloOciosa);
            }
            if (modulosPerformance > 0) {
                linhas.add(Component.m_237110_("gui.valdafen.modulo_performance_contador", tagModuloAzul, tagVelocidadeCinza));
            }
        }
    }
}
