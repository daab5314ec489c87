/*
 * Block entity for a powered machine that turns an input plate into its recipe result over many
 * ticks, paying for each tick with energy. A four-slot item handler holds the input, the output
 * and two module slots. Each performance module doubles both the speed and the energy spent per
 * tick. The energy storage accepts at most one tick's consumption, and tickServidor spends it,
 * advances progress and then zeroes the storage, so nothing carries over. Six values reach the
 * menu through ContainerData, while tickCliente and the animation controller act on
 * statusOperacao.
 */
package com.valdafen.blockentity;

import com.valdafen.api.IMaquinaValdafen;
import com.valdafen.api.NivelVoltagem;
import com.valdafen.block.ChapaIndustrialBloco;
import com.valdafen.client.sound.ChapaIndustrialSomCliente;
import com.valdafen.energia.ArmazenamentoEnergiaValdafen;
import com.valdafen.item.ModuloAbafadorItem;
import com.valdafen.item.ModuloItem;
import com.valdafen.item.ModuloPerformanceItem;
import com.valdafen.menu.ChapaIndustrialMenu;
import com.valdafen.recipe.ReceitaChapaIndustrial;
import com.valdafen.registry.ModBlockEntities;
import com.valdafen.registry.ModItems;
import com.valdafen.registry.ModRecipes;

import java.util.Optional;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ContainerData;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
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
 * Acts as the machine's block entity, its animated model and the provider of its menu.
 */
public class ChapaIndustrialBlockEntity extends BlockEntity implements GeoBlockEntity, IMaquinaValdafen, MenuProvider {

    /**
     * Slot indices into itens: 0 input, 1 output, 2 and 3 modules; isItemValid and every slot
     * lookup depend on this layout.
     */
    public static final int SLOT_ENTRADA = 0;
    public static final int SLOT_SAIDA = 1;
    public static final int SLOT_MODULO_1 = 2;
    public static final int SLOT_MODULO_2 = 3;
    /**
     * Starting value of tempoTotalOperacao; tickServidor replaces it with the recipe's time while
     * a recipe is valid. At 1200 with two performance modules, progress rises by 4 per tick, so
     * one operation takes 300 ticks.
     */
    public static final int TEMPO_BASE_OPERACAO = 1200;
    /**
     * Per-tick cost used by getConsumoPorTick when no recipe matches the input.
     */
    public static final int CONSUMO_BASE_FE = 16;

    private final AnimatableInstanceCache cacheAnimacao = GeckoLibUtil.createInstanceCache(this);

    /**
     * Backing inventory; every change calls m_6596_ and, unless the level's m_5776_ reports true,
     * m_7260_ with the current state passed as both old and new state.
     */
    private final ItemStackHandler itens = new ItemStackHandler(4) {
        @Override
        protected void onContentsChanged(int slot) {
            ChapaIndustrialBlockEntity.this.m_6596_();
            if (ChapaIndustrialBlockEntity.this.f_58857_ != null && !ChapaIndustrialBlockEntity.this.f_58857_.m_5776_()) {
                ChapaIndustrialBlockEntity.this.f_58857_.m_7260_(ChapaIndustrialBlockEntity.this.f_58858_, ChapaIndustrialBlockEntity.this.m_58900_(), ChapaIndustrialBlockEntity.this.m_58900_(), 3);
            }
        }

        // Rules for inserted stacks: the input takes only one of the four plates and only if a
        // recipe matches it, so nothing is valid before the level is set. The output refuses all
        // insertion; concluirOperacao fills it with setStackInSlot, which ItemStackHandler does
        // not check against these rules.
        @Override
        public boolean isItemValid(int slot, @NotNull ItemStack stack) {
            return switch (slot) {
                case SLOT_ENTRADA -> ehChapa(stack) && temReceita(stack);
                case SLOT_SAIDA -> false;
                case SLOT_MODULO_1, SLOT_MODULO_2 -> stack.m_41720_() instanceof ModuloItem;
                default -> false;
            };
        }
    };

