/*
 * Runs a powered grinding machine block. Each server tick it spends the energy the network pushed
 * in since the previous tick to advance progress toward the current recipe's processing time, and
 * on completion it turns one input item into the recipe result. Items sit in a four-slot handler:
 * input, output and two module slots. Performance modules double the energy cost, the grinding
 * speed and the damage dealt to living entities standing on top. The energy storage accepts only
 * up to one tick's consumption, and only while a valid recipe exists, and tickServidor empties it
 * at the end of every tick, so no energy carries over between ticks. Progress and energy figures
 * reach the open menu through a six-entry ContainerData, while block updates send the saved NBT
 * that the client's animation controller reads.
 */
package com.valdafen.blockentity;

import com.valdafen.api.IMaquinaValdafen;
import com.valdafen.api.NivelVoltagem;
import com.valdafen.block.TrituradorBloco;
import com.valdafen.client.sound.TrituradorSomCliente;
import com.valdafen.energia.ArmazenamentoEnergiaValdafen;
import com.valdafen.item.ModuloAbafadorItem;
import com.valdafen.item.ModuloItem;
import com.valdafen.item.ModuloPerformanceItem;
import com.valdafen.menu.TrituradorMenu;
import com.valdafen.recipe.ReceitaTriturador;
import com.valdafen.registry.ModBlockEntities;
import com.valdafen.registry.ModRecipes;

import java.util.List;
import java.util.Optional;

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
import net.minecraft.world.MenuProvider;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ContainerData;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.RecipeType;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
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
 * Both static tick methods take the entity as their last parameter, and they share the instance
 * fields below with the capability handlers, the menu data and the animation controller.
 */
public class TrituradorBlockEntity extends BlockEntity implements GeoBlockEntity, IMaquinaValdafen, MenuProvider {
    // ============================================================
    // CONSTANTES
    // ============================================================

    public static final int SLOT_ENTRADA = 0;
    /**
     * Slot indices into the four-slot handler; the load method pads saved data to four slots so
     * that all of these indices stay valid.
     */
    public static final int SLOT_SAIDA = 1;
    public static final int SLOT_MODULO_1 = 2;
    public static final int SLOT_MODULO_2 = 3;
    public static final int CAPACIDADE_MAXIMA_FE = 128;
    public static final int CONSUMO_BASE_FE_TICK = 8;
    /**
     * Fallback processing time, used when no recipe time is available and as the starting value
     * before the first operating tick.
     */
    public static final int TEMPO_BASE_MOAGEM = 200;
    private final AnimatableInstanceCache cacheAnimacao = GeckoLibUtil.createInstanceCache(this);

    // ============================================================
    // ITEM HANDLER (SLOTS)
    // ============================================================

    private final ItemStackHandler itens = new ItemStackHandler(4) {
        // Marks the entity changed and, on the server only, sends a block update with flag 3 so
        // clients receive the refreshed update tag, which includes the items.
        @Override
        protected void onContentsChanged(int slot) {
            m_6596_();

            if (f_58857_ != null && !f_58857_.m_5776_()) {
                f_58857_.m_7260_(f_58858_, m_58900_(), m_58900_(), 3);
            }
        }

        // The input slot accepts only stacks that have a crushing recipe, and the output slot
        // rejects every insertion; concluirMoagem fills the output through setStackInSlot instead.
        // Each module slot accepts any ModuloItem subtype.
        @Override
        public boolean isItemValid(int slot, @NotNull ItemStack stack) {
            return switch (slot) {
                case SLOT_ENTRADA -> temReceita(stack);
                case SLOT_SAIDA -> false;
                case SLOT_MODULO_1, SLOT_MODULO_2 -> stack.m_41720_() instanceof ModuloItem;
                default -> false;
            };
        }
    };

    // ============================================================
    // HANDLERS DE CAPABILITY
    // ============================================================

    private final InventarioMaquinaHandler inventarioAutomacao = new InventarioMaquinaHandler(itens, SLOT_SAIDA);
    private final LazyOptional<IItemHandler> inventarioAutomacaoOptional = LazyOptional.of(() -> inventarioAutomacao);
    /**
     * Both item LazyOptionals are created once and invalidated together in invalidateCaps.
     */
    private final LazyOptional<IItemHandler> itensHandlerOptional = LazyOptional.of(() -> itens);

