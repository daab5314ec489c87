/*
 * Sound instance bound to one Transformador127220BlockEntity. The constructor fixes its position
 * at m_58899_() plus 0.5 on each component and starts f_119573_ at 0.55. Each m_7788_ call ends it
 * through m_119609_ once m_58901_() is true or estaAtivo() is false; otherwise it sets f_119573_
 * from getFluxoFE(). Transformador127220SomCliente creates these instances, keeps one per position
 * and uses getTransformador() to spot a replaced entity.
 */
package com.valdafen.client.sound;

import com.valdafen.blockentity.Transformador127220BlockEntity;
import com.valdafen.registry.ModSounds;

import net.minecraft.client.resources.sounds.AbstractTickableSoundInstance;
import net.minecraft.client.resources.sounds.SoundInstance;
import net.minecraft.sounds.SoundSource;

public class Transformador127220Som extends AbstractTickableSoundInstance {

    private final Transformador127220BlockEntity transformador;

    public Transformador127220Som(Transformador127220BlockEntity transformador) {
        super(
                ModSounds.TRANSFORMADOR.get(),
                SoundSource.BLOCKS,
                SoundInstance.m_235150_()
        );

        this.transformador = transformador;

        this.f_119578_ = true;
        this.f_119579_ = 0;
        this.f_119573_ = 0.55f;

        // Adds 0.5 to each integer component of m_58899_(), so 10 becomes 10.5.
        this.f_119575_ = transformador.m_58899_().m_123341_() + 0.5;
        this.f_119576_ = transformador.m_58899_().m_123342_() + 0.5;
        this.f_119577_ = transformador.m_58899_().m_123343_() + 0.5;
    }

    public Transformador127220BlockEntity getTransformador() {
        return transformador;
    }

    public void parar() {
        this.m_119609_();
    }

    @Override
    public void m_7788_() {
        // BE inválida → encerra
        if (transformador.m_58901_() || !transformador.estaAtivo()) {
            this.m_119609_();
            return;
        }

        // Fluxo entra ou sai → ajusta volume
        this.f_119573_ = transformador.getFluxoFE() > 0 ? 0.65f : 0.45f;
    }
}
