/*
 * Defines a horizontally facing transformer block with its own block entity, a notched outline
 * chosen from FACING, and a LIGADO flag that starts false. Placement turns the front toward the
 * placer, and rotation and mirroring change only FACING. On the server, placement, right-clicks
 * and changes to the neighbors behind or below the block call the block entity's
 * temFio32NoLado127; when it is true a player receives the transformador_cabo_incompativel_127
 * message and a sound plays, otherwise a right-click shows LIGADO as status. Ticks are routed to
 * the block entity's static tickCliente or tickServidor by side.
 */
package com.valdafen.block;

import com.valdafen.blockentity.TransformadorBlockEntity;
import com.valdafen.registry.ModBlockEntities;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelAccessor;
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
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.level.block.state.properties.DirectionProperty;
import net.minecraft.world.level.block.state.properties.NoteBlockInstrument;
import net.minecraft.world.level.material.MapColor;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

import org.jetbrains.annotations.Nullable;

public class TransformadorBloco extends BaseEntityBlock {
    public static final DirectionProperty FACING = HorizontalDirectionalBlock.f_54117_;
    /**
     * Only read to choose the status text; the shown code writes only false to it, at construction
     * and placement.
     */
    public static final BooleanProperty LIGADO = BooleanProperty.m_61465_("ligado");

    /**
     * In sixteenths of a block: a slab over x 3–13 joined with four 3-wide, 4-deep corner posts,
     * leaving a notch 3 deep across z 4–12 in both the x = 0 and x = 16 faces.
     */
    private static final VoxelShape FORMA_NORTE_SUL = Shapes.m_83124_(
            Block.m_49796_(3.0D, 0.0D, 0.0D, 13.0D, 16.0D, 16.0D),
            new VoxelShape[]{
                    Block.m_49796_(0.0D, 0.0D, 0.0D, 3.0D, 16.0D, 4.0D),
                    Block.m_49796_(0.0D, 0.0D, 12.0D, 3.0D, 16.0D, 16.0D),
                    Block.m_49796_(13.0D, 0.0D, 0.0D, 16.0D, 16.0D, 4.0D),
                    Block.m_49796_(13.0D, 0.0D, 12.0D, 16.0D, 16.0D, 16.0D)
            }
    );

    /**
     * The north-south outline turned a quarter turn, notching the z = 0 and z = 16 faces between x
     * 4 and 12.
     */
    private static final VoxelShape FORMA_LESTE_OESTE = Shapes.m_83124_(
            Block.m_49796_(0.0D, 0.0D, 3.0D, 16.0D, 16.0D, 13.0D),
            new VoxelShape[]{
                    Block.m_49796_(0.0D, 0.0D, 0.0D, 4.0D, 16.0D, 3.0D),
                    Block.m_49796_(12.0D, 0.0D, 0.0D, 16.0D, 16.0D, 3.0D),
                    Block.m_49796_(0.0D, 0.0D, 13.0D, 4.0D, 16.0D, 16.0D),
                    Block.m_49796_(12.0D, 0.0D, 13.0D, 16.0D, 16.0D, 16.0D)
            }
    );

    /**
     * The default state sets both properties, so they must be registered by m_7926_ below before
     * this runs; a missing property makes setting it fail.
     */
    public TransformadorBloco() {
        super(BlockBehaviour.Properties.m_284310_()
                .m_284180_(MapColor.f_283906_)
                .m_280658_(NoteBlockInstrument.IRON_XYLOPHONE)
                .m_60999_()
                .m_60913_(3.5F, 6.0F)
                .m_60918_(SoundType.f_56743_));

        m_49959_(this.f_49792_.m_61090_()
                .m_61124_(FACING, Direction.NORTH)
                .m_61124_(LIGADO, false));
    }

    /**
     * Needed to draw the model; an entity-backed block renders nothing by default.
     */
    public RenderShape m_7514_(BlockState estado) {
        return RenderShape.MODEL;
    }

    @Override
    public float m_7749_(BlockState estado, BlockGetter nivel, BlockPos posicao) {
        // Constant for every state and position; neither facing nor outline changes it.
        return 0.2F;
    }