    /**
     * Wrapper handed to sided item queries, built over the same itens and told which slot is the
     * output.
     */
    private final InventarioMaquinaHandler inventarioAutomacao = new InventarioMaquinaHandler(itens, SLOT_SAIDA);
    private final LazyOptional<IItemHandler> inventarioAutomacaoOptional = LazyOptional.of(() -> inventarioAutomacao);
    private final LazyOptional<IItemHandler> itensHandlerOptional = LazyOptional.of(() -> itens);

    /**
     * Advances by the speed factor (1, 2 or 4) per powered tick until it reaches
     * tempoTotalOperacao.
     */
    private int progressoOperacao = 0;
    private int tempoTotalOperacao = TEMPO_BASE_OPERACAO;
    // 0 = parada, 1 = operando, 2 = sem energia
    private int statusOperacao = 0;
    /**
     * Energy accepted since the start of the current server tick; tickServidor resets it, and
     * receiveEnergy caps it at getConsumoPorTick.
     */
    private int energiaRecebidaTick = 0;
    /**
     * Snapshots of the last tick's received and spent energy, kept only for the menu.
     */
    private int entradaRedeSincronizada = 0;
    private int consumoSincronizado = 0;

    /**
     * Storage whose receiving side is limited by the current recipe and this tick's remaining
     * demand.
     */
    private final ArmazenamentoEnergiaValdafen energia = new ArmazenamentoEnergiaValdafen(
            NivelVoltagem.V220.getTaxaTransferenciaPadrao(),
            NivelVoltagem.V220.getTaxaTransferenciaPadrao(),
            0,
            this::m_6596_
    ) {
        @Override
        public boolean canReceive() {
            // Accepts energy only while a recipe can run and this tick's demand is still unmet.
            return temReceitaValida() && energiaRecebidaTick < getConsumoPorTick();
        }

        @Override
        public int receiveEnergy(int maxReceive, boolean simulate) {
            if (!canReceive()) return 0;
            // Example: the cost is 32, 20 arrived earlier this tick and 100 is offered, so
            // demandaRestante is 12 and at most 12 is passed on to the parent storage.
            int demandaRestante = Math.max(0, getConsumoPorTick() - energiaRecebidaTick);
            int permitido = Math.min(maxReceive, demandaRestante);
            int recebido = super.receiveEnergy(permitido, simulate);
            // Only real transfers count against demand, so simulated offers leave the tick's
            // budget untouched.
            if (!simulate && recebido > 0) {
                energiaRecebidaTick += recebido;
            }
            return recebido;
        }
    };
    private final LazyOptional<IEnergyStorage> energiaOptional = LazyOptional.of(() -> energia);

    /**
     * Values synchronised to the menu, indices 0 to 5.
     */
    private final ContainerData dados = new ContainerData() {
        @Override
        public int m_6413_(int indice) {
            return switch (indice) {
                case 0 -> progressoOperacao;
                case 1 -> tempoTotalOperacao;
                case 2 -> entradaRedeSincronizada;
                case 3 -> consumoSincronizado;
                // Computed from the input slot on each read instead of being stored.
                case 4 -> temItemEntrada() ? 1 : 0;
                case 5 -> statusOperacao;
                default -> 0;
            };
        }

        @Override
        public void m_8050_(int indice, int valor) {
            // Index 4 has no case, so writes to it are ignored.
            switch (indice) {
                case 0 -> progressoOperacao = valor;
                case 1 -> tempoTotalOperacao = valor;
                case 2 -> entradaRedeSincronizada = valor;
                case 3 -> consumoSincronizado = valor;
                case 5 -> statusOperacao = valor;
            }
        }

        @Override
        public int m_6499_() {
            // Must equal the number of indices served above.
            return 6;
        }
    };

