/*
 * Drives the MineradoraEletricaItem sounds for one player: one MineradoraEletricaSom while the
 * item is on and charged, plus one MinerandoSom while estaMinerandoCliente returns true. Both are
 * held in static fields, so only a single player's sounds are tracked. Each atualizarSom call only
 * starts, replaces or stops instances, so the method must be called repeatedly.
 */
package com.valdafen.client.sound;

import com.valdafen.item.MineradoraEletricaItem;

import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.tags.BlockTags;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;

public class MineradoraEletricaSomCliente {
	private static MineradoraEletricaSom somAtivo;
	private static MinerandoSom somMinerandoAtivo;

	/**
	 * Returns true only when all of these hold: the held item is on with energy, f_91077_ is a
	 * block hit, the block passes the state checks, the hit point is within range, and the block
	 * matches Blocks.f_50752_ or BlockTags.f_144282_.
	 */
	public static boolean estaMinerandoCliente(Player jogador) {
		if (jogador == null) return false;
		ItemStack itemMao = jogador.m_21205_();
		if (!(itemMao.m_41720_() instanceof MineradoraEletricaItem) || !MineradoraEletricaItem.estaLigada(itemMao) || MineradoraEletricaItem.obterEnergia(itemMao) <= 0) return false;

		HitResult hit = Minecraft.m_91087_().f_91077_;
		if (hit instanceof BlockHitResult blockHit && hit.m_6662_() == HitResult.Type.BLOCK) {
			BlockPos pos = blockHit.m_82425_();
			Level nivel = jogador.m_9236_();
			BlockState estado = nivel.m_8055_(pos);
			if (estado.m_60795_() || !estado.m_60819_().m_76178_()) return false;

			// Alcance máximo de 2,85 blocos (comparado ao quadrado)
			double distSq = jogador.m_146892_().m_82557_(blockHit.m_82450_());
			if (distSq > 8.1225) return false;

			return estado.m_60713_(Blocks.f_50752_) || estado.m_204336_(BlockTags.f_144282_);
		}
		return false;
	}

	public static void atualizarSom(Player jogador) {
		if (jogador == null) return;
		ItemStack itemMao = jogador.m_21205_();
		boolean operando = itemMao.m_41720_() instanceof MineradoraEletricaItem && MineradoraEletricaItem.estaLigada(itemMao) && MineradoraEletricaItem.obterEnergia(itemMao) > 0;
		boolean minerando = estaMinerandoCliente(jogador);

		// There is no else branch here: once the item stops operating, MineradoraEletricaSom fades
		// out in its own m_7788_. Any instance queued after that starts again from zero.
		if (operando && jogador.m_6084_() && !jogador.m_213877_()) {
			if (somAtivo == null || somAtivo.m_7801_() || !Minecraft.m_91087_().m_91106_().m_120403_(somAtivo)) {
				somAtivo = new MineradoraEletricaSom(jogador);
				Minecraft.m_91087_().m_91106_().m_120367_(somAtivo);
			}
		}

		if (minerando && jogador.m_6084_() && !jogador.m_213877_()) {
			if (somMinerandoAtivo == null || somMinerandoAtivo.m_7801_() || !Minecraft.m_91087_().m_91106_().m_120403_(somMinerandoAtivo)) {
				somMinerandoAtivo = new MinerandoSom(jogador);
				Minecraft.m_91087_().m_91106_().m_120367_(somMinerandoAtivo);
			}
		} else if (somMinerandoAtivo != null) {
			// Cleared to null so that the next call where minerando is true queues a fresh
			// instance.
			somMinerandoAtivo.parar();
			somMinerandoAtivo = null;
		}
	}
}
