/*
 * A tickable sound instance tied to one GeradorCombustaoBlockEntity and managed by
 * GeradorSomCliente. Its fields keep their constructor values; m_7788_ ends it once the generator
 * reports m_58901_(), is no longer estaLigado(), or has temModuloAbafador().
 */
package com.valdafen.client.sound;

import com.valdafen.blockentity.GeradorCombustaoBlockEntity;
import com.valdafen.registry.ModSounds;

import net.minecraft.client.resources.sounds.AbstractTickableSoundInstance;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;

public class GeradorCombustaoSom extends AbstractTickableSoundInstance {
	private final GeradorCombustaoBlockEntity gerador;

	public GeradorCombustaoSom(GeradorCombustaoBlockEntity gerador) {
		super(ModSounds.GERADOR_LIGADO.get(), SoundSource.BLOCKS, RandomSource.m_216327_());
		this.gerador = gerador;
		this.f_119578_ = true;
		this.f_119579_ = 0;
		this.f_119573_ = 0.65F;
		this.f_119574_ = 1.0F;
		this.f_119575_ = gerador.m_58899_().m_123341_() + 0.5;
		this.f_119576_ = gerador.m_58899_().m_123342_() + 0.5;
		this.f_119577_ = gerador.m_58899_().m_123343_() + 0.5;
	}

	@Override
	public void m_7788_() {
		if (gerador.m_58901_() || !gerador.estaLigado() || gerador.temModuloAbafador()) {
			parar();
		}
	}

	/**
	 * Public so that GeradorSomCliente can end the instance before dropping its map entry.
	 */
	public void parar() {
		this.m_119609_();
	}
}
