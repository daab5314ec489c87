/*
 * Defines a horizontally facing block with a removable lid, where the lid's presence lives in the
 * block entity's temTampa flag and its open or closed state in the ABERTO property. Server-side
 * interaction chooses by held item and state: the lid item installs the lid, shears remove and
 * drop it, and any other click opens the screen, closes an open lid when sneaking, or opens a
 * closed lid if the space above is clear. Each lid install or removal resets ABERTO to false, so
 * ABERTO only matters while temTampa is true. Removal drops the lid and the inventory, and ticking
 * is handed to TrituradorBlockEntity per side.
 */
package com.valdafen.block;

import com.valdafen.blockentity.TrituradorBlockEntity;
import com.valdafen.registry.ModBlockEntities;
import com.valdafen.registry.ModItems;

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
import net.minecraft.world.item.Items;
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
import net.minecraftforge.network.NetworkHooks;

import org.jetbrains.annotations.Nullable;

/**
 * Bloco do Triturador Valdafen.
 *
 * Funcionalidades:
 * - Tampa removível: colocada com o item da tampa, retirada com tesoura
 * - Tampa fechada: clique abre a tampa (se o espaço acima estiver livre)
 * - Tampa aberta: clique abre a GUI, agachado + clique fecha a tampa
 */
public class TrituradorBloco extends BaseEntityBlock {

    public static final DirectionProperty FACING = HorizontalDirectionalBlock.f_54117_;
    /**
     * Open or closed lid flag; it is only read by the interaction method after the block entity
     * reports a lid.
     */
    public static final BooleanProperty ABERTO = BooleanProperty.m_61465_("aberto");

    public TrituradorBloco() {
        super(BlockBehaviour.Properties.m_284310_()
                .m_284180_(MapColor.f_283906_)
                .m_280658_(NoteBlockInstrument.IRON_XYLOPHONE)
                .m_60999_()
                .m_60913_(3.5f, 6.0f)
                .m_60918_(SoundType.f_56743_));
        // The default state faces NORTH with the lid closed; both properties must be registered in
        // m_7926_ for these setters to be valid.
        this.m_49959_(this.f_49792_.m_61090_()
                .m_61124_(FACING, Direction.NORTH)
                .m_61124_(ABERTO, false));
    }

    @Override
    public RenderShape m_7514_(BlockState estado) {
        return RenderShape.MODEL;
    }

