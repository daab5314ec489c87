/*
 * Defines a pipe block whose six face properties record how each side links to its neighbour:
 * another tube, a chest, barrel or shulker box with an item handler (BLOCO), any other item
 * handler (EXTRATOR), or nothing. obterTipoConexao derives each face's value, both when the
 * initial state is built from a placement context and when one direction is re-evaluated, and the
 * returned shape is assembled from a core plus one arm per connected face. Item entities that
 * touch the block are handed to its TuboItensBlockEntity. A player holding either of two items
 * flips the nearest BLOCO/EXTRATOR face, and item movement runs in the block entity's tick methods
 * selected by the ticker.
 */
package com.valdafen.block;

import com.valdafen.api.IMaquinaValdafen;
import com.valdafen.blockentity.TuboItensBlockEntity;
import com.valdafen.registry.ModBlockEntities;
import com.valdafen.registry.ModItems;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.block.BaseEntityBlock;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.entity.BarrelBlockEntity;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.entity.ChestBlockEntity;
import net.minecraft.world.level.block.entity.ShulkerBoxBlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.EnumProperty;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;
import net.minecraftforge.common.capabilities.ForgeCapabilities;

import org.jetbrains.annotations.Nullable;

/**
 * Bloco de tubo logístico. Conecta-se visualmente a tubos vizinhos e a blocos/máquinas
 * com capability de ItemHandler, exibindo um núcleo central e braços para cada conexão.
 */
public class TuboItensBloco extends BaseEntityBlock {

    /**
     * One state property per face; the six are registered together in m_7926_ and all default to
     * NENHUM in the constructor.
     */
    public static final EnumProperty<TipoConexao> NORTH = EnumProperty.m_61587_("north", TipoConexao.class);
    public static final EnumProperty<TipoConexao> SOUTH = EnumProperty.m_61587_("south", TipoConexao.class);
    public static final EnumProperty<TipoConexao> EAST = EnumProperty.m_61587_("east", TipoConexao.class);
    public static final EnumProperty<TipoConexao> WEST = EnumProperty.m_61587_("west", TipoConexao.class);
    public static final EnumProperty<TipoConexao> UP = EnumProperty.m_61587_("up", TipoConexao.class);
    public static final EnumProperty<TipoConexao> DOWN = EnumProperty.m_61587_("down", TipoConexao.class);

    /** Mapeia cada direção à sua propriedade de estado correspondente. */
    public static final Map<Direction, EnumProperty<TipoConexao>> PROPRIEDADES_DIRECAO = new HashMap<>();
    static {
        // Every Direction value gets an entry, so the lookups in m_7417_, m_6227_ and
        // alternarModoConexao always find a property for a real direction.
        PROPRIEDADES_DIRECAO.put(Direction.NORTH, NORTH);
        PROPRIEDADES_DIRECAO.put(Direction.SOUTH, SOUTH);
        PROPRIEDADES_DIRECAO.put(Direction.EAST, EAST);
        PROPRIEDADES_DIRECAO.put(Direction.WEST, WEST);
        PROPRIEDADES_DIRECAO.put(Direction.UP, UP);
        PROPRIEDADES_DIRECAO.put(Direction.DOWN, DOWN);
    }

    /** Coordenadas mínima/máxima do núcleo e braços (5 a 11 px em uma peça de 16). */
    private static final double MIN_CANO = 0.3125D;
    /**
     * With MIN_CANO 0.3125 and MAX_CANO 0.6875, the core spans 0.375 of the block on each axis (6
     * of 16 px), and each arm fills the 0.3125 gap between the core and a block edge.
     */
    private static final double MAX_CANO = 0.6875D;

    public TuboItensBloco() {
        super(BlockBehaviour.Properties.m_284310_().m_60978_(1.5F)
                .m_60918_(SoundType.f_56743_).m_60955_());
        // Starts every face at NENHUM; placement then overwrites all six faces from the actual
        // neighbours.
        m_49959_(this.f_49792_.m_61090_()
                .m_61124_(NORTH, TipoConexao.NENHUM)
                .m_61124_(SOUTH, TipoConexao.NENHUM)
                .m_61124_(EAST, TipoConexao.NENHUM)
                .m_61124_(WEST, TipoConexao.NENHUM)
                .m_61124_(UP, TipoConexao.NENHUM)
                .m_61124_(DOWN, TipoConexao.NENHUM));
    }

