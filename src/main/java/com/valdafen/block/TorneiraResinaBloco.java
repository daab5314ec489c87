/*
 * A tap block that hangs on the side of a host block and drips particles while its GOTEJANDO flag
 * is set; collection logic lives in TorneiraResinaBlockEntity and occupancy in DadosArvoresResina.
 * Placement is refused unless, in order: a side face was clicked; the host is a recognised source;
 * a COLMEIA_MEL host holds honey level 5 or more; a base origin exists; and, on the server, the
 * tree is neither occupied nor recovering. After placement the server registers the tap against
 * that base and sets the entity's capacity by source type, and removal frees the base again. The
 * tap breaks when its host stops supporting it, and only the server ticks its entity.
 */
package com.valdafen.block;

import com.valdafen.blockentity.TipoOrigemTorneira;
import com.valdafen.blockentity.TorneiraResinaBlockEntity;
import com.valdafen.data.DadosArvoresResina;
import com.valdafen.registry.ModBlockEntities;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.tags.BlockTags;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.HorizontalDirectionalBlock;
import net.minecraft.world.level.block.Mirror;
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
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

import org.jetbrains.annotations.Nullable;

public class TorneiraResinaBloco extends HorizontalDirectionalBlock implements EntityBlock {

    /**
     * FACING points away from the host; every method finds the host by stepping from pos opposite
     * to FACING.
     */
    public static final DirectionProperty FACING = HorizontalDirectionalBlock.f_54117_;
    /**
     * Every state this class creates has this false; nothing in this class sets it true, and the
     * particle animation reads it.
     */
    public static final BooleanProperty GOTEJANDO = BooleanProperty.m_61465_("gotejando");

    // ── FORMAS DE COLISÃO ──
    // Encaixe na borda do hospedeiro: 4x4 px, Y 8→12, 2 px de profundidade
    // Corpo + haste: 2x2 px, Y 9→11, 8 px de comprimento

    // NORTE (hospedeiro no +Z: prongs em z14-16)
    protected static final VoxelShape FORMA_NORTE = Shapes.m_83110_(
        Block.m_49796_(6.0, 8.0, 14.0, 10.0, 12.0, 16.0),  // Prong encaixe (Y 8→12)
        Block.m_49796_(7.0, 9.0, 6.0, 9.0, 11.0, 14.0)     // Corpo + haste (Y 9→11)
    );

    // SUL (hospedeiro no -Z, prongs em z0-2)
    protected static final VoxelShape FORMA_SUL = Shapes.m_83110_(
        Block.m_49796_(6.0, 8.0, 0.0, 10.0, 12.0, 2.0),    // Prong encaixe (Y 8→12)
        Block.m_49796_(7.0, 9.0, 2.0, 9.0, 11.0, 10.0)     // Corpo + haste (Y 9→11)
    );

    // LESTE (hospedeiro no -X, prongs em x0-2)
    protected static final VoxelShape FORMA_LESTE = Shapes.m_83110_(
        Block.m_49796_(0.0, 8.0, 6.0, 2.0, 12.0, 10.0),    // Prong encaixe (Y 8→12)
        Block.m_49796_(2.0, 9.0, 7.0, 10.0, 11.0, 9.0)     // Corpo + haste (Y 9→11)
    );

    // OESTE (hospedeiro no +X, prongs em x14-16)
    protected static final VoxelShape FORMA_OESTE = Shapes.m_83110_(
        Block.m_49796_(14.0, 8.0, 6.0, 16.0, 12.0, 10.0),  // Prong encaixe (Y 8→12)
        Block.m_49796_(6.0, 9.0, 7.0, 14.0, 11.0, 9.0)     // Corpo + haste (Y 9→11)
    );

    /**
     * The default state is north and not dripping; placement overrides the facing.
     */
    public TorneiraResinaBloco() {
        super(BlockBehaviour.Properties.m_284310_()
                .m_60918_(SoundType.f_56736_)
                .m_60978_(0.8f)
                .m_60955_()
        );
        this.m_49959_(this.f_49792_.m_61090_()
                .m_61124_(FACING, Direction.NORTH)
                .m_61124_(GOTEJANDO, false));
    }

