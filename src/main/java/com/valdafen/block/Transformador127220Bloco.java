/*
 * Defines a horizontally facing block with its own block entity, a notched outline that turns with
 * FACING, and a LIGADO flag that starts false. On the server, placement, right-clicks and changes
 * to the neighbors behind or below the block ask the block entity's temFioIncompativelNoLado220;
 * when it is true a player gets the transformador_cabo_incompativel_220 message and a sound plays,
 * otherwise a right-click reports LIGADO as status. Ticking goes to the block entity's static
 * tickCliente or tickServidor, chosen by side.
 */
package com.valdafen.block;

import com.valdafen.blockentity.Transformador127220BlockEntity;
import com.valdafen.registry.ModBlockEntities;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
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
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.level.block.state.properties.DirectionProperty;
import net.minecraft.world.level.block.state.properties.NoteBlockInstrument;
import net.minecraft.world.level.material.MapColor;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

import org.jetbrains.annotations.Nullable;

public class Transformador127220Bloco extends BaseEntityBlock {
    public static final DirectionProperty FACING = HorizontalDirectionalBlock.f_54117_;
    /**
     * Only read here, to pick the status text; the shown code sets it to false at construction and
     * placement and never to true.
     */
    public static final BooleanProperty LIGADO = BooleanProperty.m_61465_("ligado");

