/*
 * Gives GeckoLib fixed geometry, texture and animation locations for ChapaIndustrialItem, the same
 * three files ChapaIndustrialModelo uses, with the texture being its idle image TEXTURA_DESLIGADA.
 */
package com.valdafen.client.model;

import com.valdafen.item.ChapaIndustrialItem;

import net.minecraft.resources.ResourceLocation;

import software.bernie.geckolib.model.GeoModel;

public class ChapaIndustrialItemModelo extends GeoModel<ChapaIndustrialItem> {
    @Override
    public ResourceLocation getModelResource(ChapaIndustrialItem animavel) {
        return new ResourceLocation("valdafen", "geo/chapa_industrial.geo.json");
    }

    @Override
    public ResourceLocation getTextureResource(ChapaIndustrialItem animavel) {
        // The argument is unused, so every stack shows this still image rather than cycling
        // frames.
        return new ResourceLocation("valdafen", "textures/block/chapa_industrial.png");
    }

    @Override
    public ResourceLocation getAnimationResource(ChapaIndustrialItem animavel) {
        return new ResourceLocation("valdafen", "animations/chapa_industrial.animation.json");
    }
}
