/*
 * Defines a combustion generator block with a facing, a door-open flag and a lit flag, backed by
 * GeradorCombustaoBlockEntity for its items, fuel and ticking. Clicks are resolved only on the
 * server: charging a held item the entity accepts comes first, then a lit generator opens its
 * menu, an open door closes, and a closed unlit generator either opens its door or its menu
 * depending on sneaking, quick-access mode and temCombustivel or temPederneira. Two static checks
 * test whether the cell in front blocks the door and whether the cell behind blocks the exhaust.
 * While lit, the client animation emits particles from the rear face.
 */
package com.valdafen.block;

import com.valdafen.blockentity.GeradorCombustaoBlockEntity;
import com.valdafen.config.ModConfig;
import com.valdafen.registry.ModBlockEntities;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.Containers;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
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
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;
import net.minecraftforge.common.capabilities.ForgeCapabilities;
import net.minecraftforge.network.NetworkHooks;

import org.jetbrains.annotations.Nullable;

public class GeradorCombustaoBloco extends BaseEntityBlock {

    public static final DirectionProperty FACING = HorizontalDirectionalBlock.f_54117_;
    /**
     * ABERTO and LIGADO are this block's own properties, stored in the block state as "aberto" and
     * "ligado".
     */
    public static final BooleanProperty ABERTO = BooleanProperty.m_61465_("aberto");
    public static final BooleanProperty LIGADO = BooleanProperty.m_61465_("ligado");

    public GeradorCombustaoBloco() {
        // Metal block that needs the correct tool to drop, with hardness 3.5 and blast resistance
        // 6.0, and light 13 while LIGADO is true.
        super(BlockBehaviour.Properties.m_284310_()
                .m_284180_(MapColor.f_283906_)
                .m_280658_(NoteBlockInstrument.IRON_XYLOPHONE)
                .m_60999_()
                .m_60913_(3.5f, 6.0f)
                .m_60918_(SoundType.f_56743_)
                .m_60953_(estado -> estado.m_61143_(LIGADO) ? 13 : 0));
        
        // Starts north-facing, with the door closed and unlit.
        this.m_49959_(this.f_49792_.m_61090_()
                .m_61124_(FACING, Direction.NORTH)
                .m_61124_(ABERTO, false)
                .m_61124_(LIGADO, false));
    }

    @Override
    public RenderShape m_7514_(BlockState estado) {
        return RenderShape.MODEL;
    }

    @Override
    public float m_7749_(BlockState estado, BlockGetter nivel, BlockPos posicao) {
        return 0.2f;
    }

    @Override
    public VoxelShape m_5940_(BlockState estado, BlockGetter nivel, BlockPos pos, CollisionContext contexto) {
        // The outline is always a full cube, whatever the door or lit state.
        return Shapes.m_83144_();
    }

    /**
     * The exhaust is blocked only by a solid collision shape taller than 0.75 of the cell behind
     * the block. For example, a bottom slab (top at 0.5) leaves it free, while a full block (top
     * at 1.0) blocks it; air, FioBaseBloco wires and shapes with no collision never block.
     */
    public static boolean estaEscapamentoBloqueado(Level nivel, BlockPos pos, BlockState estado) {
        Direction atras = estado.m_61143_(FACING).m_122424_();
        BlockPos posAtras = pos.m_121945_(atras);
        BlockState estadoAtras = nivel.m_8055_(posAtras);
        if (estadoAtras.m_60795_()) return false;
        if (estadoAtras.m_60734_() instanceof FioBaseBloco) return false;
        VoxelShape colisao = estadoAtras.m_60812_(nivel, posAtras);
        if (colisao.m_83281_()) return false;
        return colisao.m_83215_().f_82292_ > 0.75;
    }

