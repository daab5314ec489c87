/*
 * Renders the Transformador 127/220V item through GeckoLib, using the geometry, texture and
 * animation that Transformador127220ItemModelo supplies.
 */
package com.valdafen.client.renderer;

import com.valdafen.client.model.Transformador127220ItemModelo;
import com.valdafen.item.Transformador127220Item;

import software.bernie.geckolib.renderer.GeoItemRenderer;

/**
 * Item renderer do Transformador 127/220V.
 */
public class Transformador127220ItemRenderer extends GeoItemRenderer<Transformador127220Item> {

	public Transformador127220ItemRenderer() {
		super(new Transformador127220ItemModelo());
	}
}
