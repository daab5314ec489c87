package com.valdafen.block;

import net.minecraft.util.StringRepresentable;

/**
 * Tipos de conexão possíveis entre blocos Valdafen.
 * Usado como propriedade no BlockState.
 */
public enum TipoConexao implements StringRepresentable {
    /** Nenhuma conexão nesta direção */
    NENHUM("nenhum"),
    /** Conectado a um tubo */
    TUBO("tubo"),
    /** Conectado diretamente a um bloco */
    BLOCO("bloco"),
    /** Conectado a um extrator */
    EXTRATOR("extrator");

    /**
     * This name is the value written to block states. Renaming it changes how existing states are
     * stored.
     */
    private final String nome;

    TipoConexao(String nome) {
        this.nome = nome;
    }

    @Override
    public String m_7912_() {
        return this.nome;
    }

    /**
     * Retorna verdadeiro se existe algum tipo de conexão.
     */
    public boolean estaConectado() {
        return this != NENHUM;
    }

    /**
     * Retorna verdadeiro se a conexão é com um bloco (direto ou extrator).
     */
    public boolean ehBloco() {
        // EXTRATOR counts as a block connection too, so it is the only value for which all three
        // checks are true.
        return this == BLOCO || this == EXTRATOR;
    }

    /**
     * Retorna verdadeiro se é um extrator.
     */
    public boolean ehExtrator() {
        return this == EXTRATOR;
    }
}
