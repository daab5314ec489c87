/*
 * Registers the mod's client-side visuals at startup: block entity renderers, an extra GUI model,
 * item and block tint handlers, menu screens, the battery's charge property and render layers.
 * Each static handler is fired by its own event and none calls another. Their only shared inputs
 * are the registry holders in ModBlockEntities, ModBlocks, ModItems, ModFluids and ModMenuTypes,
 * whose get() must already resolve when the events fire.
 */
package com.valdafen.client;

import com.valdafen.client.gui.CaixaBateriaScreen;
import com.valdafen.client.gui.ChapaIndustrialScreen;
import com.valdafen.client.gui.FornalhaEletricaScreen;
import com.valdafen.client.gui.FundidoraScreen;
import com.valdafen.client.gui.GeradorCombustaoScreen;
import com.valdafen.client.gui.GeradorEletricoScreen;
import com.valdafen.client.gui.TrituradorScreen;
import com.valdafen.client.renderer.CaixaBateriaRenderer;
import com.valdafen.client.renderer.ChapaIndustrialRenderer;
import com.valdafen.client.renderer.FundidoraRenderer;
import com.valdafen.client.renderer.GeradorCombustaoRenderer;
import com.valdafen.client.renderer.Transformador127220Renderer;
import com.valdafen.client.renderer.TransformadorRenderer;
import com.valdafen.client.renderer.TrituradorRenderer;
import com.valdafen.client.renderer.TuboItensRenderer;
import com.valdafen.item.BateriaItem;
import com.valdafen.registry.ModBlockEntities;
import com.valdafen.registry.ModBlocks;
import com.valdafen.registry.ModFluids;
import com.valdafen.registry.ModItems;
import com.valdafen.registry.ModMenuTypes;

import net.minecraft.client.gui.screens.MenuScreens;
import net.minecraft.client.renderer.ItemBlockRenderTypes;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.item.ItemProperties;
import net.minecraft.client.resources.model.ModelResourceLocation;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.EntityRenderersEvent;
import net.minecraftforge.client.event.ModelEvent;
import net.minecraftforge.client.event.RegisterColorHandlersEvent;
import net.minecraftforge.client.model.DynamicFluidContainerModel;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent;

/**
 * Subscribed on the mod bus and limited to the client distribution, so this class, and the screen
 * and renderer classes it imports, are not loaded on a dedicated server.
 */
@Mod.EventBusSubscriber(modid = "valdafen", bus = Mod.EventBusSubscriber.Bus.MOD, value = Dist.CLIENT)
public class ValdafenClientEventos {

    @SubscribeEvent
    public static void registrarRenderizadores(final EntityRenderersEvent.RegisterRenderers evento) {
        // Each block entity type is paired with its renderer's constructor reference, which serves
        // as the factory for building that renderer.
        evento.registerBlockEntityRenderer(ModBlockEntities.GERADOR_COMBUSTAO.get(), GeradorCombustaoRenderer::new);
        evento.registerBlockEntityRenderer(ModBlockEntities.CAIXA_BATERIA.get(), CaixaBateriaRenderer::new);
        evento.registerBlockEntityRenderer(ModBlockEntities.TRITURADOR.get(), TrituradorRenderer::new);
        evento.registerBlockEntityRenderer(ModBlockEntities.FUNDIDORA.get(), FundidoraRenderer::new);
        evento.registerBlockEntityRenderer(ModBlockEntities.TUBO_ITENS.get(), TuboItensRenderer::new);
        evento.registerBlockEntityRenderer(ModBlockEntities.TRANSFORMADOR_32_127.get(), TransformadorRenderer::new);
        evento.registerBlockEntityRenderer(ModBlockEntities.TRANSFORMADOR_127_220.get(), Transformador127220Renderer::new);
        evento.registerBlockEntityRenderer(ModBlockEntities.CHAPA_INDUSTRIAL.get(), ChapaIndustrialRenderer::new);
    }

    @SubscribeEvent
    public static void registrarModelosAdicionais(final ModelEvent.RegisterAdditional evento) {
        // Registrar o modelo extra da mineradora para uso na GUI
        evento.register(new ModelResourceLocation(new ResourceLocation("valdafen", "mineradora_eletrica_gui"), "inventory"));
    }



