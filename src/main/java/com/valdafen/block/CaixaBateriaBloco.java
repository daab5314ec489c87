/*
 * Battery box block with a horizontal facing and an open/closed lid, whose inventory lives in
 * CaixaBateriaBlockEntity. On the server, a click on the closed box opens the lid unless a
 * colliding block sits on top; a click on the open box opens its screen, and a sneaking click
 * closes it. Ticking is handed to the block entity's static client or server methods. Breaking the
 * box spills every inventory slot, and placing it plays a connection sound when an adjacent wire
 * already carries energy.
 */
package com.valdafen.block;

import com.valdafen.blockentity.CaixaBateriaBlockEntity;
import com.valdafen.blockentity.FioBlockEntity;
import com.valdafen.config.ModConfig;
import com.valdafen.registry.ModBlockEntities;
import com.valdafen.registry.ModSounds;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.Containers;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.BlockPlaceContext;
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
import net.minecraft.world.phys.shapes.VoxelShape;
import net.minecraftforge.common.capabilities.ForgeCapabilities;
import net.minecraftforge.network.NetworkHooks;

import org.jetbrains.annotations.Nullable;

public class CaixaBateriaBloco extends BaseEntityBlock {

    public  static final DirectionProperty FACING = HorizontalDirectionalBlock.f_54117_;
    /**
     * Tracks whether the lid is open; the click handler reads it to decide between opening the lid
     * and opening the screen.
     */
    public static final BooleanProperty ABERTO = BooleanProperty.m_61465_("aberto");

    public CaixaBateriaBloco() {
        super(BlockBehaviour.Properties.m_284310_()
                .m_284180_(MapColor.f_283906_)
                .m_280658_(NoteBlockInstrument.IRON_XYLOPHONE)
                .m_60999_()
                .m_60913_(3.5f, 6.0f)
                .m_60918_(SoundType.f_56743_));
        // New and default states face north with the lid closed; placement overrides the facing.
        this.m_49959_(this.f_49792_.m_61090_()
                .m_61124_(FACING, Direction.NORTH)
                .m_61124_(ABERTO, false));
    }

    @Override
    public RenderShape m_7514_(BlockState estado) { return RenderShape.MODEL; }

    @Override
    public InteractionResult m_6227_(BlockState state, Level level, BlockPos pos, Player player,
                                  InteractionHand hand, BlockHitResult hit) {
        // The client stops here with a success result, and all state changes and screens are
        // handled on the server.
        if (level.m_5776_()) return InteractionResult.m_19078_(level.m_5776_());

        boolean estaAberto = state.m_61143_(ABERTO);

        if (estaAberto) {

            // Sneaking on an open box closes the lid instead of opening the screen.
            if (player.m_6144_()) {

                // Flag 3 both notifies neighbours and sends the new state to clients, so every
                // viewer sees the lid close.
                level.m_7731_(pos, state.m_61124_(ABERTO, false), 3);
                level.m_5594_(null, pos, SoundEvents.f_12011_, SoundSource.BLOCKS, 0.8f, 1.0f);
                return InteractionResult.CONSUME;
            } else {

                var be = level.m_7702_(pos);
                if (be instanceof CaixaBateriaBlockEntity caixa) {
                    // The cast holds because this branch runs only on the server; the block entity
                    // supplies the menu.
                    NetworkHooks.openScreen((ServerPlayer) player, caixa, pos);
                }
                return InteractionResult.CONSUME;
            }

        } else {
            // Não abre a tampa se houver um bloco com colisão em cima
            if (estaTopoBloqueado(level, pos)) {
                // Passing true shows the message on the action bar instead of in chat.
                player.m_5661_(Component.m_237115_("mensagem.valdafen.tampa_obstruida_cima"), true);
                level.m_5594_(null, pos, SoundEvents.f_11748_, SoundSource.BLOCKS, 0.8f, 1.2f);
                return InteractionResult.CONSUME;
            }
            // Abre a tampa normal
            level.m_7731_(pos, state.m_61124_(ABERTO, true), 3);
            level.m_5594_(null, pos, SoundEvents.f_12012_, SoundSource.BLOCKS, 0.8f, 1.0f);
            
            // With quick access on, the click that opens the lid also opens the screen; otherwise
            // a second click is needed.
            if (ModConfig.modoAcessoRapido) {
                var be = level.m_7702_(pos);
                if (be instanceof CaixaBateriaBlockEntity caixa) {
                    NetworkHooks.openScreen((ServerPlayer) player, caixa, pos);
                }
            }
            return InteractionResult.CONSUME;
        }
    }

    // ── Ticker ────────────────────────────────────────────────────────────────

