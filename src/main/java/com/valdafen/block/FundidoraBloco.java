/*
 * Defines a horizontally facing machine block with a lit flag, backed by FundidoraBlockEntity,
 * which holds its items and runs separate client and server tick logic chosen by the ticker. A
 * main-hand click is resolved in a fixed order: quick-access mode or sneaking opens the menu, an
 * empty hand takes the output slot, a valid ingredient is inserted straight from the hand, and
 * anything else opens the menu. When the block is replaced by a different block, every
 * item-handler slot is spilled into the world and the client stops the sound tied to that
 * position.
 */
package com.valdafen.block;

import com.valdafen.blockentity.FundidoraBlockEntity;
import com.valdafen.client.sound.FundidoraSomCliente;
import com.valdafen.config.ModConfig;
import com.valdafen.registry.ModBlockEntities;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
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
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.level.block.state.properties.DirectionProperty;
import net.minecraft.world.level.block.state.properties.NoteBlockInstrument;
import net.minecraft.world.level.material.MapColor;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraftforge.common.capabilities.ForgeCapabilities;

import org.jetbrains.annotations.Nullable;

public class FundidoraBloco extends BaseEntityBlock {

    public static final DirectionProperty FACING = HorizontalDirectionalBlock.f_54117_;
    public static final BooleanProperty LIGADO = BlockStateProperties.f_61443_;

    public FundidoraBloco() {
        // Metal block that needs the correct tool to drop, with hardness 3.5 and blast resistance
        // 6.0; light is 13 while LIGADO is true and 0 otherwise, so setting that property is
        // enough to light or darken the block.
        super(BlockBehaviour.Properties.m_284310_()
                .m_284180_(MapColor.f_283906_)
                .m_280658_(NoteBlockInstrument.IRON_XYLOPHONE)
                .m_60999_()
                .m_60913_(3.5f, 6.0f)
                .m_60918_(SoundType.f_56743_)
                .m_60953_(estado -> estado.m_61143_(LIGADO) ? 13 : 0));

        // Default is north-facing and unlit; getStateForPlacement replaces the facing when a
        // player places it.
        this.m_49959_(this.f_49792_.m_61090_()
                .m_61124_(FACING, Direction.NORTH)
                .m_61124_(LIGADO, false));
    }

    @Override
    public RenderShape m_7514_(BlockState estado) {
        return RenderShape.MODEL;
    }

    @Override
    public InteractionResult m_6227_(BlockState estado, Level nivel, BlockPos pos, Player jogador, InteractionHand mao, BlockHitResult acertou) {
        // Off-hand clicks pass, so the main-hand item alone drives every interaction below.
        if (mao != InteractionHand.MAIN_HAND) return InteractionResult.PASS;
        BlockEntity be = nivel.m_7702_(pos);
        if (be instanceof FundidoraBlockEntity fundidora) {
            
            // Quick-access mode skips output collection and ingredient insertion entirely; the
            // menu always opens.
            if (ModConfig.modoAcessoRapido) {
                if (!nivel.m_5776_()) {
                    net.minecraftforge.network.NetworkHooks.openScreen((ServerPlayer) jogador, fundidora, pos);
                }
                // Returns SUCCESS on the client so the hand swings, and CONSUME on the server; the
                // other returns below follow the same pattern.
                return InteractionResult.m_19078_(nivel.m_5776_());
            }

            // Sneaking always opens the menu, even with an ingredient in hand, which gives the
            // player a way to reach the GUI without inserting anything.
            if (jogador.m_6144_()) {
                if (!nivel.m_5776_()) {
                    net.minecraftforge.network.NetworkHooks.openScreen((ServerPlayer) jogador, fundidora, pos);
                }
                return InteractionResult.m_19078_(nivel.m_5776_());
            }

            ItemStack itemMao = jogador.m_21120_(mao);

            // With an empty hand, a filled output slot is collected; an empty output slot falls
            // back to opening the menu.
            if (itemMao.m_41619_()) {
                ItemStack saida = fundidora.getItemNoSlot(FundidoraBlockEntity.SLOT_SAIDA); 
                if (!saida.m_41619_()) {
                    if (!nivel.m_5776_()) {
                        // The copy is taken before the slot is cleared, so the player receives a
                        // separate stack from the one the entity held.
                        ItemStack coletado = saida.m_41777_();
                        fundidora.definirItemNoSlot(FundidoraBlockEntity.SLOT_SAIDA, ItemStack.f_41583_);
                        // Whatever the inventory does not take is dropped at the player rather
                        // than lost.
                        if (!jogador.m_150109_().m_36054_(coletado)) {
                            jogador.m_36176_(coletado, false);
                        }
                        nivel.m_5594_(null, pos, SoundEvents.f_12019_, SoundSource.BLOCKS, 0.8f, 1.0f);
                    }
                    return InteractionResult.m_19078_(nivel.m_5776_());
                } else {
                    if (!nivel.m_5776_()) {
                        net.minecraftforge.network.NetworkHooks.openScreen((ServerPlayer) jogador, fundidora, pos);
                    }
                    return InteractionResult.m_19078_(nivel.m_5776_());
                }
            }

            if (fundidora.ehIngredienteValido(itemMao)) {
                // Insertion happens only on the server; the client answers SUCCESS at once so the
                // swing plays without waiting.
                if (nivel.m_5776_()) {
                    return InteractionResult.SUCCESS;
                }
                // If inserirItemFisico rejects the item, control falls through and the menu opens
                // instead.
                boolean inseriu = fundidora.inserirItemFisico(jogador, mao);
                if (inseriu) {
                    nivel.m_5594_(null, pos, SoundEvents.f_11675_, SoundSource.BLOCKS, 0.8f, 1.2f);
                    return InteractionResult.CONSUME;
                }
            }

            if (!nivel.m_5776_()) {
                net.minecraftforge.network.NetworkHooks.openScreen((ServerPlayer) jogador, fundidora, pos);
            }
            return InteractionResult.m_19078_(nivel.m_5776_());
        }

        // Reached when no FundidoraBlockEntity is present at the position; the click is still
        // consumed.
        return InteractionResult.m_19078_(nivel.m_5776_());
    }

