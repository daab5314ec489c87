/*
 * A tickable sound instance tied to one CaixaBateriaBlockEntity, queued and tracked by
 * CaixaBateriaSomCliente. Each m_7788_ call either ends the instance or resets f_119573_ from the
 * battery's charging state.
 */
package com.valdafen.client.sound;

import com.valdafen.blockentity.CaixaBateriaBlockEntity;
import com.valdafen.registry.ModSounds;

import net.minecraft.client.resources.sounds.AbstractTickableSoundInstance;
import net.minecraft.client.resources.sounds.SoundInstance;
import net.minecraft.sounds.SoundSource;

public class CaixaBateriaSom extends AbstractTickableSoundInstance {
	private final CaixaBateriaBlockEntity bateria;

	public CaixaBateriaSom(CaixaBateriaBlockEntity bateria) {
		super(ModSounds.CAIXA_BATERIA.get(), SoundSource.BLOCKS, SoundInstance.m_235150_());
		this.bateria = bateria;
		this.f_119578_ = true;
		this.f_119579_ = 0;
		this.f_119573_ = 0.6F;
		this.f_119575_ = bateria.m_58899_().m_123341_() + 0.5;
		this.f_119576_ = bateria.m_58899_().m_123342_() + 0.5;
		this.f_119577_ = bateria.m_58899_().m_123343_() + 0.5;
	}

	public void parar() {
		this.m_119609_();
	}

	@Override
	public void m_7788_() {
		// Any one of these three conditions ends the instance, and the return leaves f_119573_
		// unchanged.
		if (bateria.m_58901_() || !bateria.deveEmitirSom() || bateria.temModuloAbafador()) {
			this.m_119609_();
			return;
		}

		// Example: while charging this gives 0.75, otherwise 0.5, replacing the constructor's 0.6
		// on the first call that passes the stop check.
		this.f_119573_ = bateria.estaCarregandoAtivamente() ? 0.75F : 0.5F;
	}
}
