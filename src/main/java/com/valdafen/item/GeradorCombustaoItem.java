/*
 * Inventory item for the combustion generator block, rendered by a custom renderer that Forge gets
 * through initializeClient. The renderer is created on its first request and reused after that. A
 * GeckoLib animation cache is made per item instance, and the empty controller registration leaves
 * the item unanimated.
 */
package com.valdafen.item;

import com.valdafen.client.renderer.GeradorCombustaoItemRenderer;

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

public class GeradorCombustaoItem extends BlockItem implements GeoItem {

    /**
     * Created alongside the item and returned unchanged by getAnimatableInstanceCache.
     */
    private final AnimatableInstanceCache cacheAnimacao = GeckoLibUtil.createInstanceCache(this);

    public GeradorCombustaoItem(Block bloco, Item.Properties propriedades) {
        super(bloco, propriedades);
    }

    @Override
    public void initializeClient(Consumer<IClientItemExtensions> consumidor) {
        // The renderer starts null and is built on the first getCustomRenderer call; later calls
        // return that same object.
        consumidor.accept(new IClientItemExtensions() {
            private GeradorCombustaoItemRenderer renderizador;

            @Override
            public BlockEntityWithoutLevelRenderer getCustomRenderer() {
                if (renderizador == null) {
                    renderizador = new GeradorCombustaoItemRenderer();
                }
                return renderizador;
            }
        });
    }

    /**
     * The empty body registers no controllers, so no animation runs for this item.
     */
    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar controladores) {}

    @Override
    public AnimatableInstanceCache getAnimatableInstanceCache() {
        return cacheAnimacao;
    }
}
