/*
 * Turns a spout placed against a host block into a slow source that periodically places a block,
 * fills a receptacle below, or drops an item stack. Each server tick, tickServidor uses
 * identificarOrigem to classify the block behind the spout, scans downward for a destination, and
 * spends a shared budget (resinaRestante) at a speed that falls as the budget shrinks. Every
 * PONTOS_POR_BALDE points spent produce one output. When the budget is gone, the base found by
 * obterBaseOrigem is recorded in DadosArvoresResina. The counters are written to and read from
 * tags for saving and for client sync.
 */
package com.valdafen.blockentity;

import com.valdafen.block.TorneiraResinaBloco;
import com.valdafen.data.DadosArvoresResina;
import com.valdafen.registry.ModBlockEntities;
import com.valdafen.registry.ModBlocks;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.Connection;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.tags.BlockTags;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.BeehiveBlock;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.LayeredCauldronBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

import org.jetbrains.annotations.Nullable;

public class TorneiraResinaBlockEntity extends BlockEntity {
    /**
     * Points of progress needed per output; progress and resinaRestante drop by the same amounts,
     * so a 3000 budget yields three outputs and a 1000 budget yields one.
     */
    public static final int PONTOS_POR_BALDE = 1000;

    /**
     * Divisor for getPorcentagemResina; set to 3000 or 1000 by configurarCapacidadePorTipo.
     */
    private int capacidadeTotal = 3000;
    private int resinaRestante = 3000;
    /**
     * Points gathered toward the next output, reduced by PONTOS_POR_BALDE each time one is
     * produced.
     */
    private int progressoBaldeAtual = 0;
    /**
     * Holds the fractional part of the per-tick speed between ticks, so slow rates still advance
     * in whole points. It is not saved, so up to one point of fraction is lost on reload.
     */
    private float acumuladorVelocidade = 0.0f;
    /**
     * Overwritten on every tick that finds a valid host; it does not change capacidadeTotal on its
     * own.
     */
    private TipoOrigemTorneira tipoOrigem = TipoOrigemTorneira.ARVORE_RESINA;

    public TorneiraResinaBlockEntity(BlockPos pos, BlockState estado) {
        super(ModBlockEntities.TORNEIRA_RESINA.get(), pos, estado);
    }

