/*
 * Gives GeckoLib constant locations for Transformador127220BlockEntity and reads nothing from the
 * entity, so no state of it changes its look.
 */
package com.valdafen.client.model;

import com.valdafen.blockentity.Transformador127220BlockEntity;

import net.minecraft.resources.ResourceLocation;

import software.bernie.geckolib.model.GeoModel;

public class Transformador127220Modelo extends GeoModel<Transformador127220BlockEntity> {

    @Override
    public ResourceLocation getModelResource(Transformador127220BlockEntity animavel) {
        // The geometry and animation are the transformador_32_127 files shared with
        // TransformadorModelo; only the texture below tells the two blocks apart.
        return new ResourceLocation("valdafen", "geo/transformador_32_127.geo.json");
    }

    @Override
    public ResourceLocation getTextureResource(Transformador127220BlockEntity animavel) {
        return new ResourceLocation("valdafen", "textures/block/transformador_127_220.png");
    }

    @Override
    public ResourceLocation getAnimationResource(Transformador127220BlockEntity animavel) {
        return new ResourceLocation("valdafen", "animations/transformador_32_127.animation.json");
    }
}