    public ChapaIndustrialBlockEntity(BlockPos pos, BlockState estado) {
        super(ModBlockEntities.CHAPA_INDUSTRIAL.get(), pos, estado);
    }

    public ItemStack getItemNoSlot(int slot) {
        // Returns ItemStack.f_41583_ for any slot outside 0..3 instead of throwing.
        return slot >= 0 && slot < itens.getSlots() ? itens.getStackInSlot(slot) : ItemStack.f_41583_;
    }

    /**
     * True if either module slot holds a ModuloAbafadorItem.
     */
    public boolean temModuloAbafador() {
        return itens.getStackInSlot(SLOT_MODULO_1).m_41720_() instanceof ModuloAbafadorItem
                || itens.getStackInSlot(SLOT_MODULO_2).m_41720_() instanceof ModuloAbafadorItem;
    }

    public static boolean ehChapa(ItemStack stack) {
        if (stack.m_41619_()) return false;
        return stack.m_150930_(ModItems.CHAPA_FERRO.get())
                || stack.m_150930_(ModItems.CHAPA_DIAMANTE.get())
                || stack.m_150930_(ModItems.CHAPA_COBRE.get())
                || stack.m_150930_(ModItems.CHAPA_COBRE_REFINADO.get());
    }

    /**
     * Fixed mapping outside the recipe manager: only CHAPA_FERRO yields a PLACA_AVANCADA, and the
     * other three plates return the empty stack.
     */
    public ItemStack obterResultado(ItemStack entrada) {
        if (entrada.m_41619_() || !ehChapa(entrada)) return ItemStack.f_41583_;
        if (entrada.m_150930_(ModItems.CHAPA_FERRO.get())) {
            return new ItemStack(ModItems.PLACA_AVANCADA.get());
        }
        return ItemStack.f_41583_;
    }

    @Override
    public NivelVoltagem getVoltagem() {
        return NivelVoltagem.V220;
    }

    // Energia entra apenas por baixo ou pela traseira do bloco
    public boolean podeConectarEnergia(@Nullable Direction lado) {
        // A null side accepts energy; with no level, or a state lacking FACING, every side is
        // refused.
        if (lado == null) return true;
        if (f_58857_ == null) return false;
        BlockState estado = m_58900_();
        if (!estado.m_61138_(ChapaIndustrialBloco.FACING)) return false;
        Direction frente = estado.m_61143_(ChapaIndustrialBloco.FACING);
        // The back is opposite the front. Facing north gives back south, so only south and down
        // connect.
        Direction tras = frente.m_122424_();
        return lado == Direction.DOWN || lado == tras;
    }

    public boolean temItemEntrada() {
        return !itens.getStackInSlot(SLOT_ENTRADA).m_41619_();
    }

    /**
     * Returns 0, 1 or 2, and callers use it as a power of two for speed and cost.
     */
    public int getQtdModulosPerformance() {
        int cont = 0;
        if (itens.getStackInSlot(SLOT_MODULO_1).m_41720_() instanceof ModuloPerformanceItem) cont++;
        if (itens.getStackInSlot(SLOT_MODULO_2).m_41720_() instanceof ModuloPerformanceItem) cont++;
        return cont;
    }

    public int getConsumoPorTick() {
        // The recipe's cost (CONSUMO_BASE_FE without one), doubled per performance module: 16, 32
        // or 64 FE with 0, 1 or 2 modules at the base cost.
        int multiplicador = 1 << getQtdModulosPerformance();
        return getReceitaAtual().map(ReceitaChapaIndustrial::getConsumoEnergiaPorTick).orElse(CONSUMO_BASE_FE) * multiplicador;
    }

    public boolean estaOperando() {
        return statusOperacao == 1;
    }

