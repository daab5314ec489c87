/*
 * Renders the Transformador item through GeckoLib, using the geometry, texture and animation that
 * TransformadorItemModelo supplies.
 */
package com.valdafen.client.renderer;

import com.valdafen.client.model.TransformadorItemModelo;
import com.valdafen.item.TransformadorItem;

import software.bernie.geckolib.renderer.GeoItemRenderer;

/**
 * Item renderer do Transformador.
 */
public class TransformadorItemRenderer extends GeoItemRenderer<TransformadorItem> {

	public TransformadorItemRenderer() {
		super(new TransformadorItemModelo());
	}
}
