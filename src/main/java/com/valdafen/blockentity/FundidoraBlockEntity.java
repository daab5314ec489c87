/*
 * Runs a four-input smelting machine: each server tick it looks up a recipe of the Fundidora type
 * from slots 0–3, spends energy and advances a progress counter, then writes the recipe result to
 * slot 4 and removes the recipe's quantity from the inputs. Energy flows in through receiveEnergy,
 * which counts arrivals in energiaRecebidaTick and accepts only up to one tick's demand;
 * tickServidor reads and resets that counter, spends the cost and then empties the store, so
 * nothing carries over between ticks. Performance modules in slots 5–6 double both speed and cost
 * per module. While running, it also damages living entities standing on top. Five values reach
 * the menu through dados. On the client, the block's LIGADO property drives the animation, and
 * tickCliente drives the sound.
 */
package com.valdafen.blockentity;

import com.valdafen.api.IMaquinaValdafen;
import com.valdafen.api.NivelVoltagem;
import com.valdafen.block.FundidoraBloco;
import com.valdafen.client.sound.FundidoraSomCliente;
import com.valdafen.energia.ArmazenamentoEnergiaValdafen;
import com.valdafen.item.ModuloAbafadorItem;
import com.valdafen.item.ModuloItem;
import com.valdafen.item.ModuloPerformanceItem;
import com.valdafen.menu.FundidoraMenu;
import com.valdafen.recipe.ReceitaFundidora;
import com.valdafen.registry.ModBlockEntities;
import com.valdafen.registry.ModRecipes;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ContainerData;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.common.capabilities.ForgeCapabilities;
import net.minecraftforge.common.util.LazyOptional;
import net.minecraftforge.energy.IEnergyStorage;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.items.IItemHandler;
import net.minecraftforge.items.ItemStackHandler;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import software.bernie.geckolib.animatable.GeoBlockEntity;
import software.bernie.geckolib.core.animatable.instance.AnimatableInstanceCache;
import software.bernie.geckolib.core.animation.AnimatableManager;
import software.bernie.geckolib.core.animation.AnimationController;
import software.bernie.geckolib.core.animation.AnimationState;
import software.bernie.geckolib.core.animation.RawAnimation;
import software.bernie.geckolib.core.object.PlayState;
import software.bernie.geckolib.util.GeckoLibUtil;

/**
 * Block Entity da Fundidora Valdafen.
 * <p>
 * Realiza a fusão de minérios, possui 7 slots (4 entradas, 1 saída, 2 módulos)
 * e aceita módulos para acelerar o processamento.
 */
public class FundidoraBlockEntity extends BlockEntity implements GeoBlockEntity, IMaquinaValdafen, MenuProvider {

    // ==========================================
    // DEFINIÇÃO DOS SLOTS DO INVENTÁRIO
    // ==========================================
    public static final int SLOT_ENTRADA_1 = 0;
    /**
     * Input slots must stay contiguous (0–3), because every input loop walks
     * SLOT_ENTRADA_1..SLOT_ENTRADA_4 and concluirFundicao also uses the literal range 0..4.
     */
    public static final int SLOT_ENTRADA_2 = 1;
    public static final int SLOT_ENTRADA_3 = 2;
    public static final int SLOT_ENTRADA_4 = 3;
    public static final int SLOT_SAIDA = 4;
    public static final int SLOT_MODULO_1 = 5;
    public static final int SLOT_MODULO_2 = 6;

    // Conta os golpes de calor por entidade para aplicar dano progressivo.
    private final Map<UUID, Integer> historicoGolpesCalor = new HashMap<>();

    // ==========================================
    // PARÂMETROS DE BALANCEAMENTO BASE
    // ==========================================
    public static final int CONSUMO_BASE_FE = 12; // Gasto base para prover o calor
    /**
     * Used as the starting tempoTotalFundicao and as the fallback when a recipe gives no time;
     * tickServidor overwrites it from the recipe on each tick with a valid recipe.
     */
    public static final int TEMPO_BASE_FUNDICAO = 200; // Tempo em ticks por item (10 segundos)

    // ==========================================
    // ANIMAÇÃO (GECKOLIB)
    // ==========================================
    private final AnimatableInstanceCache cacheAnimacao = GeckoLibUtil.createInstanceCache(this);

