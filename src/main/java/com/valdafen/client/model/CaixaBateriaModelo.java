/*
 * Maps a CaixaBateriaBlockEntity to its GeckoLib geometry, animation and texture. Only the texture
 * depends on the entity, and it is chosen from seven preloaded images by the value of
 * getPorcentagemCarga.
 */
package com.valdafen.client.model;

import com.valdafen.blockentity.CaixaBateriaBlockEntity;

import net.minecraft.resources.ResourceLocation;

import software.bernie.geckolib.model.GeoModel;

public class CaixaBateriaModelo extends GeoModel<CaixaBateriaBlockEntity> {

    /**
     * Seven texture bands, each named after the lowest percentage that selects it; TEXTURA_0
     * covers everything below 15 as well as zero and negative values.
     */
    private static final ResourceLocation TEXTURA_0 = new ResourceLocation("valdafen", "textures/block/caixa_baterias0.png");
    private static final ResourceLocation TEXTURA_15 = new ResourceLocation("valdafen", "textures/block/caixa_baterias15.png");
    private static final ResourceLocation TEXTURA_30 = new ResourceLocation("valdafen", "textures/block/caixa_baterias30.png");
    private static final ResourceLocation TEXTURA_50 = new ResourceLocation("valdafen", "textures/block/caixa_baterias50.png");
    private static final ResourceLocation TEXTURA_60 = new ResourceLocation("valdafen", "textures/block/caixa_baterias60.png");
    private static final ResourceLocation TEXTURA_85 = new ResourceLocation("valdafen", "textures/block/caixa_baterias85.png");
    private static final ResourceLocation TEXTURA_100 = new ResourceLocation("valdafen", "textures/block/caixa_baterias100.png");

    @Override
    public ResourceLocation getModelResource(CaixaBateriaBlockEntity animavel) {
        return new ResourceLocation("valdafen", "geo/caixa_bateria.geo.json");
    }

    @Override
    public ResourceLocation getTextureResource(CaixaBateriaBlockEntity animavel) {
        // Values of zero or less exit here before the threshold chain. The chain tests from the
        // top down, so the first bound met wins: 72 fails 100 and 85, passes 60 and returns
        // TEXTURA_60, while 150 returns TEXTURA_100 and 14 falls through to TEXTURA_0.
        if (animavel.getPorcentagemCarga() <= 0) return TEXTURA_0;
        int porcentagem = animavel.getPorcentagemCarga();
        if (porcentagem >= 100) return TEXTURA_100;
        if (porcentagem >= 85) return TEXTURA_85;
        if (porcentagem >= 60) return TEXTURA_60;
        if (porcentagem >= 50) return TEXTURA_50;
        if (porcentagem >= 30) return TEXTURA_30;
        if (porcentagem >= 15) return TEXTURA_15;
        return TEXTURA_0;
    }

    @Override
    public ResourceLocation getAnimationResource(CaixaBateriaBlockEntity animavel) {
        return new ResourceLocation("valdafen", "animations/caixa_bateria.animation.json");
    }
}
