/*
 * Draws each item moving through a tube block entity as a small spinning item. For every item in
 * transit, it blends the previous and current progress by the partial tick. It then places the
 * item on a two-segment path from the middle of its entry face to the block centre and on to the
 * middle of its exit face. The item is spun by game time. The block entity owns the list and the
 * progress values; this renderer only reads them.
 */
package com.valdafen.client.renderer;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;
import com.valdafen.blockentity.TuboItensBlockEntity;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderer;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.core.Direction;
import net.minecraft.util.Mth;
import net.minecraft.world.item.ItemDisplayContext;

public class TuboItensRenderer implements BlockEntityRenderer<TuboItensBlockEntity> {

	public TuboItensRenderer(BlockEntityRendererProvider.Context contexto) {
	}

	@Override
	public void m_6922_(TuboItensBlockEntity tubo, float tempoParcial, PoseStack poseStack, MultiBufferSource buffer, int combinedLight, int combinedOverlay) {
		// An empty list returns before any work is done.
		if (tubo.getItensEmTransito().isEmpty()) {
			return;
		}

		for (TuboItensBlockEntity.ItemEmTransito transito : tubo.getItensEmTransito()) {
			poseStack.m_85836_();

			float progressoInterpolado = Mth.m_14179_(tempoParcial, transito.getProgressoAnterior(), transito.getProgresso());
			// Progress is blended between ticks and then clamped to [0, 1], so a value past the
			// end is still drawn at the exit face.
			float progresso = Mth.m_14036_(progressoInterpolado, 0.0f, 1.0f);

			Direction entrada = transito.getEntrada();
			Direction saida = transito.getSaida();

			// Ponto de entrada (borda)
			double entradaX = 0.5 + (entrada.m_122429_() * 0.5);
			double entradaY = 0.5 + (entrada.m_122430_() * 0.5);
			double entradaZ = 0.5 + (entrada.m_122431_() * 0.5);

			// Centro do bloco
			double centroX = 0.5;
			double centroY = 0.5;
			double centroZ = 0.5;

			// Ponto de saida (borda)
			double saidaX = 0.5 + (saida.m_122429_() * 0.5);
			double saidaY = 0.5 + (saida.m_122430_() * 0.5);
			double saidaZ = 0.5 + (saida.m_122431_() * 0.5);

			// Interpola entrada -> centro -> saida
			double posX;
			double posY;
			double posZ;

			// For example, progress 0.25 gives t = 0.5, halfway from entry to centre, and 0.75
			// gives t = 0.5 on the centre-to-exit half. Exactly 0.5 takes the second branch with t
			// = 0, which is the centre.
			if (progresso < 0.5f) {
				// Primeira metade: entrada -> centro
				float t = progresso * 2.0f;
				posX = entradaX + (centroX - entradaX) * t;
				posY = entradaY + (centroY - entradaY) * t;
				posZ = entradaZ + (centroZ - entradaZ) * t;
			} else {
				// Segunda metade: centro -> saida
				float t = (progresso - 0.5f) * 2.0f;
				posX = centroX + (saidaX - centroX) * t;
				posY = centroY + (saidaY - centroY) * t;
				posZ = centroZ + (saidaZ - centroZ) * t;
			}

			poseStack.m_85837_(posX, posY, posZ);
			// The scale comes after the translation, so shrinking the item to 35% does not move
			// its position.
			poseStack.m_85841_(0.35f, 0.35f, 0.35f);

			// Without a level, the angle comes from the partial tick alone. At 4 degrees per tick,
			// one full turn takes 90 ticks.
			long tempo = (tubo.m_58904_() != null) ? tubo.m_58904_().m_46467_() : 0L;
			float rotacao = (tempo + tempoParcial) * 4.0f;
			poseStack.m_252781_(Axis.f_252436_.m_252977_(rotacao));

			// The final 0 is the seed argument passed to the item renderer.
			Minecraft.m_91087_().m_91291_().m_269128_(
					transito.getItem(),
					ItemDisplayContext.FIXED,
					combinedLight,
					combinedOverlay,
					poseStack,
					buffer,
					tubo.m_58904_(),
					0
			);

			// Popping here means each item's translation starts again from the block origin.
			poseStack.m_85849_();
		}
	}
}
