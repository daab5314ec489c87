package com.valdafen.energia;

import net.minecraft.world.level.Level;

/**
 * Processador logico para o Dissipador Eletrico.
 * Responsavel pelo decaimento de energia armazenada no buffer interno.
 */
public class DissipacaoEletrica {

    public static final int INTERVALO_TICKS = 40; // 2 segundos
    public static final int QUANTIA_FE = 1;

    /**
     * Executa um tick de dissipacao.
     * A menos que tenha o modulo de retencao instalado.
     *
     * @param nivel Nivel do mundo no lado servidor.
     * @param armazenamento Buffer de energia do bloco.
     * @param temModuloRetencao Se verdadeiro, nenhuma energia eh dissipada.
     * @return Verdadeiro se houve alguma mudanca no estado do armazenamento.
     */
    public static boolean processar(Level nivel, ArmazenamentoEnergiaValdafen armazenamento, boolean temModuloRetencao) {
        // Returns false with nothing changed when nivel is null, when m_5776_() is true, or when
        // the retention module is installed.
        if (nivel == null || nivel.m_5776_() || temModuloRetencao) {
            return false;
        }

        // An empty buffer reports no change, so the owner's callback is not fired for nothing.
        if (armazenamento.getEnergyStored() <= 0) {
            return false;
        }

        // Dissipacao periodica baseada no tempo do mundo
        if (nivel.m_46467_() % INTERVALO_TICKS == 0) {
            // Runs only on ticks where m_46467_() is a multiple of INTERVALO_TICKS (0, 40, 80...).
            // If processar is not called on that exact tick, that interval loses nothing.
            // definirEnergia keeps the result at zero or above.
            armazenamento.definirEnergia(armazenamento.getEnergyStored() - QUANTIA_FE);
            return true;
        }

        return false;
    }

    /**
     * Sobrecarga sem modulo de retencao.
     */
    public static boolean processar(Level nivel, ArmazenamentoEnergiaValdafen armazenamento) {
        return processar(nivel, armazenamento, false);
    }
}
