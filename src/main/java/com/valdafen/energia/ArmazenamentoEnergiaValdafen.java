package com.valdafen.energia;

import net.minecraftforge.energy.EnergyStorage;

/**
 * Implementacao de IEnergyStorage para a Rede Eletrica Valdafen.
 * Avisa o bloco dono quando o conteudo muda para manter a sincronizacao.
 */
public class ArmazenamentoEnergiaValdafen extends EnergyStorage {

    /**
     * Change callback. It runs after every non-simulated transfer that moved energy, and on every
     * definirEnergia call even when the value did not change.
     */
    private final Runnable aoMudarConteudo;

    /** Construtor simetrico */
    public ArmazenamentoEnergiaValdafen(int capacidade, int transferenciaMaxima, Runnable aoMudarConteudo) {
        // The last argument 0 makes the buffer start empty. The same limit is used for both
        // receiving and extracting.
        super(capacidade, transferenciaMaxima, transferenciaMaxima, 0);
        this.aoMudarConteudo = aoMudarConteudo;
    }

    /** Construtor assimetrico */
    public ArmazenamentoEnergiaValdafen(int capacidade, int maxReceber, int maxExtrair, Runnable aoMudarConteudo) {
        super(capacidade, maxReceber, maxExtrair, 0);
        this.aoMudarConteudo = aoMudarConteudo;
    }

    @Override
    public int receiveEnergy(int maxReceive, boolean simulate) {
        int recebido = super.receiveEnergy(maxReceive, simulate);
        // Simulated or zero-amount transfers skip the callback, so capacity queries never mark the
        // owner as changed.
        if (recebido > 0 && !simulate) {
            aoMudarConteudo.run();
        }
        return recebido;
    }

    @Override
    public int extractEnergy(int maxExtract, boolean simulate) {
        int extraido = super.extractEnergy(maxExtract, simulate);
        if (extraido > 0 && !simulate) {
            aoMudarConteudo.run();
        }
        return extraido;
    }

    /**
     * Modifica a energia atual diretamente (usado pela dissipacao).
     */
    public void definirEnergia(int novaEnergia) {
        // The value is clamped to 0..capacity. With capacity 1000, 1200 stores 1000 and -5 stores
        // 0.
        this.energy = Math.max(0, Math.min(novaEnergia, this.capacity));
        aoMudarConteudo.run();
    }

    /**
     * Gera energia interna ignorando limites de transferencia.
     */
    public int gerarEnergiaInterna(int quantidade) {
        // maxReceive does not apply here; only free space limits the amount. With capacity 1000,
        // 900 stored and 250 requested, 100 is added.
        int espacoLivre = this.capacity - this.energy;
        int gerado = Math.min(quantidade, espacoLivre);
        this.energy += gerado;
        if (gerado > 0) {
            aoMudarConteudo.run();
        }
        return gerado;
    }
}
