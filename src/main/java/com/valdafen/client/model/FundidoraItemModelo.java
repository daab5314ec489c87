/*
 * Gives GeckoLib fixed geometry, texture and animation locations for FundidoraItem that match
 * FundidoraModelo's files, with the texture being its idle image, so the item's texture never
 * switches to the lit frames.
 */
package com.valdafen.client.model;

import com.valdafen.item.FundidoraItem;

import net.minecraft.resources.ResourceLocation;

import software.bernie.geckolib.model.GeoModel;

public class FundidoraItemModelo extends GeoModel<FundidoraItem> {

    @Override
    public ResourceLocation getModelResource(FundidoraItem animavel) {
        return new ResourceLocation("valdafen", "geo/fundidora.geo.json");
    }

    @Override
    public ResourceLocation getTextureResource(FundidoraItem animavel) {
        return new ResourceLocation("valdafen", "textures/block/textura_fundidora.png");
    }

    @Override
    public ResourceLocation getAnimationResource(FundidoraItem animavel) {
        return new ResourceLocation("valdafen", "animations/fundidora.animation.json");
    }
}