    // ==========================================
    // INVENTÁRIO LÓGICO E FÍSICO
    // ==========================================
    // 7 slots no total: 4 entradas, 1 saída, 2 módulos.
    private final ItemStackHandler itens = new ItemStackHandler(7) {
        // Called by the handler for each slot it reports as changed; the extra m_7260_ call with
        // flag 3 happens only when f_58857_ is set and m_5776_() is false.
        @Override
        protected void onContentsChanged(int slot) {
            m_6596_();
            if (f_58857_ != null && !f_58857_.m_5776_()) {
                f_58857_.m_7260_(f_58858_, m_58900_(), m_58900_(), 3);
            }
        }

        @Override
        public boolean isItemValid(int slot, @NotNull ItemStack stack) {
            // Input slots accept only stacks that match the ingredient of at least one Fundidora
            // recipe, and module slots accept any ModuloItem. Any index outside 0–6 is refused.
            if (slot >= SLOT_ENTRADA_1 && slot <= SLOT_ENTRADA_4) {
                return ehIngredienteValido(stack);
            }
            if (slot == SLOT_SAIDA) {
                return false; // Sistema não aceita inserção na saída
            }
            if (slot == SLOT_MODULO_1 || slot == SLOT_MODULO_2) {
                return stack.m_41720_() instanceof ModuloItem;
            }
            return false;
        }
    };

    // Expõe o inventário dividindo as regras de entrada e saída para Hoppers e Automação
    private final InventarioMaquinaHandler inventarioAutomacao = new InventarioMaquinaHandler(itens, SLOT_SAIDA);
    /**
     * Sided access goes through InventarioMaquinaHandler, built around the same itens handler with
     * SLOT_SAIDA as its output slot; null-side access gets the raw handler below.
     */
    private final LazyOptional<IItemHandler> inventarioAutomacaoOptional = LazyOptional.of(() -> inventarioAutomacao);
    private final LazyOptional<IItemHandler> itensHandlerOptional = LazyOptional.of(() -> itens);

    // ==========================================
    // INFRAESTRUTURA DE ENERGIA E DADOS DE UI
    // ==========================================

    // Energia recebida no tick atual e valores sincronizados com a interface
    private int energiaRecebidaTick = 0;
    /**
     * These copies exist only for the menu: tickServidor writes them once per tick, after all
     * energy for that tick is known.
     */
    private int entradaRedeSincronizada = 0;
    private int consumoSincronizado = 0;

    private int progressoFundicao = 0;
    /**
     * Not saved to NBT; after loading it keeps TEMPO_BASE_FUNDICAO until the first tick with a
     * valid recipe sets it again.
     */
    private int tempoTotalFundicao = TEMPO_BASE_FUNDICAO;
    // 0=Desligado, 1=Funcionando, 2=Aguardando Energia
    private int statusOperacao = 0;

    /**
     * The V127 default rate is passed for all three numeric arguments, and this::m_6596_ is passed
     * as the last one.
     */
    private final ArmazenamentoEnergiaValdafen energia = new ArmazenamentoEnergiaValdafen(
            NivelVoltagem.V127.getTaxaTransferenciaPadrao(),
            NivelVoltagem.V127.getTaxaTransferenciaPadrao(),
            NivelVoltagem.V127.getTaxaTransferenciaPadrao(),
            this::m_6596_) {

        @Override
        public boolean canReceive() {
            // With no valid recipe this returns false, so an idle machine pulls no energy at all.
            int tetoCabo = getTetoMaximoVoltagemConectada();
            int demandaEfetiva = Math.min(getConsumoPorTick(), tetoCabo);

            // Aceita energia só até a demanda do tick, limitada pelo teto da rede conectada.
            return temReceitaValida() && energiaRecebidaTick < demandaEfetiva;
        }

        @Override
        public int receiveEnergy(int maxReceive, boolean simulate) {
            if (!canReceive()) {
                return 0;
            }

            int tetoCabo = getTetoMaximoVoltagemConectada();
            // Worked example: consumo 48, cable ceiling 40 and 30 already received this tick give
            // demandaRestante 10, so an offer of 25 is cut to 10 before it reaches the base
            // storage.
            int demandaEfetiva = Math.min(getConsumoPorTick(), tetoCabo);
            int demandaRestante = Math.max(0, demandaEfetiva - energiaRecebidaTick);
            int permitido = Math.min(maxReceive, demandaRestante);

            // Repassa a requisição, já limitada, ao armazenamento base
            int recebido = super.receiveEnergy(permitido, simulate);

            // Only real transfers count toward energiaRecebidaTick; simulated calls leave the
            // counter alone so that probing does not use up the tick's quota.
            if (!simulate && recebido > 0) {
                energiaRecebidaTick += recebido;
            }

            // Este armazenamento não mantém reserva: tudo que entra é consumido
            // ou descartado no mesmo tick.

            return recebido;
        }
    };
    // Expõe a energia para cabos e outras máquinas
    private final LazyOptional<IEnergyStorage> energiaOptional = LazyOptional.of(() -> energia);