    public static void tickServidor(Level nivel, BlockPos pos, BlockState estado, TorneiraResinaBlockEntity entidade) {
        Direction facing = estado.m_61143_(TorneiraResinaBloco.FACING);
        // The host is the block on the side opposite FACING, which is the block the spout is
        // attached to.
        BlockPos posHospedeiro = pos.m_121945_(facing.m_122424_());

        TipoOrigemTorneira tipo = identificarOrigem(nivel, posHospedeiro);
        // An unrecognised host or an empty budget stops dripping. GOTEJANDO is written only when
        // it currently reads true, so idle ticks cause no state updates.
        if (tipo == null || entidade.resinaRestante <= 0) {
            if (estado.m_61143_(TorneiraResinaBloco.GOTEJANDO)) {
                nivel.m_7731_(pos, estado.m_61124_(TorneiraResinaBloco.GOTEJANDO, false), 2);
            }
            return;
        }

        entidade.tipoOrigem = tipo;

        if (tipo == TipoOrigemTorneira.COLMEIA_MEL) {
            BlockState estadoColmeia = nivel.m_8055_(posHospedeiro);
            // A hive drips only if it has the f_49564_ property at a value of 5 or more. Otherwise
            // it idles without spending the budget.
            if (!estadoColmeia.m_61138_(BeehiveBlock.f_49564_) || estadoColmeia.m_61143_(BeehiveBlock.f_49564_) < 5) {
                if (estado.m_61143_(TorneiraResinaBloco.GOTEJANDO)) {
                    nivel.m_7731_(pos, estado.m_61124_(TorneiraResinaBloco.GOTEJANDO, false), 2);
                }
                return;
            }
        }

        // Procura até 6 blocos abaixo um caldeirão vazio ou um espaço livre sobre o chão
        BlockPos posAlvo = null;
        boolean destinoEhCaldeirao = false;
        // Each check below either picks a target, gives up, or moves one block further down. If
        // all six blocks are skipped, posAlvo stays null and the spout stops dripping.
        for (int y = 1; y <= 6; y++) {
            BlockPos posAbaixo = pos.m_6625_(y);
            BlockState estadoAbaixo = nivel.m_8055_(posAbaixo);

            if (estadoAbaixo.m_60713_(Blocks.f_50256_)) {
                posAlvo = posAbaixo;
                destinoEhCaldeirao = true;
                break;
            } else if (estadoAbaixo.m_60713_(ModBlocks.CALDEIRAO_RESINA.get()) ||
                    estadoAbaixo.m_60713_(ModBlocks.BLOCO_RESINA.get()) ||
                    estadoAbaixo.m_60713_(Blocks.f_152476_) ||
                    estadoAbaixo.m_60713_(Blocks.f_152477_) ||
                    estadoAbaixo.m_60713_(Blocks.f_49990_) ||
                    estadoAbaixo.m_60713_(Blocks.f_49991_)) {
                if (estado.m_61143_(TorneiraResinaBloco.GOTEJANDO)) {
                    nivel.m_7731_(pos, estado.m_61124_(TorneiraResinaBloco.GOTEJANDO, false), 2);
                }
                return;
            } else if (estadoAbaixo.m_60795_() || estadoAbaixo.m_247087_()) {
                continue;
            } else {
                // The first block that matches none of the checks acts as a floor, and the
                // position next to it becomes the puddle spot. That spot is used only if its y is
                // below the spout and it passes the same first check; otherwise there is no
                // target.
                BlockPos posPoca = posAbaixo.m_7494_();
                if (posPoca.m_123342_() < pos.m_123342_() && nivel.m_8055_(posPoca).m_60795_()) {
                    posAlvo = posPoca;
                    destinoEhCaldeirao = false;
                }
                break;
            }
        }

        if (posAlvo == null) {
            if (estado.m_61143_(TorneiraResinaBloco.GOTEJANDO)) {
                nivel.m_7731_(pos, estado.m_61124_(TorneiraResinaBloco.GOTEJANDO, false), 2);
            }
            return;
        }

        if (!estado.m_61143_(TorneiraResinaBloco.GOTEJANDO)) {
            nivel.m_7731_(pos, estado.m_61124_(TorneiraResinaBloco.GOTEJANDO, true), 2);
        }

        // A velocidade cai conforme a origem se esgota
        float porcentagem = entidade.getPorcentagemResina();
        // Speed scales linearly from 0.3 points per tick when empty to 1.5 when full. For example,
        // at 1500/3000 the ratio is 0.5, the factor is 0.6, and the accumulator gains 0.9 per
        // tick.
        float fatorVelocidade = 0.2f + (0.8f * porcentagem);
        entidade.acumuladorVelocidade += fatorVelocidade * 1.5f;

        if (entidade.acumuladorVelocidade >= 1.0f) {
            // Only whole points are spent. At full speed the accumulator goes 1.5, then 0.5 after
            // spending 1, then 2.0, then 0 after spending 2, which averages 1.5 per tick.
            int avanco = (int) entidade.acumuladorVelocidade;
            entidade.acumuladorVelocidade -= avanco;

            entidade.progressoBaldeAtual += avanco;
            entidade.resinaRestante -= avanco;
            entidade.m_6596_();

            // While progress is only accumulating, the m_7260_ call runs only on ticks whose time
            // value is a multiple of 20. After a completed output it runs unconditionally.
            if (nivel.m_46467_() % 20 == 0) {
                nivel.m_7260_(pos, estado, estado, 2);
            }
        }

        if (entidade.progressoBaldeAtual >= PONTOS_POR_BALDE) {
            // Subtracting keeps any overshoot (progress 1001 becomes 1), so progress stays in step
            // with the remaining amount and the last output comes when it runs out.
            entidade.progressoBaldeAtual -= PONTOS_POR_BALDE;

            // tipo decides what is produced. destinoEhCaldeirao picks between the receptacle form
            // found by the first check and the free-standing form placed on the puddle spot.
            switch (tipo) {
                case ARVORE_RESINA -> {
                    if (destinoEhCaldeirao) {
                        nivel.m_46597_(posAlvo, ModBlocks.CALDEIRAO_RESINA.get().m_49966_());
                    } else {
                        nivel.m_46597_(posAlvo, ModBlocks.BLOCO_RESINA.get().m_49966_());
                    }
                    nivel.m_5594_(null, posAlvo, SoundEvents.f_12392_, SoundSource.BLOCKS, 1.0f, 1.0f);
                }
                case CACTO_AGUA -> {
                    if (destinoEhCaldeirao) {
                        nivel.m_46597_(posAlvo, Blocks.f_152476_.m_49966_().m_61124_(LayeredCauldronBlock.f_153514_, 3));
                    } else {
                        nivel.m_46597_(posAlvo, Blocks.f_49990_.m_49966_());
                    }
                    nivel.m_5594_(null, posAlvo, SoundEvents.f_11778_, SoundSource.BLOCKS, 1.0f, 1.0f);
                }
                case NETHER_LAVA -> {
                    if (destinoEhCaldeirao) {
                        nivel.m_46597_(posAlvo, Blocks.f_152477_.m_49966_());
                    } else {
                        nivel.m_46597_(posAlvo, Blocks.f_49991_.m_49966_());
                    }
                    nivel.m_5594_(null, posAlvo, SoundEvents.f_12032_, SoundSource.BLOCKS, 1.0f, 1.0f);
                }
                case COLMEIA_MEL -> {
                    BlockState estadoColmeia = nivel.m_8055_(posHospedeiro);
                    // The honey case resets the hive's f_49564_ value to 0 instead of placing a
                    // block. It then spawns a stack of three items centred on the target spot, 0.5
                    // into each axis.
                    nivel.m_46597_(posHospedeiro, estadoColmeia.m_61124_(BeehiveBlock.f_49564_, 0));

                    ItemEntity frascos = new ItemEntity(nivel, posAlvo.m_123341_() + 0.5, posAlvo.m_123342_() + 0.5, posAlvo.m_123343_() + 0.5, new ItemStack(Items.f_42787_, 3));
                    frascos.m_32060_();
                    nivel.m_7967_(frascos);
                    nivel.m_5594_(null, posAlvo, SoundEvents.f_11970_, SoundSource.BLOCKS, 1.0f, 1.0f);
                }
            }

            nivel.m_7260_(pos, estado, estado, 2);
            entidade.m_6596_();

            // Exhaustion is handled only after an output, so the last output is always produced
            // before the spout's own position is passed to m_46961_. The base is recorded only on
            // a ServerLevel, and only if it can still be found.
            if (entidade.resinaRestante <= 0) {
                if (nivel instanceof ServerLevel nivelServidor) {
                    BlockPos base = obterBaseOrigem(nivel, posHospedeiro);
                    if (base != null) {
                        // Passes the base position, the constant 24000, and the current time value
                        // to esgotarArvore.
                        DadosArvoresResina.obter(nivelServidor).esgotarArvore(base, 24000L, nivel.m_46467_());
                    }
                }
                nivel.m_46961_(pos, false);
            }
        }
    }

