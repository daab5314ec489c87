/*
 * Keeps at most one ChapaIndustrialSom per block position in SONS_ATIVOS and reconciles it with
 * the entity's state on each atualizarSom call. Stopping goes through m_91106_().m_120399_ rather
 * than the sound's own method, and pararSom does the same removal when only a position is known.
 */
package com.valdafen.client.sound;

import com.valdafen.blockentity.ChapaIndustrialBlockEntity;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;

public class ChapaIndustrialSomCliente {
	private static final Map<BlockPos, ChapaIndustrialSom> SONS_ATIVOS = new HashMap<>();

	public static void atualizarSom(ChapaIndustrialBlockEntity chapa) {
		BlockPos pos = chapa.m_58899_();
		Minecraft cliente = Minecraft.m_91087_();
		// Checked first, so an entity reporting m_58901_() never gets a new instance queued, even
		// if it still reports operating.
		if (chapa.m_58901_()) {
			ChapaIndustrialSom som = SONS_ATIVOS.remove(pos);
			if (som != null) {
				cliente.m_91106_().m_120399_(som);
			}
			return;
		}

		boolean deveTocar = chapa.estaOperando() && !chapa.temModuloAbafador();
		ChapaIndustrialSom somAtual = SONS_ATIVOS.get(pos);
		if (deveTocar) {
			// Queues a replacement and overwrites the map entry when none is stored, the stored
			// one reports m_7801_(), or m_120403_() is false for it.
			if (somAtual == null || somAtual.m_7801_() || !cliente.m_91106_().m_120403_(somAtual)) {
				ChapaIndustrialSom novoSom = new ChapaIndustrialSom(chapa);
				SONS_ATIVOS.put(pos, novoSom);
				cliente.m_91106_().m_120367_(novoSom);
			}
		} else if (somAtual != null) {
			cliente.m_91106_().m_120399_(somAtual);
			SONS_ATIVOS.remove(pos);
		}
	}

	/**
	 * Does nothing when no entry exists for pos, so a second call for the same position has no
	 * effect.
	 */
	public static void pararSom(BlockPos pos) {
		Minecraft cliente = Minecraft.m_91087_();
		ChapaIndustrialSom som = SONS_ATIVOS.remove(pos);
		if (som != null) {
			cliente.m_91106_().m_120399_(som);
		}
	}
}