    // ── FORMA ──
    @Override
    public VoxelShape m_5940_(BlockState estado, BlockGetter nivel, BlockPos pos, CollisionContext contexto) {
        // The box matches the facing so the prong sits against the host. Example: SOUTH puts the
        // host at -Z and the prong at z 0–2. The default branch covers NORTH and any vertical
        // facing, which placement never produces.
        return switch (estado.m_61143_(FACING)) {
            case SOUTH -> FORMA_SUL;
            case EAST -> FORMA_LESTE;
            case WEST -> FORMA_OESTE;
            default -> FORMA_NORTE;
        };
    }

    // ── POSICIONAMENTO ──
    @Nullable
    @Override
    public BlockState m_5573_(BlockPlaceContext contexto) {
        // The clicked face becomes FACING directly, which points the tap away from the block that
        // was clicked.
        Direction faceClicada = contexto.m_43719_();

        // Não pode colocar em teto ou chão
        if (!faceClicada.m_122434_().m_122479_()) return null;

        // Stepping back across the clicked face gives the clicked block as host. Example: clicking
        // the east face of (0,64,0) places the tap at (1,64,0) with the host at (0,64,0).
        BlockPos posHospedeiro = contexto.m_8083_().m_121945_(faceClicada.m_122424_());
        Level nivel = contexto.m_43725_();

        // Identificar o tipo de fonte de resina/mel
        TipoOrigemTorneira tipo = TorneiraResinaBlockEntity.identificarOrigem(nivel, posHospedeiro);
        // A null type means the host is not a recognised source, and placement is refused without
        // a message.
        if (tipo == null) return null;

        // Para colmeias: verificar nível de mel >= 5 antes de permitir colocação
        if (tipo == TipoOrigemTorneira.COLMEIA_MEL) {
            BlockState colmeia = nivel.m_8055_(posHospedeiro);
            // The property check prevents a failed read on a state without honey level; a level
            // below 5 refuses placement.
            if (!colmeia.m_61138_(net.minecraft.world.level.block.BeehiveBlock.f_49564_)
                    || colmeia.m_61143_(net.minecraft.world.level.block.BeehiveBlock.f_49564_) < 5) {
                // The message is sent only from the server and only when a player is placing, so
                // it appears once, on the action bar.
                if (contexto.m_43723_() != null && !nivel.m_5776_()) {
                    contexto.m_43723_().m_5661_(
                            net.minecraft.network.chat.Component.m_237115_("message.valdafen.colmeia_sem_mel"), true);
                }
                return null;
            }
        }

        // Verifica se existe base de origem válida
        BlockPos baseOrigem = TorneiraResinaBlockEntity.obterBaseOrigem(nivel, posHospedeiro);
        // Without a base origin there is nothing to register against, so placement is refused.
        if (baseOrigem == null) return null;

        // Verifica a disponibilidade da árvore (somente no servidor)
        if (!nivel.m_5776_() && nivel instanceof ServerLevel nivelServidor) {
            // Occupancy and recovery are only checked on the server, so the client-side result of
            // this method can differ from the server's.
            DadosArvoresResina dados = DadosArvoresResina.obter(nivelServidor);

            // Verificar se árvore já tem torneira
            if (dados.isArvoreOcupada(nivel, baseOrigem)) {
                // The player is told why the placement failed; a placement without a player is
                // refused silently.
                if (contexto.m_43723_() != null) {
                    contexto.m_43723_().m_5661_(
                            net.minecraft.network.chat.Component.m_237115_("message.valdafen.arvore_ocupada"), true);
                }
                return null;
            }

            // Verificar se a árvore está em recuperação
            if (dados.isArvoreRecuperando(nivel, baseOrigem)) {
                // Same notice pattern as the occupied case, using a different message key.
                if (contexto.m_43723_() != null) {
                    contexto.m_43723_().m_5661_(
                            net.minecraft.network.chat.Component.m_237115_("message.valdafen.arvore_recuperando"), true);
                }
                return null;
            }
        }

        // Every accepted placement starts with dripping off.
        return this.m_49966_()
                .m_61124_(FACING, faceClicada)
                .m_61124_(GOTEJANDO, false);
    }

    @Override
    public boolean m_7898_(BlockState estado, LevelReader nivel, BlockPos pos) {
        // Survival only checks that the host behind the tap is in the tag or is one of the three
        // listed blocks; occupancy and honey level are not rechecked here.
        Direction direcaoFrente = estado.m_61143_(FACING);
        BlockPos posHospedeiro = pos.m_121945_(direcaoFrente.m_122424_());
        BlockState estadoHospedeiro = nivel.m_8055_(posHospedeiro);
        return estadoHospedeiro.m_204336_(BlockTags.f_13106_) 
            || estadoHospedeiro.m_60713_(Blocks.f_50128_) 
            || estadoHospedeiro.m_60713_(Blocks.f_50718_) 
            || estadoHospedeiro.m_60713_(Blocks.f_50717_);
    }

