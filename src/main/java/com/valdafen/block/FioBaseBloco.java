/*
 * Wire block behaviour shared by its subclasses. Each of the six sides carries a boolean flag
 * telling whether it links to a neighbour, set on placement and recomputed on neighbour updates,
 * both through podeConectar. The same flags extend the block shape from a central cube toward each
 * linked side. Every wire owns a FioBlockEntity holding the block's voltage, ticked only on the
 * server, and a newly placed wire plays a connection sound if a neighbour already holds energy.
 */
package com.valdafen.block;

import com.valdafen.api.IMaquinaValdafen;
import com.valdafen.api.NivelVoltagem;
import com.valdafen.blockentity.FioBlockEntity;
import com.valdafen.registry.ModSounds;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.block.BaseEntityBlock;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;
import net.minecraftforge.common.capabilities.ForgeCapabilities;
import net.minecraftforge.common.util.LazyOptional;
import net.minecraftforge.energy.IEnergyStorage;

import org.jetbrains.annotations.Nullable;

public abstract class FioBaseBloco extends BaseEntityBlock implements IMaquinaValdafen {

    public static final BooleanProperty NORTH = BlockStateProperties.f_61368_;
    public static final BooleanProperty SOUTH = BlockStateProperties.f_61370_;
    public static final BooleanProperty EAST = BlockStateProperties.f_61369_;
    public static final BooleanProperty WEST = BlockStateProperties.f_61371_;
    public static final BooleanProperty UP = BlockStateProperties.f_61366_;
    public static final BooleanProperty DOWN = BlockStateProperties.f_61367_;

    /**
     * Lets code that holds only a Direction, such as m_7417_, find the flag to update; all six
     * directions are present.
     */
    public static final Map<Direction, BooleanProperty> PROPRIEDADES_DIRECAO = new HashMap<>();
    static {
        PROPRIEDADES_DIRECAO.put(Direction.NORTH, NORTH);
        PROPRIEDADES_DIRECAO.put(Direction.SOUTH, SOUTH);
        PROPRIEDADES_DIRECAO.put(Direction.EAST, EAST);
        PROPRIEDADES_DIRECAO.put(Direction.WEST, WEST);
        PROPRIEDADES_DIRECAO.put(Direction.UP, UP);
        PROPRIEDADES_DIRECAO.put(Direction.DOWN, DOWN);
    }

    /**
     * Wire width in pixels out of 16; m_5940_ centres a cube of this width.
     */
    protected final int espessura;
    /**
     * Only wires whose voltages are equal link to each other.
     */
    protected final NivelVoltagem voltagem;

    public FioBaseBloco(int espessura, NivelVoltagem voltagem, SoundType tipoSom) {
        // No occlusion, so neighbouring faces stay drawn around the thin wire.
        super(BlockBehaviour.Properties.m_284310_().m_60978_(0.4f).m_60918_(tipoSom).m_60955_());
        this.espessura = espessura;
        this.voltagem = voltagem;
        this.m_49959_(this.f_49792_.m_61090_().m_61124_(NORTH, false).m_61124_(SOUTH, false).m_61124_(EAST, false).m_61124_(WEST, false).m_61124_(UP, false).m_61124_(DOWN, false));
    }

    @Override
    public NivelVoltagem getVoltagem() { return this.voltagem; }

    /**
     * A neighbouring wire links only on equal voltage and is rejected outright otherwise. Any
     * other block links when its block entity offers an energy capability on the face touching
     * this wire, the opposite of direcao, e.g. its south face for NORTH. No block entity means
     * false.
     */
    public boolean podeConectar(LevelAccessor nivel, BlockPos pos, Direction direcao) {
        BlockPos posVizinho = pos.m_121945_(direcao);
        BlockState estadoVizinho = nivel.m_8055_(posVizinho);
        if (estadoVizinho.m_60734_() instanceof FioBaseBloco fioVizinho) {
            return fioVizinho.getVoltagem() == this.voltagem;
        }
        BlockEntity be = nivel.m_7702_(posVizinho);
        if (be != null) {
            return be.getCapability(ForgeCapabilities.ENERGY, direcao.m_122424_()).isPresent();
        }
        return false;
    }

    /**
     * Sets all six flags from the world as it stands, so a wire placed beside a machine or a
     * matching wire links at once.
     */
    @Override
    public BlockState m_5573_(BlockPlaceContext contexto) {
        Level nivel = contexto.m_43725_();
        BlockPos pos = contexto.m_8083_();
        return this.m_49966_()
                .m_61124_(NORTH, this.podeConectar(nivel, pos, Direction.NORTH))
                .m_61124_(SOUTH, this.podeConectar(nivel, pos, Direction.SOUTH))
                .m_61124_(EAST, this.podeConectar(nivel, pos, Direction.EAST))
                .m_61124_(WEST, this.podeConectar(nivel, pos, Direction.WEST))
                .m_61124_(UP, this.podeConectar(nivel, pos, Direction.UP))
                .m_61124_(DOWN, this.podeConectar(nivel, pos, Direction.DOWN));
    }

