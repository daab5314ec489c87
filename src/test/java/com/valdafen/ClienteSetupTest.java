/*
 * Checks what the client subscriber ValdafenClientEventos sets up once a Game has loaded the mod
 * into the example host. That means a screen for each listed menu type, a renderer for each listed
 * block entity type, an extra GUI model for the drill, item and block colour handlers, the
 * battery's charge property, and the render layers for the resin fluid and the item tube.
 */
package com.valdafen;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.valdafen.client.ValdafenClientEventos;
import com.valdafen.client.renderer.TuboItensRenderer;
import com.valdafen.registry.ModBlockEntities;
import com.valdafen.registry.ModBlocks;
import com.valdafen.registry.ModFluids;
import com.valdafen.registry.ModItems;
import com.valdafen.registry.ModMenuTypes;

import host.ExampleHost;

import java.util.List;

import net.minecraft.client.gui.screens.MenuScreens;
import net.minecraft.client.renderer.ItemBlockRenderTypes;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderers;
import net.minecraft.client.renderer.item.ItemProperties;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.registries.RegistryObject;

import org.junit.jupiter.api.Test;

class ClienteSetupTest {
    @Test
    void theClientSubscriberRegistersScreensRenderersModelsColoursPropertyAndLayers() {
        ExampleHost host = new Game().host;
        assertTrue(host.mod.subscribers.contains(ValdafenClientEventos.class));
        for (RegistryObject<? extends net.minecraft.world.inventory.MenuType<?>> m : List.of(ModMenuTypes.GERADOR_COMBUSTAO_MENU,
                ModMenuTypes.GERADOR_ELETRICO_MENU, ModMenuTypes.CAIXA_BATERIA_MENU, ModMenuTypes.FORNALHA_ELETRICA_MENU,
                ModMenuTypes.TRITURADOR_MENU, ModMenuTypes.FUNDIDORA_MENU, ModMenuTypes.CHAPA_INDUSTRIAL_MENU))
            assertTrue(MenuScreens.hasScreen(m.get()), m.getId().toString());
        for (var t : List.of(ModBlockEntities.GERADOR_COMBUSTAO, ModBlockEntities.CAIXA_BATERIA, ModBlockEntities.TRITURADOR,
                ModBlockEntities.FUNDIDORA, ModBlockEntities.TRANSFORMADOR_32_127, ModBlockEntities.TRANSFORMADOR_127_220,
                ModBlockEntities.CHAPA_INDUSTRIAL))
            assertTrue(BlockEntityRenderers.create(t.get()) != null, t.getId().toString());
        // The item tube's renderer is checked by its class; the others are checked only for being
        // created.
        assertInstanceOf(TuboItensRenderer.class, BlockEntityRenderers.create(ModBlockEntities.TUBO_ITENS.get()));
        assertTrue(host.mod.extraModels.stream().anyMatch(m -> m.toString().contains("valdafen:mineradora_eletrica_gui")));

        // The copper dust is tinted on layer 0 only; layer 1 returns opaque white, which leaves
        // that texture as drawn.
        assertEquals(0xFFE77C56, host.mod.itemColors.getColor(new ItemStack(ModItems.PO_COBRE.get()), 0));
        assertEquals(0xFFFFFFFF, host.mod.itemColors.getColor(new ItemStack(ModItems.PO_COBRE.get()), 1));
        assertEquals(0xFFB25900, host.mod.itemColors.getColor(new ItemStack(ModItems.BALDE_RESINA.get()), 1));
        // Block colours are asked for with a null level and position, so the tube's and cauldron's
        // colours must depend only on the state and tint index.
        assertEquals(0xFF17DD62, host.mod.blockColors.getColor(ModBlocks.TUBO_ITENS.get().m_49966_(), null, null, 1));
        assertEquals(0xFFB25900, host.mod.blockColors.getColor(ModBlocks.CALDEIRAO_RESINA.get().m_49966_(), null, null, 0));

        assertNotNull(ItemProperties.getProperty(ModItems.BATERIA.get(), new ResourceLocation("valdafen", "carga")));
        assertEquals(RenderType.m_110451_(), ItemBlockRenderTypes.LAYERS.get(ModFluids.FONTE_RESINA.get()));
        assertEquals(RenderType.m_110463_(), ItemBlockRenderTypes.LAYERS.get(ModBlocks.TUBO_ITENS.get()));
    }
}