    @Override
    public void m_6810_(BlockState estado, Level nivel, BlockPos pos, BlockState novoEstado, boolean isMoving) {
        // Runs only when the block itself changes; a state-only change such as toggling LIGADO
        // also calls this method and must not spill the inventory.
        if (estado.m_60734_() != novoEstado.m_60734_()) {
            if (nivel.m_5776_()) {
                FundidoraSomCliente.pararSom(pos);
            }
            BlockEntity be = nivel.m_7702_(pos);
            if (be instanceof FundidoraBlockEntity fundidora) {
                // Each slot's stack is dropped at the block's corner coordinates; empty slots
                // produce nothing.
                fundidora.getCapability(ForgeCapabilities.ITEM_HANDLER).ifPresent(handler -> {
                    for (int i = 0; i < handler.getSlots(); i++) {
                        Containers.m_18992_(nivel, pos.m_123341_(), pos.m_123342_(), pos.m_123343_(), handler.getStackInSlot(i));
                    }
                });
            }
        }
        super.m_6810_(estado, nivel, pos, novoEstado, isMoving);
    }

    @Nullable
    @Override
    public BlockState m_5573_(BlockPlaceContext contexto) {
        // Faces opposite the player's horizontal direction, so the front points toward whoever
        // placed it.
        return this.m_49966_().m_61124_(FACING, contexto.m_8125_().m_122424_()).m_61124_(LIGADO, false);
    }

    @Nullable
    @Override
    public <T extends BlockEntity> BlockEntityTicker<T> m_142354_(Level nivel, BlockState estado, BlockEntityType<T> tipo) {
        // The ticker is chosen by side; the helper yields null when the requested type isn't
        // FUNDIDORA, so no tick runs for other entity types.
        if (nivel.m_5776_()) {
            return m_152132_(tipo, ModBlockEntities.FUNDIDORA.get(), (mundo, posicao, estadoBloco, entidade) -> FundidoraBlockEntity.tickCliente(mundo, posicao, estadoBloco, (FundidoraBlockEntity) entidade));
        }
        return m_152132_(tipo, ModBlockEntities.FUNDIDORA.get(), (mundo, posicao, estadoBloco, entidade) -> FundidoraBlockEntity.tickServidor(mundo, posicao, estadoBloco, (FundidoraBlockEntity) entidade));
    }

    @Override
    public float m_7749_(BlockState estado, BlockGetter nivel, BlockPos posicao) {
        // Shade brightness 0.2 darkens neighbouring ambient occlusion the same way the generator
        // block does.
        return 0.2f;
    }

    @Override
    public BlockState m_6843_(BlockState estado, Rotation rotacao) {
        return estado.m_61124_(FACING, rotacao.m_55954_(estado.m_61143_(FACING)));
    }

    @Override
    public BlockState m_6943_(BlockState estado, Mirror espelhamento) {
        // Mirroring is expressed as the rotation the mirror applies to the current facing.
        return estado.m_60717_(espelhamento.m_54846_(estado.m_61143_(FACING)));
    }

    @Override
    protected void m_7926_(StateDefinition.Builder<Block, BlockState> construtor) {
        construtor.m_61104_(FACING, LIGADO);
    }

    @Nullable
    @Override
    public BlockEntity m_142194_(BlockPos pos, BlockState estado) {
        return new FundidoraBlockEntity(pos, estado);
    }
}
