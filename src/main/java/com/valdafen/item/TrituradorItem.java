/*
 * Registers a block item as a GeckoLib animated item that the client draws with a custom renderer.
 * It adds no animation controllers, keeps one animation cache per item instance, and builds its
 * renderer only on first request.
 */
package com.valdafen.item;

import com.valdafen.client.renderer.TrituradorItemRenderer;

import java.util.function.Consumer;

import net.minecraft.client.renderer.BlockEntityWithoutLevelRenderer;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;
import net.minecraftforge.client.extensions.common.IClientItemExtensions;

import software.bernie.geckolib.animatable.GeoItem;
import software.bernie.geckolib.core.animatable.instance.AnimatableInstanceCache;
import software.bernie.geckolib.core.animation.AnimatableManager;
import software.bernie.geckolib.util.GeckoLibUtil;

public class TrituradorItem extends BlockItem implements GeoItem {
    /**
     * Built once per item from `this`; GeckoLib gets the item's animation state through
     * getAnimatableInstanceCache, which returns this cache.
     */
    private final AnimatableInstanceCache cacheAnimacao = GeckoLibUtil.createInstanceCache(this);

    public TrituradorItem(Block bloco, Properties propriedades) {
        super(bloco, propriedades);
    }

    /**
     * No controllers are registered, so the model is drawn without any animation.
     */
    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar registrador) {}

    @Override
    public AnimatableInstanceCache getAnimatableInstanceCache() { return cacheAnimacao; }

    @Override
    public void initializeClient(Consumer<IClientItemExtensions> consumidor) {
        consumidor.accept(new IClientItemExtensions() {
            private TrituradorItemRenderer renderizador;

            @Override
            public BlockEntityWithoutLevelRenderer getCustomRenderer() {
                // Created lazily on the first render request and reused afterwards, so no renderer
                // is built until the client draws the item.
                if (renderizador == null)
                    renderizador = new TrituradorItemRenderer();
                return renderizador;
            }
        });
    }
}