    // ── TOOLTIP ──
    @Override
    public void m_5871_(ItemStack stack, @Nullable BlockGetter nivel, List<net.minecraft.network.chat.Component> tooltips, TooltipFlag flag) {
        // Grey tooltip line added before whatever the superclass adds.
        tooltips.add(net.minecraft.network.chat.Component.m_237115_("tooltip.valdafen.torneira_resina")
                .m_130940_(ChatFormatting.GRAY));
        super.m_5871_(stack, nivel, tooltips, flag);
    }

    // ── QUEBRA EM CASCATA ──
    @Override
    public BlockState m_7417_(BlockState estadoAtual, Direction direcaoVizinho, BlockState estadoVizinho,
                              LevelAccessor nivel, BlockPos posAtual, BlockPos posVizinho) {
        Direction direcaoFrente = estadoAtual.m_61143_(FACING);
        // Only a change on the host side can break the tap, and only when the survival check then
        // fails; returning air removes the tap, and m_6810_ frees its tree.
        if (direcaoVizinho == direcaoFrente.m_122424_() && !estadoAtual.m_60710_(nivel, posAtual)) {
            return Blocks.f_50016_.m_49966_();
        }
        // Changes on the other sides keep the state unchanged, through the superclass.
        return super.m_7417_(estadoAtual, direcaoVizinho, estadoVizinho, nivel, posAtual, posVizinho);
    }

    // ── PARTÍCULAS DE GOTEJAMENTO ──
    @Override
    public void m_214162_(BlockState estado, Level nivel, BlockPos pos, RandomSource random) {
        // No drip particles unless GOTEJANDO is set.
        if (!estado.m_61143_(GOTEJANDO)) return;

        // Obter porcentagem de resina para controlar intensidade
        float porcentagem = 1.0f; // fallback
        // Without the entity the fallback of 1.0 gives the maximum chance, 0.70.
        BlockEntity be = nivel.m_7702_(pos);
        if (be instanceof TorneiraResinaBlockEntity torneira) {
            porcentagem = torneira.getPorcentagemResina();
        }

        // Chance varia de 0.08 (sem resina) até 0.70 (resina cheia)
        float chanceGotejar = 0.08f + (0.62f * porcentagem);
        // Example: a fill fraction of 0.5 gives 0.08 + 0.31 = 0.39, so about four animation calls
        // in ten spawn a drop.
        if (random.m_188501_() < chanceGotejar) {
            Direction facing = estado.m_61143_(FACING);
            BlockPos posAtras = pos.m_121945_(facing.m_122424_());
            BlockState estadoAtras = nivel.m_8055_(posAtras);

            // Mapear partícula conforme o bloco hospedeiro
            net.minecraft.core.particles.ParticleOptions particula;
            // The drop's particle type depends on the host block: one type for the first listed
            // block, another for the group of four, and a default for all other hosts.
            if (estadoAtras.m_60713_(Blocks.f_50128_)) {
                particula = net.minecraft.core.particles.ParticleTypes.f_175824_;
            } else if (estadoAtras.m_60713_(Blocks.f_50695_)
                    || estadoAtras.m_60713_(Blocks.f_50686_)
                    || estadoAtras.m_60713_(Blocks.f_50696_)
                    || estadoAtras.m_60713_(Blocks.f_50687_)) {
                particula = net.minecraft.core.particles.ParticleTypes.f_175822_;
            } else {
                particula = net.minecraft.core.particles.ParticleTypes.f_123779_;
            }

            // The drop shifts 0.0125 toward the host. Example: FACING north (z step −1) gives x +
            // 0.5 and z + 0.5125.
            double x = pos.m_123341_() + 0.5 - (facing.m_122429_() * 0.0125);
            double y = pos.m_123342_() + 0.2175; // Alinhado com a ponta da bica
            double z = pos.m_123343_() + 0.5 - (facing.m_122431_() * 0.0125);

            // Zero velocity, so the particle's own behaviour moves it.
            nivel.m_7106_(particula, x, y, z, 0.0, 0.0, 0.0);
        }
    }

    // ── BLOCK ENTITY ──
    @Nullable
    @Override
    public BlockEntity m_142194_(BlockPos pos, BlockState estado) {
        // Each placed tap gets its own entity.
        return new TorneiraResinaBlockEntity(pos, estado);
    }

