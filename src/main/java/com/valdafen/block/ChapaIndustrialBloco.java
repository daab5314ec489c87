package com.valdafen.block;

import com.valdafen.blockentity.ChapaIndustrialBlockEntity;
import com.valdafen.client.sound.ChapaIndustrialSomCliente;
import com.valdafen.registry.ModBlockEntities;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.Containers;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.BaseEntityBlock;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.HorizontalDirectionalBlock;
import net.minecraft.world.level.block.Mirror;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.Rotation;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.DirectionProperty;
import net.minecraft.world.level.block.state.properties.NoteBlockInstrument;
import net.minecraft.world.level.material.MapColor;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;
import net.minecraftforge.common.capabilities.ForgeCapabilities;
import net.minecraftforge.network.NetworkHooks;

import org.jetbrains.annotations.Nullable;

/**
 * Industrial plate block whose collision shape depends on FACING. All four shapes share a 10 px
 * base and four L-shaped corner towers reaching Y=16. Each L covers 3 of the 4 pixel cells of its
 * 2×2 corner; for example, TORRE_NW is X 0–1, Z 0–2 plus X 1–2, Z 0–1.
 */
public class ChapaIndustrialBloco extends BaseEntityBlock {

    public static final DirectionProperty FACING = HorizontalDirectionalBlock.f_54117_;

    // ── Shapes individuais ────────────────────────────────────────────────────

    // Base: corpo principal — Y de 0 a 10, perímetro inteiro 16×16
    private static final VoxelShape BASE = Block.m_49796_(0, 0, 0, 16, 10, 16);

    // 4 torres de canto — sobem de Y=10 até Y=16
    //
    //   [N]            Norte = topo (Z mínimo) — Leste à direita, Oeste à esquerda
    // [W] [E]
    //   [S]
    //
    // TorreNW = Norte(cima) + Oeste(esquerda)
    private static final VoxelShape TORRE_NW =
        Shapes.m_83110_(Block.m_49796_(0,  10, 0, 1,  16, 2),  // faixa norte ao longo do oeste
                  Block.m_49796_(1,  10, 0, 2,  16, 1)); // faixa oeste ao longo do norte
    // TorreNE = Norte(cima) + Leste(direita)
    private static final VoxelShape TORRE_NE =
        Shapes.m_83110_(Block.m_49796_(15, 10, 0, 16, 16, 2),  // faixa norte ao longo do leste
                  Block.m_49796_(14, 10, 0, 15, 16, 1)); // faixa leste ao longo do norte
    // TorreSW = Sul(baixo) + Oeste(esquerda)
    private static final VoxelShape TORRE_SW =
        Shapes.m_83110_(Block.m_49796_(0,  10, 14, 1,  16, 16), // faixa sul ao longo do oeste
                  Block.m_49796_(1,  10, 15, 2,  16, 16)); // faixa oeste ao longo do sul
    // TorreSE = Sul(baixo) + Leste(direita)
    private static final VoxelShape TORRE_SE =
        Shapes.m_83110_(Block.m_49796_(15, 10, 14, 16, 16, 16), // faixa sul ao longo do leste
                  Block.m_49796_(14, 10, 15, 15, 16, 16)); // faixa leste ao longo do sul

    // Conjunto completo das 4 torres
    private static final VoxelShape TORRES_L = Shapes.m_83124_(TORRE_NW, TORRE_NE, TORRE_SW, TORRE_SE);

    // Laterais: faixa de 1px de espessura e 1px de altura (Y=10-11) ligando duas torres,
    // com um poste central que sobe até Y=16
    private static final VoxelShape LATERAIS_NS = Shapes.m_83124_(
        Block.m_49796_(0, 10, 2,    1, 11, 14),  // faixa esq Y=10-11 conecta torre sul e norte
        Block.m_49796_(0, 10, 7.5,  1, 16, 8.5), // poste central esq
        Block.m_49796_(15, 10, 2,   16, 11, 14), // faixa dir Y=10-11 conecta torre sul e norte
        Block.m_49796_(15, 10, 7.5, 16, 16, 8.5) // poste central dir
    );

