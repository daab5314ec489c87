/*
 * Draws the Fundidora block entity as a GeckoLib model with two changes on top of the base block
 * renderer. A render layer shows the four input items and the output item on the bones slot1 to
 * slot5, each turned and shrunk. The model is lit with the brightest light found at the block and
 * around it, and that light is handed to the base renderer for every bone.
 */
package com.valdafen.client.renderer;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.math.Axis;
import com.valdafen.blockentity.FundidoraBlockEntity;
import com.valdafen.client.model.FundidoraModelo;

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

public class FundidoraRenderer extends GeoBlockRenderer<FundidoraBlockEntity> {

	/**
	 * The context argument is not used. The model comes from FundidoraModelo, and the item layer
	 * is registered once, here.
	 */
	public FundidoraRenderer(BlockEntityRendererProvider.Context contexto) {
		super(new FundidoraModelo());

		addRenderLayer(
				new BlockAndItemGeoLayer<FundidoraBlockEntity>(this) {
					@Nullable
					@Override
					protected ItemStack getStackForBone(GeoBone osso, FundidoraBlockEntity animavel) {
						// Bone names are lower-cased before matching. slot1 to slot4 show the four
						// input slots in order, and slot5 shows the output slot. Any other bone
						// gets null, which makes the layer draw nothing on it.
						return switch (osso.getName().toLowerCase()) {
							case "slot1" -> animavel.getItemNoSlot(FundidoraBlockEntity.SLOT_ENTRADA_1);
							case "slot2" -> animavel.getItemNoSlot(FundidoraBlockEntity.SLOT_ENTRADA_2);
							case "slot3" -> animavel.getItemNoSlot(FundidoraBlockEntity.SLOT_ENTRADA_3);
							case "slot4" -> animavel.getItemNoSlot(FundidoraBlockEntity.SLOT_ENTRADA_4);
							case "slot5" -> animavel.getItemNoSlot(FundidoraBlockEntity.SLOT_SAIDA);
							default -> null;
						};
					}

					@Nullable
					@Override
					protected BlockState getBlockForBone(GeoBone osso, FundidoraBlockEntity animavel) {
						// No block is ever drawn on a bone; the layer only shows slot items.
						return null;
					}

					@Override
					protected ItemDisplayContext getTransformTypeForStack(GeoBone osso, ItemStack itemStack, FundidoraBlockEntity animavel) {
						// FIXED picks the item's fixed display transform instead of a hand or GUI
						// one.
						return ItemDisplayContext.FIXED;
					}

					@Override
					protected void renderStackForBone(PoseStack matrixStack, GeoBone osso, ItemStack itemStack, FundidoraBlockEntity animavel, MultiBufferSource bufferSource, float tempoParcial, int luzEmpacotada, int sobreposicaoEmpacotada) {
						// The push and pop keep this item's rotation and scale from leaking into
						// later bones or items. The item is turned 90 degrees about the X axis
						// before it is scaled.
						matrixStack.m_85836_();
						matrixStack.m_252781_(Axis.f_252529_.m_252977_(90.0f));
						// The output item on slot5 is drawn at 0.55 of its size and the inputs at
						// 0.38. The scale is equal on all axes, so the items keep their
						// proportions.
						if ("slot5".equalsIgnoreCase(osso.getName())) {
							matrixStack.m_85841_(0.55f, 0.55f, 0.55f);
						} else {
							matrixStack.m_85841_(0.38f, 0.38f, 0.38f);
						}
						super.renderStackForBone(matrixStack, osso, itemStack, animavel, bufferSource, tempoParcial, luzEmpacotada, sobreposicaoEmpacotada);
						matrixStack.m_85849_();
					}
				});
	}

	@Override
	public void scaleModelForRender(float alturaVisual, float multiplicadorEscala, PoseStack matrixStack, FundidoraBlockEntity animavel, BakedGeoModel modelo, boolean reRender, float tempoParcial, int luzEmpacotada, int sobreposicaoEmpacotada) {
		super.scaleModelForRender(alturaVisual, multiplicadorEscala, matrixStack, animavel, modelo, reRender, tempoParcial, luzEmpacotada, sobreposicaoEmpacotada);
		// Unlike a scale about a centre, this scales about the pose's current origin. Each
		// coordinate grows by 0.2%: a point at 1 moves to 1.002 while a point at 0 stays where it
		// is.
		matrixStack.m_85841_(1.002f, 1.002f, 1.002f);
	}

	@Override
	public void actuallyRender(PoseStack matrixStack, FundidoraBlockEntity animavel, BakedGeoModel modelo, RenderType tipoRender, MultiBufferSource bufferSource, VertexConsumer buffer, boolean reRender, float tempoParcial, int luzEmpacotada, int sobreposicaoEmpacotada, float r, float g, float b, float a) {
		// The level and position are read here so light can be sampled around the block.
		Level nivel = animavel.m_58904_();
		BlockPos posicao = animavel.m_58899_();

		// Without a level, the incoming light is used as it is.
		if (nivel != null) {
			int maiorLuz = LevelRenderer.m_109541_(nivel, posicao);
			for (Direction direcao : Direction.values()) {
				// Only five neighbours are sampled, because the one below is left out.
				if (direcao == Direction.DOWN) {
					continue;
				}
				BlockPos vizinho = posicao.m_121945_(direcao);
				// This is a maximum over whole packed ints, so sky light, which sits in the higher
				// bits, decides most comparisons.
				maiorLuz = Math.max(maiorLuz, LevelRenderer.m_109541_(nivel, vizinho));
			}
			luzEmpacotada = maiorLuz;
		}

		super.actuallyRender(matrixStack, animavel, modelo, tipoRender, bufferSource, buffer, reRender, tempoParcial, luzEmpacotada, sobreposicaoEmpacotada, r, g, b, a);
	}
}
