/*
 * Gives GeckoLib the geometry, texture and animation for MineradoraEletricaItem from public
 * constants, with each getter returning a shared instance instead of building a new
 * ResourceLocation per call.
 */
package com.valdafen.client.model;

import com.valdafen.item.MineradoraEletricaItem;

import net.minecraft.resources.ResourceLocation;

import software.bernie.geckolib.model.GeoModel;

public class MineradoraEletricaModel extends GeoModel<MineradoraEletricaItem> {
    /**
     * These paths sit under textures/item, unlike the block-texture paths the other models in this
     * package use.
     */
    public static final ResourceLocation TEXTURA_DESLIGADA = new ResourceLocation("valdafen", "textures/item/mineradora_eletrica.png");
    public static final ResourceLocation TEXTURA_LIGADA = new ResourceLocation("valdafen", "textures/item/mineradora_eletrica_ligada.png");
    public static final ResourceLocation MODELO = new ResourceLocation("valdafen", "geo/mineradora_eletrica.geo.json");
    public static final ResourceLocation ANIMACAO = new ResourceLocation("valdafen", "animations/mineradora_eletrica.animation.json");
    
    @Override
    public ResourceLocation getModelResource(MineradoraEletricaItem animatable) { return MODELO; }

    @Override
    public ResourceLocation getTextureResource(MineradoraEletricaItem animatable) {
        // The argument is not read, so every stack gets this same texture.
        return TEXTURA_DESLIGADA;
    }

    @Override
    public ResourceLocation getAnimationResource(MineradoraEletricaItem animatable) { return ANIMACAO; }
}
