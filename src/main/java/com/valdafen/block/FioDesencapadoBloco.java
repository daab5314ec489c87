/*
 * Bare wire that hurts living entities touching it while its block entity reports energy. It
 * reuses the thickness and voltage handling of FioBaseBloco and adds a fixed damage amount.
 */
package com.valdafen.block;

import com.valdafen.api.NivelVoltagem;
import com.valdafen.blockentity.FioBlockEntity;

import net.minecraft.core.BlockPos;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

public class FioDesencapadoBloco extends FioBaseBloco {
    private final float danoChoque;
    public FioDesencapadoBloco(int espessura, NivelVoltagem voltagem, float danoChoque) {
        super(espessura, voltagem, SoundType.f_154663_);
        this.danoChoque = danoChoque;
    }
    /**
     * Both standing on the wire and overlapping its shape trigger the shock, and the default
     * behaviour still runs afterwards.
     */
    @Override public void m_141947_(Level nivel, BlockPos pos, BlockState estado, Entity entidade) {
        darChoqueSeConduzindo(nivel, pos, entidade); super.m_141947_(nivel, pos, estado, entidade);
    }
    @Override public void m_7892_(BlockState estado, Level nivel, BlockPos pos, Entity entidade) {
        darChoqueSeConduzindo(nivel, pos, entidade); super.m_7892_(estado, nivel, pos, entidade);
    }
    /**
     * Acts only on the server and only for living entities. The sound plays only when the hurt
     * call returns true, so a hit that is refused, for example during damage immunity after a
     * previous hit, stays silent.
     */
    private void darChoqueSeConduzindo(Level nivel, BlockPos pos, Entity entidade) {
        if (!nivel.m_5776_() && entidade instanceof LivingEntity serVivo) {
            BlockEntity be = nivel.m_7702_(pos);
            if (be instanceof FioBlockEntity fio && fio.temEnergia()) {
                if (serVivo.m_6469_(nivel.m_269111_().m_269548_(), this.danoChoque)) {
                    nivel.m_5594_(null, pos, SoundEvents.f_12090_, SoundSource.BLOCKS, 0.15f, 2.0f);
                }
            }
        }
    }
}