    /**
     * In sixteenths of a block: a slab over x 3–13 plus four 3-by-4 corner posts, so the x = 0 and
     * x = 16 faces each keep a notch 3 deep spanning z 4–12.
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
     * The same outline turned a quarter turn, with the notches in the z = 0 and z = 16 faces
     * between x 4 and 12.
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
     * FACING and LIGADO must already be registered through m_7926_ below when this default state
     * is built, or setting them fails.
     */
    public Transformador127220Bloco() {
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
     * Draws the block from its model; an entity-backed block would otherwise render nothing.
     */
    public RenderShape m_7514_(BlockState estado) {
        return RenderShape.MODEL;
    }

    @Override
    public float m_7749_(BlockState estado, BlockGetter nivel, BlockPos posicao) {
        // Fixed for every state and position; facing and outline do not affect it.
        return 0.2F;
    }

    @Override
    public VoxelShape m_5940_(BlockState estado, BlockGetter nivel, BlockPos pos, CollisionContext contexto) {
        Direction direcao = estado.m_61143_(FACING);
        // Example: EAST has axis X and takes FORMA_LESTE_OESTE; NORTH and SOUTH have axis Z and
        // take FORMA_NORTE_SUL.
        return direcao.m_122434_() == Direction.Axis.X ? FORMA_LESTE_OESTE : FORMA_NORTE_SUL;
    }

    @Override
    public VoxelShape m_5939_(BlockState estado, BlockGetter nivel, BlockPos pos, CollisionContext contexto) {
        // Collision reuses the outline, so entities meet the same notched form.
        return m_5940_(estado, nivel, pos, contexto);
    }

    @Nullable
    @Override
    public BlockEntity m_142194_(BlockPos pos, BlockState estado) {
        return new Transformador127220BlockEntity(pos, estado);
    }

    @Nullable
    @Override
    public <T extends BlockEntity> BlockEntityTicker<T> m_142354_(Level nivel, BlockState estado, BlockEntityType<T> tipo) {
        // The helper yields a ticker only when tipo is the registered TRANSFORMADOR_127_220 type
        // and null otherwise, which is what keeps the casts in both lambdas valid.
        if (nivel.m_5776_()) {
            return m_152132_(
                    tipo,
                    ModBlockEntities.TRANSFORMADOR_127_220.get(),
                    (nivelTick, posTick, estadoTick, entidade) ->
                            Transformador127220BlockEntity.tickCliente(nivelTick, posTick, estadoTick, (Transformador127220BlockEntity) entidade)
            );
        }

        return m_152132_(
                tipo,
                ModBlockEntities.TRANSFORMADOR_127_220.get(),
                (nivelTick, posTick, estadoTick, entidade) ->
                        Transformador127220BlockEntity.tickServidor(nivelTick, posTick, estadoTick, (Transformador127220BlockEntity) entidade)
        );
    }
    @Override
    public void m_6861_(BlockState estado, Level nivel, BlockPos pos, Block blocoVizinho, BlockPos posVizinho, boolean isMoving) {
        super.m_6861_(estado, nivel, pos, blocoVizinho, posVizinho, isMoving);
        // Reacts only on the server and only to the neighbor behind the block entity's front or
        // the one below; with getFrente() NORTH those are the south and lower neighbors. The front
        // comes from the block entity, not from FACING.
        if (!nivel.m_5776_()) {
            BlockEntity be = nivel.m_7702_(pos);
            if (be instanceof Transformador127220BlockEntity trans) {
                net.minecraft.core.Direction frente = trans.getFrente();
                // Só reage a vizinhos no lado 220: atrás (oposto à frente) e embaixo
                boolean ehConexao220 = posVizinho.equals(pos.m_121945_(frente.m_122424_()))
                                    || posVizinho.equals(pos.m_121945_(net.minecraft.core.Direction.DOWN));
                // The nearest player within 6 blocks of the block's center is warned; with nobody
                // in range nothing is shown or played, and the check runs again on the next change
                // from those sides.
                if (ehConexao220 && trans.temFioIncompativelNoLado220(nivel, pos)) {
                    net.minecraft.world.entity.player.Player jogador = nivel.m_45924_(
                            pos.m_123341_() + 0.5, pos.m_123342_() + 0.5, pos.m_123343_() + 0.5, 6.0, false);
                    if (jogador != null) {
                        jogador.m_5661_(net.minecraft.network.chat.Component.m_237115_("mensagem.valdafen.transformador_cabo_incompativel_220"), true);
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
        // Checked once after placement; only a placing player is warned, with no range search.
        if (!nivel.m_5776_() && colocador instanceof net.minecraft.world.entity.player.Player jogador) {
            BlockEntity be = nivel.m_7702_(pos);
            if (be instanceof Transformador127220BlockEntity trans && trans.temFioIncompativelNoLado220(nivel, pos)) {
                jogador.m_5661_(net.minecraft.network.chat.Component.m_237115_("mensagem.valdafen.transformador_cabo_incompativel_220"), true);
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
        // On the server the incompatibility warning wins; otherwise the status line embeds
        // operando or em_espera from LIGADO, with a softer, higher sound (0.4 volume, 1.5 pitch
        // against 1.0 and 0.5).
        if (!nivel.m_5776_()) {
            BlockEntity be = nivel.m_7702_(pos);
            if (be instanceof Transformador127220BlockEntity trans) {
                if (trans.temFioIncompativelNoLado220(nivel, pos)) {
                    jogador.m_5661_(net.minecraft.network.chat.Component.m_237115_(
                            "mensagem.valdafen.transformador_cabo_incompativel_220"), true);
                    nivel.m_5594_(null, pos, net.minecraft.sounds.SoundEvents.f_12209_.get(),
                            net.minecraft.sounds.SoundSource.BLOCKS, 1.0f, 0.5f);
                } else {
                    net.minecraft.network.chat.Component status =
                            estado.m_61143_(LIGADO)
                                    ? net.minecraft.network.chat.Component.m_237115_("gui.valdafen.operando")
                                    : net.minecraft.network.chat.Component.m_237115_("gui.valdafen.em_espera");
                    jogador.m_5661_(net.minecraft.network.chat.Component.m_237110_(
                            "mensagem.valdafen.transformador_127_220_status", status), true);
                    nivel.m_5594_(null, pos, net.minecraft.sounds.SoundEvents.f_11871_,
                            net.minecraft.sounds.SoundSource.BLOCKS, 0.4f, 1.5f);
                }
            }
            // The server returns CONSUME whether or not a matching block entity was found.
            return net.minecraft.world.InteractionResult.CONSUME;
        }
        // Only reached on the client, where the flag passed in is always true.
        return net.minecraft.world.InteractionResult.m_19078_(nivel.m_5776_());
    }

    @Override
    public BlockState m_5573_(BlockPlaceContext contexto) {
        // The placer's horizontal direction is reversed so the front faces them: looking north
        // gives FACING SOUTH.
        return this.m_49966_()
                .m_61124_(FACING, contexto.m_8125_().m_122424_())
                .m_61124_(LIGADO, false);
    }

    @Override
    public BlockState m_6843_(BlockState estado, Rotation rotacao) {
        return estado.m_61124_(FACING, rotacao.m_55954_(estado.m_61143_(FACING)));
    }

    @Override
    public BlockState m_6943_(BlockState estado, Mirror espelhamento) {
        // The mirror becomes a rotation of the current facing, handled by the rotation method
        // above.
        return estado.m_60717_(espelhamento.m_54846_(estado.m_61143_(FACING)));
    }

    @Override
    protected void m_7926_(StateDefinition.Builder<Block, BlockState> construtor) {
        construtor.m_61104_(FACING, LIGADO);
    }
}
