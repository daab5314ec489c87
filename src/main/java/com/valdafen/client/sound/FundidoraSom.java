/*
 * A tickable sound instance tied to one FundidoraBlockEntity and managed by FundidoraSomCliente.
 * Each m_7788_ call either ends it or sets f_119574_ from the performance module count, starting
 * from the constructor's 1.0.
 */
package com.valdafen.client.sound;

import com.valdafen.blockentity.FundidoraBlockEntity;
import com.valdafen.registry.ModSounds;

import net.minecraft.client.resources.sounds.AbstractTickableSoundInstance;
import net.minecraft.client.resources.sounds.SoundInstance;
import net.minecraft.sounds.SoundSource;

public class FundidoraSom extends AbstractTickableSoundInstance {
	private final FundidoraBlockEntity fundidora;

	public FundidoraSom(FundidoraBlockEntity fundidora) {
		super(ModSounds.FUNDIDORA.get(), SoundSource.BLOCKS, SoundInstance.m_235150_());
		this.fundidora = fundidora;
		this.f_119578_ = true;
		this.f_119579_ = 0;
		this.f_119573_ = 0.85F;
		this.f_119574_ = 1.0F;
		this.f_119575_ = fundidora.m_58899_().m_123341_() + 0.5;
		this.f_119576_ = fundidora.m_58899_().m_123342_() + 0.5;
		this.f_119577_ = fundidora.m_58899_().m_123343_() + 0.5;
	}

	@Override
	public void m_7788_() {
		// Once the instance is ended, the return skips the f_119574_ update.
		if (fundidora.m_58901_() || !fundidora.estaOperando() || fundidora.temModuloAbafador()) {
			this.m_119609_();
			return;
		}

		// Mais módulos de performance deixam o som mais agudo
		int modulos = fundidora.getQtdModulosPerformance();
		// Example: 0 modules gives 1.0, 1 gives 1.1, and 2 or more give 1.25, smaller steps than
		// ChapaIndustrialSom uses.
		this.f_119574_ = modulos >= 2 ? 1.25F : modulos == 1 ? 1.1F : 1.0F;
	}
}