    /**
     * Determina o tipo de conexão de um tubo em relação ao bloco vizinho na direção informada.
     *
     * @param nivel      mundo
     * @param pos        posição do tubo
     * @param direcao    direção a avaliar
     * @param modoAtual  tipo de conexão atual do tubo (usado para preservar BLOCO/EXTRATOR)
     * @return o tipo de conexão calculado
     */
    public TipoConexao obterTipoConexao(LevelAccessor nivel, BlockPos pos, Direction direcao, TipoConexao modoAtual) {
        // The order of checks matters: a neighbouring tube always yields TUBO, even if it also
        // exposes an item handler.
        BlockPos posVizinho = pos.m_121945_(direcao);
        BlockState estadoVizinho = nivel.m_8055_(posVizinho);

        if (estadoVizinho.m_60734_() instanceof TuboItensBloco) {
            return TipoConexao.TUBO;
        }

        BlockEntity be = nivel.m_7702_(posVizinho);
        // The handler is queried with direcao.m_122424_() as the side, so the neighbour must offer
        // one on the face that is handed to this call.
        if (be != null && be.getCapability(ForgeCapabilities.ITEM_HANDLER, direcao.m_122424_()).isPresent()) {
            // When ehBloco holds for the stored mode, that mode is returned while the handler is
            // still present, so a face the player switched between BLOCO and EXTRATOR is not
            // re-derived.
            if (modoAtual.ehBloco()) {
                return modoAtual;
            }
            // Without a stored mode to keep, the neighbour's type decides: for example, a chest
            // gives BLOCO and a furnace-like entity gives EXTRATOR.
            return ehMaquina(be) ? TipoConexao.EXTRATOR : TipoConexao.BLOCO;
        }
        return TipoConexao.NENHUM;
    }

    /**
     * Verifica se um block entity é uma máquina (e não uma estrutura comum como baú ou barril).
     */
    private boolean ehMaquina(@Nullable BlockEntity be) {
        if (be == null) {
            return false;
        }
        if (be instanceof IMaquinaValdafen) {
            return true;
        }
        // Everything that is not one of these three storage types counts as a machine, including
        // block entities from other mods.
        return !(be instanceof ChestBlockEntity) && !(be instanceof BarrelBlockEntity) && !(be instanceof ShulkerBoxBlockEntity);
    }

    @Nullable
    @Override
    public BlockState m_5573_(BlockPlaceContext contexto) {
        Level nivel = contexto.m_43725_();
        BlockPos pos = contexto.m_8083_();
        // Each face is computed with NENHUM as the current mode, unlike m_7417_, which passes the
        // face's stored value.
        return this.m_49966_()
                .m_61124_(NORTH, obterTipoConexao(nivel, pos, Direction.NORTH, TipoConexao.NENHUM))
                .m_61124_(SOUTH, obterTipoConexao(nivel, pos, Direction.SOUTH, TipoConexao.NENHUM))
                .m_61124_(EAST, obterTipoConexao(nivel, pos, Direction.EAST, TipoConexao.NENHUM))
                .m_61124_(WEST, obterTipoConexao(nivel, pos, Direction.WEST, TipoConexao.NENHUM))
                .m_61124_(UP, obterTipoConexao(nivel, pos, Direction.UP, TipoConexao.NENHUM))
                .m_61124_(DOWN, obterTipoConexao(nivel, pos, Direction.DOWN, TipoConexao.NENHUM));
    }

    @Override
    public BlockState m_7417_(BlockState estado, Direction direcao, BlockState estadoVizinho,
                              LevelAccessor nivel, BlockPos pos, BlockPos posVizinho) {
        // Only the face in the given direction is recomputed; the other five keep their stored
        // values.
        EnumProperty<TipoConexao> prop = PROPRIEDADES_DIRECAO.get(direcao);
        if (prop != null) {
            // Passing the stored value lets obterTipoConexao keep a player-chosen mode while the
            // neighbour still has an item handler.
            TipoConexao atual = estado.m_61143_(prop);
            return estado.m_61124_(prop, obterTipoConexao(nivel, pos, direcao, atual));
        }
        return super.m_7417_(estado, direcao, estadoVizinho, nivel, pos, posVizinho);
    }