    @Nullable
    public static TipoOrigemTorneira identificarOrigem(Level nivel, BlockPos posHospedeiro) {
        BlockState estado = nivel.m_8055_(posHospedeiro);

        if (estado.m_60713_(Blocks.f_50718_) || estado.m_60713_(Blocks.f_50717_)) {
            return TipoOrigemTorneira.COLMEIA_MEL;
        }
        if (estado.m_60713_(Blocks.f_50128_)) {
            return obterBaseOrigem(nivel, posHospedeiro) != null ? TipoOrigemTorneira.CACTO_AGUA : null;
        }
        if (estado.m_60713_(Blocks.f_50695_) || estado.m_60713_(Blocks.f_50686_) ||
                estado.m_60713_(Blocks.f_50696_) || estado.m_60713_(Blocks.f_50687_)) {
            return obterBaseOrigem(nivel, posHospedeiro) != null ? TipoOrigemTorneira.NETHER_LAVA : null;
        }
        if (estado.m_204336_(BlockTags.f_13106_)) {
            return obterBaseOrigem(nivel, posHospedeiro) != null ? TipoOrigemTorneira.ARVORE_RESINA : null;
        }
        return null;
    }

    @Nullable
    public static BlockPos obterBaseOrigem(Level nivel, BlockPos posInicial) {
        BlockState estado = nivel.m_8055_(posInicial);

        if (estado.m_60713_(Blocks.f_50718_) || estado.m_60713_(Blocks.f_50717_)) {
            return posInicial;
        }

        if (estado.m_60713_(Blocks.f_50128_)) {
            BlockPos.MutableBlockPos cursor = posInicial.m_122032_();
            int limite = 10;
            while (nivel.m_8055_(cursor.m_7495_()).m_60713_(Blocks.f_50128_) && limite > 0) {
                cursor.m_122173_(Direction.DOWN);
                limite--;
            }
            if (nivel.m_8055_(cursor.m_7495_()).m_204336_(BlockTags.f_13029_)) {
                return cursor.m_7949_();
            }
            return null;
        }

        if (estado.m_60713_(Blocks.f_50695_) || estado.m_60713_(Blocks.f_50686_) ||
                estado.m_60713_(Blocks.f_50696_) || estado.m_60713_(Blocks.f_50687_)) {
            BlockPos.MutableBlockPos cursor = posInicial.m_122032_();
            int limite = 30;
            while ((nivel.m_8055_(cursor.m_7495_()).m_60713_(Blocks.f_50695_) ||
                    nivel.m_8055_(cursor.m_7495_()).m_60713_(Blocks.f_50686_) ||
                    nivel.m_8055_(cursor.m_7495_()).m_60713_(Blocks.f_50696_) ||
                    nivel.m_8055_(cursor.m_7495_()).m_60713_(Blocks.f_50687_)) && limite > 0) {
                cursor.m_122173_(Direction.DOWN);
                limite--;
            }
            BlockState chaoBaixo = nivel.m_8055_(cursor.m_7495_());
            if (chaoBaixo.m_60713_(Blocks.f_50699_) || chaoBaixo.m_60713_(Blocks.f_50690_) ||
                    chaoBaixo.m_60713_(Blocks.f_50134_) || chaoBaixo.m_60713_(Blocks.f_50135_) || chaoBaixo.m_60713_(Blocks.f_50136_)) {
                return cursor.m_7949_();
            }
            return null;
        }

        if (estado.m_204336_(BlockTags.f_13106_)) {
            BlockPos.MutableBlockPos cursor = posInicial.m_122032_();
            int limite = 30;
            while (nivel.m_8055_(cursor.m_7495_()).m_204336_(BlockTags.f_13106_) && limite > 0) {
                cursor.m_122173_(Direction.DOWN);
                limite--;
            }
            BlockState solo = nivel.m_8055_(cursor.m_7495_());
            if (solo.m_204336_(BlockTags.f_144274_) || solo.m_204336_(BlockTags.f_13029_)) {
                return cursor.m_7949_();
            }
        }
        return null;
    }

