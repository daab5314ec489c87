/*
 * Renders the Chapa Industrial item through GeckoLib, using the geometry, texture and animation
 * that ChapaIndustrialItemModelo supplies.
 */
package com.valdafen.client.renderer;

import com.valdafen.client.model.ChapaIndustrialItemModelo;
import com.valdafen.item.ChapaIndustrialItem;

import software.bernie.geckolib.renderer.GeoItemRenderer;

/**
 * Item renderer da Chapa Industrial.
 */
public class ChapaIndustrialItemRenderer extends GeoItemRenderer<ChapaIndustrialItem> {

	public ChapaIndustrialItemRenderer() {
		super(new ChapaIndustrialItemModelo());
	}
}