    @Override
    public VoxelShape m_5940_(BlockState estado, BlockGetter nivel, BlockPos pos, CollisionContext contexto) {
        // The core cube is always present; each connected face adds an arm reaching the block
        // edge, e.g. the north arm covers z from 0.0 to 0.3125.
        VoxelShape forma = Shapes.m_83048_(MIN_CANO, MIN_CANO, MIN_CANO, MAX_CANO, MAX_CANO, MAX_CANO);
        if (estado.m_61143_(NORTH).estaConectado()) {
            forma = Shapes.m_83110_(forma, Shapes.m_83048_(MIN_CANO, MIN_CANO, 0.0D, MAX_CANO, MAX_CANO, MIN_CANO));
        }
        if (estado.m_61143_(SOUTH).estaConectado()) {
            forma = Shapes.m_83110_(forma, Shapes.m_83048_(MIN_CANO, MIN_CANO, MAX_CANO, MAX_CANO, MAX_CANO, 1.0D));
        }
        if (estado.m_61143_(WEST).estaConectado()) {
            forma = Shapes.m_83110_(forma, Shapes.m_83048_(0.0D, MIN_CANO, MIN_CANO, MIN_CANO, MAX_CANO, MAX_CANO));
        }
        if (estado.m_61143_(EAST).estaConectado()) {
            forma = Shapes.m_83110_(forma, Shapes.m_83048_(MAX_CANO, MIN_CANO, MIN_CANO, 1.0D, MAX_CANO, MAX_CANO));
        }
        if (estado.m_61143_(DOWN).estaConectado()) {
            forma = Shapes.m_83110_(forma, Shapes.m_83048_(MIN_CANO, 0.0D, MIN_CANO, MAX_CANO, MIN_CANO, MAX_CANO));
        }
        if (estado.m_61143_(UP).estaConectado()) {
            forma = Shapes.m_83110_(forma, Shapes.m_83048_(MIN_CANO, MAX_CANO, MIN_CANO, MAX_CANO, 1.0D, MAX_CANO));
        }
        return forma;
    }

    @Override
    public void m_141947_(Level nivel, BlockPos pos, BlockState estado, Entity entidade) {
        // Direction.UP is passed as the entry direction here, whereas the other entity callback
        // passes null, so the block entity receives the two cases distinctly.
        capturarItem(nivel, pos, entidade, Direction.UP);
        super.m_141947_(nivel, pos, estado, entidade);
    }

    @Override
    public void m_7892_(BlockState estado, Level nivel, BlockPos pos, Entity entidade) {
        capturarItem(nivel, pos, entidade, null);
        super.m_7892_(estado, nivel, pos, entidade);
    }

    /**
     * Repassa a entidade de item ao block entity do tubo para que seja transportada.
     */
    private void capturarItem(Level nivel, BlockPos pos, Entity entidade, @Nullable Direction direcaoEntrada) {
        // Acts only when nivel.m_5776_() is false and the entity is an ItemEntity for which
        // m_6084_ holds; every other entity is ignored.
        if (!nivel.m_5776_() && entidade instanceof ItemEntity itemEntidade && itemEntidade.m_6084_()) {
            BlockEntity be = nivel.m_7702_(pos);
            // If the block entity at this position is missing or of another type, the item is left
            // in the world.
            if (be instanceof TuboItensBlockEntity tubo) {
                tubo.inserirItemDoMundo(itemEntidade, direcaoEntrada);
            }
        }
    }

    @Override
    public RenderShape m_7514_(BlockState estado) {
        return RenderShape.MODEL;
    }

    @Override
    protected void m_7926_(StateDefinition.Builder<Block, BlockState> construtor) {
        construtor.m_61104_(NORTH, SOUTH, EAST, WEST, UP, DOWN);
    }

    @Nullable
    @Override
    public BlockEntity m_142194_(BlockPos pos, BlockState estado) {
        // Each tube gets a TuboItensBlockEntity; capturarItem and the ticker both rely on finding
        // this type here.
        return new TuboItensBlockEntity(pos, estado);
    }

