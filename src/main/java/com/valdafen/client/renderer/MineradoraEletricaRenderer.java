/*
 * Renders the Mineradora Eletrica item in three ways. In GUI slots it draws a separate flat baked
 * model instead of the GeckoLib one. In first person it shakes the item back and forth while the
 * local player is mining. In every other view it draws the GeckoLib model with a texture chosen
 * from the stack. renderByItem stores the stack in a per-thread slot around the GeckoLib render,
 * so getTextureLocation, which only receives the item, can read that stack's on state and energy.
 */
package com.valdafen.client.renderer;

import com.mojang.blaze3d.vertex.PoseStack;
import com.valdafen.client.model.MineradoraEletricaModel;
import com.valdafen.client.sound.MineradoraEletricaSomCliente;
import com.valdafen.item.MineradoraEletricaItem;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.resources.model.BakedModel;
import net.minecraft.client.resources.model.ModelResourceLocation;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;

import software.bernie.geckolib.renderer.GeoItemRenderer;

public class MineradoraEletricaRenderer extends GeoItemRenderer<MineradoraEletricaItem> {

    /**
     * This holds a stack only while the GeckoLib render runs, and it is cleared in a finally block
     * so a stale stack cannot carry over to a later render, even when rendering throws.
     */
    private static final ThreadLocal<ItemStack> ITEM_SENDO_RENDERIZADO = new ThreadLocal<>();
    /**
     * The flat GUI model is looked up by this id with the inventory variant. If no model is baked
     * under it, the model manager returns its missing model.
     */
    private static final ModelResourceLocation MODELO_2D = new ModelResourceLocation(
            new ResourceLocation("valdafen", "mineradora_eletrica_gui"), "inventory");

    public MineradoraEletricaRenderer() {
        super(new MineradoraEletricaModel());
    }

    /**
     * Returns null when called outside a GeckoLib render started by renderByItem, because the
     * value is removed as soon as that render ends.
     */
    public static ItemStack obterItemSendoRenderizado() {
        return ITEM_SENDO_RENDERIZADO.get();
    }

    @Override
    public void m_108829_(ItemStack stack, ItemDisplayContext transformType, PoseStack poseStack,
            MultiBufferSource bufferSource, int packedLight, int packedOverlay) {
        // The GUI branch returns early and never sets the per-thread stack, so getTextureLocation
        // plays no part in slot rendering.
        if (transformType == ItemDisplayContext.GUI) {
            poseStack.m_85836_();
            // Desloca o modelo 2D dentro do slot
            poseStack.m_85837_(0.47D, 0.53D, 0.0D);
            BakedModel modelo2D = Minecraft.m_91087_().m_91304_().m_119422_(MODELO_2D);
            // The false argument means the item is not drawn as left-handed.
            Minecraft.m_91087_().m_91291_().m_115143_(stack, transformType, false, poseStack, bufferSource, packedLight, packedOverlay, modelo2D);
            poseStack.m_85849_();
            return;
        }

        poseStack.m_85836_();
        boolean ehPrimeiraPessoa = transformType == ItemDisplayContext.FIRST_PERSON_RIGHT_HAND
                || transformType == ItemDisplayContext.FIRST_PERSON_LEFT_HAND;
        // The sine has a period of 2π / 0.045 ≈ 140 ms, so the item moves between −0.12 and +0.12
        // on Z about seven times a second. The motion follows wall-clock time, not partial ticks.
        if (ehPrimeiraPessoa && MineradoraEletricaSomCliente.estaMinerandoCliente(Minecraft.m_91087_().f_91074_)) {
            long tempoMs = System.currentTimeMillis();
            double oscilacaoZ = Math.sin(tempoMs * 0.045D) * 0.12D;
            poseStack.m_85837_(0.0D, 0.0D, oscilacaoZ);
        }

        // Guarda o item em renderização para que a textura possa consultar o NBT
        ITEM_SENDO_RENDERIZADO.set(stack);
        try {
            super.m_108829_(stack, transformType, poseStack, bufferSource, packedLight, packedOverlay);
        } finally {
            ITEM_SENDO_RENDERIZADO.remove();
        }
        // This pop matches the push made before the first-person offset, so the offset does not
        // outlive this call.
        poseStack.m_85849_();
    }

    @Override
    public ResourceLocation getTextureLocation(MineradoraEletricaItem animatable) {
        ItemStack stack = ITEM_SENDO_RENDERIZADO.get();
        // A null stack means the call did not come through renderByItem, so the off texture is the
        // default.
        if (stack == null) {
            return MineradoraEletricaModel.TEXTURA_DESLIGADA;
        }

        // Ligada no NBT e com energia: usa a textura com as luzes acesas
        if (MineradoraEletricaItem.estaLigada(stack) && MineradoraEletricaItem.obterEnergia(stack) > 0) {
            return MineradoraEletricaModel.TEXTURA_LIGADA;
        }

        return MineradoraEletricaModel.TEXTURA_DESLIGADA;
    }
}
