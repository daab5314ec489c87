/*
 * Inventory item for the Fundidora block, shown with a custom renderer instead of a standard item
 * model. initializeClient gives Forge an extension that creates that renderer on first use and
 * returns the same instance on later calls. As a GeckoLib item, it keeps one animation cache made
 * when the item is constructed. It registers no controllers, leaving the model static.
 */
package com.valdafen.item;

import com.valdafen.client.renderer.FundidoraItemRenderer;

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
 * Item BlockItem representativo da Fundidora para o Inventario.
 * Exibe uma visualização em 3D via GeckoLib.
 */
public class FundidoraItem extends BlockItem implements GeoItem {

    /**
     * Built once with the item and returned as-is by getAnimatableInstanceCache.
     */
    private final AnimatableInstanceCache cacheAnimacao = GeckoLibUtil.createInstanceCache(this);

    public FundidoraItem(Block bloco, Item.Properties propriedades) {
        super(bloco, propriedades);
    }

    /**
     * Inicializa extensões de renderizadores do lado do cliente.
     */
    @Override
    public void initializeClient(Consumer<IClientItemExtensions> consumidor) {
        // Lazy creation means the renderer is only built when rendering first calls
        // getCustomRenderer, and is shared afterwards.
        consumidor.accept(new IClientItemExtensions() {
            private FundidoraItemRenderer renderizador;

            @Override
            public BlockEntityWithoutLevelRenderer getCustomRenderer() {
                if (renderizador == null) {
                    renderizador = new FundidoraItemRenderer();
                }
                return renderizador;
            }
        });
    }

    /**
     * No controllers are added, so GeckoLib has nothing to animate here.
     */
    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar controladores) {
        // Nenhum controlador de animacao registrado
    }

    @Override
    public AnimatableInstanceCache getAnimatableInstanceCache() {
        return cacheAnimacao;
    }
}