    /**
     * Indices 0–4 map to progress, total time, network input, consumption and status. Any other
     * index reads as 0 and is ignored on write, and m_6499_ reports 5 to match.
     */
    private final ContainerData dados = new ContainerData() {
        @Override
        public int m_6413_(int indice) {
            return switch (indice) {
                case 0 -> progressoFundicao;
                case 1 -> tempoTotalFundicao;
                case 2 -> entradaRedeSincronizada;
                case 3 -> consumoSincronizado;
                case 4 -> statusOperacao;
                default -> 0;
            };
        }

        @Override
        public void m_8050_(int indice, int valor) {
            switch (indice) {
                case 0 -> progressoFundicao = valor;
                case 1 -> tempoTotalFundicao = valor;
                case 2 -> entradaRedeSincronizada = valor; // Fluxo de cabo entrando
                case 3 -> consumoSincronizado = valor;     // Consumo dos processos (com boost dos módulos)
                case 4 -> statusOperacao = valor;
            }
        }

        @Override
        public int m_6499_() {
            return 5;
        }
    };

    public FundidoraBlockEntity(BlockPos posicao, BlockState estado) {
        super(ModBlockEntities.FUNDIDORA.get(), posicao, estado);
    }


    // ==========================================
    // VERIFICAÇÃO DE RECEITA
    // ==========================================

    /**
     * Busca a receita correspondente aos 4 slots de entrada atuais.
     */
    public Optional<ReceitaFundidora> getReceitaAtual() {
        if (f_58857_ == null) return Optional.empty();

        // The four input stacks are placed into a 4-slot container at the same indices, so a
        // recipe's matching sees the same slot layout as the machine.
        SimpleContainer containerEntradas = new SimpleContainer(4);
        boolean temItem = false;

        for (int i = SLOT_ENTRADA_1; i <= SLOT_ENTRADA_4; i++) {
            ItemStack stack = itens.getStackInSlot(i);
            containerEntradas.m_6836_(i, stack);
            if (!stack.m_41619_()) temItem = true;
        }

        // When all four inputs are empty, the recipe manager is not queried at all.
        if (!temItem) return Optional.empty();

        return f_58857_.m_7465_().m_44015_(ModRecipes.TIPO_FUNDIDORA.get(), containerEntradas, f_58857_);
    }

    /**
     * Uma receita é válida quando:
     * 1. Receita existe com base nos itens atuais.
     * 2. O resultado não pode ser vazio.
     * 3. O slot de saída pode aceitar a saída sem sobrescrever/mesclar incorretamente.
     */
    public boolean temReceitaValida() {
        if (f_58857_ == null) return false;

        Optional<ReceitaFundidora> receitaOpt = getReceitaAtual();
        if (receitaOpt.isEmpty()) return false;

        ReceitaFundidora receita = receitaOpt.get();
        // m_8043_ is only used here to check that the result is non-empty and will fit; the stack
        // actually placed is built later by m_5874_ in concluirFundicao.
        ItemStack resultadoEsperado = receita.m_8043_(f_58857_.m_9598_());
        if (resultadoEsperado.m_41619_()) return false;

        ItemStack saidaAtual = itens.getStackInSlot(SLOT_SAIDA);
        if (saidaAtual.m_41619_()) return true;

        // The output stack must be the same item, as compared by m_150942_, and the sum must fit
        // its maximum. Example: 62 in the output plus a result of 4 exceeds 64, so this returns
        // false and tickServidor resets progress to 0 until the output is emptied.
        if (!ItemStack.m_150942_(saidaAtual, resultadoEsperado)) {
            return false;
        }

        return saidaAtual.m_41613_() + resultadoEsperado.m_41613_() <= saidaAtual.m_41741_();
    }

    // ==========================================
    // AVALIAÇÃO DE MÓDULOS MECÂNICOS
    // ==========================================

