/*
 * A 127-volt generator machine block that keeps a horizontal front and an on/off flag in its block
 * state, while inventory and processing live in GeradorEletricoBlockEntity. Placement turns the
 * front toward the placing player and starts the machine off. A click on the server opens the
 * entity's screen, and replacing the block with another one spills every slot of the entity's item
 * handler. The ticker sends each tick to the entity's static client or server method. While the
 * flag is on, the block gives light level 13 and now and then puts red dust at its front face.
 */
package com.valdafen.block;

import com.valdafen.api.IMaquinaValdafen;
import com.valdafen.api.NivelVoltagem;
import com.valdafen.blockentity.GeradorEletricoBlockEntity;
import com.valdafen.registry.ModBlockEntities;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.particles.DustParticleOptions;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.RandomSource;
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
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.level.block.state.properties.DirectionProperty;
import net.minecraft.world.level.material.MapColor;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraftforge.common.capabilities.ForgeCapabilities;
import net.minecraftforge.network.NetworkHooks;

import org.jetbrains.annotations.Nullable;
import org.joml.Vector3f;

/**
 * Bloco do Gerador Elétrico 127V.
 * Bloco tridimensional completo — não é um painel.
 * 
 * - FACING: face frontal da máquina (voltada para o jogador ao colocar)
 * - LIGADO: se o gerador está operando
 * 
 * Ao quebrar, dropa todos os itens do inventário.
 * Abre a GUI ao clicar.
 * Emite partículas de redstone quando ligado.
 * Emite luz quando ligado.
 */
public class GeradorEletricoBloco extends BaseEntityBlock implements IMaquinaValdafen {

    /** Direção da face frontal da máquina */
    public static final DirectionProperty FACING = HorizontalDirectionalBlock.f_54117_;
    /** Se o gerador está em operação */
    public static final BooleanProperty LIGADO = BlockStateProperties.f_61443_;

    /**
     * The light lambda reads LIGADO from every state, giving 13 when on and 0 when off, so the
     * property must exist in the definition built by m_7926_.
     */
    public GeradorEletricoBloco() {
        super(BlockBehaviour.Properties.m_284310_()
                .m_284180_(MapColor.f_283906_)
                .m_60999_()
                .m_60913_(3.5f, 6.0f)
                .m_60918_(SoundType.f_56743_)
                .m_60953_(estado -> estado.m_61143_(LIGADO) ? 13 : 0)
        );
        // Default state is facing north and off; placement replaces the facing, so this mainly
        // serves states built without a placement context.
        this.m_49959_(this.f_49792_.m_61090_()
                .m_61124_(FACING, Direction.NORTH)
                .m_61124_(LIGADO, false));
    }

    @Override
    public NivelVoltagem getVoltagem() {
        // Same voltage tier for every state of this block, as reported to IMaquinaValdafen
        // callers.
        return NivelVoltagem.V127;
    }

    // === Forma do bloco ===

    @Override
    public RenderShape m_7514_(BlockState estado) {
        return RenderShape.MODEL;
    }

    // === Interação ===

    @Override
    public InteractionResult m_6227_(BlockState estado, Level nivel, BlockPos pos,
                                      Player jogador, InteractionHand mao, BlockHitResult acertou) {
        // Only the server side, and only for a ServerPlayer, opens the menu;
        // NetworkHooks.openScreen needs the server player and the position. The client does
        // nothing here.
        if (!nivel.m_5776_() && jogador instanceof ServerPlayer serverPlayer) {
            BlockEntity be = nivel.m_7702_(pos);
            if (be instanceof GeradorEletricoBlockEntity gerador) {
                NetworkHooks.openScreen(serverPlayer, gerador, pos);
            }
        }
        // The result depends only on which side runs the call, not on whether a screen was opened.
        return InteractionResult.m_19078_(nivel.m_5776_());
    }

    // === Drop de itens ao quebrar ===

    @Override
    public void m_6810_(BlockState estado, Level nivel, BlockPos pos,
                         BlockState novoEstado, boolean isMoving) {
        // Items drop only when the block itself is replaced, not when only a property such as
        // LIGADO changes at this position; otherwise switching the generator on or off would spill
        // its inventory.
        if (estado.m_60734_() != novoEstado.m_60734_()) {
            // Dropar itens do inventário
            BlockEntity be = nivel.m_7702_(pos);
            if (be instanceof GeradorEletricoBlockEntity gerador) {
                // If the entity exposes no item-handler capability, nothing is dropped; otherwise
                // each slot's stack is spawned at the block's corner coordinates.
                gerador.getCapability(ForgeCapabilities.ITEM_HANDLER).ifPresent(itemHandler -> {
                    for (int i = 0; i < itemHandler.getSlots(); i++) {
                        Containers.m_18992_(nivel, pos.m_123341_(), pos.m_123342_(),
                                pos.m_123343_(), itemHandler.getStackInSlot(i));
                    }
                });
            }
        }
        // Called after the spill so that the block entity can still be read while its slots are
        // emptied.
        super.m_6810_(estado, nivel, pos, novoEstado, isMoving);
    }

