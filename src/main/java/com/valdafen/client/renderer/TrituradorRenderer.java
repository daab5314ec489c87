/*
 * Draws TrituradorBlockEntity with GeckoLib and adjusts three hooks of the base renderer. For each
 * bone, the one named "tampa" is shown or hidden from the entity's temTampa flag. After the base
 * scaling, the model is enlarged slightly about the block centre. Before drawing, the light is
 * replaced with the brightest value sampled at and around the block.
 */
package com.valdafen.client.renderer;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.valdafen.blockentity.TrituradorBlockEntity;
import com.valdafen.client.model.TrituradorModelo;

import net.minecraft.client.renderer.LevelRenderer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.Level;

import software.bernie.geckolib.cache.object.BakedGeoModel;
import software.bernie.geckolib.cache.object.GeoBone;
import software.bernie.geckolib.renderer.GeoBlockRenderer;

public class TrituradorRenderer extends GeoBlockRenderer<TrituradorBlockEntity> {

    /**
     * The context argument is not read, and only the model is passed up.
     */
    public TrituradorRenderer(BlockEntityRendererProvider.Context contexto) {
        super(new TrituradorModelo());
    }

    @Override
    public void renderRecursively(PoseStack poseStack, TrituradorBlockEntity animavel,
            GeoBone osso, RenderType tipoRender,
            MultiBufferSource bufferSource, VertexConsumer buffer,
            boolean isReRender, float partialTick,
            int packedLight, int packedOverlay, float red, float green, float blue, float alpha) {
        // esconde o osso da tampa visualmente se o bool diz que não tem ela
        if ("tampa".equals(osso.getName())) {
            // The flag is written on every pass, not only when it changes, so the lid bone shows
            // again once temTampa returns true. Bones with other names keep whatever hidden state
            // they already have.
            osso.setHidden(!animavel.temTampa());
        }

        // Runs for every bone, so the base class draws each one with the hidden state just set.
        super.renderRecursively(poseStack, animavel, osso, tipoRender,
                bufferSource, buffer, isReRender, partialTick,
                packedLight, packedOverlay, red, green, blue, alpha);
    }

    @Override
    public void scaleModelForRender(float widthScale, float heightScale,
            PoseStack poseStack,
            TrituradorBlockEntity animatable, BakedGeoModel model,
            boolean isReRender, float partialTick,
            int packedLight, int packedOverlay) {
        // The base scaling runs first, and the extra enlargement below is stacked on top of it.
        super.scaleModelForRender(widthScale, heightScale, poseStack,
                animatable, model, isReRender, partialTick,
                packedLight, packedOverlay);
        // aumenta levemente o modelo (0,2%) em relação ao centro do bloco
        poseStack.m_85837_(0.5, 0.5, 0.5);
        poseStack.m_85841_(1.002f, 1.002f, 1.002f);
        // Undoing the translation is required, because without it the whole model would sit half a
        // block off on every axis.
        poseStack.m_85837_(-0.5, -0.5, -0.5);
    }

    @Override
    public void actuallyRender(PoseStack poseStack, TrituradorBlockEntity animatable,
            BakedGeoModel model, RenderType renderType,
            MultiBufferSource bufferSource, VertexConsumer buffer,
            boolean isReRender, float partialTick, int packedLight, int packedOverlay, float red, float green, float blue, float alpha) {
        
        // pega as luzes do bloco em volta e aplica no modelo
        Level nivel = animatable.m_58904_();
        BlockPos pos = animatable.m_58899_();
        
        // With no level, the caller's packed light is kept.
        if (nivel != null) {
            int luzMaxima = LevelRenderer.m_109541_(nivel, pos);
            // ignora o vizinho de baixo
            for (Direction direcao : Direction.values()) {
                // DOWN is excluded, leaving five neighbours; with the block's own position that
                // gives six samples, and Math.max keeps the largest.
                if (direcao != Direction.DOWN) {
                    luzMaxima = Math.max(luzMaxima, LevelRenderer.m_109541_(nivel, pos.m_121945_(direcao)));
                }
            }
            // The sampled value replaces the caller's light for the super call below.
            packedLight = luzMaxima;
        }

        // Unlike the generator renderer, no pose-stack bracket is opened here, since the
        // enlargement lives in scaleModelForRender instead.
        super.actuallyRender(poseStack, animatable, model, renderType, bufferSource, buffer, isReRender, partialTick, packedLight, packedOverlay, red, green, blue, alpha);
    }
}