    @Override
    public BlockState m_7417_(BlockState estado, Direction direcao, BlockState estadoVizinho,
                               LevelAccessor nivel, BlockPos pos, BlockPos posVizinho) {
        // Passes straight through to the inherited update, so a neighbor update never changes
        // FACING or LIGADO here; the wire check lives in m_6861_ below.
        return super.m_7417_(estado, direcao, estadoVizinho, nivel, pos, posVizinho);
    }

    @SuppressWarnings("deprecation")
    @Override
    public VoxelShape m_5940_(BlockState estado, BlockGetter nivel, BlockPos pos, CollisionContext contexto) {
        Direction direcao = estado.m_61143_(FACING);
        // Example: WEST has axis X and gets FORMA_LESTE_OESTE; NORTH has axis Z and gets
        // FORMA_NORTE_SUL.
        return direcao.m_122434_() == Direction.Axis.X ? FORMA_LESTE_OESTE : FORMA_NORTE_SUL;
    }

    @SuppressWarnings("deprecation")
    @Override
    public VoxelShape m_5939_(BlockState estado, BlockGetter nivel, BlockPos pos, CollisionContext contexto) {
        // Collision matches the outline, so entities meet the same notched form.
        return m_5940_(estado, nivel, pos, contexto);
    }

    @Nullable
    @Override
    public BlockEntity m_142194_(BlockPos pos, BlockState estado) {
        return new TransformadorBlockEntity(pos, estado);
    }

    @Nullable
    @Override
    public <T extends BlockEntity> BlockEntityTicker<T> m_142354_(Level nivel, BlockState estado, BlockEntityType<T> tipo) {
        // The helper returns a ticker only when tipo is the registered TRANSFORMADOR_32_127 type,
        // and null for any other, so the casts inside the lambdas always hold.
        if (nivel.m_5776_()) {
            return m_152132_(
                    tipo,
                    ModBlockEntities.TRANSFORMADOR_32_127.get(),
                    (nivelTick, posTick, estadoTick, entidade) ->
                            TransformadorBlockEntity.tickCliente(nivelTick, posTick, estadoTick, (TransformadorBlockEntity) entidade)
            );
        }

        return m_152132_(
                tipo,
                ModBlockEntities.TRANSFORMADOR_32_127.get(),
                (nivelTick, posTick, estadoTick, entidade) ->
                        TransformadorBlockEntity.tickServidor(nivelTick, posTick, estadoTick, (TransformadorBlockEntity) entidade)
        );
    }

    @Override
    public void m_6861_(BlockState estado, Level nivel, BlockPos pos, Block blocoVizinho, BlockPos posVizinho, boolean isMoving) {
        super.m_6861_(estado, nivel, pos, blocoVizinho, posVizinho, isMoving);
        // Server only, and only for the neighbor behind the block entity's getFrente() or the one
        // below; with front EAST those are the west and lower neighbors. Changes on the other
        // sides are ignored, and the front is read from the block entity rather than FACING.
        if (!nivel.m_5776_()) {
            BlockEntity be = nivel.m_7702_(pos);
            if (be instanceof TransformadorBlockEntity trans) {
                net.minecraft.core.Direction frente = trans.getFrente();
                // Só reage a vizinhos no lado 127: atrás (oposto à frente) e embaixo
                boolean ehConexao127 = posVizinho.equals(pos.m_121945_(frente.m_122424_()))
                                    || posVizinho.equals(pos.m_121945_(net.minecraft.core.Direction.DOWN));
                // Only the nearest player within 6 blocks of the block's center is warned; if
                // nobody is in range nothing is shown or played until the next change from those
                // sides.
                if (ehConexao127 && trans.temFio32NoLado127(nivel, pos)) {
                    net.minecraft.world.entity.player.Player jogador = nivel.m_45924_(
                            pos.m_123341_() + 0.5, pos.m_123342_() + 0.5, pos.m_123343_() + 0.5, 6.0, false);
                    if (jogador != null) {
                        jogador.m_5661_(net.minecraft.network.chat.Component.m_237115_("mensagem.valdafen.transformador_cabo_incompativel_127"), true);
                        nivel.m_5594_(null, pos, net.minecraft.sounds.SoundEvents.f_12209_.get(),
                                net.minecraft.sounds.SoundSource.BLOCKS, 1.0f, 0.5f);
                    }
                }
            }
        }
    }

