/*
 * Sound instance for one TrituradorBlockEntity, placed at m_58899_() plus 0.5 per component, with
 * f_119573_ starting at 0.85 and f_119574_ at 1.0. Each m_7788_ call ends it when m_58901_() is
 * true, estaOperando() is false or temModuloAbafador() is true. Otherwise it sets f_119574_ from
 * getQtdModulosPerformance().
 */
package com.valdafen.client.sound;

import com.valdafen.blockentity.TrituradorBlockEntity;
import com.valdafen.registry.ModSounds;

import net.minecraft.client.resources.sounds.AbstractTickableSoundInstance;
import net.minecraft.client.resources.sounds.SoundInstance;
import net.minecraft.sounds.SoundSource;

public class TrituradorSom extends AbstractTickableSoundInstance {

    private final TrituradorBlockEntity triturador;

    public TrituradorSom(TrituradorBlockEntity triturador) {
        super(
                ModSounds.TRITURADOR.get(),
                SoundSource.BLOCKS,
                SoundInstance.m_235150_()
        );

        this.triturador = triturador;

        this.f_119578_ = true;
        this.f_119579_ = 0;
        this.f_119573_ = 0.85f;
        this.f_119574_ = 1.0f;

        this.f_119575_ = triturador.m_58899_().m_123341_() + 0.5;
        this.f_119576_ = triturador.m_58899_().m_123342_() + 0.5;
        this.f_119577_ = triturador.m_58899_().m_123343_() + 0.5;
    }

    @Override
    public void m_7788_() {
        // temModuloAbafador() ends the sound outright instead of changing f_119573_.
        if (triturador.m_58901_()
                || !triturador.estaOperando()
                || triturador.temModuloAbafador()) {

            this.m_119609_();
            return;
        }

        // Ajusta pitch conforme módulos de performance
        int modulos = triturador.getQtdModulosPerformance();
        // The value steps rather than scales: 0 gives 1.0, 1 gives 1.1, and 2 or more all give
        // 1.25. A negative count also falls through to 1.0.
        this.f_119574_ =
                modulos >= 2 ? 1.25f :
                        modulos == 1 ? 1.1f : 1.0f;
    }
}
