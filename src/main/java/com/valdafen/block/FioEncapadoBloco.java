/*
 * A wire that only picks a sound type for FioBaseBloco and, unlike FioDesencapadoBloco, adds no
 * contact damage.
 */
package com.valdafen.block;

import com.valdafen.api.NivelVoltagem;

import net.minecraft.world.level.block.SoundType;

public class FioEncapadoBloco extends FioBaseBloco {
    public FioEncapadoBloco(int espessura, NivelVoltagem voltagem) {
        super(espessura, voltagem, SoundType.f_56745_);
    }
}