    /**
     * Verifica quantos módulos de performance estão instalados.
     */
    public int getQtdModulosPerformance() {
        int cont = 0;
        // Only two module slots exist, so the count is 0, 1 or 2, which keeps the shifts in the
        // cost and speed methods at most ×4.
        if (itens.getStackInSlot(SLOT_MODULO_1).m_41720_() instanceof ModuloPerformanceItem) cont++;
        if (itens.getStackInSlot(SLOT_MODULO_2).m_41720_() instanceof ModuloPerformanceItem) cont++;
        return cont;
    }

    /**
     * Calcula o custo exato em FE por tick após aplicação dos módulos.
     */
    public int getConsumoPorTick() {
        Optional<ReceitaFundidora> receitaOpt = getReceitaAtual();
        // Falls back to CONSUMO_BASE_FE when no recipe matches; canReceive can call this while
        // inputs are empty. Example: a recipe cost of 12 with one performance module gives 12 × 2
        // = 24 FE per tick.
        int consumoBase = receitaOpt.map(ReceitaFundidora::getConsumoEnergiaPorTick).orElse(CONSUMO_BASE_FE);
        int modulos = getQtdModulosPerformance();

        // 0 módulos = consumo normal (multiplicador 1x)
        // 1 módulo = consumo dobrado (multiplicador 2x)
        // 2 módulos = consumo quadruplicado (multiplicador 4x)
        return consumoBase * (1 << modulos);
    }

    /**
     * Calcula o avanço do ciclo de fundição por tick.
     * Base=1 -> 1 módulo=2 -> 2 módulos=4
     */
    public int getVelocidadeFundicao() {
        int modulos = getQtdModulosPerformance();
        // Speed and cost scale by the same factor, so the energy per item stays fixed. Example:
        // tempo 200 at speed 4 ends in 50 ticks at 48 FE each, which is 2400 FE, the same as 200
        // ticks at 12 FE.
        return 1 << modulos;
    }

    // ==========================================
    // CICLO DE VIDA LÓGICO (servidor)
    // ==========================================

    public static void tickServidor(Level nivel, BlockPos pos, BlockState estado, FundidoraBlockEntity fundidora) {
        boolean precisaSalvar = false;

        // Captura a energia recebida neste tick e zera o acumulador
        int energiaDisponivel = fundidora.energia.getEnergyStored();
        // Energy that arrives after this reset is counted toward the next tick, because
        // receiveEnergy compares against the fresh counter.
        int energiaEntrouNesteTick = fundidora.energiaRecebidaTick;
        fundidora.energiaRecebidaTick = 0; // Limpa o acumulador para o próximo tick

        int statusAnterior = fundidora.statusOperacao;
        int consumoRealNesteTick = 0;

        if (fundidora.temReceitaValida()) {
            Optional<ReceitaFundidora> receitaOpt = fundidora.getReceitaAtual();
            // The total time is refreshed on each working tick, so swapping inputs for a different
            // recipe changes the target without resetting progress.
            fundidora.tempoTotalFundicao = receitaOpt.map(ReceitaFundidora::getTempoProcessamento).orElse(TEMPO_BASE_FUNDICAO);

            int consumo = fundidora.getConsumoPorTick();
            int velocidade = fundidora.getVelocidadeFundicao();

            boolean energiaSuficiente = false;
            // Costs are all or nothing: if the stored amount is below the full cost, nothing is
            // drawn and progress does not move this tick.
            if (energiaDisponivel >= consumo) {
                fundidora.energia.definirEnergia(energiaDisponivel - consumo);
                energiaSuficiente = true;
            }

            if (energiaSuficiente) {
                fundidora.progressoFundicao += velocidade;
                consumoRealNesteTick = consumo;

                fundidora.statusOperacao = 1;
                precisaSalvar = true;

                // Progress resets to 0 instead of carrying the overshoot. Example: tempo 150 at
                // speed 4 goes from 148 to 152, one item is produced, and the next item starts at
                // 0.
                if (fundidora.progressoFundicao >= fundidora.tempoTotalFundicao) {
                    fundidora.concluirFundicao();
                    fundidora.progressoFundicao = 0;
                }
            } else {
                fundidora.statusOperacao = 2;
                // While waiting for energy, progress decays by 1 only on ticks where m_46467_() is
                // a multiple of 4, so partial work is lost slowly instead of all at once.
                if (fundidora.progressoFundicao > 0 && nivel.m_46467_() % 4 == 0) {
                    fundidora.progressoFundicao--;
                    precisaSalvar = true;
                }
            }
        } else {
            // Without a valid recipe, such as removed inputs or a full output, progress drops
            // straight to 0.
            fundidora.progressoFundicao = 0;
            fundidora.statusOperacao = 0;
        }

        // Heat damage runs only on working ticks where m_46467_() is a multiple of 10. Any other
        // status clears the hit history, so hits must come from one unbroken working period to
        // build up.
        if (fundidora.statusOperacao == 1 && nivel.m_46467_() % 10 == 0) {
            fundidora.queimarEntidadesEmCima(nivel, pos);
        } else if (fundidora.statusOperacao != 1 && !fundidora.historicoGolpesCalor.isEmpty()) {
            fundidora.historicoGolpesCalor.clear();
        }

        // Descarta a energia restante; nada fica armazenado entre ticks
        fundidora.energia.definirEnergia(0);

        fundidora.entradaRedeSincronizada = energiaEntrouNesteTick; // Quanto chegou da rede neste tick
        fundidora.consumoSincronizado = consumoRealNesteTick;

        boolean operandoAgora = (fundidora.statusOperacao == 1);
        // Only one branch runs per tick. A LIGADO flip writes the new state through m_7731_, and
        // otherwise a plain status change, such as 0 to 2, still sends m_7260_ so clients see it.
        if (estado.m_61138_(FundidoraBloco.LIGADO) && estado.m_61143_(FundidoraBloco.LIGADO) != operandoAgora) {
            estado = estado.m_61124_(FundidoraBloco.LIGADO, operandoAgora);
            nivel.m_7731_(pos, estado, 3);
            precisaSalvar = true;
        } else if (fundidora.statusOperacao != statusAnterior) {
            nivel.m_7260_(pos, estado, estado, 3);
            precisaSalvar = true; // Salva a mudança de status
        }

        if (precisaSalvar) {
            fundidora.m_6596_();
        }
    }