    /**
     * Only the flag of the changed side is recomputed; the other five keep their value.
     */
    @Override
    public BlockState m_7417_(BlockState estado, Direction direcao, BlockState estadoVizinho, LevelAccessor nivel, BlockPos pos, BlockPos posVizinho) {
        BooleanProperty prop = PROPRIEDADES_DIRECAO.get(direcao);
        if (prop != null) return estado.m_61124_(prop, this.podeConectar(nivel, pos, direcao));
        return super.m_7417_(estado, direcao, estadoVizinho, nivel, pos, posVizinho);
    }

    @Override
    public VoxelShape m_5940_(BlockState estado, BlockGetter nivel, BlockPos pos, CollisionContext contexto) {
        // For espessura 4, min = (16 - 4) / 2 = 6 and max = 10, so the core spans 6/16 to 10/16 on
        // each axis.
        double min = (16.0 - this.espessura) / 2.0;
        double max = min + this.espessura;
        // Hitbox central (fio físico)
        VoxelShape forma = Shapes.m_83048_(min / 16.0, min / 16.0, min / 16.0, max / 16.0, max / 16.0, max / 16.0);
        // Extensões nas conexões
        if (estado.m_61143_(NORTH)) forma = Shapes.m_83110_(forma, Shapes.m_83048_(min / 16.0, min / 16.0, 0, max / 16.0, max / 16.0, min / 16.0));
        // Each arm keeps the core's cross-section and runs from the core to the block edge. With
        // espessura 4 the south arm spans z from 10/16 to 1, and the north one from 0 to 6/16.
        if (estado.m_61143_(SOUTH)) forma = Shapes.m_83110_(forma, Shapes.m_83048_(min / 16.0, min / 16.0, max / 16.0, max / 16.0, max / 16.0, 1.0));
        if (estado.m_61143_(WEST))  forma = Shapes.m_83110_(forma, Shapes.m_83048_(0, min / 16.0, min / 16.0, min / 16.0, max / 16.0, max / 16.0));
        if (estado.m_61143_(EAST))  forma = Shapes.m_83110_(forma, Shapes.m_83048_(max / 16.0, min / 16.0, min / 16.0, 1.0, max / 16.0, max / 16.0));
        if (estado.m_61143_(DOWN))  forma = Shapes.m_83110_(forma, Shapes.m_83048_(min / 16.0, 0, min / 16.0, max / 16.0, min / 16.0, max / 16.0));
        if (estado.m_61143_(UP))    forma = Shapes.m_83110_(forma, Shapes.m_83048_(min / 16.0, max / 16.0, min / 16.0, max / 16.0, 1.0, max / 16.0));
        return forma;
    }

    /**
     * MODEL overrides the invisible default of BaseEntityBlock so the wire is drawn.
     */
    @Override
    public RenderShape m_7514_(BlockState estado) { return RenderShape.MODEL; }

    /**
     * Setting any of these flags fails unless they are registered here.
     */
    @Override
    protected void m_7926_(StateDefinition.Builder<Block, BlockState> construtor) {
        construtor.m_61104_(NORTH, SOUTH, EAST, WEST, UP, DOWN);
    }

    @Nullable
    @Override
    public BlockEntity m_142194_(BlockPos pos, BlockState estado) {
        return new FioBlockEntity(pos, estado, this.voltagem);
    }

    /**
     * Returns no ticker on the client; on the server the lambda only delegates for a
     * FioBlockEntity.
     */
    @Nullable
    @Override
    public <T extends BlockEntity> BlockEntityTicker<T> m_142354_(Level nivel, BlockState estado, BlockEntityType<T> tipo) {
        if (nivel.m_5776_()) return null;
        return (lvl, p, st, be) -> {
            if (be instanceof FioBlockEntity fio) FioBlockEntity.tickServidor(lvl, p, st, fio);
        };
    }

    /**
     * Same-block state changes, such as a side flag switching after a neighbour update, also land
     * here; the block check keeps them silent, and the sound check runs on the server only.
     */
    @Override
    public void m_6807_(BlockState estado, Level nivel, BlockPos pos, BlockState estadoAntigo, boolean isMoving) {
        super.m_6807_(estado, nivel, pos, estadoAntigo, isMoving);
        if (!nivel.m_5776_() && !estado.m_60713_(estadoAntigo.m_60734_())) {
            this.checarEExecutarSomConexao(nivel, pos);
        }
    }

    /**
     * Stops at the first neighbour that is an energized FioBlockEntity or that exposes, on the
     * face toward this wire, an energy capability storing above zero, so the sound plays at most
     * once. An unpowered neighbouring wire still goes on to the capability check.
     */
    private void checarEExecutarSomConexao(Level nivel, BlockPos pos) {
        boolean temEnergiaAtiva = false;
        for (Direction direcao : Direction.values()) {
            BlockPos posVizinho = pos.m_121945_(direcao);
            BlockEntity be = nivel.m_7702_(posVizinho);
            if (be != null) {
                if (be instanceof FioBlockEntity fioVizinho && fioVizinho.temEnergia()) {
                    temEnergiaAtiva = true; break;
                }
                LazyOptional<IEnergyStorage> capEnergia = be.getCapability(ForgeCapabilities.ENERGY, direcao.m_122424_());
                if (capEnergia.isPresent() && capEnergia.resolve().get().getEnergyStored() > 0) {
                    temEnergiaAtiva = true; break;
                }
            }
        }
        if (temEnergiaAtiva) ModSounds.tocarSomConexao(nivel, pos);
    }
}
