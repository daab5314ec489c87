/*
 * Supplies GeckoLib with the geometry, texture and animation locations used to render
 * CaixaBateriaItem, all in the valdafen namespace.
 */
package com.valdafen.client.model;

import com.valdafen.item.CaixaBateriaItem;

import net.minecraft.resources.ResourceLocation;

import software.bernie.geckolib.model.GeoModel;

public class CaixaBateriaItemModelo extends GeoModel<CaixaBateriaItem> {
    @Override
    public ResourceLocation getModelResource(CaixaBateriaItem animavel) {
        return new ResourceLocation("valdafen", "geo/caixa_bateria.geo.json");
    }

    @Override
    public ResourceLocation getTextureResource(CaixaBateriaItem animavel) {
        // The texture is fixed at the zero-charge image that CaixaBateriaModelo uses for its
        // lowest band, because the item argument is never read.
        return new ResourceLocation("valdafen", "textures/block/caixa_baterias0.png");
    }

    @Override
    public ResourceLocation getAnimationResource(CaixaBateriaItem animavel) {
        return new ResourceLocation("valdafen", "animations/caixa_bateria.animation.json");
    }
}
