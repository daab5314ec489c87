/*
 * Keeps at most one FornalhaEletricaSom per block position in SONS_ATIVOS, queuing a replacement
 * while the furnace works and stopping and dropping the entry otherwise.
 */
package com.valdafen.client.sound;

import com.valdafen.blockentity.FornalhaEletricaBlockEntity;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;

public class FornalhaSomCliente {
	private static final Map<BlockPos, FornalhaEletricaSom> SONS_ATIVOS = new HashMap<>();

	public static void atualizarSom(FornalhaEletricaBlockEntity fornalha) {
		BlockPos pos = fornalha.m_58899_();
		FornalhaEletricaSom somAtual = SONS_ATIVOS.get(pos);

		if (fornalha.estaTrabalhando() && !fornalha.m_58901_() && !fornalha.temModuloAbafador()) {
			// Requeues when no instance is stored, the stored one reports m_7801_(), or
			// m_120403_() is false for it.
			if (somAtual == null || somAtual.m_7801_() || !Minecraft.m_91087_().m_91106_().m_120403_(somAtual)) {
				FornalhaEletricaSom novoSom = new FornalhaEletricaSom(fornalha);
				SONS_ATIVOS.put(pos, novoSom);
				Minecraft.m_91087_().m_91106_().m_120367_(novoSom);
			}
		} else {
			// Ends the instance through its own parar before removing it, so no entry for this
			// position remains after this branch.
			if (somAtual != null) {
				somAtual.parar();
				SONS_ATIVOS.remove(pos);
			}
		}
	}
}
