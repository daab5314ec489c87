package com.valdafen.client.sound;

import com.valdafen.blockentity.CaixaBateriaBlockEntity;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;

public class CaixaBateriaSomCliente {
	/**
	 * Keyed by block position, so each battery has at most one tracked sound. A new one is queued
	 * only when none is stored, the stored one reports m_7801_(), or m_120403_() is false for it.
	 */
	private static final Map<BlockPos, CaixaBateriaSom> SONS_ATIVOS = new HashMap<>();

	public static void atualizarSom(CaixaBateriaBlockEntity caixa) {
		BlockPos pos = caixa.m_58899_();
		// This is the same test the sound's own tick uses, minus m_58901_().
		boolean deveTocar = caixa.deveEmitirSom() && !caixa.temModuloAbafador();

		if (deveTocar) {
			CaixaBateriaSom somAtual = SONS_ATIVOS.get(pos);
			if (somAtual == null || somAtual.m_7801_() || !Minecraft.m_91087_().m_91106_().m_120403_(somAtual)) {
				CaixaBateriaSom novoSom = new CaixaBateriaSom(caixa);
				SONS_ATIVOS.put(pos, novoSom);
				Minecraft.m_91087_().m_91106_().m_120367_(novoSom);
			}
		} else {
			CaixaBateriaSom somAtual = SONS_ATIVOS.remove(pos);
			if (somAtual != null) {
				somAtual.parar();
			}
		}
	}
}
