package com.valdafen.client.renderer;

import com.valdafen.client.model.TrituradorItemModelo;
import com.valdafen.item.TrituradorItem;

import software.bernie.geckolib.renderer.GeoItemRenderer;

/**
 * Item renderer backed by a new TrituradorItemModelo per instance.
 */
public class TrituradorItemRenderer extends GeoItemRenderer<TrituradorItem> {
    public TrituradorItemRenderer() {
        super(new TrituradorItemModelo());
    }
}