    @Override
    @NotNull
    public <T> LazyOptional<T> getCapability(@NotNull Capability<T> cap, @Nullable Direction side) {
        // Energy is offered only on the sides podeConectarEnergia allows; any other side gets an
        // empty optional.
        if (cap == ForgeCapabilities.ENERGY) {
            if (podeConectarEnergia(side)) return energiaOptional.cast();
            return LazyOptional.empty();
        }
        if (cap == ForgeCapabilities.ITEM_HANDLER) {
            // A null side sees the raw four-slot handler, while any real side sees the automation
            // wrapper.
            return (side == null ? itensHandlerOptional : inventarioAutomacaoOptional).cast();
        }
        return super.getCapability(cap, side);
    }

    @Override
    public void invalidateCaps() {
        // All three optionals are invalidated so anything holding them learns the capability is
        // gone.
        super.invalidateCaps();
        inventarioAutomacaoOptional.invalidate();
        itensHandlerOptional.invalidate();
        energiaOptional.invalidate();
    }

    @Override
    protected void m_183515_(CompoundTag tag) {
        // Energy and tempoTotalOperacao are not saved; the storage is zeroed each tick, and the
        // time is recomputed on the next tick with a valid recipe.
        super.m_183515_(tag);
        tag.m_128365_("Itens", itens.serializeNBT());
        tag.m_128405_("Progresso", progressoOperacao);
        tag.m_128405_("StatusOperacao", statusOperacao);
    }

    @Override
    public void m_142466_(CompoundTag tag) {
        super.m_142466_(tag);
        CompoundTag tagItens = tag.m_128469_("Itens");
        // Guarantees the four slots the slot constants refer to. The saved size is raised before
        // loading, since resizing afterwards would empty the slots just read.
        if (tagItens.m_128451_("Size") < 4) {
            tagItens.m_128405_("Size", 4);
        }
        // Loading happens after the size check, so slots 2 and 3 exist even when an older tag
        // saved fewer slots.
        itens.deserializeNBT(tagItens);
        progressoOperacao = tag.m_128451_("Progresso");
        statusOperacao = tag.m_128451_("StatusOperacao");
    }

    @Override
    public Packet<ClientGamePacketListener> m_58483_() {
        // Builds the client update packet from the tag that m_5995_ returns.
        return ClientboundBlockEntityDataPacket.m_195642_(this, BlockEntity::m_5995_);
    }

    @Override
    public CompoundTag m_5995_() {
        return m_187482_();
    }