    @Override
    public InteractionResult m_6227_(BlockState estado, Level nivel, BlockPos pos, Player jogador,
                                     InteractionHand mao, BlockHitResult hit) {
        ItemStack itemMao = jogador.m_21120_(mao);
        // Only CHAVE_MAQUINA or Items.f_42751_ trigger the mode switch; any other held stack falls
        // through to the default behaviour.
        if (!itemMao.m_150930_(ModItems.CHAVE_MAQUINA.get()) && !itemMao.m_150930_(Items.f_42751_)) {
            return super.m_6227_(estado, nivel, pos, jogador, mao, hit);
        }

        // The target face is chosen and toggled only when nivel.m_5776_() is false; the other side
        // just returns the result below.
        if (!nivel.m_5776_()) {
            List<Direction> conexoesMaquina = new ArrayList<>();
            for (Direction dir : Direction.values()) {
                EnumProperty<TipoConexao> prop = PROPRIEDADES_DIRECAO.get(dir);
                // A face is a candidate only when ehBloco holds for its stored value, so TUBO and
                // NENHUM faces cannot be toggled.
                if (prop != null && estado.m_61138_(prop) && estado.m_61143_(prop).ehBloco()) {
                    conexoesMaquina.add(dir);
                }
            }

            if (conexoesMaquina.isEmpty()) {
                jogador.m_5661_(Component.m_237115_("chat.valdafen.tubo.sem_conexao_maquina"), true);
                return InteractionResult.CONSUME;
            }

            Direction direcaoAlvo;
            if (conexoesMaquina.size() == 1) {
                direcaoAlvo = conexoesMaquina.get(0);
            } else {
                // With several candidates, the face whose midpoint lies closest to the clicked
                // point wins, compared by squared distance. For a tube at (10,64,10) clicked at
                // (10.5,64.5,10.1), the north face point (10.5,64.5,10.0) is 0.01 away, while the
                // east face point (11.0,64.5,10.5) is 0.41 away, so north is chosen.
                Vec3 centro = Vec3.m_82512_(pos);
                Vec3 pontoClique = hit.m_82450_();
                // Starting from the first candidate guarantees a target even though the loop
                // always updates it.
                direcaoAlvo = conexoesMaquina.get(0);
                double menorDistancia = Double.MAX_VALUE;
                for (Direction dir : conexoesMaquina) {
                    Vec3 pontoFace = centro.m_82520_(dir.m_122429_() * 0.5D, dir.m_122430_() * 0.5D, dir.m_122431_() * 0.5D);
                    double dist = pontoClique.m_82557_(pontoFace);
                    if (dist < menorDistancia) {
                        menorDistancia = dist;
                        direcaoAlvo = dir;
                    }
                }
            }

            alternarModoConexao(nivel, pos, estado, direcaoAlvo, jogador);
        }
        return InteractionResult.m_19078_(nivel.m_5776_());
    }

    /**
     * Alterna entre conexão "Normal" (BLOCO) e "Extração" (EXTRATOR) na face alvo.
     */
    private void alternarModoConexao(Level nivel, BlockPos pos, BlockState estado, Direction direcao, Player jogador) {
        EnumProperty<TipoConexao> prop = PROPRIEDADES_DIRECAO.get(direcao);
        if (prop == null || !estado.m_61138_(prop)) {
            return;
        }
        TipoConexao atual = estado.m_61143_(prop);
        // The mode flips only between BLOCO and EXTRATOR; any other stored value leaves the block
        // unchanged, with no sound or message.
        if (atual == TipoConexao.BLOCO) {
            nivel.m_7731_(pos, estado.m_61124_(prop, TipoConexao.EXTRATOR), 3);
            // The higher pitch (1.4) marks the switch into extraction and the lower pitch (0.9)
            // marks the switch back, so the two are audibly distinct.
            nivel.m_5594_(null, pos, SoundEvents.f_12088_, SoundSource.BLOCKS, 0.4F, 1.4F);
            jogador.m_5661_(Component.m_237115_("chat.valdafen.tubo.modo_extrator")
                    .m_130940_(ChatFormatting.GREEN), true);
        } else if (atual == TipoConexao.EXTRATOR) {
            nivel.m_7731_(pos, estado.m_61124_(prop, TipoConexao.BLOCO), 3);
            nivel.m_5594_(null, pos, SoundEvents.f_12088_, SoundSource.BLOCKS, 0.4F, 0.9F);
            jogador.m_5661_(Component.m_237115_("chat.valdafen.tubo.modo_normal")
                    .m_130940_(ChatFormatting.WHITE), true);
        }
    }

    @Nullable
    @Override
    public <T extends BlockEntity> BlockEntityTicker<T> m_142354_(Level nivel, BlockState estado,
                                                                  BlockEntityType<T> tipo) {
        // Picks the tickCliente lambda when nivel.m_5776_() is true and tickServidor otherwise;
        // both cast the entity to TuboItensBlockEntity, matching the type created in m_142194_.
        return m_152132_(tipo, ModBlockEntities.TUBO_ITENS.get(),
                nivel.m_5776_()
                        ? (nivelLambda, posicao, estadoBloco, entidadeBloco) ->
                                TuboItensBlockEntity.tickCliente(nivelLambda, posicao, estadoBloco, (TuboItensBlockEntity) entidadeBloco)
                        : (nivelLambda, posicao, estadoBloco, entidadeBloco) ->
                                TuboItensBlockEntity.tickServidor(nivelLambda, posicao, estadoBloco, (TuboItensBlockEntity) entidadeBloco));
    }
}