    private void queimarEntidadesEmCima(Level nivel, BlockPos pos) {
        // The box covers the full 1×1 area from 0.95 to 1.35 blocks above the block's base, that
        // is, just over its top face.
        AABB areaDano = new AABB(
                pos.m_123341_(), pos.m_123342_() + 0.95, pos.m_123343_(),
                pos.m_123341_() + 1.0, pos.m_123342_() + 1.35, pos.m_123343_() + 1.0
        );

        List<LivingEntity> entidades = nivel.m_45976_(LivingEntity.class, areaDano);
        if (entidades.isEmpty()) {
            historicoGolpesCalor.clear();
            return;
        }

        // Entities that have left the box lose their count, so stepping off and back on starts
        // again from the first hit.
        historicoGolpesCalor.keySet().removeIf(id -> entidades.stream().noneMatch(e -> e.m_20148_().equals(id)));

        boolean feriuAlguem = false;
        for (LivingEntity entidade : entidades) {
            if (entidade.m_6084_()) {
                UUID id = entidade.m_20148_();
                int golpes = historicoGolpesCalor.getOrDefault(id, 0) + 1;
                historicoGolpesCalor.put(id, golpes);

                // Como o dano é aplicado a cada 10 ticks, o cooldown de invulnerabilidade
                // precisa ser limpo; caso contrário, apenas o primeiro hit passa.
                entidade.f_19802_ = 0;

                // Each hit deals 2.0 damage. From the second hit counted in a row, m_20254_(3) is
                // also applied, and only when m_6469_ reports the damage went through.
                if (entidade.m_6469_(nivel.m_269111_().m_269047_(), 2.0F)) {
                    feriuAlguem = true;
                    if (golpes >= 2) {
                        entidade.m_20254_(3);
                    }
                }
            }
        }

        // Particles and sound are emitted only when at least one entity actually took damage, and
        // only on a ServerLevel.
        if (feriuAlguem && nivel instanceof ServerLevel serverLevel) {
            serverLevel.m_8767_(ParticleTypes.f_123756_,
                    pos.m_123341_() + 0.5, pos.m_123342_() + 1.05, pos.m_123343_() + 0.5,
                    4, 0.2, 0.05, 0.2, 0.02);

            serverLevel.m_8767_(ParticleTypes.f_123762_,
                    pos.m_123341_() + 0.5, pos.m_123342_() + 1.05, pos.m_123343_() + 0.5,
                    5, 0.15, 0.05, 0.15, 0.05);

            nivel.m_5594_(null, pos, SoundEvents.f_11909_,
                    SoundSource.BLOCKS, 0.8F, 1.2F);
        }
    }

