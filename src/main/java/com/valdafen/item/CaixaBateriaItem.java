/*
 * Inventory item for the battery box block, drawn by a custom renderer instead of a plain model.
 * Forge calls initializeClient, which supplies an extension that builds the renderer once on first
 * request and reuses it afterwards. The GeckoLib contract is met by one animation cache created
 * per item instance. No controllers are registered, so nothing is animated.
 */
package com.valdafen.item;

import com.valdafen.client.renderer.CaixaBateriaItemRenderer;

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
 * Item formador da Caixa de Baterias no inventario.
 * Utiliza GeckoLib para a renderizacao do item.
 */
public class CaixaBateriaItem extends BlockItem implements GeoItem {

    /**
     * Created when the item is built and returned unchanged by getAnimatableInstanceCache.
     */
    private final AnimatableInstanceCache cacheAnimacao = GeckoLibUtil.createInstanceCache(this);

    public CaixaBateriaItem(Block bloco, Item.Properties propriedades) {
        super(bloco, propriedades);
    }

    /**
     * Inicializa extensoes de renderizadores do lado do cliente, associando o renderizador customizado.
     */
    @Override
    public void initializeClient(Consumer<IClientItemExtensions> consumidor) {
        // The renderer is created lazily on the first getCustomRenderer call, so it is only built
        // when rendering actually asks for it.
        consumidor.accept(new IClientItemExtensions() {
            private CaixaBateriaItemRenderer renderizador;

            @Override
            public BlockEntityWithoutLevelRenderer getCustomRenderer() {
                if (renderizador == null) {
                    renderizador = new CaixaBateriaItemRenderer();
                }
                return renderizador;
            }
        });
    }

    /**
     * Left empty, so the animation manager has no controllers to run for this item.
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
