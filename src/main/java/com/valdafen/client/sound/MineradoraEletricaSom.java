/*
 * A tickable sound instance that follows one player holding a MineradoraEletricaItem. Each m_7788_
 * call moves progressoTransicao up or down, derives f_119573_ and f_119574_ from it, and copies
 * the player's position values. The instance ends itself once the transition fades to zero.
 */
package com.valdafen.client.sound;

import com.valdafen.config.ModConfig;
import com.valdafen.item.MineradoraEletricaItem;
import com.valdafen.registry.ModSounds;

import net.minecraft.client.resources.sounds.AbstractTickableSoundInstance;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

public class MineradoraEletricaSom extends AbstractTickableSoundInstance {
	private final Player jogador;
	/**
	 * Ranges from 0 to 1. It rises 0.025 per call, taking about 40 calls to reach 1, and falls
	 * 0.05 per call, taking about 20 calls to reach 0.
	 */
	private float progressoTransicao = 0.0F;

	public MineradoraEletricaSom(Player jogador) {
		super(ModSounds.MINERADORA_ELETRICA.get(), SoundSource.PLAYERS, RandomSource.m_216327_());
		this.jogador = jogador;
		this.f_119578_ = true;
		this.f_119579_ = 0;
		this.f_119573_ = 0.01F;
		this.f_119574_ = 0.7F;
		this.f_119575_ = jogador.m_20185_();
		this.f_119576_ = jogador.m_20186_();
		this.f_119577_ = jogador.m_20189_();
	}

	private static float obterVolumeMaximoConfig() {
		// Example: a volumeMineradora of 50 gives 0.8, and 100 gives 1.6.
		return ModConfig.volumeMineradora / 100.0F * 1.6F;
	}

	@Override
	public void m_7788_() {
		// A configured volume of zero or less ends the instance at once, with no fade.
		if (jogador.m_213877_() || !jogador.m_6084_() || ModConfig.volumeMineradora <= 0) {
			parar();
			return;
		}

		ItemStack itemMao = jogador.m_21205_();
		boolean naAgua = jogador.m_20072_() || jogador.m_20069_();
		boolean operando = itemMao.m_41720_() instanceof MineradoraEletricaItem
				&& MineradoraEletricaItem.estaLigada(itemMao)
				&& MineradoraEletricaItem.obterEnergia(itemMao) > 0
				&& !naAgua;

		// Sobe e desce o som gradualmente; para quando a transição chega a zero
		if (operando) {
			progressoTransicao = Math.min(1.0F, progressoTransicao + 0.025F);
		} else {
			progressoTransicao = Math.max(0.0F, progressoTransicao - 0.05F);
			if (progressoTransicao <= 0.0F) {
				parar();
				return;
			}
		}

		// The 0.001 floor keeps this positive. Example: config 100 and progress 0.5 give 0.8 here,
		// and the next line gives 0.85.
		this.f_119573_ = Math.max(0.001F, obterVolumeMaximoConfig() * progressoTransicao);
		this.f_119574_ = 0.7F + (0.3F * progressoTransicao);
		this.f_119575_ = jogador.m_20185_();
		this.f_119576_ = jogador.m_20186_();
		this.f_119577_ = jogador.m_20189_();
	}

	public void parar() {
		this.m_119609_();
	}
}
