/*
 * Gives GeckoLib fixed locations for Transformador127220Item: the transformador_127_220 texture on
 * the geometry and animation files named transformador_32_127, which TransformadorItemModelo also
 * uses.
 */
package com.valdafen.client.model;

import com.valdafen.item.Transformador127220Item;

import net.minecraft.resources.ResourceLocation;

import software.bernie.geckolib.model.GeoModel;

public class Transformador127220ItemModelo extends GeoModel<Transformador127220Item> {
    @Override
    public ResourceLocation getModelResource(Transformador127220Item animavel) {
        return new ResourceLocation("valdafen", "geo/transformador_32_127.geo.json");
    }

    @Override
    public ResourceLocation getTextureResource(Transformador127220Item animavel) {
        // Only this path separates the look of this item from TransformadorItemModelo's, and the
        // argument is never read.
        return new ResourceLocation("valdafen", "textures/block/transformador_127_220.png");
    }

    @Override
    public ResourceLocation getAnimationResource(Transformador127220Item animavel) {
        return new ResourceLocation("valdafen", "animations/transformador_32_127.animation.json");
    }
}
