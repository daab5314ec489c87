/*
 * A tickable sound instance tied to one FornalhaEletricaBlockEntity and managed by
 * FornalhaSomCliente. f_119573_ and f_119574_ keep their constructor values; m_7788_ only decides
 * whether to end the instance.
 */
package com.valdafen.client.sound;

import com.valdafen.blockentity.FornalhaEletricaBlockEntity;
import com.valdafen.registry.ModSounds;

import net.minecraft.client.resources.sounds.AbstractTickableSoundInstance;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;

public class FornalhaEletricaSom extends AbstractTickableSoundInstance {
	private final FornalhaEletricaBlockEntity fornalha;

	public FornalhaEletricaSom(FornalhaEletricaBlockEntity fornalha) {
		super(ModSounds.FORNALHA_ELETRICA.get(), SoundSource.BLOCKS, RandomSource.m_216327_());
		this.fornalha = fornalha;
		this.f_119578_ = true;
		this.f_119579_ = 0;
		this.f_119573_ = 0.6F;
		this.f_119574_ = 1.0F;
		this.f_119575_ = fornalha.m_58899_().m_123341_() + 0.5;
		this.f_119576_ = fornalha.m_58899_().m_123342_() + 0.5;
		this.f_119577_ = fornalha.m_58899_().m_123343_() + 0.5;
	}

	@Override
	public void m_7788_() {
		// No return is needed since nothing follows; this is the exact negation of the condition
		// FornalhaSomCliente uses to queue the sound.
		if (fornalha.m_58901_() || !fornalha.estaTrabalhando() || fornalha.temModuloAbafador()) {
			parar();
		}
	}

	public void parar() {
		this.m_119609_();
	}
}
