/*
 * Defines the five voltage tiers, each with a display name, a transfer rate and a colour, declared
 * in ascending order of rate. The constructor also derives each tier's flag texture and
 * translation key from its rate. getMenorVoltagemParaDemanda relies on that declaration order to
 * pick the lowest tier that covers a given demand.
 */
package com.valdafen.api;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;

public enum NivelVoltagem {

    V32 ("32V",   32,   0x55FF55),
    V127("127V",  127,  0xFFFF55),
    V220("220V",  220,  0xFFA500),
    V380("380V",  380,  0xFF5555),
    V1000("1000V", 1000, 0xAA00AA);

    private final String nomeExibicao;
    private final int    taxaTransferenciaPadrao;
    private final int    corHex;
    
    private final ResourceLocation texturaBandeira;
    private final String chaveTraducao;

    NivelVoltagem(String nomeExibicao, int taxaTransferenciaPadrao, int corHex) {
        this.nomeExibicao             = nomeExibicao;
        this.taxaTransferenciaPadrao  = taxaTransferenciaPadrao;
        this.corHex                   = corHex;
        
        // Texture and key are built from the rate. V220 uses textures/gui/bandeira_220.png and
        // gui.valdafen.voltagem_220, so two levels with the same rate would share both.
        this.texturaBandeira = new ResourceLocation("valdafen", "textures/gui/bandeira_" + taxaTransferenciaPadrao + ".png");
        this.chaveTraducao = "gui.valdafen.voltagem_" + taxaTransferenciaPadrao;
    }

    public String getNomeExibicao() {
        return nomeExibicao;
    }

    /**
     * Walks values() in declaration order and returns the first tier whose rate is at least the
     * demand. A demand of 200 skips V32 and V127 and returns V220. A demand of zero, or any
     * negative value, returns V32.
     */
    public static NivelVoltagem getMenorVoltagemParaDemanda(int demandaFE) {
        for (NivelVoltagem nivel : values()) {
            if (nivel.getTaxaTransferenciaPadrao() >= demandaFE) {
                return nivel;
            }
        }
        // Reached only when the demand exceeds every rate. A demand of 5000 is therefore capped to
        // the highest tier rather than giving null.
        return V1000; 
    }

    public int getTaxaTransferenciaPadrao() { return taxaTransferenciaPadrao; }
    public int getCorHex()                  { return corHex; }

    public ResourceLocation getTexturaBandeira() {
        return texturaBandeira;
    }

    public Component getComponenteTooltip() {
        // Builds a translatable component from the key set in the constructor, so the tooltip text
        // comes from the language files.
        return Component.m_237115_(chaveTraducao);
    }
}
