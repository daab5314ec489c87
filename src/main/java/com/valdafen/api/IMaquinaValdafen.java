package com.valdafen.api;

import net.minecraft.core.Direction;

/**
 * Interface da API pública do Valdafen para máquinas.
 */
public interface IMaquinaValdafen {

    /**
     * Retorna a voltagem exigida/operada pela máquina.
     */
    NivelVoltagem getVoltagem();

    /**
     * Para blocos que alternam voltagem por lado.
     * Padrão: retorna a voltagem principal.
     */
    default NivelVoltagem getVoltagem(Direction lado) {
        // Single-voltage machines need not override this. Every side then reports the same
        // getVoltagem() value.
        return getVoltagem();
    }
}