    public int getTetoMaximoVoltagemConectada() {
        if (f_58857_ == null) return NivelVoltagem.V127.getTaxaTransferenciaPadrao();
        int maiorTaxa = 0;

        // Sem cabo ou fonte vizinha, usa a taxa padrão de 127V
        boolean encontrouCaboOuFonte = false;

        for (Direction lado : Direction.values()) {
            // Sides refused by podeConectarEnergia, meaning the top and the front, are not
            // counted, so a higher-voltage neighbour there does not raise the ceiling.
            if (!podeConectarEnergia(lado)) continue;
            BlockPos posVizinho = f_58858_.m_121945_(lado);

            BlockEntity beVizinho = f_58857_.m_7702_(posVizinho);
            // A neighbour's block entity is checked first, and its block only when the entity is
            // not an IMaquinaValdafen. The largest rate among all qualifying sides wins.
            if (beVizinho instanceof IMaquinaValdafen maquina) {
                maiorTaxa = Math.max(maiorTaxa, maquina.getVoltagem().getTaxaTransferenciaPadrao());
                encontrouCaboOuFonte = true;
            } else {
                BlockState estadoVizinho = f_58857_.m_8055_(posVizinho);
                if (estadoVizinho.m_60734_() instanceof IMaquinaValdafen maquinaBloco) {
                    maiorTaxa = Math.max(maiorTaxa, maquinaBloco.getVoltagem().getTaxaTransferenciaPadrao());
                    encontrouCaboOuFonte = true;
                }
            }
        }

        // With no Valdafen neighbour the limit falls back to 127V; the check uses the flag rather
        // than maiorTaxa, so a neighbour rate of 0 is still returned as 0.
        if (!encontrouCaboOuFonte) {
            return NivelVoltagem.V127.getTaxaTransferenciaPadrao();
        }
        return maiorTaxa;
    }

    /**
     * Verifica se o módulo abafador está instalado.
     */
    public boolean temModuloAbafador() {
        // True if either module slot holds a ModuloAbafadorItem; it does not count toward
        // getQtdModulosPerformance.
        return itens.getStackInSlot(SLOT_MODULO_1).m_41720_() instanceof ModuloAbafadorItem ||
                itens.getStackInSlot(SLOT_MODULO_2).m_41720_() instanceof ModuloAbafadorItem;
    }

    public static void tickCliente(Level nivel, BlockPos pos, BlockState estado, FundidoraBlockEntity fundidora) {
        // The lambda is only run on the client, so FundidoraSomCliente is touched only there.
        DistExecutor.unsafeRunWhenOn(Dist.CLIENT, () ->
                () -> FundidoraSomCliente.atualizarSom(fundidora));
    }

    /**
     * Finaliza a fundição criando o Output e deduzindo a quantidade exata
     * correspondente de itens nos slots de entrada baseado na receita.
     */
    private void concluirFundicao() {
        if (f_58857_ == null) return;

        // The recipe is looked up again here, from the current inputs, instead of reusing the one
        // checked earlier in the tick.
        Optional<ReceitaFundidora> receitaOpt = getReceitaAtual();
        if (receitaOpt.isEmpty()) return;

        ReceitaFundidora receita = receitaOpt.get();

        SimpleContainer containerEntradas = new SimpleContainer(4);
        for (int i = 0; i < 4; i++) containerEntradas.m_6836_(i, itens.getStackInSlot(i));

        ItemStack resultado = receita.m_5874_(containerEntradas, f_58857_.m_9598_());
        if (!resultado.m_41619_()) {
            ItemStack saidaAtual = itens.getStackInSlot(SLOT_SAIDA);

            // Insere na Saída
            if (saidaAtual.m_41619_()) {
                itens.setStackInSlot(SLOT_SAIDA, resultado);
            } else if (ItemStack.m_150942_(saidaAtual, resultado)) {
                // When the output already holds a matching stack, the result's count is added to
                // it directly; temReceitaValida has already checked that the sum fits.
                saidaAtual.m_41769_(resultado.m_41613_());
            }

            // Consome exatamente a quantidade definida pela receita de entrada (evita comer demais)
            int restanteParaConsumir = receita.getQuantidade();

            // Inputs are consumed in slot order from whichever slots match the ingredient.
            // Example: a quantity of 3 with slots holding 2 and 5 matching items takes 2 from the
            // first and 1 from the second, leaving 0 and 4.
            for (int i = SLOT_ENTRADA_1; i <= SLOT_ENTRADA_4 && restanteParaConsumir > 0; i++) {
                ItemStack stackNoSlot = itens.getStackInSlot(i);
                if (!stackNoSlot.m_41619_() && receita.getIngrediente().test(stackNoSlot)) {
                    int tirar = Math.min(stackNoSlot.m_41613_(), restanteParaConsumir);
                    stackNoSlot.m_41774_(tirar);
                    restanteParaConsumir -= tirar;
                }
            }
        }
    }