    @Override
    public InteractionResult m_6227_(BlockState estado, Level nivel, BlockPos pos, Player jogador, InteractionHand mao, BlockHitResult acertou) {
        // All logic runs server-side; the client falls through to the last line and gets SUCCESS,
        // while the server gets CONSUME from every path.
        if (!nivel.m_5776_()) {
            BlockEntity be = nivel.m_7702_(pos);
            if (be instanceof GeradorCombustaoBlockEntity gerador) {
                
                ItemStack itemMao = jogador.m_21120_(mao);
                // Charging takes priority over every door or menu action; the message reports the
                // amount returned by carregarItemBateria, and a result of 0 lets the click
                // continue.
                if (gerador.podeCarregarItem(itemMao)) {
                    int carregado = gerador.carregarItemBateria(itemMao);
                    if (carregado > 0) {
                        nivel.m_5594_(null, pos, SoundEvents.f_11871_, SoundSource.BLOCKS, 0.7f, 1.6f);
                        jogador.m_5661_(Component.m_237110_("mensagem.valdafen.bateria_carregada_gerador", carregado), true);
                        return InteractionResult.CONSUME;
                    }
                }

                // The generator counts as lit if either the block state or the entity says so;
                // while lit, the door is never toggled.
                boolean estaLigado = estado.m_61143_(LIGADO) || gerador.estaLigado();
                if (estaLigado) {
                    NetworkHooks.openScreen((ServerPlayer) jogador, gerador, pos);
                    return InteractionResult.CONSUME;
                }

                // An open door closes on any click, even if the player is sneaking or in
                // quick-access mode.
                boolean estaAberto = estado.m_61143_(ABERTO);
                if (estaAberto) {
                    nivel.m_7731_(pos, estado.m_61124_(ABERTO, false), 3);
                    nivel.m_5594_(null, pos, SoundEvents.f_12011_, SoundSource.BLOCKS, 0.8f, 1.0f);
                    return InteractionResult.CONSUME;
                }

                // Sneaking only opens the door, after checking that the front cell is clear, and
                // then shows the fuel hint.
                if (jogador.m_6144_()) {
                    if (estaFrenteBloqueada(nivel, pos, estado)) {
                        jogador.m_5661_(Component.m_237115_("mensagem.valdafen.porta_obstruida"), true);
                        nivel.m_5594_(null, pos, SoundEvents.f_11748_, SoundSource.BLOCKS, 0.8f, 1.2f);
                        return InteractionResult.CONSUME;
                    }
                    nivel.m_7731_(pos, estado.m_61124_(ABERTO, true), 3);
                    nivel.m_5594_(null, pos, SoundEvents.f_12012_, SoundSource.BLOCKS, 0.8f, 1.0f);
                    exibirDicaTutorialCarvao(jogador);
                    return InteractionResult.CONSUME;
                }

                // In quick-access mode the door opens when the front is clear, but the menu opens
                // either way.
                if (ModConfig.modoAcessoRapido) {
                    if (!estaFrenteBloqueada(nivel, pos, estado)) {
                        nivel.m_7731_(pos, estado.m_61124_(ABERTO, true), 3);
                        nivel.m_5594_(null, pos, SoundEvents.f_12012_, SoundSource.BLOCKS, 0.8f, 1.0f);
                    }
                    NetworkHooks.openScreen((ServerPlayer) jogador, gerador, pos);
                    return InteractionResult.CONSUME;
                }

                // With fuel or temPederneira present, the menu opens; otherwise the door opens, so
                // the player can load it by hand.
                if (gerador.temCombustivel() || gerador.temPederneira()) {
                    NetworkHooks.openScreen((ServerPlayer) jogador, gerador, pos);
                } else {
                    if (estaFrenteBloqueada(nivel, pos, estado)) {
                        jogador.m_5661_(Component.m_237115_("mensagem.valdafen.porta_obstruida"), true);
                        nivel.m_5594_(null, pos, SoundEvents.f_11748_, SoundSource.BLOCKS, 0.8f, 1.2f);
                        return InteractionResult.CONSUME;
                    }
                    nivel.m_7731_(pos, estado.m_61124_(ABERTO, true), 3);
                    nivel.m_5594_(null, pos, SoundEvents.f_12012_, SoundSource.BLOCKS, 0.8f, 1.0f);
                    exibirDicaTutorialCarvao(jogador);
                }
            }
        }
        return InteractionResult.m_19078_(nivel.m_5776_());
    }

    /**
     * The hint counter lives in the player's persistent data, and a missing key reads as 0; it is
     * shown for counts 0, 1 and 2, so at most three times per player.
     */
    private void exibirDicaTutorialCarvao(Player jogador) {
        CompoundTag tag = jogador.getPersistentData();
        int vezes = tag.m_128451_("valdafen_dica_carvao_gerador");
        if (vezes < 3) {
            tag.m_128405_("valdafen_dica_carvao_gerador", vezes + 1);
            jogador.m_5661_(Component.m_237115_("mensagem.valdafen.dica_jogar_carvao"), true);
        }
    }

    /**
     * Unlike the exhaust check, any non-empty collision shape in front blocks the door, even a
     * thin one such as a bottom slab; air and FioBaseBloco wires never do.
     */
    public static boolean estaFrenteBloqueada(Level nivel, BlockPos pos, BlockState estado) {
        Direction frente = estado.m_61143_(FACING);
        BlockPos posFrente = pos.m_121945_(frente);
        BlockState estadoFrente = nivel.m_8055_(posFrente);
        if (estadoFrente.m_60795_()) return false;
        if (estadoFrente.m_60734_() instanceof FioBaseBloco) return false;
        VoxelShape colisao = estadoFrente.m_60812_(nivel, posFrente);
        return !colisao.m_83281_();
    }

