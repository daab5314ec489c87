/*
 * Places machines in a fresh game, lets their state reach the client, and runs the block-entity
 * and item renderers against recording buffers to check which texture and which model bones each
 * one draws. render reads the lastTexture and renderedBones that a GeckoLib block renderer leaves
 * behind. itensDesenhados drains the item renderer's rendered log, so each check of drawn items
 * sees only what was drawn since the previous drain.
 */
package com.valdafen;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.mojang.blaze3d.vertex.PoseStack;
import com.valdafen.client.model.MineradoraEletricaModel;
import com.valdafen.item.MineradoraEletricaItem;
import com.valdafen.registry.ModItems;

import java.util.List;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderer;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderers;
import net.minecraft.client.renderer.entity.ItemRenderer;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraftforge.common.capabilities.ForgeCapabilities;

import org.junit.jupiter.api.Test;

import software.bernie.geckolib.renderer.GeoBlockRenderer;
import software.bernie.geckolib.renderer.GeoItemRenderer;

class RenderizadoresTest {
    final Game g = new Game();
    final ItemRenderer itemRenderer = g.host.minecraft.m_91291_();

    /** Renders the client's block entity at pos; gives the texture and the bones drawn. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    String render(BlockPos pos) {
        // The client level's block entity is used, so only state synced from the server shows up
        // in the result.
        BlockEntity be = g.host.client.m_7702_(pos);
        BlockEntityRenderer renderer = BlockEntityRenderers.create(be.getType());
        // Renderers that are not GeckoLib ones are still run but yield an empty string.
        if (!(renderer instanceof GeoBlockRenderer geo)) {
            renderer.m_6922_(be, 0, new PoseStack(), MultiBufferSource.recording(), 0xF000F0, 0);
            return "";
        }
        geo.m_6922_(be, 0, new PoseStack(), MultiBufferSource.recording(), 0xF000F0, 0);
        // The texture path loses its textures/block/ prefix and the bone list is appended, giving
        // for example "textura_gerador.png []".
        return geo.lastTexture.m_135815_().replace("textures/block/", "") + " " + geo.renderedBones;
    }

    /**
     * Places the item on row y 0, z 0 and returns that position; the tests keep machines three
     * blocks apart.
     */
    BlockPos colocar(Item item, int x) {
        g.place(item, new BlockPos(x, 0, 0));
        return new BlockPos(x, 0, 0);
    }

    List<String> itensDesenhados() {
        // Each entry is the item plus its display context, e.g. "po_cobre FIXED"; the log is
        // cleared afterwards so the next call starts empty.
        List<String> r = itemRenderer.rendered.stream().map(i -> i.stack().m_41720_() + " " + i.context()).toList();
        itemRenderer.rendered.clear();
        return r;
    }

    @Test
    void eachBlockEntityRendererDrawsTheStateTheClientWasSent() {
        BlockPos ger = colocar(ModItems.GERADOR_COMBUSTAO.get(), 0),
                caixa = colocar(ModItems.CAIXA_BATERIA.get(), 6), fun = colocar(ModItems.FUNDIDORA.get(), 9),
                chapa = colocar(ModItems.CHAPA_INDUSTRIAL.get(), 12), tubo = colocar(ModItems.TUBO_ITENS.get(), 15),
                t1 = colocar(ModItems.TRANSFORMADOR_32_127.get(), 18), t2 = colocar(ModItems.TRANSFORMADOR_127_220.get(), 21);
        // Before any input, each machine draws its idle texture with no bones.
        assertEquals("textura_gerador.png []", render(ger));
        assertEquals("caixa_baterias0.png []", render(caixa));
        assertEquals("transformador_32_127.png []", render(t1));
        assertEquals("transformador_127_220.png []", render(t2));

        g.items(ger).insertItem(0, new ItemStack(Items.f_42409_), false);
        g.items(ger).insertItem(1, new ItemStack(Items.f_42413_), false);
        g.items(fun).insertItem(0, new ItemStack(ModItems.PO_COBRE.get()), false);
        g.items(chapa).insertItem(0, new ItemStack(ModItems.CHAPA_FERRO.get()), false);
        // The pipe is filled through its item capability on the up side rather than through
        // g.items.
        g.blockEntity(tubo).getCapability(ForgeCapabilities.ITEM_HANDLER, Direction.UP).orElse(null).insertItem(0, new ItemStack(Items.f_42413_), false);
        g.items(caixa).insertItem(3, new ItemStack(Items.f_42153_), false);
        // Two ticks let the machines start working and their state reach the client before
        // rendering.
        g.tick(2);
        assertEquals("textura_gerador_ligado.png []", render(ger));
        // The smelter draws its slot bones, and the dust it holds is drawn as an item in the FIXED
        // context.
        assertEquals("textura_fundidora.png [slot1, slot2, slot3, slot4, slot5]", render(fun));
        assertEquals(List.of("po_cobre FIXED"), itensDesenhados());
        assertEquals("chapa_industrial.png [suporte_chapa, fio_laser]", render(chapa));
        assertEquals(List.of("chapa_ferro FIXED"), itensDesenhados());
        // The pipe's render string is not compared; only the item it draws is checked.
        render(tubo);
        assertEquals(List.of("coal FIXED"), itensDesenhados());

        g.tick(500); // the redstone block charges the battery box to 6000 of 32000 FE
        // The box texture number follows the stored charge: 0 when empty, 15 at this charge.
        assertEquals("caixa_baterias15.png []", render(caixa));
    }