    // === Ticker ===

    @Override
    @Nullable
    public <T extends BlockEntity> BlockEntityTicker<T> m_142354_(Level nivel, BlockState estado,
                                                                    BlockEntityType<T> tipo) {
        // Client and server get different static tick methods; m_152132_ yields a ticker only when
        // tipo matches GERADOR_ELETRICO, so the cast in each lambda only runs for that type.
        if (nivel.m_5776_()) {
            return m_152132_(tipo, ModBlockEntities.GERADOR_ELETRICO.get(),
                    (lvl, p, st, be) -> GeradorEletricoBlockEntity.tickCliente(lvl, p, st, (GeradorEletricoBlockEntity) be));
        }
        return m_152132_(tipo, ModBlockEntities.GERADOR_ELETRICO.get(),
                (lvl, p, st, be) -> GeradorEletricoBlockEntity.tickServidor(lvl, p, st, (GeradorEletricoBlockEntity) be));
    }

    // === Animação (partículas) ===

    @Override
    public void m_214162_(BlockState estado, Level nivel, BlockPos pos, RandomSource random) {
        // Each animation call on a running generator spawns at most one particle, with a 35%
        // chance.
        if (estado.m_61143_(LIGADO) && random.m_188501_() < 0.35f) {
            Direction frente = estado.m_61143_(FACING);

            // Spawn de partículas na face frontal do gerador
            double px = pos.m_123341_() + 0.5 + frente.m_122429_() * 0.52;
            double py = pos.m_123342_() + 0.4 + random.m_188500_() * 0.3;
            // The particle sits 0.52 blocks from the centre along the front, just outside the
            // face. Example: FACING east (x step 1, z step 0) gives px = x + 1.02 and pz = z +
            // 0.5, with py between y + 0.4 and y + 0.7.
            double pz = pos.m_123343_() + 0.5 + frente.m_122431_() * 0.52;

            // Mostly red dust colour at 0.7 scale.
            DustParticleOptions particulaRedstone = new DustParticleOptions(
                    new Vector3f(1.0f, 0.2f, 0.1f), 0.7f
            );
            // Only vertical speed, 0.02, so the dust drifts upward.
            nivel.m_7106_(particulaRedstone, px, py, pz, 0, 0.02, 0);
        }
    }

    // === Emissão de luz ===

    @Override
    public int getLightEmission(BlockState estado, BlockGetter nivel, BlockPos pos) {
        // Same 13/0 rule as the properties lambda; the presence check returns 0 for a state
        // without LIGADO instead of failing on the read.
        return estado.m_61138_(LIGADO) && estado.m_61143_(LIGADO) ? 13 : 0;
    }

    // === Placement ===

    @Override
    public BlockState m_5573_(BlockPlaceContext contexto) {
        // The opposite of the placer's horizontal facing makes the front look back at the player.
        // Example: a player facing north gives FACING south.
        return this.m_49966_()
                .m_61124_(FACING, contexto.m_8125_().m_122424_())
                .m_61124_(LIGADO, false);
    }

    // === Rotação e Espelhamento ===

    @Override
    public BlockState m_6843_(BlockState estado, Rotation rotacao) {
        // Rotation only turns FACING. Example: a 90° clockwise rotation turns north into east.
        return estado.m_61124_(FACING, rotacao.m_55954_(estado.m_61143_(FACING)));
    }

    @Override
    public BlockState m_6943_(BlockState estado, Mirror espelhamento) {
        // The mirror is turned into the rotation it implies for the current facing, and that
        // rotation is applied to the whole state.
        return estado.m_60717_(espelhamento.m_54846_(estado.m_61143_(FACING)));
    }

    // === State Definition ===

    @Override
    protected void m_7926_(StateDefinition.Builder<Block, BlockState> construtor) {
        // Both properties must be registered here, or the default-state and placement setters
        // above would have no property to set.
        construtor.m_61104_(FACING, LIGADO);
    }

    // === Block Entity ===

    @Override
    @Nullable
    public BlockEntity m_142194_(BlockPos pos, BlockState estado) {
        // Each placed block gets its own entity, tied to this position and state.
        return new GeradorEletricoBlockEntity(pos, estado);
    }
}