    @Override
    public void m_6402_(Level nivel, BlockPos pos, BlockState estado, @Nullable net.minecraft.world.entity.LivingEntity colocador, net.minecraft.world.item.ItemStack stack) {
        super.m_6402_(nivel, pos, estado, colocador, stack);
        // Checked once after placement; the warning goes only to a placing player, with no range
        // search, and non-player placers get nothing.
        if (!nivel.m_5776_() && colocador instanceof net.minecraft.world.entity.player.Player jogador) {
            BlockEntity be = nivel.m_7702_(pos);
            if (be instanceof TransformadorBlockEntity trans && trans.temFio32NoLado127(nivel, pos)) {
                jogador.m_5661_(net.minecraft.network.chat.Component.m_237115_("mensagem.valdafen.transformador_cabo_incompativel_127"), true);
                nivel.m_5594_(null, pos, net.minecraft.sounds.SoundEvents.f_12209_.get(),
                        net.minecraft.sounds.SoundSource.BLOCKS, 1.0f, 0.5f);
            }
        }
    }

    @Override
    public net.minecraft.world.InteractionResult m_6227_(BlockState estado, Level nivel, BlockPos pos,
            net.minecraft.world.entity.player.Player jogador,
            net.minecraft.world.InteractionHand mao,
            net.minecraft.world.phys.BlockHitResult acertou) {
        // On the server the incompatibility warning takes priority; otherwise the status line
        // embeds operando when LIGADO is true and em_espera when false, played quieter and higher
        // (0.4 volume, 1.5 pitch against 1.0 and 0.5 for the warning).
        if (!nivel.m_5776_()) {
            BlockEntity be = nivel.m_7702_(pos);
            if (be instanceof TransformadorBlockEntity trans) {
                if (trans.temFio32NoLado127(nivel, pos)) {
                    jogador.m_5661_(net.minecraft.network.chat.Component.m_237115_(
                            "mensagem.valdafen.transformador_cabo_incompativel_127"), true);
                    nivel.m_5594_(null, pos, net.minecraft.sounds.SoundEvents.f_12209_.get(),
                            net.minecraft.sounds.SoundSource.BLOCKS, 1.0f, 0.5f);
                } else {
                    net.minecraft.network.chat.Component status =
                            estado.m_61143_(LIGADO)
                                    ? net.minecraft.network.chat.Component.m_237115_("gui.valdafen.operando")
                                    : net.minecraft.network.chat.Component.m_237115_("gui.valdafen.em_espera");
                    jogador.m_5661_(net.minecraft.network.chat.Component.m_237110_(
                            "mensagem.valdafen.transformador_status", status), true);
                    nivel.m_5594_(null, pos, net.minecraft.sounds.SoundEvents.f_11871_,
                            net.minecraft.sounds.SoundSource.BLOCKS, 0.4f, 1.5f);
                }
            }
            // CONSUME is returned on the server even when no matching block entity exists or no
            // message was sent.
            return net.minecraft.world.InteractionResult.CONSUME;
        }
        // Only reached on the client, so the flag passed in is always true here.
        return net.minecraft.world.InteractionResult.m_19078_(nivel.m_5776_());
    }

    @Override
    public BlockState m_5573_(BlockPlaceContext contexto) {
        // Reverses the placer's horizontal direction so the front faces them; a player looking
        // east places a block whose FACING is WEST.
        return this.m_49966_()
                .m_61124_(FACING, contexto.m_8125_().m_122424_())
                .m_61124_(LIGADO, false);
    }

    @Override
    public BlockState m_6843_(BlockState estado, Rotation rotacao) {
        // Only FACING turns; LIGADO is kept.
        return estado.m_61124_(FACING, rotacao.m_55954_(estado.m_61143_(FACING)));
    }

    @Override
    public BlockState m_6943_(BlockState estado, Mirror espelhamento) {
        // The mirror is turned into the rotation it applies to the current facing and handled by
        // the rotation method above.
        return estado.m_60717_(espelhamento.m_54846_(estado.m_61143_(FACING)));
    }

    @Override
    protected void m_7926_(StateDefinition.Builder<Block, BlockState> construtor) {
        // Every FACING and LIGADO lookup in this class, and the default state, depends on this
        // registration.
        construtor.m_61104_(FACING, LIGADO);
    }
}