    @Test
    void theCrusherDrawsTheLidBoneOfItsGeoFileOnlyWithTheLid() {
        BlockPos tri = colocar(ModItems.TRITURADOR.get(), 3);
        assertEquals("textura_triturador.png []", render(tri));
        // Using the lid item on the crusher makes its renderer draw the tampa bone, which stays
        // hidden before that.
        g.use(tri, new ItemStack(ModItems.TAMPA_TRITURADOR.get()));
        assertEquals("textura_triturador.png [tampa]", render(tri));
    }

    @Test
    void theItemRenderersDrawEachMachineItemAndTheDrillByItsState() {
        List<String> texturas = new java.util.ArrayList<>();
        // Each machine item is drawn in the GUI context, then the texture its custom
        // GeoItemRenderer last used is recorded, in the same order as this list.
        for (Item item : List.of(ModItems.GERADOR_COMBUSTAO.get(), ModItems.TRITURADOR.get(), ModItems.CAIXA_BATERIA.get(), ModItems.FUNDIDORA.get(),
                ModItems.CHAPA_INDUSTRIAL.get(), ModItems.TRANSFORMADOR_32_127.get(), ModItems.TRANSFORMADOR_127_220.get())) {
            itemRenderer.m_269128_(new ItemStack(item), ItemDisplayContext.GUI, 0xF000F0, 0, new PoseStack(), MultiBufferSource.recording(), null, 0);
            GeoItemRenderer<?> geo = (GeoItemRenderer<?>) item.getClientExtensions().getCustomRenderer();
            texturas.add(geo.lastTexture.m_135815_().replace("textures/block/", ""));
        }
        assertEquals(List.of("textura_gerador.png", "textura_triturador.png", "caixa_baterias0.png", "textura_fundidora.png",
                "chapa_industrial.png", "transformador_32_127.png", "transformador_127_220.png"), texturas);
        // Clears the log so that the drill checks below see only the drill's own draws.
        itemRenderer.rendered.clear();

        // The drill, charged with 1000, is put in the player's hand.
        ItemStack broca = g.hold(Game.charged(ModItems.MINERADORA_ELETRICA.get(), 1000));
        GeoItemRenderer<?> geo = (GeoItemRenderer<?>) broca.m_41720_().getClientExtensions().getCustomRenderer();
        itemRenderer.m_269128_(broca, ItemDisplayContext.GUI, 0xF000F0, 0, new PoseStack(), MultiBufferSource.recording(), null, 0);
        // In the GUI context the drill is drawn from its _gui model location, taken from the first
        // record that has a model.
        assertEquals("valdafen:mineradora_eletrica_gui#inventory",
                String.valueOf(itemRenderer.rendered.stream().filter(r -> r.model() != null).findFirst().orElseThrow().model().location()), "the GUI model");
        itemRenderer.m_269128_(broca, ItemDisplayContext.FIRST_PERSON_RIGHT_HAND, 0xF000F0, 0, new PoseStack(), MultiBufferSource.recording(), null, 0);
        // In first person the GeckoLib renderer uses the off texture while the drill is off.
        assertEquals(MineradoraEletricaModel.TEXTURA_DESLIGADA, geo.lastTexture);

        g.use(new BlockPos(0, -1, 0), broca); // switches it on
        // The stack is reread from the client player's main hand, which is what the client draws
        // after the switch.
        broca = g.host.clientPlayer.m_21205_();
        assertTrue(MineradoraEletricaItem.estaLigada(broca));
        itemRenderer.m_269128_(broca, ItemDisplayContext.FIRST_PERSON_RIGHT_HAND, 0xF000F0, 0, new PoseStack(), MultiBufferSource.recording(), null, 0);
        assertEquals(MineradoraEletricaModel.TEXTURA_LIGADA, geo.lastTexture);
    }
}
