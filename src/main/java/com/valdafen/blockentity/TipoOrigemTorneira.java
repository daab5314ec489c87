package com.valdafen.blockentity;

/**
 * Tipos de fonte de onde uma torneira pode extrair.
 */
public enum TipoOrigemTorneira {
    ARVORE_RESINA,
    CACTO_AGUA,
    NETHER_LAVA,
    COLMEIA_MEL
}
