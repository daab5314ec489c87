/*
 * A tickable sound instance tied to one ChapaIndustrialBlockEntity and queued by
 * ChapaIndustrialSomCliente. f_119574_ starts at 1.0, and each m_7788_ call either ends the
 * instance or recomputes f_119574_ from the performance module count.
 */
package com.valdafen.client.sound;

import com.valdafen.blockentity.ChapaIndustrialBlockEntity;
import com.valdafen.registry.ModSounds;

import net.minecraft.client.resources.sounds.AbstractTickableSoundInstance;
import net.minecraft.client.resources.sounds.SoundInstance;
import net.minecraft.sounds.SoundSource;

public class ChapaIndustrialSom extends AbstractTickableSoundInstance {
	private final ChapaIndustrialBlockEntity chapa;

	public ChapaIndustrialSom(ChapaIndustrialBlockEntity chapa) {
		super(ModSounds.CHAPA_INDUSTRIAL.get(), SoundSource.BLOCKS, SoundInstance.m_235150_());
		this.chapa = chapa;
		this.f_119578_ = true;
		this.f_119579_ = 0;
		this.f_119573_ = 0.85F;
		this.f_119574_ = 1.0F;
		this.f_119575_ = chapa.m_58899_().m_123341_() + 0.5;
		this.f_119576_ = chapa.m_58899_().m_123342_() + 0.5;
		this.f_119577_ = chapa.m_58899_().m_123343_() + 0.5;
	}

	@Override
	public void m_7788_() {
		// Ends the instance once the entity reports m_58901_(), stops operating or
		// temModuloAbafador() turns true; the return skips the f_119574_ update.
		if (chapa.m_58901_() || !chapa.estaOperando() || chapa.temModuloAbafador()) {
			this.m_119609_();
			return;
		}

		// Mais módulos de performance deixam o som mais agudo
		int modulos = chapa.getQtdModulosPerformance();
		// Example: 0 modules gives 1.0, 1 gives 1.15, and 2 or more give 1.3; a negative count
		// would also fall through to 1.0.
		this.f_119574_ = modulos >= 2 ? 1.3F : modulos == 1 ? 1.15F : 1.0F;
	}
}
