/*
 * Keeps at most one GeradorCombustaoSom per block position in SONS_ATIVOS, driven by estaLigado()
 * rather than an operating flag.
 */
package com.valdafen.client.sound;

import com.valdafen.blockentity.GeradorCombustaoBlockEntity;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;

public class GeradorSomCliente {
	private static final Map<BlockPos, GeradorCombustaoSom> SONS_ATIVOS = new HashMap<>();

	public static void atualizarSom(GeradorCombustaoBlockEntity gerador) {
		BlockPos pos = gerador.m_58899_();
		GeradorCombustaoSom somAtual = SONS_ATIVOS.get(pos);
		// These are the same three checks GeradorCombustaoSom.m_7788_ negates to end itself, so
		// the helper and the instance agree on when the sound should play.
		if (gerador.estaLigado() && !gerador.m_58901_() && !gerador.temModuloAbafador()) {
			if (somAtual == null || somAtual.m_7801_() || !Minecraft.m_91087_().m_91106_().m_120403_(somAtual)) {
				GeradorCombustaoSom novoSom = new GeradorCombustaoSom(gerador);
				SONS_ATIVOS.put(pos, novoSom);
				Minecraft.m_91087_().m_91106_().m_120367_(novoSom);
			}
		} else if (somAtual != null) {
			somAtual.parar();
			SONS_ATIVOS.remove(pos);
		}
	}
}
