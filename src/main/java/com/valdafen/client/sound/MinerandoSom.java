/*
 * Plays ModSounds.MINERANDO for one player. The constructor sets f_119573_ from
 * ModConfig.volumeMineradora and f_119575_ to f_119577_ from values read off the player. Each
 * m_7788_ call then either ends the sound through parar() or refreshes those same fields. It ends
 * when the player checks fail, when the configured volume is zero or below, or when
 * MineradoraEletricaSomCliente.estaMinerandoCliente reports false.
 */
package com.valdafen.client.sound;

import com.valdafen.config.ModConfig;
import com.valdafen.registry.ModSounds;

import net.minecraft.client.resources.sounds.AbstractTickableSoundInstance;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.player.Player;

public class MinerandoSom extends AbstractTickableSoundInstance {

    private final Player jogador;

    public MinerandoSom(Player jogador) {
        super(ModSounds.MINERANDO.get(), SoundSource.BLOCKS, RandomSource.m_216327_());

        this.jogador = jogador;

        this.f_119578_ = true;
        this.f_119579_ = 0;
        // ModConfig.volumeMineradora is read as a percentage, so 80 gives 0.8F; the trailing *
        // 1.0F leaves the value unchanged.
        this.f_119573_ = (ModConfig.volumeMineradora / 100.0F) * 1.0F;
        this.f_119574_ = 1.0F;

        // SEMPRE direcional ao jogador
        this.f_119575_ = jogador.m_20185_();
        this.f_119576_ = jogador.m_20186_();
        this.f_119577_ = jogador.m_20189_();
    }

    @Override
    public void m_7788_() {
        // These checks come before the mining query, so a failed player check or a volume of 0 or
        // less stops the sound without calling estaMinerandoCliente.
        if (jogador.m_213877_()
                || !jogador.m_6084_()
                || ModConfig.volumeMineradora <= 0) {
            parar();
            return;
        }

        // Verifica estado ATUAL da mineração (cliente)
        boolean minerando = MineradoraEletricaSomCliente.estaMinerandoCliente(jogador);

        if (!minerando) {
            parar();
            return;
        }

        // Atualiza volume e posição em tempo real
        this.f_119573_ = (ModConfig.volumeMineradora / 100.0F) * 1.0F;
        this.f_119575_ = jogador.m_20185_();
        this.f_119576_ = jogador.m_20186_();
        this.f_119577_ = jogador.m_20189_();
    }

    /**
     * Only delegates to m_119609_, and m_7788_ ends the sound through this same method.
     */
    public void parar() {
        this.m_119609_();
    }

}
