/*
 * Draws GeradorCombustaoBlockEntity with GeckoLib and changes two things before handing each frame
 * to the base renderer. It replaces the incoming light with the highest value sampled at the block
 * and around it. It also enlarges the model by a tiny factor about the horizontal plane at
 * mid-height.
 */
package com.valdafen.client.renderer;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.valdafen.blockentity.GeradorCombustaoBlockEntity;
import com.valdafen.client.model.GeradorCombustaoModelo;

import net.minecraft.client.renderer.LevelRenderer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.Level;

import software.bernie.geckolib.cache.object.BakedGeoModel;
import software.bernie.geckolib.renderer.GeoBlockRenderer;

public class GeradorCombustaoRenderer extends GeoBlockRenderer<GeradorCombustaoBlockEntity> {

    /**
     * The context argument is not read, and only the model is passed up.
     */
    public GeradorCombustaoRenderer(BlockEntityRendererProvider.Context contexto) {
        super(new GeradorCombustaoModelo());
    }

    @Override
    public void actuallyRender(PoseStack poseStack, GeradorCombustaoBlockEntity animatable, BakedGeoModel model, RenderType renderType, MultiBufferSource bufferSource, VertexConsumer buffer, boolean isReRender, float partialTick, int packedLight, int packedOverlay, float red, float green, float blue, float alpha) {
        // pega as luzes do bloco em volta e aplica no modelo
        Level nivel = animatable.m_58904_();
        BlockPos pos = animatable.m_58899_();
        
        // With no level, the packed light given by the caller is used as is.
        if (nivel != null) {
            int luzMaxima = LevelRenderer.m_109541_(nivel, pos);
            // ignora o vizinho de baixo
            for (Direction direcao : Direction.values()) {
                if (direcao != Direction.DOWN) {
                    luzMaxima = Math.max(luzMaxima, LevelRenderer.m_109541_(nivel, pos.m_121945_(direcao)));
                }
            }
            // Overwriting the parameter means the super call below receives the sampled value
            // instead of the caller's.
            packedLight = luzMaxima;
        }

        // escala o modelo levemente em torno de y = 0.5
        poseStack.m_85836_();
        // With the scale applied about y = 0.5, y = 0 maps to -0.0015 and y = 1 to 1.0015. The
        // model therefore grows 0.0015 past its top and bottom, while X and Z scale about 0.
        poseStack.m_85837_(0.0f, 0.5f, 0.0f); // Translate pro centro (+0.5 em Y)
        poseStack.m_85841_(1.003f, 1.003f, 1.003f); // Enlarge super leve
        poseStack.m_85837_(0.0f, -0.5f, 0.0f); // Volta pro lugar original (-0.5 em Y)

        super.actuallyRender(poseStack, animatable, model, renderType, bufferSource, buffer, isReRender, partialTick, packedLight, packedOverlay, red, green, blue, alpha);
        
        // Closes the pose-stack bracket opened before the translations, after the base render has
        // drawn with the enlarged transform.
        poseStack.m_85849_();
    }
}