    @Override
    public void m_214162_(BlockState estado, Level nivel, BlockPos pos, RandomSource random) {
        // Particles appear only while lit, just outside the rear face and about 0.72 up, jittered
        // by ±0.04 vertically.
        if (estado.m_61143_(LIGADO)) {
            Direction frente = estado.m_61143_(FACING);
            Direction atras = frente.m_122424_();

            double yVent = pos.m_123342_() + 0.72 + (random.m_188500_() - 0.5) * 0.08;
            // The lateral axis is the clockwise turn of the rear direction, and the offset along
            // it spans ±0.275 across the back face.
            Direction lateral = atras.m_122427_();
            double offsetHorizontal = (random.m_188500_() - 0.5) * 0.55;

            // Facing north, the rear is south (z step +1) and the lateral axis is west (x step
            // −1), which gives x = x+0.5−offset and z = z+1.02, a point 0.02 beyond the south
            // face.
            double xBase = pos.m_123341_() + 0.5 + (atras.m_122429_() * 0.52) + (lateral.m_122429_() * offsetHorizontal);
            double zBase = pos.m_123343_() + 0.5 + (atras.m_122431_() * 0.52) + (lateral.m_122431_() * offsetHorizontal);

            // Particles drift rearward at 0.05 to 0.10 per tick along the rear axis; the lateral
            // component is zero because the rear step on that axis is 0.
            double velX = atras.m_122429_() * (0.05 + random.m_188500_() * 0.05);
            double velZ = atras.m_122431_() * (0.05 + random.m_188500_() * 0.05);
            // Vertical speed spans −0.004 to 0.016, so most particles rise slightly.
            double velY = (random.m_188500_() - 0.2) * 0.02;

            nivel.m_7106_(ParticleTypes.f_123762_, xBase, yVent, zBase, velX, velY, velZ);
            // Roughly 35% of ticks add a second particle type at 80% of the horizontal speed.
            if (random.m_188500_() < 0.35) {
                nivel.m_7106_(ParticleTypes.f_123744_, xBase, yVent, zBase, velX * 0.8, velY, velZ * 0.8);
            }
        }
    }

    @Override
    public int getLightEmission(BlockState estado, BlockGetter nivel, BlockPos pos) {
        // The property check guards against states without LIGADO, which would otherwise make
        // getValue throw.
        return estado.m_61138_(LIGADO) && estado.m_61143_(LIGADO) ? 13 : 0;
    }

    @Nullable
    @Override
    public <T extends BlockEntity> BlockEntityTicker<T> m_142354_(Level nivel, BlockState estado, BlockEntityType<T> tipo) {
        // The ticker is chosen by side; the helper yields null for any entity type other than
        // GERADOR_COMBUSTAO.
        if (nivel.m_5776_()) {
            return m_152132_(tipo, ModBlockEntities.GERADOR_COMBUSTAO.get(), (mundo, posicao, estadoBloco, entidade) -> GeradorCombustaoBlockEntity.tickCliente(mundo, posicao, estadoBloco, (GeradorCombustaoBlockEntity) entidade));
        }
        return m_152132_(tipo, ModBlockEntities.GERADOR_COMBUSTAO.get(), (mundo, posicao, estadoBloco, entidade) -> GeradorCombustaoBlockEntity.tickServidor(mundo, posicao, estadoBloco, (GeradorCombustaoBlockEntity) entidade));
    }

    @Override
    public void m_6810_(BlockState estado, Level nivel, BlockPos pos, BlockState novoEstado, boolean isMoving) {
        // Runs only when the block itself changes; toggling ABERTO or LIGADO replaces the state
        // with the same block and must not spill items.
        if (estado.m_60734_() != novoEstado.m_60734_()) {
            BlockEntity be = nivel.m_7702_(pos);
            if (be instanceof GeradorCombustaoBlockEntity gerador) {
                gerador.getCapability(ForgeCapabilities.ITEM_HANDLER).ifPresent(handler -> {
                    for (int i = 0; i < handler.getSlots(); i++) {
                        Containers.m_18992_(nivel, pos.m_123341_(), pos.m_123342_(), pos.m_123343_(), handler.getStackInSlot(i));
                    }
                });
            }
        }
        super.m_6810_(estado, nivel, pos, novoEstado, isMoving);
    }

    @Override
    public BlockState m_5573_(BlockPlaceContext contexto) {
        // Faces the placing player, with the door closed and the generator unlit.
        return this.m_49966_().m_61124_(FACING, contexto.m_8125_().m_122424_()).m_61124_(ABERTO, false).m_61124_(LIGADO, false);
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
        construtor.m_61104_(FACING, ABERTO, LIGADO);
    }

    @Nullable
    @Override
    public BlockEntity m_142194_(BlockPos pos, BlockState estado) {
        return new GeradorCombustaoBlockEntity(pos, estado);
    }
}