    // ── REGISTRO DA TORNEIRA ──
    @Override
    public void m_6402_(Level nivel, BlockPos pos, BlockState estado,
                        @Nullable LivingEntity colocador, ItemStack stack) {
        // The superclass runs first; the server then recomputes host, base and type from the final
        // state instead of reusing the values from placement.
        super.m_6402_(nivel, pos, estado, colocador, stack);
        if (!nivel.m_5776_() && nivel instanceof ServerLevel nivelServidor) {
            Direction facing = estado.m_61143_(FACING);
            BlockPos posHospedeiro = pos.m_121945_(facing.m_122424_());
            BlockPos baseOrigem = TorneiraResinaBlockEntity.obterBaseOrigem(nivel, posHospedeiro);
            TipoOrigemTorneira tipo = TorneiraResinaBlockEntity.identificarOrigem(nivel, posHospedeiro);

            // Registration happens only when both base and type are found again; otherwise the tap
            // stays placed but is not registered and its capacity is not set.
            if (baseOrigem != null && tipo != null) {
                // Registrar torneira na árvore/colmeia
                DadosArvoresResina.obter(nivelServidor).registrarTorneira(baseOrigem, pos);

                // Configurar o BlockEntity com o tipo de fonte
                BlockEntity be = nivel.m_7702_(pos);
                if (be instanceof TorneiraResinaBlockEntity torneira) {
                    // Capacity depends on the source type found for the host.
                    torneira.configurarCapacidadePorTipo(tipo);
                }
            }
        }
    }

    // ── TICKER (apenas servidor) ──
    @Nullable
    @Override
    public <T extends BlockEntity> BlockEntityTicker<T> m_142354_(Level nivel, BlockState estado,
                                                                     BlockEntityType<T> tipo) {
        // Client worlds get no ticker, so all entity ticking runs on the server.
        if (nivel.f_46443_) return null; // Cliente não tem ticker
        // Any other entity type gets null, so the unchecked cast runs only for the tap's own type.
        return tipo == ModBlockEntities.TORNEIRA_RESINA.get()
                ? (BlockEntityTicker<T>) (lvl, p, st, be) ->
                TorneiraResinaBlockEntity.tickServidor(lvl, p, st, (TorneiraResinaBlockEntity) be)
                : null;
    }

    // ── ROTAÇÃO E ESPELHAMENTO ──
    @Override
    public BlockState m_6843_(BlockState estado, Rotation rotacao) {
        // Rotation only turns FACING; GOTEJANDO is kept.
        return estado.m_61124_(FACING, rotacao.m_55954_(estado.m_61143_(FACING)));
    }

    @Override
    public BlockState m_6943_(BlockState estado, Mirror espelhamento) {
        // The mirror is turned into the rotation it implies for the current facing and applied to
        // the whole state.
        return estado.m_60717_(espelhamento.m_54846_(estado.m_61143_(FACING)));
    }

    // ── LIMPEZA AO REMOVER ──
    @Override
    public void m_6810_(BlockState estado, Level nivel, BlockPos pos,
                        BlockState novoEstado, boolean ehMovimentacao) {
        // The tree is freed only when the block itself is replaced, not when GOTEJANDO alone
        // changes, and only on the server, where DadosArvoresResina is kept.
        if (!estado.m_60713_(novoEstado.m_60734_()) && !nivel.m_5776_() && nivel instanceof ServerLevel nivelServidor) {
            Direction facing = estado.m_61143_(FACING);
            BlockPos posHospedeiro = pos.m_121945_(facing.m_122424_());
            // The base is found from the host as it is at removal time; if none is found there,
            // nothing is freed.
            BlockPos baseOrigem = TorneiraResinaBlockEntity.obterBaseOrigem(nivel, posHospedeiro);
            if (baseOrigem != null) {
                // Desocupar árvore/colmeia
                DadosArvoresResina.obter(nivelServidor).desocuparArvore(baseOrigem);
            }
        }
        // The superclass removal runs after the tree is freed.
        super.m_6810_(estado, nivel, pos, novoEstado, ehMovimentacao);
    }

    @Override
    protected void m_7926_(StateDefinition.Builder<Block, BlockState> construtor) {
        // Both properties must be registered here for the setters in the constructor and in
        // placement to work.
        construtor.m_61104_(FACING, GOTEJANDO);
    }
}
