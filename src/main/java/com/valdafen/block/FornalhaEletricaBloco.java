/*
 * Electric furnace block with a fixed V32 voltage that faces the player who places it and glows at
 * light level 13 while its LIT flag is set. Right-clicking on the server opens the screen of its
 * FornalhaEletricaBlockEntity. That entity is ticked on both sides through separate client and
 * server methods. When the block is replaced by a different block, the stack in every slot of the
 * entity's item handler is dropped before the entity is removed.
 */
package com.valdafen.block;

import com.valdafen.api.IMaquinaValdafen;
import com.valdafen.api.NivelVoltagem;
import com.valdafen.blockentity.FornalhaEletricaBlockEntity;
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
import net.minecraft.world.level.block.state.properties.DirectionProperty;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraftforge.common.capabilities.ForgeCapabilities;
import net.minecraftforge.network.NetworkHooks;

import org.jetbrains.annotations.Nullable;

public class FornalhaEletricaBloco extends BaseEntityBlock implements IMaquinaValdafen {

    public static final DirectionProperty FACING = HorizontalDirectionalBlock.f_54117_;
    public static final BooleanProperty LIT = BlockStateProperties.f_61443_;

    public FornalhaEletricaBloco() {
        // Light comes from the LIT state here and again in getLightEmission; the block also needs
        // the right tool to drop itself.
        super(BlockBehaviour.Properties.m_284310_()
                .m_60978_(3.5f)
                .m_60918_(SoundType.f_56743_)
                .m_60999_()
                .m_60953_(estado -> estado.m_61143_(LIT) ? 13 : 0));
        this.m_49959_(this.f_49792_.m_61090_().m_61124_(FACING, Direction.NORTH).m_61124_(LIT, false));
    }

    @Override
    public NivelVoltagem getVoltagem() {
        return NivelVoltagem.V32;
    }

    /**
     * The screen opens only on the server, and only for a ServerPlayer with a furnace entity at
     * pos; the position is written into the open-screen data. The sided result reports success on
     * the client and a consumed action on the server.
     */
    @Override
    public InteractionResult m_6227_(BlockState estado, Level nivel, BlockPos pos, Player jogador, InteractionHand mao, BlockHitResult acertou) {
        if (!nivel.m_5776_() && jogador instanceof ServerPlayer serverPlayer) {
            BlockEntity be = nivel.m_7702_(pos);
            if (be instanceof FornalhaEletricaBlockEntity fornalha) {
                NetworkHooks.openScreen(serverPlayer, fornalha, pos);
            }
        }
        return InteractionResult.m_19078_(nivel.m_5776_());
    }

    /**
     * Drops items only when the block itself changes, not when only FACING or LIT switch. The
     * drops must come before super, which removes the block entity whose handler holds the stacks.
     */
    @Override
    public void m_6810_(BlockState estado, Level nivel, BlockPos pos, BlockState novoEstado, boolean isMoving) {
        if (!estado.m_60734_().equals(novoEstado.m_60734_())) {
            BlockEntity be = nivel.m_7702_(pos);
            if (be instanceof FornalhaEletricaBlockEntity fornalha) {
                fornalha.getCapability(ForgeCapabilities.ITEM_HANDLER).ifPresent(handler -> {
                    for (int i = 0; i < handler.getSlots(); i++) {
                        Containers.m_18992_(nivel, pos.m_123341_(), pos.m_123342_(), pos.m_123343_(), handler.getStackInSlot(i));
                    }
                });
            }
        }
        super.m_6810_(estado, nivel, pos, novoEstado, isMoving);
    }

    /**
     * Both tickers go through the helper, which yields null unless tipo is the furnace's
     * registered type, so the casts are only reached for that entity.
     */
    @Nullable
    @Override
    public <T extends BlockEntity> BlockEntityTicker<T> m_142354_(Level nivel, BlockState estado, BlockEntityType<T> tipo) {
        if (nivel.m_5776_()) {
            return m_152132_(tipo, ModBlockEntities.FORNALHA_ELETRICA.get(), (lvl, p, st, be) -> FornalhaEletricaBlockEntity.tickCliente(lvl, p, st, (FornalhaEletricaBlockEntity) be));
        }
        return m_152132_(tipo, ModBlockEntities.FORNALHA_ELETRICA.get(), (lvl, p, st, be) -> FornalhaEletricaBlockEntity.tickServidor(lvl, p, st, (FornalhaEletricaBlockEntity) be));
    }

    /**
     * hasProperty guards against a state without LIT, which would otherwise throw; the value
     * matches the light level set in the constructor.
     */
    @Override
    public int getLightEmission(BlockState estado, BlockGetter nivel, BlockPos pos) {
        return estado.m_61138_(LIT) && estado.m_61143_(LIT) ? 13 : 0;
    }

    /**
     * Faces the opposite of the player's horizontal look direction, so the front points back at
     * the player; e.g. a player looking east places it facing west.
     */
    @Override
    public BlockState m_5573_(BlockPlaceContext contexto) {
        return this.m_49966_()
                .m_61124_(FACING, contexto.m_8125_().m_122424_())
                .m_61124_(LIT, false);
    }

    @Override
    public RenderShape m_7514_(BlockState estado) {
        return RenderShape.MODEL;
    }

    @Override
    protected void m_7926_(StateDefinition.Builder<Block, BlockState> construtor) {
        construtor.m_61104_(FACING, LIT);
    }

    @Nullable
    @Override
    public BlockEntity m_142194_(BlockPos pos, BlockState estado) {
        return new FornalhaEletricaBlockEntity(pos, estado);
    }
}
