/*
 * Keeps at most one FundidoraSom per block position in SONS_ATIVOS. atualizarSom first handles an
 * entity reporting m_58901_(), then queues or stops the sound based on estaOperando() and
 * temModuloAbafador(). pararSom stops a sound by position alone, and every stop goes through
 * m_91106_().m_120399_.
 */
package com.valdafen.client.sound;

import com.valdafen.blockentity.FundidoraBlockEntity;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;

public class FundidoraSomCliente {
	private static final Map<BlockPos, FundidoraSom> SONS_ATIVOS = new HashMap<>();

	public static void atualizarSom(FundidoraBlockEntity fundidora) {
		BlockPos pos = fundidora.m_58899_();
		Minecraft cliente = Minecraft.m_91087_();
		// Handled before deveTocar is read, so no new instance is ever queued for such an entity.
		if (fundidora.m_58901_()) {
			FundidoraSom som = SONS_ATIVOS.remove(pos);
			if (som != null) {
				cliente.m_91106_().m_120399_(som);
			}
			return;
		}

		boolean deveTocar = fundidora.estaOperando() && !fundidora.temModuloAbafador();
		FundidoraSom somAtual = SONS_ATIVOS.get(pos);
		if (deveTocar) {
			// Besides null and m_7801_(), this also requeues when m_120403_() is false for the
			// stored instance.
			if (somAtual == null || somAtual.m_7801_() || !cliente.m_91106_().m_120403_(somAtual)) {
				FundidoraSom novoSom = new FundidoraSom(fundidora);
				SONS_ATIVOS.put(pos, novoSom);
				cliente.m_91106_().m_120367_(novoSom);
			}
		} else if (somAtual != null) {
			cliente.m_91106_().m_120399_(somAtual);
			SONS_ATIVOS.remove(pos);
		}
	}

	/**
	 * Removes and stops the entry for pos, and does nothing when none is stored.
	 */
	public static void pararSom(BlockPos pos) {
		FundidoraSom som = SONS_ATIVOS.remove(pos);
		if (som != null) {
			Minecraft.m_91087_().m_91106_().m_120399_(som);
		}
	}
}
