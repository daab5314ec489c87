/*
 * Draws Transformador127220BlockEntity through GeckoLib, giving GeoBlockRenderer a new
 * Transformador127220Modelo for its geometry, texture and animation; the renderer context passed
 * in is not kept.
 */
package com.valdafen.client.renderer;

import com.valdafen.blockentity.Transformador127220BlockEntity;
import com.valdafen.client.model.Transformador127220Modelo;

import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;

import software.bernie.geckolib.renderer.GeoBlockRenderer;

public class Transformador127220Renderer extends GeoBlockRenderer<Transformador127220BlockEntity> {

    public Transformador127220Renderer(BlockEntityRendererProvider.Context contexto) {
        super(new Transformador127220Modelo());
    }
}
