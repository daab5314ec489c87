/*
 * Gives GeckoLib fixed geometry, texture and animation locations for GeradorCombustaoItem, the
 * same files GeradorCombustaoModelo uses.
 */
package com.valdafen.client.model;

import com.valdafen.item.GeradorCombustaoItem;

import net.minecraft.resources.ResourceLocation;

import software.bernie.geckolib.model.GeoModel;

public class GeradorCombustaoItemModelo extends GeoModel<GeradorCombustaoItem> {
    @Override
    public ResourceLocation getModelResource(GeradorCombustaoItem animavel) {
        return new ResourceLocation("valdafen", "geo/gerador_combustao.geo.json");
    }

    @Override
    public ResourceLocation getTextureResource(GeradorCombustaoItem animavel) {
        // The item argument is ignored, so the item always shows the image GeradorCombustaoModelo
        // uses when estaLigado is false, never the lit one.
        return new ResourceLocation("valdafen", "textures/block/textura_gerador.png");
    }

    @Override
    public ResourceLocation getAnimationResource(GeradorCombustaoItem animavel) {
        return new ResourceLocation("valdafen", "animations/gerador_combustao.animation.json");
    }
}
