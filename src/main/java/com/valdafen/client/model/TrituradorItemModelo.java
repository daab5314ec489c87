/*
 * Gives GeckoLib fixed geometry, texture and animation locations for TrituradorItem, matching
 * TrituradorModelo's files.
 */
package com.valdafen.client.model;

import com.valdafen.item.TrituradorItem;

import net.minecraft.resources.ResourceLocation;

import software.bernie.geckolib.model.GeoModel;

public class TrituradorItemModelo extends GeoModel<TrituradorItem> {
    @Override
    public ResourceLocation getModelResource(TrituradorItem animavel) {
        return new ResourceLocation("valdafen", "geo/triturador.geo.json");
    }

    @Override
    public ResourceLocation getTextureResource(TrituradorItem animavel) {
        // This is TrituradorModelo's image for when estaOperando is false; the item argument is
        // ignored, so the item never shows the operating texture.
        return new ResourceLocation("valdafen", "textures/block/textura_triturador.png");
    }

    @Override
    public ResourceLocation getAnimationResource(TrituradorItem animavel) {
        return new ResourceLocation("valdafen", "animations/triturador.animation.json");
    }
}
