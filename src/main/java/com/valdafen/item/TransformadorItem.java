/*
 * Block item that is also a GeckoLib animated item. On the client it gives Forge an
 * IClientItemExtensions whose custom renderer is a TransformadorItemRenderer. It also gives
 * GeckoLib the instance cache it created at construction. registerControllers adds nothing to the
 * registrar.
 */
package com.valdafen.item;

import com.valdafen.client.renderer.TransformadorItemRenderer;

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

public class TransformadorItem extends BlockItem implements GeoItem {
    /**
     * Created once per item instance from this, and returned unchanged by every
     * getAnimatableInstanceCache call.
     */
    private final AnimatableInstanceCache cacheAnimacao = GeckoLibUtil.createInstanceCache(this);

    public TransformadorItem(Block bloco, Item.Properties propriedades) {
        super(bloco, propriedades);
    }

    @Override
    public void initializeClient(Consumer<IClientItemExtensions> consumidor) {
        // Each initializeClient call supplies a new anonymous extension with its own renderizador
        // field.
        consumidor.accept(new IClientItemExtensions() {
            private TransformadorItemRenderer renderizador;

            @Override
            public BlockEntityWithoutLevelRenderer getCustomRenderer() {
                // The renderer is built on the first request, and that same object is returned on
                // every later call.
                if (renderizador == null) {
                    renderizador = new TransformadorItemRenderer();
                }
                return renderizador;
            }
        });
    }

    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar controladores) {
    }

    @Override
    public AnimatableInstanceCache getAnimatableInstanceCache() {
        return cacheAnimacao;
    }
}
