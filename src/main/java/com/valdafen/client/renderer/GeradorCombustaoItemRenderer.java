/*
 * Renders GeradorCombustaoItem stacks with GeckoLib's item renderer, and each renderer instance
 * builds its own GeradorCombustaoItemModelo to supply geometry and animations.
 */
package com.valdafen.client.renderer;

import com.valdafen.client.model.GeradorCombustaoItemModelo;
import com.valdafen.item.GeradorCombustaoItem;

import software.bernie.geckolib.renderer.GeoItemRenderer;

public class GeradorCombustaoItemRenderer extends GeoItemRenderer<GeradorCombustaoItem> {

    public GeradorCombustaoItemRenderer() {
        super(new GeradorCombustaoItemModelo());
    }
}