    // ============================================================
    // SISTEMA DE ENERGIA
    // ============================================================

    public static final int CONSUMO_BASE_FE = 8;
    // Energia recebida NESTE tick (resetada a cada tick)
    private int energiaRecebidaTick = 0;
    // Valores sincronizados para a UI: entrada da rede e consumo no último tick
    private int entradaRedeSincronizada = 0;
    private int consumoSincronizado = 0;

    /**
     * Built from the V32 tier's default transfer rate and the setChanged callback; the overrides
     * below limit how much the network can push in during one tick.
     */
    private final ArmazenamentoEnergiaValdafen energia = new ArmazenamentoEnergiaValdafen(
            NivelVoltagem.V32.getTaxaTransferenciaPadrao(),
            NivelVoltagem.V32.getTaxaTransferenciaPadrao(),
            NivelVoltagem.V32.getTaxaTransferenciaPadrao(),
            this::m_6596_
    ) {
        @Override
        public boolean canReceive() {
            // Sem receita OU já atingiu a cota do tick → rede não consegue empurrar mais
            return temReceitaValida()
                    && energiaRecebidaTick < getConsumoPorTick();
        }

        // Returns 0 without touching the storage when there is no valid recipe or the tick's quota
        // is already met.
        @Override
        public int receiveEnergy(int maxReceive, boolean simulate) {
            if (!canReceive()) return 0;

            // Example with one performance module: the cost is 16, so if 10 FE already arrived
            // this tick, the remaining demand is 6 and an offer of 32 is cut to 6 before it
            // reaches the storage.
            int demandaRestante = Math.max(0, getConsumoPorTick() - energiaRecebidaTick);
            int permitido = Math.min(maxReceive, demandaRestante);
            int recebido = super.receiveEnergy(permitido, simulate);

            // Only real transfers count against the quota, so a caller that simulates first and
            // then executes is not refused on the second call.
            if (!simulate && recebido > 0) {
                energiaRecebidaTick += recebido; // acumula no tick
            }
            return recebido;
        }
    };

    /**
     * Shared by every side that podeConectarEnergia allows, and invalidated in invalidateCaps.
     */
    private LazyOptional<IEnergyStorage> energiaOptional = LazyOptional.of(() -> energia);

    // ============================================================
    // ESTADO DE PROCESSAMENTO
    // ============================================================

    private int progressoMoagem = 0;
    /**
     * Refreshed from the recipe on each tick with a valid recipe; it is not saved, so after
     * loading it holds 200 until the next such tick.
     */
    private int tempoTotalMoagem = TEMPO_BASE_MOAGEM;
    /**
     * 0 means standby with no valid recipe, 1 means running, 2 means the recipe is valid but
     * energy is short; it is saved, sent in the update tag, and gates both mob grinding and the
     * running animations.
     */
    private int statusOperacao = 0;
    // Variação aleatória da animação quando desligado (1 ou 2)
    private int variacaoDesligado = 1;

    // Campos de diagnóstico (não utilizados)
    private int entradaRedeTick = 0;
    private int consumoTick = 0;

    // ============================================================
    // CONTAINER DATA (PARA SINCRONIZAÇÃO COM CLIENTE)
    // ============================================================

    private final ContainerData dados = new ContainerData() {
        // Index 4 is computed on every read instead of stored, which is why set has no case for
        // it.
        @Override
        public int m_6413_(int indice) {
            return switch (indice) {
                case 0 -> progressoMoagem;
                case 1 -> tempoTotalMoagem;
                case 2 -> entradaRedeSincronizada;
                case 3 -> consumoSincronizado;
                case 4 -> temReceitaValida() ? 1 : 0;
                case 5 -> statusOperacao;
                default -> 0;
            };
        }

        @Override
        public void m_8050_(int indice, int valor) {
            // Writes to index 4 or to any index outside 0 to 5 are ignored.
            switch (indice) {
                case 0 -> progressoMoagem = valor;
                case 1 -> tempoTotalMoagem = valor;
                case 2 -> entradaRedeSincronizada = valor;
                case 3 -> consumoSincronizado = valor;
                case 5 -> statusOperacao = valor;
            }
        }

        // Six entries, indices 0 through 5, matching the cases in get.
        @Override
        public int m_6499_() {
            return 6;
        }
    };