    @Override
    public InteractionResult m_6227_(BlockState estado, Level nivel, BlockPos pos, Player jogador, InteractionHand mao, BlockHitResult acertou) {
        // All changes happen on the server; the client returns at once with a result built from
        // m_5776_.
        if (nivel.m_5776_()) return InteractionResult.m_19078_(nivel.m_5776_());

        BlockEntity be = nivel.m_7702_(pos);
        // Without the expected block entity the click changes nothing.
        if (!(be instanceof TrituradorBlockEntity triturador)) {
            return InteractionResult.m_19078_(nivel.m_5776_());
        }

        ItemStack itemMao = jogador.m_21120_(mao);

        // Clique direito com tampa na mão, triturador sem tampa
        if (itemMao.m_150930_(ModItems.TAMPA_TRITURADOR.get()) && !triturador.temTampa()) {
            // This check runs before any GUI branch, so holding the lid item always installs it
            // rather than opening a screen. The lid starts closed, and one item is consumed unless
            // jogador.m_7500_() is true.
            triturador.setTemTampa(true);
            nivel.m_7731_(pos, estado.m_61124_(ABERTO, false), 3);
            nivel.m_5594_(null, pos, SoundEvents.f_12018_, SoundSource.BLOCKS, 0.8f, 0.7f);
            if (!jogador.m_7500_()) itemMao.m_41774_(1);
            return InteractionResult.CONSUME;
        }

        // Clique direito com tesoura na mão, triturador com tampa
        // Remove a tampa
        if (itemMao.m_150930_(Items.f_42574_) && triturador.temTampa()) {
            // Shears only act when a lid is present: ABERTO resets to false, a fresh lid item is
            // dropped at the top centre (x+0.5, y+1.0, z+0.5), and the shears take 1 damage
            // through m_41622_, whose callback gets the hand used.
            triturador.setTemTampa(false);
            nivel.m_7731_(pos, estado.m_61124_(ABERTO, false), 3);
            // Dropa a tampa no chão
            ItemStack dropTampa = new ItemStack(ModItems.TAMPA_TRITURADOR.get());
            Containers.m_18992_(nivel, pos.m_123341_() + 0.5, pos.m_123342_() + 1.0, pos.m_123343_() + 0.5, dropTampa);
            nivel.m_5594_(null, pos, SoundEvents.f_12018_, SoundSource.BLOCKS, 0.8f, 0.9f);
            itemMao.m_41622_(1, jogador, p -> p.m_21190_(mao));
            return InteractionResult.CONSUME;
        }

        // Sem tampa
        if (!triturador.temTampa()) {
            // Abre GUI normalmente
            NetworkHooks.openScreen((ServerPlayer) jogador, triturador, pos);
            return InteractionResult.CONSUME;
        }

        boolean estaAberto = estado.m_61143_(ABERTO);

        if (estaAberto) {
            // Tampa aberta
            if (jogador.m_6144_()) {
                // Agachado + clique = fecha a tampa
                nivel.m_7731_(pos, estado.m_61124_(ABERTO, false), 3);
                nivel.m_5594_(null, pos, SoundEvents.f_12011_, SoundSource.BLOCKS, 0.8f, 1.0f);
                return InteractionResult.CONSUME;
            } else {
                // Clique normal = abre GUI
                NetworkHooks.openScreen((ServerPlayer) jogador, triturador, pos);
                return InteractionResult.CONSUME;
            }
        } else {
            // Tampa fechada
            if (estaCimaBloqueado(nivel, pos)) {
                jogador.m_5661_(net.minecraft.network.chat.Component.m_237115_("mensagem.valdafen.tampa_obstruida_cima"), true);
                nivel.m_5594_(null, pos, SoundEvents.f_11748_, SoundSource.BLOCKS, 0.8f, 1.2f);
                return InteractionResult.CONSUME;
            }
            // Clique normal = abre a tampa
            nivel.m_7731_(pos, estado.m_61124_(ABERTO, true), 3);
            nivel.m_5594_(null, pos, SoundEvents.f_12012_, SoundSource.BLOCKS, 0.8f, 1.0f);
            // Modo acesso rápido: abre o GUI automaticamente
            if(com.valdafen.config.ModConfig.modoAcessoRapido)
                NetworkHooks.openScreen((ServerPlayer) jogador, triturador, pos);
            // This is reached whether or not the screen opened; with modoAcessoRapido off, the
            // player needs a second click, handled by the open-lid branch, to reach the GUI.
            return InteractionResult.CONSUME;
        }
    }

    @Override
    public void m_6810_(BlockState estado, Level nivel, BlockPos pos, BlockState novoEstado, boolean isMoving) {
        // Comparing blocks rather than full states means FACING or ABERTO changes on the same
        // block keep the contents; only a change to another block drops them.
        if (estado.m_60734_() != novoEstado.m_60734_()) {
            BlockEntity be = nivel.m_7702_(pos);
            if (be instanceof TrituradorBlockEntity triturador) {
                // Dropa tampa e itens
                if (triturador.temTampa()) {
                    Containers.m_18992_(nivel, pos.m_123341_(), pos.m_123342_(), pos.m_123343_(), new ItemStack(ModItems.TAMPA_TRITURADOR.get()));
                }
                // The lid is dropped first when temTampa is true, then the stack in each slot of
                // the item-handler capability, if the entity provides one, at the block's corner
                // position.
                triturador.getCapability(net.minecraftforge.common.capabilities.ForgeCapabilities.ITEM_HANDLER).ifPresent(h -> {
                    for (int i = 0; i < h.getSlots(); i++) {
                        Containers.m_18992_(nivel, pos.m_123341_(), pos.m_123342_(), pos.m_123343_(), h.getStackInSlot(i));
                    }
                });
            }
        }
        // The super call runs last, after the block entity has been read for the drops.
        super.m_6810_(estado, nivel, pos, novoEstado, isMoving);
    }

