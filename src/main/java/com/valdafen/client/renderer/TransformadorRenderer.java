/*
 * Draws TransformadorBlockEntity through GeckoLib, giving GeoBlockRenderer a new
 * TransformadorModelo that supplies geometry, texture and animation for each rendered block.
 */
package com.valdafen.client.renderer;

import com.valdafen.blockentity.TransformadorBlockEntity;
import com.valdafen.client.model.TransformadorModelo;

import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;

import software.bernie.geckolib.renderer.GeoBlockRenderer;

public class TransformadorRenderer extends GeoBlockRenderer<TransformadorBlockEntity> {

    public TransformadorRenderer(BlockEntityRendererProvider.Context contexto) {
        super(new TransformadorModelo());
    }
}