    // ============================================================
    // CONSTRUTOR
    // ============================================================

    public TrituradorBlockEntity(BlockPos pos, BlockState estado) {
        super(ModBlockEntities.TRITURADOR.get(), pos, estado);
    }

    // ============================================================
    // MÉTODOS DE RECEITA
    // ============================================================

    public Optional<ReceitaTriturador> getReceitaAtual() {
        // With no level there is no recipe manager, so the result is empty. Otherwise the input
        // stack is wrapped in a one-slot container and the recipe manager is asked for a crushing
        // recipe that matches it.
        if (f_58857_ == null) return Optional.empty();

        ItemStack entrada = itens.getStackInSlot(SLOT_ENTRADA);
        if (entrada.m_41619_()) return Optional.empty();

        SimpleContainer inventarioEntrada = new SimpleContainer(entrada);
        return f_58857_.m_7465_().m_44015_(
                ModRecipes.TIPO_TRITURACAO.get(), inventarioEntrada, f_58857_);
    }

    /**
     * A recipe counts as valid only if its result also fits in the output slot. For example, with
     * 60 of the result in a slot that holds 64, a yield of 4 passes (64 ≤ 64) and a yield of 5
     * fails. canReceive, the menu data and tickServidor all call this, so each call repeats the
     * recipe lookup.
     */
    public boolean temReceitaValida() {
        if (f_58857_ == null) return false;

        ItemStack entrada = itens.getStackInSlot(SLOT_ENTRADA);
        if (entrada.m_41619_()) return false;

        Optional<ReceitaTriturador> receitaOpt = getReceitaAtual();
        if (receitaOpt.isEmpty()) return false;

        ReceitaTriturador receita = receitaOpt.get();
        // The recipe's declared result is what the space check uses; concluirMoagem must later
        // place a stack matching it.
        ItemStack resultadoEsperado = receita.m_8043_(f_58857_.m_9598_());
        if (resultadoEsperado.m_41619_()) return false;

        ItemStack saidaAtual = itens.getStackInSlot(SLOT_SAIDA);

        // Saída vazia → aceita
        if (saidaAtual.m_41619_()) return true;

        // Saída diferente do resultado → não cabe
        if (!ItemStack.m_150942_(saidaAtual, resultadoEsperado)) return false;

        // Saída bate → verifica se tem espaço
        return saidaAtual.m_41613_() + resultadoEsperado.m_41613_() <= saidaAtual.m_41741_();
    }

    /**
     * Each module slot is checked on its own, so two performance modules give 2.
     */
    public int getQtdModulosPerformance() {
        int cont = 0;
        if (itens.getStackInSlot(SLOT_MODULO_1).m_41720_() instanceof ModuloPerformanceItem) cont++;
        if (itens.getStackInSlot(SLOT_MODULO_2).m_41720_() instanceof ModuloPerformanceItem) cont++;
        return cont;
    }


    /**
     * Used by slot validation, so it checks only that a recipe exists, not whether its result fits
     * in the output.
     */
    public boolean temReceita(ItemStack stack) {
        if (f_58857_ == null || stack.m_41619_()) return false;

        SimpleContainer inventarioTemp = new SimpleContainer(stack);
        return f_58857_.m_7465_().m_44015_(
                ModRecipes.TIPO_TRITURACAO.get(), inventarioTemp, f_58857_).isPresent();
    }

    /**
     * True when either module slot holds a ModuloAbafadorItem.
     */
    public boolean temModuloAbafador() {
        return (itens.getStackInSlot(SLOT_MODULO_1).m_41720_() instanceof ModuloAbafadorItem) ||
                (itens.getStackInSlot(SLOT_MODULO_2).m_41720_() instanceof ModuloAbafadorItem);
    }

    // ============================================================
    // MÉTODOS DE PERFORMANCE
    // ============================================================

    /**
     * Consumo total por tick.
     * <p>
     * 0 perf = 8 FE  →  1 perf = 16 FE  →  2 perf = 32 FE
     */
    public int getConsumoPorTick() {
        int modulos = getQtdModulosPerformance();
        int multiplicador = 1 << modulos; // 1 << 0 = 1, 1 << 1 = 2, 1 << 2 = 4
        return CONSUMO_BASE_FE * multiplicador;
    }

