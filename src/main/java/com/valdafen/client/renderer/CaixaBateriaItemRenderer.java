/*
 * Renders CaixaBateriaItem stacks through GeckoLib's item renderer, which takes its geometry and
 * animations from a new CaixaBateriaItemModelo.
 */
package com.valdafen.client.renderer;

import com.valdafen.client.model.CaixaBateriaItemModelo;
import com.valdafen.item.CaixaBateriaItem;

import software.bernie.geckolib.renderer.GeoItemRenderer;

public class CaixaBateriaItemRenderer extends GeoItemRenderer<CaixaBateriaItem> {
    public CaixaBateriaItemRenderer() {
        super(new CaixaBateriaItemModelo());
    }
}
