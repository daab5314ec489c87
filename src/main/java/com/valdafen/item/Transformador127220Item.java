/*
 * Block item that is also a GeckoLib animated item. On the client it gives Forge an
 * IClientItemExtensions whose custom renderer is a Transformador127220ItemRenderer. It also gives
 * GeckoLib the instance cache it created at construction. registerControllers adds nothing to the
 * registrar.
 */
package com.valdafen.item;

import com.valdafen.client.renderer.Transformador127220ItemRenderer;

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

public class Transformador127220Item extends BlockItem implements GeoItem {
    /**
     * Created once per item instance from this, and returned unchanged by every
     * getAnimatableInstanceCache call.
     */
    private final AnimatableInstanceCache cache = GeckoLibUtil.createInstanceCache(this);

    public Transformador127220Item(Block bloco, Item.Properties propriedades) {
        super(bloco, propriedades);
    }

    @Override
    public void initializeClient(Consumer<IClientItemExtensions> consumer) {
        // Each initializeClient call supplies a new anonymous extension with its own renderer
        // field.
        consumer.accept(new IClientItemExtensions() {
            private Transformador127220ItemRenderer renderer;

            @Override
            public BlockEntityWithoutLevelRenderer getCustomRenderer() {
                // The renderer is built on the first request, and that same object is returned on
                // every later call.
                if (renderer == null) {
                    renderer = new Transformador127220ItemRenderer();
                }
                return renderer;
            }
        });
    }

    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar controladores) {
    }

    @Override
    public AnimatableInstanceCache getAnimatableInstanceCache() {
        return cache;
    }
}