    /**
     * Progress added per powered tick: 1, 2 or 4. With a 200-tick recipe an item takes 200, 100 or
     * 50 ticks, and at 8, 16 or 32 FE per tick that is 1600 FE per item in each case.
     */
    public int getVelocidadeMoagem() {
        int modulos = getQtdModulosPerformance();
        return 1 << modulos; // exponencial
    }


    // ============================================================
    // MÉTODOS DE ENERGIA
    // ============================================================

    public boolean podeConectarEnergia(@Nullable Direction lado) {
        // A null side always connects and the top never does. Without a level, or if the state
        // lacks FACING, nothing connects; otherwise every face except the front accepts energy.
        if (lado == null) return true;
        if (lado == Direction.UP) return false;
        if (f_58857_ == null) return false;

        BlockState estado = m_58900_();
        if (!estado.m_61138_(TrituradorBloco.FACING)) return false;

        Direction frente = estado.m_61143_(TrituradorBloco.FACING);
        return lado != frente;
    }

    /**
     * Tick do servidor: usa a energia recebida da rede neste tick para avançar a moagem,
     * tritura entidades em cima enquanto opera e limpa o buffer de energia ao final.
     */
    public static void tickServidor(Level nivel, BlockPos pos, BlockState estado, TrituradorBlockEntity triturador) {
        boolean precisaSalvar = false;

        // ===== 1. LÊ ENERGIA QUE ENTROU NA MÁQUINA =====
        int energiaDisponivelRede = triturador.energia.getEnergyStored();
        // Energia recebida neste tick, exibida na UI
        int energiaEntrouNesteTick = triturador.energiaRecebidaTick;

        // ===== 2. RESETA MÉTRICAS =====
        triturador.energiaRecebidaTick = 0;
        // Captured before any changes so step 7 can detect a status transition.
        int statusAnterior = triturador.statusOperacao;

        int consumoRealNesteTick = 0;

        // ===== 3. VERIFICA RECEITA E OPERA =====
        if (triturador.temReceitaValida()) {
            Optional<ReceitaTriturador> receitaOpt = triturador.getReceitaAtual();
            // Re-read every operating tick, so if the input changes to another recipe, the new
            // time applies while the accumulated progress is kept.
            triturador.tempoTotalMoagem = receitaOpt.map(ReceitaTriturador::getTempoProcessamento).orElse(TEMPO_BASE_MOAGEM);

            // Consumo e velocidade dobram a cada módulo de performance.
            int consumo = triturador.getConsumoPorTick();
            int velocidade = triturador.getVelocidadeMoagem();

            // Só avança se a energia recebida cobre o consumo do tick.
            boolean energiaSuficiente = false;
            // The stored energy read in step 1 is only what arrived since the last tick, because
            // step 5 empties the buffer. With one module the cost is 16, so if only 12 FE arrived,
            // nothing advances and those 12 FE are discarded.
            if (energiaDisponivelRede >= consumo) {
                triturador.energia.definirEnergia(energiaDisponivelRede - consumo);
                energiaSuficiente = true;
            }

            if (energiaSuficiente) {
                // Any progress beyond the total is lost: with two modules and a 202-tick recipe,
                // progress goes from 200 to 204, the item completes and progress returns to 0.
                triturador.progressoMoagem += velocidade;
                consumoRealNesteTick = consumo;
                triturador.statusOperacao = 1;
                precisaSalvar = true;

                if (triturador.progressoMoagem >= triturador.tempoTotalMoagem) {
                    // Completion runs before the reset, and the output room was confirmed by
                    // temReceitaValida earlier in this same tick.
                    triturador.concluirMoagem();
                    triturador.progressoMoagem = 0;
                }
            } else {
                triturador.statusOperacao = 2; // sem energia

                // Decaimento lento do progresso sem energia (a cada 4 ticks).
                if (triturador.progressoMoagem > 0 && nivel.m_46467_() % 4 == 0) {
                    triturador.progressoMoagem--;
                    precisaSalvar = true;
                }
            }

        } else {
            // Removing the input or filling the output clears all progress at once instead of
            // letting it decay.
            triturador.progressoMoagem = 0;
            triturador.statusOperacao = 0; // standby
        }

        // ===== 4. TRITURAR MOBS QUANDO OPERANDO =====
        // A cada 10 ticks (0.5s), busca LivingEntity no bloco imediatamente acima
        // do triturador e causa dano baseado na quantidade de módulos de performance.
        if (triturador.statusOperacao == 1 && nivel.m_46467_() % 10 == 0) {
            triturador.triturarEntidadesEmCima(nivel, pos);
        }

        // ===== 5. LIMPA BUFFER APÓS O TICK =====
        triturador.energia.definirEnergia(0);

        // ===== 6. SINCRONIZA DEBUG =====
        triturador.entradaRedeSincronizada = energiaEntrouNesteTick;
        triturador.consumoSincronizado = consumoRealNesteTick;

        // ===== 7. SINCRONIZA CLIENTE =====
        if (triturador.statusOperacao != statusAnterior) {
            // Ao transitar de operando → parado, sorteia variação (1 ou 2)
            if (statusAnterior == 1 && triturador.statusOperacao != 1) {
                // Draws 2 or 1 with equal chance, and only when leaving the running state, so the
                // idle animation variant stays fixed for the whole idle period.
                triturador.variacaoDesligado = nivel.f_46441_.m_188499_() ? 2 : 1;
            }
            // Flag 3 pushes the new update tag to clients, where the status and the idle variant
            // choose the animation.
            nivel.m_7260_(pos, estado, estado, 3);
            precisaSalvar = true;
        }

        if (precisaSalvar) {
            // One changed-mark covers progress, status and the item changes made by
            // concluirMoagem.
            triturador.m_6596_();
        }
    }