    public static void tickCliente(Level nivel, BlockPos pos, BlockState estado, ChapaIndustrialBlockEntity chapa) {
        // DistExecutor runs the sound update only on the client distribution, so the client sound
        // class is not touched on a server.
        DistExecutor.unsafeRunWhenOn(Dist.CLIENT, () -> () -> ChapaIndustrialSomCliente.atualizarSom(chapa));

        // Each operating tick has a 35% chance of smoke rising from a spot that varies between
        // 0.35 and 0.65 across the top at height 0.68.
        if (chapa.estaOperando() && nivel.f_46441_.m_188501_() < 0.35f) {
            double x = pos.m_123341_() + 0.35 + nivel.f_46441_.m_188500_() * 0.3;
            double y = pos.m_123342_() + 0.68;
            double z = pos.m_123343_() + 0.35 + nivel.f_46441_.m_188500_() * 0.3;
            nivel.m_7106_(ParticleTypes.f_175830_, x, y, z,
                    (nivel.f_46441_.m_188500_() - 0.5) * 0.08,
                    0.04 + nivel.f_46441_.m_188500_() * 0.05,
                    (nivel.f_46441_.m_188500_() - 0.5) * 0.08);

            // 8% of those ticks add a second particle, about 2.8% of all operating ticks (0.35 ×
            // 0.08).
            if (nivel.f_46441_.m_188501_() < 0.08f) {
                nivel.m_7106_(ParticleTypes.f_123756_, x, y, z, 0.0, 0.03, 0.0);
            }
        }
    }

    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar controladores) {
        // The 5 is the transition time, in ticks, between animations.
        controladores.add(new AnimationController<>(this, "controlador_chapa", 5, this::controladorAnimacao));
    }

    private PlayState controladorAnimacao(AnimationState<ChapaIndustrialBlockEntity> evento) {
        if (estaOperando()) {
            int modulos = getQtdModulosPerformance();
            // Playback runs at 1x, 2x or 4x, the same factor by which progress advances.
            double velocidadeAnim = 1.0D * (1 << modulos);
            evento.getController().setAnimationSpeed(velocidadeAnim);
            return evento.setAndContinue(RawAnimation.begin().thenLoop("ligado"));
        }

        evento.getController().setAnimationSpeed(1.0D);
        return evento.setAndContinue(RawAnimation.begin().thenLoop("desligado"));
    }

    @Override
    public AnimatableInstanceCache getAnimatableInstanceCache() {
        return cacheAnimacao;
    }

    @Override
    public Component m_5446_() {
        return Component.m_237115_("block.valdafen.chapa_industrial");
    }

    @Nullable
    @Override
    public AbstractContainerMenu m_7208_(int id, Inventory inv, Player player) {
        // The menu receives dados, so it shows live progress and energy figures.
        return new ChapaIndustrialMenu(id, inv, this, dados);
    }

    public Optional<ReceitaChapaIndustrial> getReceitaAtual() {
        if (f_58857_ == null) return Optional.empty();
        ItemStack entrada = itens.getStackInSlot(SLOT_ENTRADA);
        if (entrada.m_41619_()) return Optional.empty();

        // Recipes are matched against a temporary one-slot container holding the input stack.
        SimpleContainer invTemp = new SimpleContainer(entrada);
        return f_58857_.m_7465_().m_44015_(ModRecipes.TIPO_CHAPA_INDUSTRIAL.get(), invTemp, f_58857_);
    }

    /**
     * Does the same lookup for any stack, so isItemValid can test a stack before it is inserted.
     */
    public boolean temReceita(ItemStack stack) {
        if (f_58857_ == null || stack.m_41619_()) return false;
        SimpleContainer invTemp = new SimpleContainer(stack);
        return f_58857_.m_7465_().m_44015_(ModRecipes.TIPO_CHAPA_INDUSTRIAL.get(), invTemp, f_58857_).isPresent();
    }

    /**
     * Checks in order: a level exists, the input is present, a recipe matches, its result is
     * non-empty, and the output slot can take that result.
     */
    public boolean temReceitaValida() {
        if (f_58857_ == null) return false;
        ItemStack entrada = itens.getStackInSlot(SLOT_ENTRADA);
        if (entrada.m_41619_()) return false;

        Optional<ReceitaChapaIndustrial> receitaOpt = getReceitaAtual();
        if (receitaOpt.isEmpty()) return false;

        ReceitaChapaIndustrial receita = receitaOpt.get();
        ItemStack resultadoEsperado = receita.m_8043_(f_58857_.m_9598_());
        if (resultadoEsperado.m_41619_()) return false;

        ItemStack saidaAtual = itens.getStackInSlot(SLOT_SAIDA);
        // An empty output always has room.
        if (saidaAtual.m_41619_()) return true;
        if (!ItemStack.m_150942_(saidaAtual, resultadoEsperado)) return false;
        // Example: 60 items in a slot with a limit of 64 accept a result of 4 (64) but not one of
        // 5 (65).
        return saidaAtual.m_41613_() + resultadoEsperado.m_41613_() <= saidaAtual.m_41741_();
    }

    /**
     * Called only from tickServidor, in the same tick that temReceitaValida passed.
     */
    private void concluirOperacao() {
        if (f_58857_ == null) return;

        Optional<ReceitaChapaIndustrial> receitaOpt = getReceitaAtual();
        if (receitaOpt.isEmpty()) return;

        ReceitaChapaIndustrial receita = receitaOpt.get();
        ItemStack entrada = itens.getStackInSlot(SLOT_ENTRADA);
        // The result is computed on a fresh container holding the current input, with the same
        // registry access as temReceitaValida.
        ItemStack resultado = receita.m_5874_(new SimpleContainer(entrada), f_58857_.m_9598_());
        if (resultado.m_41619_()) return;

        ItemStack saidaAtual = itens.getStackInSlot(SLOT_SAIDA);
        if (saidaAtual.m_41619_()) {
            itens.setStackInSlot(SLOT_SAIDA, resultado);
        } else if (ItemStack.m_150942_(saidaAtual, resultado)) {
            // Grows the stack already held in the output slot, adding the result's count.
            saidaAtual.m_41769_(resultado.m_41613_());
        }

        // Each completed operation uses exactly one input item.
        entrada.m_41774_(1);
    }

    public static void tickServidor(Level nivel, BlockPos pos, BlockState estado, ChapaIndustrialBlockEntity chapa) {
        boolean precisaSalvar = false;
        // Reads what the storage holds before anything is spent; this is the energy received
        // during the previous tick.
        int energiaDisponivel = chapa.energia.getEnergyStored();
        int entradaTick = chapa.energiaRecebidaTick;
        // Resetting the counter here gives each tick a fresh demand for receiveEnergy.
        chapa.energiaRecebidaTick = 0;
        int statusAnterior = chapa.statusOperacao;
        int consumoReal = 0;

        if (chapa.temReceitaValida()) {
            Optional<ReceitaChapaIndustrial> receitaOpt = chapa.getReceitaAtual();
            // The time is recomputed every tick, so a changed recipe takes effect at once.
            chapa.tempoTotalOperacao = receitaOpt.map(ReceitaChapaIndustrial::getTempoProcessamento).orElse(TEMPO_BASE_OPERACAO);
            int consumo = chapa.getConsumoPorTick();
            int velocidade = 1 << chapa.getQtdModulosPerformance();

            // Progress needs the full cost; a partial amount gives no partial progress and is lost
            // when the storage is zeroed.
            if (energiaDisponivel >= consumo) {
                chapa.energia.definirEnergia(energiaDisponivel - consumo);
                // Example: with two modules and base cost 16, each tick spends 64 and adds 4 to
                // progress.
                chapa.progressoOperacao += velocidade;
                consumoReal = consumo;
                chapa.statusOperacao = 1;
                precisaSalvar = true;

                // Progress is reset to 0 on completion, so any overshoot beyond the total is
                // discarded.
                if (chapa.progressoOperacao >= chapa.tempoTotalOperacao) {
                    chapa.concluirOperacao();
                    chapa.progressoOperacao = 0;
                }
            } else {
                chapa.statusOperacao = 2;
                // Without power, progress decays by one every fourth game tick rather than being
                // lost at once.
                if (chapa.progressoOperacao > 0 && nivel.m_46467_() % 4L == 0L) {
                    chapa.progressoOperacao--;
                    precisaSalvar = true;
                }
            }
        } else {
            // With no runnable recipe, progress is dropped and the machine reports as stopped.
            chapa.progressoOperacao = 0;
            chapa.statusOperacao = 0;
        }

        // A máquina não acumula energia entre ticks
        chapa.energia.definirEnergia(0);
        // The menu shows what arrived and what was spent during this tick.
        chapa.entradaRedeSincronizada = entradaTick;
        chapa.consumoSincronizado = consumoReal;

        // tickCliente and the animation controller read statusOperacao, so a change calls m_7260_
        // and marks the entity for saving.
        if (chapa.statusOperacao != statusAnterior) {
            nivel.m_7260_(pos, estado, estado, 3);
            precisaSalvar = true;
        }

        if (precisaSalvar) {
            chapa.m_6596_();
        }
    }
}