    @SubscribeEvent
    public static void registrarCoresItens(final RegisterColorHandlersEvent.Item evento) {
        // Tingimento dinâmico para o Balde de Resina
        evento.register(new DynamicFluidContainerModel.Colors(), ModItems.BALDE_RESINA.get());

        // Tingimento das poeiras (camada 0)
        evento.register((pilha, indiceCor) -> indiceCor == 0 ? 0xFFFFFFFF : 0xFFFFFFFF, ModItems.PO_FERRO.get());
        evento.register((pilha, indiceCor) -> indiceCor == 0 ? 0xFFFDF55F : 0xFFFFFFFF, ModItems.PO_OURO.get());
        evento.register((pilha, indiceCor) -> indiceCor == 0 ? 0xFFE77C56 : 0xFFFFFFFF, ModItems.PO_COBRE.get());
        evento.register((pilha, indiceCor) -> indiceCor == 0 ? 0xFF4AEDD9 : 0xFFFFFFFF, ModItems.PO_DIAMANTE.get());
        evento.register((pilha, indiceCor) -> indiceCor == 0 ? 0xFF17DD62 : 0xFFFFFFFF, ModItems.PO_ESMERALDA.get());
        evento.register((pilha, indiceCor) -> indiceCor == 0 ? 0xFF2955B8 : 0xFFFFFFFF, ModItems.PO_LAPIS_LAZULI.get());
        
        evento.register((pilha, indiceCor) -> indiceCor == 0 ? 0xFFEAE5DE : 0xFFFFFFFF, ModItems.PO_QUARTZO.get());
        evento.register((pilha, indiceCor) -> indiceCor == 0 ? 0xFFB48BE6 : 0xFFFFFFFF, ModItems.PO_AMETISTA.get());
        evento.register((pilha, indiceCor) -> indiceCor == 0 ? 0xFF544446 : 0xFFFFFFFF, ModItems.PO_NETHERITA.get());
        evento.register((pilha, indiceCor) -> indiceCor == 0 ? 0xFF353535 : 0xFFFFFFFF, ModItems.PO_CARVAO.get());
        evento.register((pilha, indiceCor) -> indiceCor == 0 ? 0xFF281B3E : 0xFFFFFFFF, ModItems.PO_OBSIDIANA.get());
        evento.register((pilha, indiceCor) -> indiceCor == 0 ? 0xFF8F8F8F : 0xFFFFFFFF, ModItems.PO_PEDRA.get());
    }

    @SubscribeEvent
    public static void registrarCoresBlocos(final RegisterColorHandlersEvent.Block evento) {
        // The handler ignores state, level, position and tint index, so every tinted face of the
        // resin cauldron gets the same constant wherever it stands.
        evento.register(
            (estado, leitor, pos, indiceCor) -> 0xFFB25900,
            ModBlocks.CALDEIRAO_RESINA.get()
        );

        // Tingimento do Tubo de Transporte Modular por camada de cor
        evento.register(
            (estado, leitor, pos, indiceCor) -> {
                if (indiceCor == 1) return 0xFF17DD62; // Esmeralda
                // Tint index 2 has its own fixed color, and any other index, including 0, falls
                // through to white so those layers keep their texture colors.
                if (indiceCor == 2) return 0xFF141414;
                return 0xFFFFFFFF;                     // Branco padrão (neutro)
            },
            ModBlocks.TUBO_ITENS.get()
        );
    }

    @SubscribeEvent
    public static void registrarTelas(final FMLClientSetupEvent evento) {
        // FMLClientSetupEvent handlers can run in parallel with other mods, so these registrations
        // are queued with enqueueWork to run on the main thread.
        evento.enqueueWork(() -> {
            // Each menu type is paired with a lambda that only forwards the menu, the player
            // inventory and the title, so every screen constructor here must accept exactly those
            // three arguments.
            MenuScreens.m_96206_(ModMenuTypes.GERADOR_COMBUSTAO_MENU.get(),
                (menu, inventario, titulo) -> new GeradorCombustaoScreen(menu, inventario, titulo));
                
            MenuScreens.m_96206_(ModMenuTypes.CAIXA_BATERIA_MENU.get(),
                (menu, inventario, titulo) -> new CaixaBateriaScreen(menu, inventario, titulo));
                
            MenuScreens.m_96206_(ModMenuTypes.FORNALHA_ELETRICA_MENU.get(),
                (menu, inventario, titulo) -> new FornalhaEletricaScreen(menu, inventario, titulo));
                
            MenuScreens.m_96206_(ModMenuTypes.TRITURADOR_MENU.get(),
                (menu, inventario, titulo) -> new TrituradorScreen(menu, inventario, titulo));
                
            MenuScreens.m_96206_(ModMenuTypes.FUNDIDORA_MENU.get(),
                (menu, inventario, titulo) -> new FundidoraScreen(menu, inventario, titulo));

            MenuScreens.m_96206_(ModMenuTypes.GERADOR_ELETRICO_MENU.get(),
                (menu, inventario, titulo) -> new GeradorEletricoScreen(menu, inventario, titulo));

            // Registrar a tela da Chapa Industrial
            MenuScreens.m_96206_(ModMenuTypes.CHAPA_INDUSTRIAL_MENU.get(),
                (menu, inventario, titulo) -> new ChapaIndustrialScreen(menu, inventario, titulo));

            // Registrar a propriedade dinâmica de carga do item Bateria
            ItemProperties.m_174570_(ModItems.BATERIA.get(),
                new ResourceLocation("valdafen", "carga"),
                (pilha, mundo, entidade, semente) -> BateriaItem.obterFracaoCarga(pilha));

            // Registrar as camadas de renderização da Resina
            ItemBlockRenderTypes.setRenderLayer(ModFluids.FONTE_RESINA.get(), RenderType.m_110451_());
            // The flowing fluid is a separate registry entry from the source, so it needs its own
            // layer setting; both get the same render type.
            ItemBlockRenderTypes.setRenderLayer(ModFluids.FLUXO_RESINA.get(), RenderType.m_110451_());
            
            // Registrar a camada de renderização cutout para o Tubo de Transporte Modular
            ItemBlockRenderTypes.setRenderLayer(ModBlocks.TUBO_ITENS.get(), RenderType.m_110463_());
        });
    }
}