    /**
     * Tritura todas as entidades vivas que estejam sobre o bloco acima do triturador.
     * Causa dano proporcional à quantidade de módulos de performance instalados.
     * <p>
     * Desabilitado quando a tampa está instalada e fechada.
     */
    private void triturarEntidadesEmCima(Level nivel, BlockPos pos) {
        // Com tampa instalada e fechada, não causa dano.
        BlockState estado = m_58900_();
        // A state without the ABERTO property never counts as closed, so grinding goes on in that
        // case.
        boolean fechadoComTampa = temTampa
                && estado.m_61138_(TrituradorBloco.ABERTO)
                && !estado.m_61143_(TrituradorBloco.ABERTO);
        if (fechadoComTampa) return;
        // A thin box over the whole block top, from 0.95 to 1.35 above the block's base, catching
        // entities that stand on it.
        AABB areaDano = new AABB(
                pos.m_123341_(), pos.m_123342_() + 0.95, pos.m_123343_(),
                pos.m_123341_() + 1.0, pos.m_123342_() + 1.35, pos.m_123343_() + 1.0);

        List<LivingEntity> entidades = nivel.m_45976_(LivingEntity.class, areaDano);
        if (entidades.isEmpty()) return;

        // Dano cresce exponencialmente: 0 perf=2, 1 perf=4, 2 perf=8
        int modulos = getQtdModulosPerformance();
        float dano = 2.0F * (1 << modulos);
        boolean feriuAlguem = false;

        for (LivingEntity entidade : entidades) {
            if (entidade.m_6084_()) {
                // Clears the entity's post-damage invulnerability counter before hitting it, so an
                // earlier hit does not cancel or reduce this one.
                entidade.f_19802_ = 0;
                // Uses the generic damage source; hurt returns true only when the damage was
                // applied, and only then do effects play.
                if (entidade.m_6469_(nivel.m_269111_().m_269264_(), dano)) {
                    feriuAlguem = true;
                }
            }
        }

        // Partículas e som de trituração quando bate em alguém
        if (feriuAlguem && nivel instanceof ServerLevel serverLevel) {
            serverLevel.m_8767_(
                    ParticleTypes.f_123797_,
                    pos.m_123341_() + 0.5, pos.m_123342_() + 1.05, pos.m_123343_() + 0.5,
                    6, 0.2, 0.05, 0.2, 0.05);
            // Passing no player as the source lets every nearby player hear the sound.
            nivel.m_5594_(null, pos, SoundEvents.f_12018_, SoundSource.BLOCKS, 0.7f, 0.6f);
        }
    }