    @Nullable
    @Override
    public <T extends BlockEntity> BlockEntityTicker<T> m_142354_(Level nivel, BlockState estado, BlockEntityType<T> tipo) {
        // Both sides pass the requested tipo and the TRITURADOR type to m_152132_, differing only
        // in whether tickCliente or tickServidor receives the cast entity.
        if (nivel.m_5776_()) {
            return m_152132_(tipo, ModBlockEntities.TRITURADOR.get(), (nivelTicker, posicao, estadoTicker, entidade) ->
                    TrituradorBlockEntity.tickCliente(nivelTicker, posicao, estadoTicker, (TrituradorBlockEntity) entidade));
        }
        return m_152132_(tipo, ModBlockEntities.TRITURADOR.get(), (nivelTicker, posicao, estadoTicker, entidade) ->
                TrituradorBlockEntity.tickServidor(nivelTicker, posicao, estadoTicker, (TrituradorBlockEntity) entidade));
    }

    @Override
    public BlockState m_5573_(BlockPlaceContext contexto) {
        // Placed blocks take FACING from m_122424_ of the context direction and always start with
        // ABERTO false.
        return this.m_49966_()
                .m_61124_(FACING, contexto.m_8125_().m_122424_())
                .m_61124_(ABERTO, false);
    }

    @Override
    public BlockState m_6843_(BlockState estado, Rotation rotacao) {
        // Rotation maps only FACING; ABERTO carries over unchanged.
        return estado.m_61124_(FACING, rotacao.m_55954_(estado.m_61143_(FACING)));
    }

    @Override
    public BlockState m_6943_(BlockState estado, Mirror espelhamento) {
        // Mirroring derives a value from FACING through m_54846_ and passes it to m_60717_ on the
        // current state.
        return estado.m_60717_(espelhamento.m_54846_(estado.m_61143_(FACING)));
    }

    @Override
    protected void m_7926_(StateDefinition.Builder<Block, BlockState> construtor) {
        // Both properties are registered here; the default state and every m_61124_ call on them
        // depend on it.
        construtor.m_61104_(FACING, ABERTO);
    }

    // Verifica se um bloco sólido ocupa o espaço diretamente acima
    public static boolean estaCimaBloqueado(Level nivel, BlockPos pos) {
        // Only the single position above, from m_7494_, is examined, and the checks run in order:
        // air, then any FioBaseBloco subclass, then the collision shape. Any FioBaseBloco
        // therefore passes whatever its shape.
        BlockPos posCima = pos.m_7494_();
        BlockState estadoCima = nivel.m_8055_(posCima);
        // Permite ar
        if (estadoCima.m_60795_()) return false;
        // Permite fios (FioBaseBloco e seus filhos)
        if (estadoCima.m_60734_() instanceof FioBaseBloco) return false;
        // Bloqueia qualquer outro bloco com colisão
        net.minecraft.world.phys.shapes.VoxelShape colisao = estadoCima.m_60812_(nivel, posCima);
        // Returns the negation of m_83281_ on the collision shape at posCima, which the comment
        // above describes as blocking any block with collision.
        return !colisao.m_83281_();
    }

    @Nullable
    @Override
    public BlockEntity m_142194_(BlockPos pos, BlockState estado) {
        // Each placed block gets a new TrituradorBlockEntity, which holds the temTampa flag and
        // the inventory that the methods above read.
        return new TrituradorBlockEntity(pos, estado);
    }
}