    /**
     * These are the same pieces as LATERAIS_NS turned 90 degrees. The strips run along X from 2 to
     * 14 on the north (Z 0–1) and south (Z 15–16) edges, with posts at X 7.5–8.5.
     */
    private static final VoxelShape LATERAIS_WE = Shapes.m_83124_(
        Block.m_49796_(2,  10, 0,    14, 11, 1),  // faixa norte Y=10-11 conecta torres oeste e leste
        Block.m_49796_(7.5,  10, 0,    8.5, 16, 1), // poste central norte
        Block.m_49796_(2,  10, 15,  14, 11, 16), // faixa sul Y=10-11 conecta torres oeste e leste
        Block.m_49796_(7.5,  10, 15,    8.5, 16, 16) // poste central sul
    );

    // Paredes: painéis de Y=10 a Y=14 entre as duas torres de um lado
    private static final VoxelShape PAREDE_SUL   = Block.m_49796_(2,  10, 15,  14, 14, 16);
    /**
     * Each wall spans 2 to 14, so it fills exactly the gap between the two towers on its edge,
     * which occupy 0–2 and 14–16.
     */
    private static final VoxelShape PAREDE_NORTE = Block.m_49796_(2,  10,  0,  14, 14, 1);
    private static final VoxelShape PAREDE_LESTE = Block.m_49796_(15, 10,  2,  16, 14, 14);
    private static final VoxelShape PAREDE_OESTE = Block.m_49796_(0,  10,  2,   1, 14, 14);

    // ── Um shape combinado por direção ────────────────────────────────────────
    // Montado INTEIRAMENTE a partir das peças acima — sem retângulos avulsos.

    private static final VoxelShape SHAPE_NORTH = Shapes.m_83124_(BASE, TORRES_L, LATERAIS_NS, PAREDE_SUL);
    /**
     * The wall goes on the edge opposite FACING: NORTH gets PAREDE_SUL and SOUTH gets
     * PAREDE_NORTE. The two edges beside the wall carry the low strips, and the edge FACING points
     * to has only tower corners.
     */
    private static final VoxelShape SHAPE_SOUTH = Shapes.m_83124_(BASE, TORRES_L, LATERAIS_NS, PAREDE_NORTE);
    private static final VoxelShape SHAPE_WEST  = Shapes.m_83124_(BASE, TORRES_L, LATERAIS_WE, PAREDE_LESTE);
    private static final VoxelShape SHAPE_EAST  = Shapes.m_83124_(BASE, TORRES_L, LATERAIS_WE, PAREDE_OESTE);

    public ChapaIndustrialBloco() {
        super(BlockBehaviour.Properties.m_284310_()
                .m_284180_(MapColor.f_283906_)
                .m_280658_(NoteBlockInstrument.IRON_XYLOPHONE)
                .m_60999_()
                .m_60913_(4.0f, 6.0f)
                .m_60918_(SoundType.f_56743_));
        this.m_49959_(this.f_49792_.m_61090_()
                .m_61124_(FACING, Direction.NORTH));
    }

    // ── Shape de colisão ──────────────────────────────────────────────────────

    @Override
    public VoxelShape m_5940_(BlockState estado, BlockGetter leitor, BlockPos pos,
                               CollisionContext contexto) {
        // Any value not listed, NORTH included, falls back to SHAPE_NORTH.
        return switch (estado.m_61143_(FACING)) {
            case SOUTH -> SHAPE_SOUTH;
            case WEST  -> SHAPE_WEST;
            case EAST  -> SHAPE_EAST;
            default    -> SHAPE_NORTH;
        };
    }

    @Override
    public RenderShape m_7514_(BlockState estado) { return RenderShape.MODEL; }

    // ── Interação ─────────────────────────────────────────────────────────────