    // ============================================================
    // TAMPA PROTETORA
    // ============================================================

    private boolean temTampa = false;

    public boolean temTampa() {
        return temTampa;
    }

    /**
     * Marks the entity changed and, on the server, sends a block update so the client's animation
     * picks up the lid state.
     */
    public void setTemTampa(boolean temTampa) {
        this.temTampa = temTampa;
        m_6596_();
        if (f_58857_ != null && !f_58857_.m_5776_()) {
            // Força re-sync pro client via update tag
            f_58857_.m_7260_(f_58858_, m_58900_(), m_58900_(), 3);
        }
    }

    /**
     * Looks the recipe up again and builds its result from a one-slot container holding the input.
     * The result either fills an empty output or grows a matching one, and then one input item is
     * consumed. Both grow and shrink act on the stored stacks directly, so onContentsChanged does
     * not fire for them; tickServidor marks the entity changed instead.
     */
    private void concluirMoagem() {
        if (f_58857_ == null) return;

        Optional<ReceitaTriturador> receitaOpt = getReceitaAtual();
        if (receitaOpt.isEmpty()) return;

        ReceitaTriturador receita = receitaOpt.get();
        ItemStack entrada = itens.getStackInSlot(SLOT_ENTRADA);
        ItemStack resultado = receita.m_5874_(new SimpleContainer(entrada), f_58857_.m_9598_());

        if (!resultado.m_41619_()) {
            ItemStack saidaAtual = itens.getStackInSlot(SLOT_SAIDA);

            if (saidaAtual.m_41619_()) {
                itens.setStackInSlot(SLOT_SAIDA, resultado);
            } else if (ItemStack.m_150942_(saidaAtual, resultado)) {
                saidaAtual.m_41769_(resultado.m_41613_());
            }

            entrada.m_41774_(1);
        }
    }

    // ============================================================
    // IMPLEMENTAÇÃO DA INTERFACE IMAQUINA
    // ============================================================

    @Override
    public NivelVoltagem getVoltagem() {
        // Fixed tier, the same one whose default transfer rate sizes the energy storage.
        return NivelVoltagem.V32;
    }

    // ============================================================
    // INTERFACE MENUPROVIDER
    // ============================================================

    @Override
    public Component m_5446_() {
        return Component.m_237115_("block.valdafen.triturador");
    }

    @Nullable
    @Override
    public AbstractContainerMenu m_7208_(int id, Inventory inv, Player player) {
        // Receives the ContainerData so the menu can sync progress, time, energy, recipe validity
        // and status to the client.
        return new TrituradorMenu(id, inv, this, dados);
    }

    // ============================================================
    // PERSISTÊNCIA NBT
    // ============================================================

    @Override
    protected void m_183515_(CompoundTag tag) {
        // Saves items, progress, status, idle variant and lid; the stored energy and the total
        // time are not saved.
        super.m_183515_(tag);
        tag.m_128365_("Itens", itens.serializeNBT());
        tag.m_128405_("Progresso", progressoMoagem);
        tag.m_128405_("StatusOperacao", statusOperacao);
        tag.m_128405_("VariacaoDesligado", variacaoDesligado);
        tag.m_128379_("TemTampa", temTampa);
    }

    @Override
    public void m_142466_(CompoundTag tag) {
        super.m_142466_(tag);
        CompoundTag tagItens = tag.m_128469_("Itens");
        // Garante 4 slots mesmo se o NBT salvo tiver menos. The saved size is raised before
        // loading, since resizing afterwards would empty the slots just read.
        if (tagItens.m_128451_("Size") < 4) {
            tagItens.m_128405_("Size", 4);
        }
        itens.deserializeNBT(tagItens);
        // Progress is restored as saved, while tempoTotalMoagem keeps its default until the next
        // operating tick.
        progressoMoagem = tag.m_128451_("Progresso");
        statusOperacao = tag.m_128451_("StatusOperacao");
        variacaoDesligado = tag.m_128451_("VariacaoDesligado");
        temTampa = tag.m_128471_("TemTampa");
    }

    // ============================================================
    // CAPABILITIES
    // ============================================================