    public boolean estaOperando() {
        // On the client, the block's LIGADO property is the source, since that state is what
        // tickServidor keeps in line with statusOperacao. Elsewhere, or when the property is
        // missing, statusOperacao decides.
        if (f_58857_ != null && f_58857_.m_5776_()) {
            BlockState estado = m_58900_();
            if (estado.m_61138_(FundidoraBloco.LIGADO)) {
                return estado.m_61143_(FundidoraBloco.LIGADO);
            }
        }
        return statusOperacao == 1;
    }

    public ItemStack getItemNoSlot(int slot) {
        // Any index outside 0–6 returns ItemStack.f_41583_ instead of throwing.
        if (slot >= 0 && slot < itens.getSlots()) {
            return itens.getStackInSlot(slot);
        }
        return ItemStack.f_41583_;
    }

    public void definirItemNoSlot(int slot, ItemStack stack) {
        // Writes through setStackInSlot without consulting isItemValid, so the caller decides what
        // goes in which slot.
        if (slot >= 0 && slot < itens.getSlots()) {
            itens.setStackInSlot(slot, stack);
            m_6596_();
            if (f_58857_ != null && !f_58857_.m_5776_()) {
                f_58857_.m_7260_(f_58858_, m_58900_(), m_58900_(), 3);
            }
        }
    }

    /**
     * Retorna verdadeiro se há espaço nos slots 0 a 3.
     */
    public boolean temEspacoEntrada(ItemStack stack) {
        // Returns true at the first empty input slot, or at the first same-item stack below its
        // maximum.
        if (stack.m_41619_()) return false;
        for (int i = SLOT_ENTRADA_1; i <= SLOT_ENTRADA_4; i++) {
            ItemStack noSlot = itens.getStackInSlot(i);
            if (noSlot.m_41619_()) return true;
            if (ItemStack.m_150942_(noSlot, stack) && noSlot.m_41613_() < noSlot.m_41741_()) return true;
        }
        return false;
    }

    public boolean ehIngredienteValido(ItemStack stack) {
        if (stack.m_41619_() || f_58857_ == null) return false;
        // Scans every Fundidora recipe and accepts a stack that passes any recipe's ingredient
        // test.
        return f_58857_.m_7465_().m_44013_(ModRecipes.TIPO_FUNDIDORA.get()).stream()
                .anyMatch(receita -> receita.getIngrediente().test(stack));
    }

    public boolean inserirItemFisico(Player jogador, InteractionHand mao) {
        ItemStack itemMao = jogador.m_21120_(mao);
        if (itemMao.m_41619_() || !ehIngredienteValido(itemMao)) return false;

        // Each call makes at most one change and then returns. An empty slot is preferred over
        // topping up a matching one: with iron ×5 in slot 0, slot 1 empty and iron in hand, slot 1
        // receives it.
        for (int i = SLOT_ENTRADA_1; i <= SLOT_ENTRADA_4; i++) {
            ItemStack noSlot = itens.getStackInSlot(i);
            if (noSlot.m_41619_()) {
                ItemStack paraInserir = itemMao.m_41620_(1);
                itens.setStackInSlot(i, paraInserir);
                m_6596_();
                if (f_58857_ != null && !f_58857_.m_5776_())
                    f_58857_.m_7260_(f_58858_, m_58900_(), m_58900_(), 3);
                return true;
            }
        }

        for (int i = SLOT_ENTRADA_1; i <= SLOT_ENTRADA_4; i++) {
            ItemStack noSlot = itens.getStackInSlot(i);
            // The second pass runs only when no input slot is empty; it moves one item from the
            // hand onto the first matching stack that has room.
            if (ItemStack.m_150942_(noSlot, itemMao) && noSlot.m_41613_() < noSlot.m_41741_()) {
                noSlot.m_41769_(1);
                itemMao.m_41774_(1);
                m_6596_();
                if (f_58857_ != null && !f_58857_.m_5776_())
                    f_58857_.m_7260_(f_58858_, m_58900_(), m_58900_(), 3);
                return true;
            }
        }

        return false;
    }

