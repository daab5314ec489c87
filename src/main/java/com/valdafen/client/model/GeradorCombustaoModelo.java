/*
 * Resolves GeckoLib resources for a GeradorCombustaoBlockEntity: geometry and animation are fixed,
 * and the texture switches between two preloaded images on estaLigado.
 */
package com.valdafen.client.model;

import com.valdafen.blockentity.GeradorCombustaoBlockEntity;

import net.minecraft.resources.ResourceLocation;

import software.bernie.geckolib.model.GeoModel;

public class GeradorCombustaoModelo extends GeoModel<GeradorCombustaoBlockEntity> {

    private static final ResourceLocation TEXTURA_DESLIGADO =
        new ResourceLocation("valdafen", "textures/block/textura_gerador.png");
    private static final ResourceLocation TEXTURA_LIGADO =
        new ResourceLocation("valdafen", "textures/block/textura_gerador_ligado.png");

    @Override
    public ResourceLocation getModelResource(GeradorCombustaoBlockEntity animavel) {
        return new ResourceLocation("valdafen", "geo/gerador_combustao.geo.json");
    }

    @Override
    public ResourceLocation getTextureResource(GeradorCombustaoBlockEntity animavel) {
        // A plain two-way switch on each call with no frame cycling, unlike FundidoraModelo, so
        // the texture changes as soon as estaLigado returns a different value when GeckoLib asks.
        return animavel.estaLigado() ? TEXTURA_LIGADO : TEXTURA_DESLIGADO;
    }

    @Override
    public ResourceLocation getAnimationResource(GeradorCombustaoBlockEntity animavel) {
        return new ResourceLocation("valdafen", "animations/gerador_combustao.animation.json");
    }
}
