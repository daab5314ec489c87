/*
 * Inventory item for the industrial plate block, drawn through a custom renderer that Forge
 * obtains from the extension passed to initializeClient. That extension builds the renderer on
 * first request and keeps it for later calls. The item satisfies GeckoLib with an instance cache
 * made at construction. No animation controllers are registered.
 */
package com.valdafen.item;

import com.valdafen.client.renderer.ChapaIndustrialItemRenderer;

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

/**
 * Item espelho da chapa industrial no inventario.
 * Renderizado por um renderizador customizado registrado via IClientItemExtensions do Forge.
 */
public class ChapaIndustrialItem extends BlockItem implements GeoItem {

    /**
     * One cache per item instance, handed back by getAnimatableInstanceCache.
     */
    private final AnimatableInstanceCache cache = GeckoLibUtil.createInstanceCache(this);

    public ChapaIndustrialItem(Block bloco, Item.Properties propriedades) {
        super(bloco, propriedades);
    }

    @Override
    public void initializeClient(Consumer<IClientItemExtensions> consumer) {
        // The renderer field starts null and is filled on the first getCustomRenderer call, then
        // the same instance is reused.
        consumer.accept(new IClientItemExtensions() {
            private ChapaIndustrialItemRenderer renderizador;

            @Override
            public BlockEntityWithoutLevelRenderer getCustomRenderer() {
                if (renderizador == null) {
                    renderizador = new ChapaIndustrialItemRenderer();
                }
                return renderizador;
            }
        });
    }

    /**
     * Empty, so this item has no animations to play.
     */
    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar controladores) {
        // Nenhum controlador de animacao registrado
    }

    @Override
    public AnimatableInstanceCache getAnimatableInstanceCache() {
        return cache;
    }
}