    /**
     * Resets the budget to full but leaves progressoBaldeAtual and the accumulator as they are.
     */
    public void configurarCapacidadePorTipo(TipoOrigemTorneira tipo) {
        this.tipoOrigem = tipo;
        this.capacidadeTotal = (tipo == TipoOrigemTorneira.ARVORE_RESINA) ? 3000 : 1000;
        this.resinaRestante = this.capacidadeTotal;
        m_6596_();
    }

    public float getPorcentagemResina() {
        // Clamps the ratio to 0..1 so that loaded values outside the expected range cannot push
        // the speed factor outside 0.2..1.0.
        return Math.max(0.0f, Math.min(1.0f, (float) this.resinaRestante / this.capacidadeTotal));
    }

    @Override
    protected void m_183515_(CompoundTag tag) {
        super.m_183515_(tag);
        tag.m_128405_("ResinaRestante", resinaRestante);
        tag.m_128405_("CapacidadeTotal", capacidadeTotal);
        tag.m_128405_("ProgressoBaldeAtual", progressoBaldeAtual);
        tag.m_128359_("TipoOrigem", tipoOrigem.name());
    }

    @Override
    public void m_142466_(CompoundTag tag) {
        super.m_142466_(tag);
        resinaRestante = tag.m_128451_("ResinaRestante");
        // Tags without CapacidadeTotal fall back to the default of 3000.
        capacidadeTotal = tag.m_128441_("CapacidadeTotal") ? tag.m_128451_("CapacidadeTotal") : 3000;
        progressoBaldeAtual = tag.m_128451_("ProgressoBaldeAtual");
        if (tag.m_128441_("TipoOrigem")) {
            try {
                // An unknown stored name makes valueOf throw. The exception is swallowed, so
                // tipoOrigem keeps its current value.
                tipoOrigem = TipoOrigemTorneira.valueOf(tag.m_128461_("TipoOrigem"));
            } catch (Exception ignored) {}
        }
    }

    @Override
    public CompoundTag m_5995_() {
        CompoundTag tag = super.m_5995_();
        m_183515_(tag);
        return tag;
    }

    @Nullable
    @Override
    public Packet<ClientGamePacketListener> m_58483_() {
        return ClientboundBlockEntityDataPacket.m_195640_(this);
    }

    @Override
    public void onDataPacket(Connection conexao, ClientboundBlockEntityDataPacket pacote) {
        CompoundTag tag = pacote.m_131708_();
        if (tag != null) {
            m_142466_(tag);
        }
    }
}
