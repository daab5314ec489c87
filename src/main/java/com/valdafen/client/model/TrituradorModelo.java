/*
 * Resolves GeckoLib resources for a TrituradorBlockEntity: geometry and animation paths are fixed,
 * and the texture is one of two preloaded images chosen by estaOperando.
 */
package com.valdafen.client.model;

import com.valdafen.blockentity.TrituradorBlockEntity;

import net.minecraft.resources.ResourceLocation;

import software.bernie.geckolib.model.GeoModel;

public class TrituradorModelo extends GeoModel<TrituradorBlockEntity> {

    private static final ResourceLocation TEXTURA_DESLIGADO =
        new ResourceLocation("valdafen", "textures/block/textura_triturador.png");
    private static final ResourceLocation TEXTURA_LIGADO =
        new ResourceLocation("valdafen", "textures/block/textura_triturador_ligado.png");

    @Override
    public ResourceLocation getModelResource(TrituradorBlockEntity animavel) {
        return new ResourceLocation("valdafen", "geo/triturador.geo.json");
    }

    @Override
    public ResourceLocation getTextureResource(TrituradorBlockEntity animavel) {
        // Unlike FundidoraModelo, operation shows a single still image with no frame timing, and
        // the check runs again on each call, so the texture follows estaOperando directly.
        return animavel.estaOperando() ? TEXTURA_LIGADO : TEXTURA_DESLIGADO;
    }

    @Override
    public ResourceLocation getAnimationResource(TrituradorBlockEntity animavel) {
        return new ResourceLocation("valdafen", "animations/triturador.animation.json");
    }
}
