/*
 * Gives GeckoLib fixed geometry, texture and animation locations for TransformadorItem, the same
 * three files TransformadorModelo returns for the block.
 */
package com.valdafen.client.model;

import com.valdafen.item.TransformadorItem;

import net.minecraft.resources.ResourceLocation;

import software.bernie.geckolib.model.GeoModel;

public class TransformadorItemModelo extends GeoModel<TransformadorItem> {
    @Override
    public ResourceLocation getModelResource(TransformadorItem animavel) {
        return new ResourceLocation("valdafen", "geo/transformador_32_127.geo.json");
    }

    @Override
    public ResourceLocation getTextureResource(TransformadorItem animavel) {
        // The argument is unused, and each call builds a new ResourceLocation with the same value.
        return new ResourceLocation("valdafen", "textures/block/transformador_32_127.png");
    }

    @Override
    public ResourceLocation getAnimationResource(TransformadorItem animavel) {
        return new ResourceLocation("valdafen", "animations/transformador_32_127.animation.json");
    }
}