    @Override
    @NotNull
    public <T> LazyOptional<T> getCapability(@NotNull Capability<T> cap, @Nullable Direction side) {
        // Energy is exposed only on sides allowed by podeConectarEnergia; other sides get an empty
        // optional.
        if (cap == ForgeCapabilities.ENERGY) {
            if (podeConectarEnergia(side)) {
                return energiaOptional.cast();
            }
            return LazyOptional.empty();
        }

        if (cap == ForgeCapabilities.ITEM_HANDLER) {
            // null = acesso interno → inventário completo.
            // Face específica = acesso por automação → handler de automação.
            return (side == null ? itensHandlerOptional : inventarioAutomacaoOptional).cast();
        }

        // Any other capability falls through to the parent implementation.
        return super.getCapability(cap, side);
    }

    @Override
    public void invalidateCaps() {
        // All three optionals are invalidated so that references held by neighbours stop resolving
        // once the entity is removed.
        super.invalidateCaps();
        inventarioAutomacaoOptional.invalidate();
        itensHandlerOptional.invalidate();
        energiaOptional.invalidate();
    }

    // ============================================================
    // SINCRONIZAÇÃO CLIENTE-SERVIDOR
    // ============================================================

    @Override
    public Packet<ClientGamePacketListener> m_58483_() {
        // The packet carries this entity's update tag, built by the method below.
        return ClientboundBlockEntityDataPacket.m_195642_(this, BlockEntity::m_5995_);
    }

    @Override
    public CompoundTag m_5995_() {
        // The update tag is the full saved data without metadata, so clients receive items,
        // progress, status, idle variant and lid state.
        return m_187482_();
    }

    // ============================================================
    // GECKOLIB (ANIMAÇÕES)
    // ============================================================

    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar controladores) {
        // Transitions between animations blend over 5 ticks.
        controladores.add(new AnimationController<>(this, "controlador_triturador", 5, this::controladorAnimacao));
    }

    /**
     * The suffix is added only when a lid exists and is open. While running, two or more
     * performance modules play the fast loop at double speed, one module plays the same loop at
     * normal speed, and no module plays the normal loop. Any other status plays the idle variant
     * chosen in tickServidor.
     */
    private PlayState controladorAnimacao(AnimationState<TrituradorBlockEntity> evento) {
        BlockState estado = m_58900_();
        // Sufixo "_aberto" só quando há tampa e ela está aberta.
        boolean aberto = temTampa
                && estado.m_61138_(TrituradorBloco.ABERTO)
                && estado.m_61143_(TrituradorBloco.ABERTO);
        String sufixo = aberto ? "_aberto" : "";

        if (statusOperacao == 1) {
            int modulos = getQtdModulosPerformance();
            if (modulos >= 2) {
                evento.getController().setAnimationSpeed(2.0);
                return evento.setAndContinue(
                        RawAnimation.begin().thenLoop("funcionando_rapido" + sufixo));
            } else if (modulos == 1) {
                evento.getController().setAnimationSpeed(1.0);
                return evento.setAndContinue(
                        RawAnimation.begin().thenLoop("funcionando_rapido" + sufixo));
            } else {
                evento.getController().setAnimationSpeed(1.0);
                return evento.setAndContinue(
                        RawAnimation.begin().thenLoop("funcionando" + sufixo));
            }
        }

        evento.getController().setAnimationSpeed(1.0);
        // A value of 2 picks the second idle loop; any other value, including a missing saved
        // value, picks the first.
        String animParada = (variacaoDesligado == 2) ? "desligado2" : "desligado1";
        return evento.setAndContinue(
                RawAnimation.begin().thenLoop(animParada + sufixo));
    }

    public boolean estaOperando() {
        return statusOperacao == 1;
    }

    // ============================================================
    // CICLO DE CLIENTE (EFEITOS VISUAIS E SONOROS)
    // ============================================================

    public static void tickCliente(Level nivel, BlockPos pos, BlockState estado, TrituradorBlockEntity triturador) {
        // The nested supplier means the client sound class is touched only on the client side.
        DistExecutor.unsafeRunWhenOn(Dist.CLIENT, () -> () -> TrituradorSomCliente.atualizarSom(triturador));
    }

    @Override
    public AnimatableInstanceCache getAnimatableInstanceCache() {
        return cacheAnimacao;
    }
}
