/*
 * Draws CaixaBateriaBlockEntity through GeckoLib, handing a new CaixaBateriaModelo to
 * GeoBlockRenderer, which takes geometry, texture and animation from that model.
 */
package com.valdafen.client.renderer;

import com.valdafen.blockentity.CaixaBateriaBlockEntity;
import com.valdafen.client.model.CaixaBateriaModelo;

import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;

import software.bernie.geckolib.renderer.GeoBlockRenderer;

public class CaixaBateriaRenderer extends GeoBlockRenderer<CaixaBateriaBlockEntity> {

    public CaixaBateriaRenderer(BlockEntityRendererProvider.Context contexto) {
        super(new CaixaBateriaModelo());
    }
}
