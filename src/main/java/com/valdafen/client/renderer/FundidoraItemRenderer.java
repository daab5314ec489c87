/*
 * Renders FundidoraItem stacks with GeckoLib's item renderer, built around a new
 * FundidoraItemModelo for geometry and animations.
 */
package com.valdafen.client.renderer;

import com.valdafen.client.model.FundidoraItemModelo;
import com.valdafen.item.FundidoraItem;

import software.bernie.geckolib.renderer.GeoItemRenderer;

public class FundidoraItemRenderer extends GeoItemRenderer<FundidoraItem> {
    public FundidoraItemRenderer() {
        super(new FundidoraItemModelo());
    }
}