    @Nullable
    @Override
    public <T extends BlockEntity> BlockEntityTicker<T> m_142354_(Level level, BlockState state,
                                                                    BlockEntityType<T> tipo) {
        // Each side gets its own tick method, and the helper returns a ticker only when the
        // requested type is the battery box type.
        if (level.m_5776_()) {
            return m_152132_(tipo,
                    ModBlockEntities.CAIXA_BATERIA.get(),
                    (lv, pos, st, be) -> CaixaBateriaBlockEntity.tickCliente(lv, pos, st, be));
        }
        return m_152132_(tipo,
                ModBlockEntities.CAIXA_BATERIA.get(),
                (lv, pos, st, be) -> CaixaBateriaBlockEntity.tickServidor(lv, pos, st, be));
    }

    // ── Posicionamento ────────────────────────────────────────────────────────

    @Override
    public BlockState m_5573_(BlockPlaceContext contexto) {
        // The facing is the opposite of the player's horizontal direction, so the front points
        // back at whoever placed it. Placement always starts with the lid closed.
        return this.m_49966_()
                .m_61124_(FACING, contexto.m_8125_().m_122424_())
                .m_61124_(ABERTO, false);
    }

    // ── Drop de itens ao destruir ─────────────────────────────────────────────

    @Override
    public void m_6810_(BlockState estadoAntigo, Level nivel, BlockPos pos,
                         BlockState novoEstado, boolean isMoving) {
        // Toggling ABERTO replaces the state with the same block, so this check keeps lid toggles
        // from spilling the inventory.
        if (estadoAntigo.m_60734_() != novoEstado.m_60734_()) {
            var be = nivel.m_7702_(pos);
            if (be instanceof CaixaBateriaBlockEntity caixa) {
                caixa.getCapability(ForgeCapabilities.ITEM_HANDLER).ifPresent(itens -> {
                    for (int i = 0; i < itens.getSlots(); i++) {
                        // Each slot's stack is dropped at the block's corner coordinates, and
                        // empty slots are included in the loop.
                        Containers.m_18992_(nivel, pos.m_123341_(), pos.m_123342_(), pos.m_123343_(),
                                itens.getStackInSlot(i));
                    }
                });
            }
        }
        // Called after the drops so the block entity is still readable while the items are
        // spilled.
        super.m_6810_(estadoAntigo, nivel, pos, novoEstado, isMoving);
    }

    // ── Rotação e espelhamento ────────────────────────────────────────────────

    @Override
    public BlockState m_6843_(BlockState estado, Rotation rotacao) {
        return estado.m_61124_(FACING, rotacao.m_55954_(estado.m_61143_(FACING)));
    }

    @Override
    public BlockState m_6943_(BlockState estado, Mirror espelhamento) {
        // Converts the mirror into a rotation for the current facing and rotates the whole state
        // by it.
        return estado.m_60717_(espelhamento.m_54846_(estado.m_61143_(FACING)));
    }

    /**
     * Public and static so other code can run the same lid check. It returns true only when the
     * block above has a non-empty collision shape.
     */
    public static boolean estaTopoBloqueado(Level nivel, BlockPos pos) {
        BlockPos posAcima = pos.m_7494_();
        BlockState estadoAcima = nivel.m_8055_(posAcima);
        
        // Air above never blocks the lid.
        if (estadoAcima.m_60795_()) {
            return false;
        }
        
        // Fios em cima não bloqueiam a tampa
        if (estadoAcima.m_60734_() instanceof FioBaseBloco) {
            return false;
        }
        
        // Verifica a forma de colisão real do bloco de cima
        VoxelShape colisao = estadoAcima.m_60812_(nivel, posAcima);
        
        // A block with an empty collision shape above the box counts as clear, while a full block
        // blocks the lid.
        return !colisao.m_83281_();
    }

    // ── StateDefinition ───────────────────────────────────────────────────────

    @Override
    protected void m_7926_(StateDefinition.Builder<Block, BlockState> construtor) {
        // Both properties must be registered here, or the default state set in the constructor
        // would have no FACING or ABERTO to set.
        construtor.m_61104_(FACING, ABERTO);
    }

    // ── BlockEntity com menu ──────────────────────────────────────────────────

    @Nullable
    @Override
    public BlockEntity m_142194_(BlockPos pos, BlockState state) {
        return new CaixaBateriaBlockEntity(pos, state);
    }

    @Override
    public void m_6402_(Level nivel, BlockPos pos, BlockState estado,
                            @Nullable LivingEntity colocador,
                            ItemStack stack) {
        super.m_6402_(nivel, pos, estado, colocador, stack);

        // The sound is played only on the server.
        if (!nivel.m_5776_()) {
            // Checks all six neighbours, and break stops after the first energized wire, so the
            // sound plays at most once.
            for (Direction direcao : Direction.values()) {
                BlockEntity be =
                        nivel.m_7702_(pos.m_121945_(direcao));
                if (be instanceof FioBlockEntity fio && fio.temEnergia()) {
                    ModSounds.tocarSomConexao(nivel, pos);
                    break;
                }
            }
        }
    }
}