    @Override
    public InteractionResult m_6227_(BlockState state, Level level, BlockPos pos, Player player,
                                  InteractionHand hand, BlockHitResult hit) {
        // The screen opens only when m_5776_() is false and the block entity matches. A missing
        // block entity falls through to the m_19078_ result.
        if (!level.m_5776_()) {
            var be = level.m_7702_(pos);
            if (be instanceof ChapaIndustrialBlockEntity chapa) {
                NetworkHooks.openScreen((ServerPlayer) player, chapa, pos);
                return InteractionResult.CONSUME;
            }
        }
        return InteractionResult.m_19078_(level.m_5776_());
    }

    // ── Drop de itens ao destruir ─────────────────────────────────────────────

    @Override
    public void m_6810_(BlockState estadoAntigo, Level nivel, BlockPos pos,
                         BlockState novoEstado, boolean isMoving) {
        // Only a change of block drops items, so rotation keeps the inventory. Dropping happens
        // before the super call, while the block entity can still be found at pos.
        if (estadoAntigo.m_60734_() != novoEstado.m_60734_()) {
            // Stops any sound ChapaIndustrialSomCliente holds for this position, so it does not
            // outlive the block. It is called only when m_5776_() is true.
            if (nivel.m_5776_()) { ChapaIndustrialSomCliente.pararSom(pos); }
            var be = nivel.m_7702_(pos);
            if (be instanceof ChapaIndustrialBlockEntity chapa) {
                chapa.getCapability(ForgeCapabilities.ITEM_HANDLER).ifPresent(itens -> {
                    for (int i = 0; i < itens.getSlots(); i++) {
                        Containers.m_18992_(nivel, pos.m_123341_(), pos.m_123342_(), pos.m_123343_(),
                                itens.getStackInSlot(i));
                    }
                });
            }
        }
        super.m_6810_(estadoAntigo, nivel, pos, novoEstado, isMoving);
    }

    // ── Ticker ────────────────────────────────────────────────────────────────

    @Nullable
    @Override
    public <T extends BlockEntity> BlockEntityTicker<T> m_142354_(Level level, BlockState state,
                                                                    BlockEntityType<T> tipo) {
        // The client or server tick path is chosen here once, from the level the ticker is
        // requested for.
        if (level.m_5776_()) {
            return m_152132_(tipo,
                    ModBlockEntities.CHAPA_INDUSTRIAL.get(),
                    (lv, pos, st, be) -> ChapaIndustrialBlockEntity.tickCliente(lv, pos, st, be));
        }
        return m_152132_(tipo,
                ModBlockEntities.CHAPA_INDUSTRIAL.get(),
                (lv, pos, st, be) -> ChapaIndustrialBlockEntity.tickServidor(lv, pos, st, be));
    }

    // ── Posicionamento ────────────────────────────────────────────────────────

    @Override
    public BlockState m_5573_(BlockPlaceContext contexto) {
        // FACING is the only property here, so nothing else needs resetting on placement.
        return this.m_49966_()
                .m_61124_(FACING, contexto.m_8125_().m_122424_());
    }

    @Override
    public BlockState m_6843_(BlockState estado, Rotation rotacao) {
        return estado.m_61124_(FACING, rotacao.m_55954_(estado.m_61143_(FACING)));
    }

    @Override
    public BlockState m_6943_(BlockState estado, Mirror espelhamento) {
        return estado.m_60717_(espelhamento.m_54846_(estado.m_61143_(FACING)));
    }

    @Override
    protected void m_7926_(StateDefinition.Builder<Block, BlockState> construtor) {
        // FACING must be registered here, because the constructor's default state and every shape
        // lookup read it.
        construtor.m_61104_(FACING);
    }

    @Nullable
    @Override
    public BlockEntity m_142194_(BlockPos pos, BlockState state) {
        return new ChapaIndustrialBlockEntity(pos, state);
    }
}
