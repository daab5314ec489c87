package com.valdafen.scratch;

import com.mojang.blaze3d.vertex.PoseStack;
import com.valdafen.Game;
import com.valdafen.registry.ModItems;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderer;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderers;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraftforge.common.capabilities.ForgeCapabilities;
import net.minecraftforge.items.IItemHandler;

import org.junit.jupiter.api.Test;
import software.bernie.geckolib.renderer.GeoBlockRenderer;

class ScratchTest {
    static IItemHandler itens(Game g, BlockPos p) { return g.blockEntity(p).getCapability(ForgeCapabilities.ITEM_HANDLER, null).orElse(null); }
    @SuppressWarnings({"unchecked", "rawtypes"})
    static void render(Game g, BlockPos pos, String... bones) {
        BlockEntity be = g.host.client.m_7702_(pos);
        BlockEntityRenderer r = BlockEntityRenderers.create(be.getType());
        if (r instanceof GeoBlockRenderer gr) for (String b : bones) gr.getGeoModel().getBakedModel(gr.getGeoModel().getModelResource((software.bernie.geckolib.core.animatable.GeoAnimatable) be)).getBone(b);
        r.m_6922_(be, 0, new PoseStack(), MultiBufferSource.recording(), 0, 0);
        if (r instanceof GeoBlockRenderer gr) System.out.println(pos + " tex " + gr.lastTexture + " bones " + gr.renderedBones);
        System.out.println("  items " + g.host.minecraft.m_91291_().rendered);
        g.host.minecraft.m_91291_().rendered.clear();
    }
    @Test
    void explore() {
        Game g = new Game();
        BlockPos cx = new BlockPos(0, 0, 0), tri = new BlockPos(3, 0, 0), tubo = new BlockPos(6, 0, 0), fun = new BlockPos(9, 0, 0), ch = new BlockPos(12, 0, 0);
        g.place(ModItems.CAIXA_BATERIA.get(), cx);
        g.place(ModItems.TRITURADOR.get(), tri);
        g.place(ModItems.TUBO_ITENS.get(), tubo);
        g.place(ModItems.FUNDIDORA.get(), fun);
        g.place(ModItems.CHAPA_INDUSTRIAL.get(), ch);
        render(g, tri, "tampa", "rolos");
        g.use(tri, new ItemStack(ModItems.TAMPA_TRITURADOR.get()));
        render(g, tri, "tampa", "rolos");
        itens(g, cx).insertItem(3, new ItemStack(Items.f_42153_), false);
        itens(g, fun).insertItem(0, new ItemStack(ModItems.PO_COBRE.get()), false);
        itens(g, ch).insertItem(0, new ItemStack(ModItems.CHAPA_FERRO.get()), false);
        System.out.println("tube insert " + g.blockEntity(tubo).getCapability(ForgeCapabilities.ITEM_HANDLER, Direction.UP).orElse(null).insertItem(0, new ItemStack(Items.f_42413_), false));
        g.tick(2);
        render(g, tubo);
        render(g, fun, "slot1", "slot2", "slot5");
        render(g, ch, "suporte_chapa", "fio_laser");
        for (int i = 0; i < 7; i++) { g.tick(100); render(g, cx); }
    }
}
