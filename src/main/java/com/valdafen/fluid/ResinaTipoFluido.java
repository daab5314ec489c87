/*
 * Defines a fluid type whose client look reuses the vanilla water textures, recolors them with one
 * fixed amber tint, and replaces the fog and screen overlay shown while the camera is inside the
 * fluid. Forge calls initializeClient, which hands over one anonymous extension object. Rendering
 * code then queries that object for textures, tint, fog color, fog distances and the overlay draw.
 * The COR_RESINA constant is the tint shared by both tint methods.
 */
package com.valdafen.fluid;

import com.mojang.blaze3d.shaders.FogShape;
import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.vertex.BufferBuilder;
import com.mojang.blaze3d.vertex.BufferUploader;
import com.mojang.blaze3d.vertex.DefaultVertexFormat;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.Tesselator;
import com.mojang.blaze3d.vertex.VertexFormat;

import java.util.function.Consumer;

import net.minecraft.client.Camera;
import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.renderer.FogRenderer;
import net.minecraft.client.renderer.GameRenderer;
import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.BlockAndTintGetter;
import net.minecraft.world.level.material.FluidState;
import net.minecraftforge.client.extensions.common.IClientFluidTypeExtensions;
import net.minecraftforge.fluids.FluidType;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.joml.Matrix4f;
import org.joml.Vector3f;

/**
 * Define o tipo de fluido do Resina Vegetal.
 * Responsavel pelos efeitos de renderizacao imersiva ao entrar no fluido.
 */
public class ResinaTipoFluido extends FluidType {

    /**
     * Written as ARGB hex, so the top byte FF makes the tint fully opaque and the lower three
     * bytes give the amber color.
     */
    public static final int COR_RESINA = 0xFFB25900; // Cor ambar alaranjada

    public ResinaTipoFluido(Properties properties) {
        super(properties);
    }

    /**
     * Inicializa a renderizacao cliente-side do fluido imerso.
     * Aplica o efeito visual de sobreposicao de tela (overlay) tingindo a visualizacao de laranja.
     */
    @Override
    public void initializeClient(Consumer<IClientFluidTypeExtensions> consumer) {
        consumer.accept(new IClientFluidTypeExtensions() {

            // The fluid has no textures of its own; these water sprites are what the tint
            // recolors.
            private static final ResourceLocation TEXTURA_AGUA_ESTATICA = new ResourceLocation("minecraft", "block/water_still");
            private static final ResourceLocation TEXTURA_AGUA_FLUXO = new ResourceLocation("minecraft", "block/water_flow");
            private static final ResourceLocation TEXTURA_AGUA_OVERLAY = new ResourceLocation("minecraft", "block/water_overlay");

            @Override
            public ResourceLocation getStillTexture() {
                return TEXTURA_AGUA_ESTATICA;
            }

            @Override
            public ResourceLocation getFlowingTexture() {
                return TEXTURA_AGUA_FLUXO;
            }

            @Nullable
            @Override
            public ResourceLocation getOverlayTexture() {
                return TEXTURA_AGUA_OVERLAY;
            }

            @Override
            public int getTintColor() {
                // Both tint overloads return the same constant, so the color never varies by
                // position, state or biome.
                return COR_RESINA;
            }

            @Override
            public int getTintColor(FluidState estado, BlockAndTintGetter acessorMundo, BlockPos posicao) {
                return COR_RESINA;
            }

            @NotNull
            @Override
            public Vector3f modifyFogColor(Camera camera, float tickParcial, ClientLevel nivelCliente, int distanciaRender, float escuridaoAmbiente, Vector3f corNevoaFluido) {
                // Nevoa alaranjada fixa sob a resina
                return new Vector3f(0.7f, 0.35f, 0.05f);
            }

            // The passed near and far distances are ignored, and the fog shape stays unchanged.
            @Override
            public void modifyFogRender(Camera camera, FogRenderer.FogMode modoNevoa, float distanciaRender, float tickParcial, float distanciaPerto, float distanciaLonge, FogShape formaNevoa) {
                // Inicio zero e final baixo cria uma visibilidade quase nula (nevoa sufocante) debaixo da resina
                RenderSystem.setShaderFogStart(0f);
                // With a start of 0 and an end of 1.5, fog reaches full strength within 1.5 units
                // of the camera.
                RenderSystem.setShaderFogEnd(1.5f);
            }

            @Override
            public void renderOverlay(Minecraft minecraft, PoseStack poseStack) {
                // Blending must be on for the 0.45 alpha to let the world show through. It is
                // switched off again after the draw so later rendering is not blended by accident.
                RenderSystem.enableBlend();
                RenderSystem.defaultBlendFunc();
                RenderSystem.setShader(GameRenderer::m_172811_);

                Matrix4f matrix4f = poseStack.m_85850_().m_252922_();
                BufferBuilder bufferbuilder = Tesselator.m_85913_().m_85915_();
                // Opens a quad batch that receives exactly the four vertices below.
                bufferbuilder.m_166779_(VertexFormat.Mode.QUADS, DefaultVertexFormat.f_85815_);

                // Cor sobreposta laranja da resina com opacidade de 45%
                float r = 0.85f; // Componente vermelho
                float g = 0.45f; // Componente verde
                float b = 0.05f; // Componente azul
                float a = 0.45f; // Opacidade

                // Each vertex takes the pose matrix and a position, then the r, g, b, a color. The
                // corners (-2,-2), (2,-2), (2,2), (-2,2) at depth -0.5 go around the edge in
                // order, so QUADS mode forms one rectangle.
                bufferbuilder.m_252986_(matrix4f, -2.0f, -2.0f, -0.5f).m_85950_(r, g, b, a).m_5752_();
                bufferbuilder.m_252986_(matrix4f, 2.0f, -2.0f, -0.5f).m_85950_(r, g, b, a).m_5752_();
                bufferbuilder.m_252986_(matrix4f, 2.0f, 2.0f, -0.5f).m_85950_(r, g, b, a).m_5752_();
                bufferbuilder.m_252986_(matrix4f, -2.0f, 2.0f, -0.5f).m_85950_(r, g, b, a).m_5752_();
                
                // Finishes the batch and submits it for drawing, which must happen before blending
                // is turned off.
                BufferUploader.m_231202_(bufferbuilder.m_231175_());
                RenderSystem.disableBlend();
            }
        });
    }
}
