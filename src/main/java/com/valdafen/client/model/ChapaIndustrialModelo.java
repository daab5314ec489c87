/*
 * Resolves GeckoLib resources for a ChapaIndustrialBlockEntity, where only the texture varies. It
 * is a still image when estaOperando is false, and otherwise one of six frames stepped by a
 * counter read from the entity.
 */
package com.valdafen.client.model;

import com.valdafen.blockentity.ChapaIndustrialBlockEntity;

import net.minecraft.resources.ResourceLocation;

import software.bernie.geckolib.model.GeoModel;

public class ChapaIndustrialModelo extends GeoModel<ChapaIndustrialBlockEntity> {

    private static final ResourceLocation MODELO = new ResourceLocation("valdafen", "geo/chapa_industrial.geo.json");
    private static final ResourceLocation ANIMACAO = new ResourceLocation("valdafen", "animations/chapa_industrial.animation.json");
    
    private static final ResourceLocation TEXTURA_DESLIGADA = new ResourceLocation("valdafen", "textures/block/chapa_industrial.png");
    /**
     * Index 0 is ligada1, and the array must keep six entries to match the modulus in
     * getTextureResource.
     */
    private static final ResourceLocation[] TEXTURAS_LIGADAS = {
        new ResourceLocation("valdafen", "textures/block/chapa_industrial_ligada1.png"),
        new ResourceLocation("valdafen", "textures/block/chapa_industrial_ligada2.png"),
        new ResourceLocation("valdafen", "textures/block/chapa_industrial_ligada3.png"),
        new ResourceLocation("valdafen", "textures/block/chapa_industrial_ligada4.png"),
        new ResourceLocation("valdafen", "textures/block/chapa_industrial_ligada5.png"),
        new ResourceLocation("valdafen", "textures/block/chapa_industrial_ligada6.png")
    };

    @Override
    public ResourceLocation getModelResource(ChapaIndustrialBlockEntity animavel) {
        return MODELO;
    }

    @Override
    public ResourceLocation getTextureResource(ChapaIndustrialBlockEntity animavel) {
        if (!animavel.estaOperando()) {
            return TEXTURA_DESLIGADA;
        }
        
        // When m_58904_() returns null the counter is taken as 0, which yields frame index 0.
        long tempoJogo = animavel.m_58904_() != null ? animavel.m_58904_().m_46467_() : 0;
        
        // Each frame lasts 20 counter units and the cycle repeats every 120; for instance 45 gives
        // 45/20 = 2, index 2, ligada3, and 130 gives 6 % 6 = 0, back to ligada1.
        int indice = (int) ((tempoJogo / 20) % 6);
        return TEXTURAS_LIGADAS[indice];
    }

    @Override
    public ResourceLocation getAnimationResource(ChapaIndustrialBlockEntity animavel) {
        return ANIMACAO;
    }
}
