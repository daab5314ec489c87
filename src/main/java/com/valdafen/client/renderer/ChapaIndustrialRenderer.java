/*
 * Draws the Chapa Industrial block entity as a GeckoLib model with three changes on top of the
 * base block renderer. A render layer places the item held in the block entity's input slot on the
 * suporte_chapa bone, turned and flattened into a thin sheet. The fio_laser bone is drawn at full
 * brightness while the block entity reports it is operating. The whole model is lit with the
 * brightest light found at the block and around it, and that light is handed to the base renderer,
 * which passes it on to the bones.
 */
package com.valdafen.client.renderer;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.math.Axis;
import com.valdafen.blockentity.ChapaIndustrialBlockEntity;
import com.valdafen.client.model.ChapaIndustrialModelo;

import net.minecraft.client.renderer.LevelRenderer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;

import org.jetbrains.annotations.Nullable;

import software.bernie.geckolib.cache.object.BakedGeoModel;
import software.bernie.geckolib.cache.object.GeoBone;
import software.bernie.geckolib.renderer.GeoBlockRenderer;
import software.bernie.geckolib.renderer.layer.BlockAndItemGeoLayer;

public class ChapaIndustrialRenderer extends GeoBlockRenderer<ChapaIndustrialBlockEntity> {

	/**
	 * The context argument is not used. The item layer is registered once, here, and then applies
	 * to every block entity this renderer draws.
	 */
	public ChapaIndustrialRenderer(BlockEntityRendererProvider.Context contexto) {
		super(new ChapaIndustrialModelo());

		addRenderLayer(
				new BlockAndItemGeoLayer<ChapaIndustrialBlockEntity>(this) {
					@Nullable
					@Override
					protected ItemStack getStackForBone(GeoBone osso, ChapaIndustrialBlockEntity animavel) {
						// Only the suporte_chapa bone receives an item, and its name is matched
						// regardless of case. Returning null for every other bone makes the layer
						// draw nothing there.
						if ("suporte_chapa".equalsIgnoreCase(osso.getName())) {
							return animavel.getItemNoSlot(ChapaIndustrialBlockEntity.SLOT_ENTRADA);
						}
						return null;
					}

					@Nullable
					@Override
					protected BlockState getBlockForBone(GeoBone osso, ChapaIndustrialBlockEntity animavel) {
						// No block is ever drawn on a bone; this layer only carries the slot item.
						return null;
					}

					@Override
					protected ItemDisplayContext getTransformTypeForStack(GeoBone osso, ItemStack itemStack, ChapaIndustrialBlockEntity animavel) {
						// FIXED uses the item's fixed display transform, the one item frames use,
						// so the item does not follow hand or GUI positioning.
						return ItemDisplayContext.FIXED;
					}

					@Override
					protected void renderStackForBone(PoseStack matrixStack, GeoBone osso, ItemStack itemStack, ChapaIndustrialBlockEntity animavel, MultiBufferSource bufferSource, float tempoParcial, int luzEmpacotada, int sobreposicaoEmpacotada) {
						// The push and the matching pop keep the rotation and scale local to this
						// item, so the bone's pose is unchanged for whatever is drawn after it.
						// The item is turned 90 degrees about the X axis first. The scale that
						// follows then acts on the item's own axes: width and height shrink to 92%
						// and thickness to 20%.
						matrixStack.m_85836_();
						matrixStack.m_252781_(Axis.f_252529_.m_252977_(90.0f));
						matrixStack.m_85841_(0.92f, 0.92f, 0.20f);
						super.renderStackForBone(matrixStack, osso, itemStack, animavel, bufferSource, tempoParcial, luzEmpacotada, sobreposicaoEmpacotada);
						matrixStack.m_85849_();
					}
				});
	}

	@Override
	public void renderRecursively(PoseStack matrixStack, ChapaIndustrialBlockEntity animavel, GeoBone osso, RenderType tipoRender, MultiBufferSource bufferSource, VertexConsumer buffer, boolean reRender, float tempoParcial, int luzEmpacotada, int sobreposicaoEmpacotada, float r, float g, float b, float a) {
		// While operating, the fio_laser bone gets 0xF000F0, the packed value for maximum block
		// and sky light, so it looks lit even in darkness. Every other bone, and this one when
		// idle, keeps the light chosen in actuallyRender.
		if ("fio_laser".equalsIgnoreCase(osso.getName()) && animavel.estaOperando()) {
			luzEmpacotada = 0xF000F0;
		}

		super.renderRecursively(matrixStack, animavel, osso, tipoRender, bufferSource, buffer, reRender, tempoParcial, luzEmpacotada, sobreposicaoEmpacotada, r, g, b, a);
	}

	@Override
	public void scaleModelForRender(float alturaVisual, float multiplicadorEscala, PoseStack matrixStack, ChapaIndustrialBlockEntity animavel, BakedGeoModel modelo, boolean reRender, float tempoParcial, int luzEmpacotada, int sobreposicaoEmpacotada) {
		super.scaleModelForRender(alturaVisual, multiplicadorEscala, matrixStack, animavel, modelo, reRender, tempoParcial, luzEmpacotada, sobreposicaoEmpacotada);
		// Scales by 1.002 about the point (0.5, 0.5, 0.5) of the current pose, because translating
		// there, scaling and translating back keeps that point fixed. For example, a coordinate of
		// 0 becomes 0.5 + (0 − 0.5) × 1.002 = −0.001 and a coordinate of 1 becomes 1.001, so the
		// model grows by 0.001 on each side.
		matrixStack.m_85837_(0.5, 0.5, 0.5);
		matrixStack.m_85841_(1.002f, 1.002f, 1.002f);
		matrixStack.m_85837_(-0.5, -0.5, -0.5);
	}

	@Override
	public void actuallyRender(PoseStack matrixStack, ChapaIndustrialBlockEntity animavel, BakedGeoModel modelo, RenderType tipoRender, MultiBufferSource bufferSource, VertexConsumer buffer, boolean reRender, float tempoParcial, int luzEmpacotada, int sobreposicaoEmpacotada, float r, float g, float b, float a) {
		// The level and position are read here so light can be sampled around the block.
		Level nivel = animavel.m_58904_();
		BlockPos posicao = animavel.m_58899_();

		// Without a level, the incoming light is passed on unchanged.
		if (nivel != null) {
			// Math.max compares whole packed ints, in which sky light sits in higher bits than
			// block light. A position with more sky light therefore wins over one that only has
			// more block light.
			int maiorLuz = LevelRenderer.m_109541_(nivel, posicao);
			for (Direction direcao : Direction.values()) {
				// The neighbour below is skipped, so the block's own position plus five neighbours
				// are sampled.
				if (direcao == Direction.DOWN) {
					continue;
				}
				BlockPos vizinho = posicao.m_121945_(direcao);
				maiorLuz = Math.max(maiorLuz, LevelRenderer.m_109541_(nivel, vizinho));
			}
			luzEmpacotada = maiorLuz;
		}

		super.actuallyRender(matrixStack, animavel, modelo, tipoRender, bufferSource, buffer, reRender, tempoParcial, luzEmpacotada, sobreposicaoEmpacotada, r, g, b, a);
	}
}
