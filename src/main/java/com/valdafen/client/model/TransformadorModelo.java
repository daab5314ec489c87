/*
 * Gives GeckoLib constant geometry, texture and animation locations for TransformadorBlockEntity;
 * no entity state is read, so every instance gets the same texture.
 */
package com.valdafen.client.model;

import com.valdafen.blockentity.TransformadorBlockEntity;

import net.minecraft.resources.ResourceLocation;

import software.bernie.geckolib.model.GeoModel;

public class TransformadorModelo extends GeoModel<TransformadorBlockEntity> {

    @Override
    public ResourceLocation getModelResource(TransformadorBlockEntity animavel) {
        // Transformador127220Modelo returns this same geometry and animation and differs from this
        // class only in its texture.
        return new ResourceLocation("valdafen", "geo/transformador_32_127.geo.json");
    }

    @Override
    public ResourceLocation getTextureResource(TransformadorBlockEntity animavel) {
        return new ResourceLocation("valdafen", "textures/block/transformador_32_127.png");
    }

    @Override
    public ResourceLocation getAnimationResource(TransformadorBlockEntity animavel) {
        return new ResourceLocation("valdafen", "animations/transformador_32_127.animation.json");
    }
}