    public boolean podeConectarEnergia(@Nullable Direction lado) {
        // Acesso interno (lado nulo) permanece liberado.
        if (lado == null) return true;

        // Não aceita energia pelo topo.
        if (lado == Direction.UP) return false;

        // Puxa a direção que a fundidora está virada
        if (f_58857_ == null) return false;
        BlockState estado = m_58900_();
        // A state without FACING refuses every non-null side.
        if (!estado.m_61138_(FundidoraBloco.FACING)) return false;

        Direction frente = estado.m_61143_(FundidoraBloco.FACING);

        // Aceita qualquer outro lado que não seja a frente.
        return lado != frente;
    }

    @Override
    public NivelVoltagem getVoltagem() {
        // Fixed at V127; this is the rate that neighbouring machines read in their own
        // getTetoMaximoVoltagemConectada.
        return NivelVoltagem.V127;
    }

    @Override
    public Component m_5446_() {
        return Component.m_237115_("block.valdafen.fundidora");
    }

    @Nullable
    @Override
    public AbstractContainerMenu m_7208_(int id, Inventory inv, Player player) {
        // The menu gets the same dados instance, so it reads the five synced values described
        // above.
        return new FundidoraMenu(id, inv, this, dados);
    }

    // ==========================================
    // INFRAESTRUTURA DE REDE (NBT E CAPABILITIES)
    // ==========================================

    @Override
    protected void m_183515_(CompoundTag tag) {
        // Only the items, progress and status are saved. Energy is never kept between ticks, and
        // the total time is rebuilt from the recipe.
        super.m_183515_(tag);
        tag.m_128365_("Itens", itens.serializeNBT());
        tag.m_128405_("Progresso", progressoFundicao);
        tag.m_128405_("StatusOperacao", statusOperacao);
    }

    @Override
    public void m_142466_(CompoundTag tag) {
        super.m_142466_(tag);
        CompoundTag tagItens = tag.m_128469_("Itens");
        // Garante os 7 slots caso o NBT salvo tenha menos. The saved size is raised before loading,
        // since resizing afterwards would empty the slots just read.
        if (tagItens.m_128451_("Size") < 7) {
            tagItens.m_128405_("Size", 7);
        }
        itens.deserializeNBT(tagItens);
        // energiaRecebidaTick and the synced counters are not restored; they are rebuilt on the
        // first server tick after loading.
        progressoFundicao = tag.m_128451_("Progresso");
        statusOperacao = tag.m_128451_("StatusOperacao");
    }

    @Override
    public @NotNull <T> LazyOptional<T> getCapability(@NotNull Capability<T> cap, @Nullable Direction side) {
        if (cap == ForgeCapabilities.ENERGY) {
            // Energy is refused on the top and the front, while a null side always gets it.
            return (podeConectarEnergia(side)) ? energiaOptional.cast() : LazyOptional.empty();
        }
        if (cap == ForgeCapabilities.ITEM_HANDLER) {
            // Expõe a versão segura (se o lado não for nulo) ou o acesso livre
            return (side == null ? itensHandlerOptional : inventarioAutomacaoOptional).cast();
        }
        return super.getCapability(cap, side);
    }

    @Override
    public void invalidateCaps() {
        super.invalidateCaps();
        // All three optionals are invalidated so that neighbours holding them stop using this
        // entity's handlers.
        inventarioAutomacaoOptional.invalidate();
        itensHandlerOptional.invalidate();
        energiaOptional.invalidate();
    }

    @Override
    public Packet<ClientGamePacketListener> m_58483_() {
        // The update packet and m_5995_ both draw on the same tag source, m_187482_.
        return ClientboundBlockEntityDataPacket.m_195642_(this, BlockEntity::m_5995_);
    }

    @Override
    public CompoundTag m_5995_() {
        return m_187482_();
    }

    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar controladores) {
        // The controller uses a 5-tick transition and re-evaluates controladorAnimacao on each
        // animation update.
        controladores.add(new AnimationController<>(this, "controlador_fundidora", 5, this::controladorAnimacao));
    }

    private PlayState controladorAnimacao(AnimationState<FundidoraBlockEntity> evento) {
        if (estaOperando()) {
            // Both states loop: "funcionando" while estaOperando() is true and "desligado"
            // otherwise.
            return evento.setAndContinue(RawAnimation.begin().thenLoop("funcionando"));
        }
        return evento.setAndContinue(RawAnimation.begin().thenLoop("desligado"));
    }

    @Override
    public AnimatableInstanceCache getAnimatableInstanceCache() {
        return cacheAnimacao;
    }
}
