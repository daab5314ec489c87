/*
 * Runs an electric furnace that smelts one input item at a time using energy pushed in by
 * neighbours, with redstone items in a separate slot as backup fuel when stored energy cannot
 * cover a tick. Each server tick, tickServidor reads and resets the per-tick intake counter, pays
 * the tick's cost from stored energy or from redstone burn time, and advances or decays cooking
 * progress. It then empties the energy buffer so intake never carries over. The energy handler
 * caps what it accepts at the per-tick cost, the item handler limits what each slot accepts, and a
 * seven-field ContainerData mirrors progress, flows and status to the menu. The LIT property and
 * block updates carry the working state to clients, where tickCliente drives the sound.
 */
package com.valdafen.blockentity;

import com.valdafen.api.IMaquinaValdafen;
import com.valdafen.api.NivelVoltagem;
import com.valdafen.block.FornalhaEletricaBloco;
import com.valdafen.client.sound.FornalhaSomCliente;
import com.valdafen.energia.ArmazenamentoEnergiaValdafen;
import com.valdafen.item.ModuloAbafadorItem;
import com.valdafen.item.ModuloItem;
import com.valdafen.item.ModuloPerformanceItem;
import com.valdafen.menu.FornalhaEletricaMenu;
import com.valdafen.registry.ModBlockEntities;

import java.util.Optional;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.Connection;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ContainerData;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.crafting.RecipeType;
import net.minecraft.world.item.crafting.SmeltingRecipe;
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

/**
 * Implements IMaquinaValdafen through getVoltagem and MenuProvider through m_5446_ and m_7208_;
 * the static tick methods receive the instance as be.
 */
public class FornalhaEletricaBlockEntity extends BlockEntity implements IMaquinaValdafen, MenuProvider {

    // ---------- SLOTS ----------
    public static final int SLOT_ENTRADA = 0;   // item a ser cozido
    /**
     * Only items accepted by ehCombustivelRedstone go here; one is consumed when the redstone burn
     * timer has run out and stored energy cannot cover the tick.
     */
    public static final int SLOT_REDSTONE = 1;  // combustível redstone
    public static final int SLOT_SAIDA = 2;
    /**
     * Holds at most one item (see getSlotLimit); a ModuloPerformanceItem changes cost and speed,
     * and temModuloAbafador reports a ModuloAbafadorItem.
     */
    public static final int SLOT_MODULO = 3;

    // Status de operação para sincronizar com a GUI
    private int statusOperacao = 0; // 0 = parada, 1 = trabalhando, 2 = sem energia

    // ---------- PROGRESSO CENTRALIZADO ----------
    public static final int CAPACIDADE_MAXIMA_FE = 6000;
    /**
     * Base FE paid per working tick; with no module an item takes 200 ticks, so 8 × 200 = 1600 FE
     * per smelt.
     */
    public static final int CONSUMO_BASE_FE = 8;
    /**
     * Progress target: an item completes once tempoCozimento reaches this, adding 1 per working
     * tick or 2 with a performance module (200 or 100 ticks).
     */
    public static final int TEMPO_BASE_COZIMENTO = 200;
    /**
     * FE accepted through receiveEnergy since the last server tick; it caps intake at
     * getConsumoPorTick, and tickServidor reads it and then zeroes it at the start of each tick.
     */
    private int energiaRecebidaTick = 0;

    /**
     * These three snapshots go to the menu via dados: FE that entered last tick, FE covered by
     * redstone, and FE actually spent. All are written at the end of tickServidor.
     */
    private int entradaRedeSincronizada = 0;
    private int entradaRedstoneSincronizada = 0;
    private int consumoSincronizado = 0;

    private int tempoCozimento = 0;
    private int tempoTotalCozimento = TEMPO_BASE_COZIMENTO;

    public static final int TAXA_GERACAO_REDSTONE = 10;

    /**
     * Remaining ticks of redstone backup. It counts down only on ticks where stored energy is
     * short, so unused burn time persists across ticks with enough FE and is saved to NBT.
     */
    private int tempoQueimaRedstone = 0;
    private int tempoTotalQueimaRedstone = 0;
    /**
     * Set on the first starved tick that finds progress above zero, so the interruption sound
     * plays once per stall; cleared whenever a tick works or the machine resets.
     */
    private boolean foiInterrompidoPorEnergia = false;

    // ---------- INVENTÁRIO (4 slots) ----------
    private final ItemStackHandler itens = new ItemStackHandler(4) {
        @Override
        protected void onContentsChanged(int slot) {
            // Every slot change marks the block entity changed. When a level is present and
            // m_5776_() is false, it also sends a block update with the unchanged state.
            m_6596_();
            if (f_58857_ != null && !f_58857_.m_5776_()) {
                f_58857_.m_7260_(f_58858_, m_58900_(), m_58900_(), 3);
            }
        }

        @Override
        public boolean isItemValid(int slot, @NotNull ItemStack stack) {
            // Governs inserts through this handler; the output slot refuses everything, so results
            // arrive only through setStackInSlot or by growing the stack in concluirQueima.
            return switch (slot) {
                case SLOT_ENTRADA -> ehItemCozinhavel(stack);          // apenas itens com receita de smelting
                case SLOT_REDSTONE -> ehCombustivelRedstone(stack);    // apenas combustíveis redstone
                case SLOT_SAIDA -> false;                              // não permitir inserção na saída
                case SLOT_MODULO -> stack.m_41720_() instanceof ModuloItem;
                default -> false;
            };
        }

        @Override
        public int getSlotLimit(int slot) {
            // The module slot holds one item; other slots keep the handler's default limit.
            return slot == SLOT_MODULO ? 1 : super.getSlotLimit(slot);
        }
    };

    // ---------- ENERGIA (RF) ----------
    private final ArmazenamentoEnergiaValdafen energia = new ArmazenamentoEnergiaValdafen(
            NivelVoltagem.V32.getTaxaTransferenciaPadrao(),
            NivelVoltagem.V32.getTaxaTransferenciaPadrao(),
            NivelVoltagem.V32.getTaxaTransferenciaPadrao(),
            this::m_6596_
    ) {
        // Refuses energy when nothing can be smelted right now, or once this tick's intake has
        // already reached the per-tick cost.
        @Override
        public boolean canReceive() {
            return temItemParaQueimar() && energiaRecebidaTick < getConsumoPorTick();
        }

        @Override
        public int receiveEnergy(int maxReceive, boolean simulate) {
            if (!canReceive()) return 0;

            // Calcula a energia que ainda cabe sem estourar o consumo do tick
            int demandaRestante = Math.max(0, getConsumoPorTick() - energiaRecebidaTick);
            // Example: cost 8, 5 already received this tick, offer 100 → remaining demand 3, so at
            // most 3 is passed to the base storage.
            int permitido = Math.min(maxReceive, demandaRestante);

            int recebido = super.receiveEnergy(permitido, simulate);

            // Registra o que entrou da rede neste tick
            if (!simulate && recebido > 0) {
                // Simulated transfers leave the counter alone, so probing neighbours do not use up
                // the tick's allowance.
                energiaRecebidaTick += recebido;
            }
            return recebido;
        }
    };

    // ---------- AUTOMAÇÃO ----------
    private final InventarioMaquinaHandler inventarioAutomacao = new InventarioMaquinaHandler(itens, SLOT_SAIDA);
    /**
     * Sided access goes through InventarioMaquinaHandler, built over the same stack handler with
     * SLOT_SAIDA; side-less access gets the raw handler (see getCapability).
     */
    private final LazyOptional<IItemHandler> inventarioAutomacaoOptional = LazyOptional.of(() -> inventarioAutomacao);
    private final LazyOptional<IEnergyStorage> energiaOptional = LazyOptional.of(() -> energia);
    private final LazyOptional<IItemHandler> itensHandlerOptional = LazyOptional.of(() -> itens);

    // ---------- DADOS PARA GUI ----------
    private final ContainerData dados = new ContainerData() {
        @Override
        public int m_6413_(int index) {
            return switch (index) {
                case 0 -> tempoCozimento;
                case 1 -> TEMPO_BASE_COZIMENTO;
                case 2 -> entradaRedeSincronizada;
                case 3 -> entradaRedstoneSincronizada;
                case 4 -> consumoSincronizado;
                // Computed on each read, so it reflects the current input and output slots.
                case 5 -> temItemParaQueimar() ? 1 : 0;
                // sincronizar o status da fornalha com o cliente
                case 6 -> statusOperacao;
                default -> 0;
            };
        }

        @Override
        public void m_8050_(int index, int value) {
            switch (index) {
                case 0 -> tempoCozimento = value;
                // case 1 fica fixo
                case 2 -> entradaRedeSincronizada = value;
                case 3 -> entradaRedstoneSincronizada = value;
                case 4 -> consumoSincronizado = value;
                // cliente recebe o status calculado no servidor
                case 6 -> statusOperacao = value;
            }
        }

        @Override
        public int m_6499_() {
            // total de campos sincronizados
            return 7;
        }
    };

    public FornalhaEletricaBlockEntity(BlockPos pos, BlockState state) {
        super(ModBlockEntities.FORNALHA_ELETRICA.get(), pos, state);
    }

    public static void tickCliente(Level level, BlockPos pos, BlockState state, FornalhaEletricaBlockEntity be) {
        // DistExecutor runs the sound update only on the client distribution, so the client sound
        // class is not touched on a server.
        DistExecutor.unsafeRunWhenOn(Dist.CLIENT, () -> () -> FornalhaSomCliente.atualizarSom(be));
    }

    // ---------- CAPABILITIES ----------
    @Override
    public @NotNull <T> LazyOptional<T> getCapability(@NotNull Capability<T> cap, @Nullable Direction side) {
        // Energy is exposed only on sides that podeConectarEnergia allows; other sides get an
        // empty optional.
        if (cap == ForgeCapabilities.ENERGY) {
            if (podeConectarEnergia(side)) {
                return energiaOptional.cast();
            }
            return LazyOptional.empty();
        }

        if (cap == ForgeCapabilities.ITEM_HANDLER) {
            // A null side gets the unwrapped handler with all four slots; any real side gets the
            // automation wrapper.
            return (side == null ? itensHandlerOptional : inventarioAutomacaoOptional).cast();
        }

        return super.getCapability(cap, side);
    }

    @Override
    public void invalidateCaps() {
        // All three optionals are invalidated, so holders of them learn the capabilities are gone.
        super.invalidateCaps();
        inventarioAutomacaoOptional.invalidate();
        itensHandlerOptional.invalidate();
        energiaOptional.invalidate();
    }

    /**
     * On the server this stays true while progress is above zero, including starved ticks while
     * progress is still decaying.
     */
    public boolean estaTrabalhando() {
        // Lado cliente: usa o estado LIT do bloco
        if (f_58857_ != null && f_58857_.m_5776_()) {
            BlockState state = m_58900_();
            // On the client, working is read from the LIT property, checked for presence first so
            // a state without it yields false.
            return state.m_61138_(FornalhaEletricaBloco.LIT)
                    && state.m_61143_(FornalhaEletricaBloco.LIT);
        }
        // Lado servidor
        return tempoCozimento > 0;
    }

    public boolean temModuloAbafador() {
        return itens.getStackInSlot(SLOT_MODULO).m_41720_() instanceof ModuloAbafadorItem;
    }

    @Override
    public Packet<ClientGamePacketListener> m_58483_() {
        // The update packet carries the tag from m_5995_, which onDataPacket feeds into m_142466_
        // on the receiving side.
        return ClientboundBlockEntityDataPacket.m_195642_(this, BlockEntity::m_5995_);
    }

    @Override
    public CompoundTag m_5995_() {
        return this.m_187482_();
    }

    @Override
    public void onDataPacket(Connection connection, ClientboundBlockEntityDataPacket pkt) {
        // A packet without a tag is ignored, leaving client fields as they were.
        if (pkt.m_131708_() != null) {
            this.m_142466_(pkt.m_131708_());
        }
    }

    // ---------- TICK SERVIDOR ----------
    public static boolean ehCombustivelRedstone(ItemStack stack) {
        // Three item types count as redstone fuel. getTempoQueimaItemRedstone gives two of them
        // specific burn times and everything else 100 ticks.
        return stack.m_150930_(Items.f_42451_)
                || stack.m_150930_(Items.f_42153_)
                || stack.m_150930_(Items.f_41978_);
    }

    /**
     * Order matters: the intake counter is read and reset first, then come payment, progress and
     * completion. After that the energy buffer is emptied, and last the GUI snapshots and visual
     * state are updated.
     */
    public static void tickServidor(Level level, BlockPos pos, BlockState state, FornalhaEletricaBlockEntity be) {
        boolean mudou = false;
        // Captured before any payment; the RF branch subtracts the cost from this value.
        int energiaDisponivel = be.energia.getEnergyStored();
        int energiaEntrouNesteTick = be.energiaRecebidaTick;

        // Zera o acumulador para o próximo tick
        be.energiaRecebidaTick = 0;

        int statusAnterior = be.statusOperacao;
        // Stays 0 unless RF or redstone pays for the tick; when redstone pays, both this and
        // redstoneRealTick equal the cost.
        int consumoRealNesteTick = 0; // Quantos FE a fornalha consumiu de verdade este tick
        int redstoneRealTick = 0;
        ItemStack inputStack = be.itens.getStackInSlot(SLOT_ENTRADA);
        if (!inputStack.m_41619_()) {
            Optional<SmeltingRecipe> recipe = be.getReceitaPara(inputStack);
            if (recipe.isPresent()) {
                ItemStack result = recipe.get().m_8043_(level.m_9598_());
                if (be.podeInserirNaSaida(result)) {
                    int consume = be.getConsumoPorTick();
                    int speed = be.getVelocidadeCozimento();

                    boolean energiaSuficiente = false;

                    // 1. Verifica a fonte principal (RF)
                    if (be.energia.getEnergyStored() >= consume) {
                        // Example: 8 stored, cost 8 → buffer set to 0 and the tick is paid from
                        // RF; redstone burn time is left untouched.
                        be.energia.definirEnergia(energiaDisponivel - consume);
                        energiaSuficiente = true;
                    } else {
                        // 2. Sistema de Apoio Automático com Redstone
                        if (be.tempoQueimaRedstone <= 0) {
                            ItemStack fuel = be.itens.getStackInSlot(SLOT_REDSTONE);
                            if (!fuel.m_41619_() && ehCombustivelRedstone(fuel)) {
                                int burnTime = be.getTempoQueimaItemRedstone(fuel);
                                // Burn time is read before shrinking, since removing one item may
                                // leave the stack empty.
                                fuel.m_41774_(1);
                                be.tempoQueimaRedstone = burnTime;
                                be.tempoTotalQueimaRedstone = burnTime;
                                mudou = true;
                            }
                        }

                        // Se tiver queima sobrando, abastece a fornalha sem gastar FE da rede
                        if (be.tempoQueimaRedstone > 0) {
                            be.tempoQueimaRedstone--;
                            // Each remaining burn tick covers the full per-tick cost, whatever
                            // module is installed.
                            redstoneRealTick = consume;
                            energiaSuficiente = true;
                            mudou = true;
                        }
                    }

                    if (energiaSuficiente) {
                        // We have enough energy
                        be.tempoCozimento += speed;
                        consumoRealNesteTick = consume;
                        be.statusOperacao = 1; // Trabalhando
                        be.foiInterrompidoPorEnergia = false;
                        mudou = true;

                        // The >= check also catches overshoot with speed 2, e.g. 199 + 2 = 201;
                        // resetting to 0 drops the excess.
                        if (be.tempoCozimento >= TEMPO_BASE_COZIMENTO) {
                            be.concluirQueima(result);
                            be.tempoCozimento = 0;
                        }
                    } else {
                        // Not enough energy
                        be.statusOperacao = 2; // Sem energia
                        if (be.tempoCozimento > 0) {

                            if (!be.foiInterrompidoPorEnergia) {
                                // Played only on the first starved tick of a stall, and only if
                                // progress was already under way.
                                level.m_5594_(null, pos, SoundEvents.f_12374_, SoundSource.BLOCKS, 0.45f, 1.8f);
                                be.foiInterrompidoPorEnergia = true;
                            }

                            // Reduz o progresso apenas de 1 em 1, a cada 4 ticks, até zerar
                            if (level.m_46467_() % 4 == 0) {
                                // Example: progress 40 with no energy reaches 0 after about 160
                                // ticks, unless energy returns and work resumes from the remaining
                                // value.
                                be.tempoCozimento--;
                                mudou = true;
                            }

                        }
                    }

                } else {
                    // This branch and the two below reset progress, status and the interruption
                    // flag, so a blocked output, an input without a recipe or an empty input loses
                    // progress at once.
                    be.tempoCozimento = 0;
                    be.statusOperacao = 0;
                    be.foiInterrompidoPorEnergia = false;
                }
            } else {
                be.tempoCozimento = 0;
                be.statusOperacao = 0;
                be.foiInterrompidoPorEnergia = false;
            }
        } else {
            be.tempoCozimento = 0;
            be.statusOperacao = 0;
            be.foiInterrompidoPorEnergia = false;
        }
        // Limpa o banco de energia da fornalha para que a próxima injeção comece do zero

        be.energia.definirEnergia(0);

        // 3. Sincronização com os dados
        be.entradaRedeSincronizada = energiaEntrouNesteTick;
        be.entradaRedstoneSincronizada = redstoneRealTick;
        be.consumoSincronizado = consumoRealNesteTick;

        // 4. Atualização da Textura visual
        boolean temQueimandoRealmente = be.statusOperacao == 1;
        // If the state has LIT and it disagrees with status 1, the state is replaced. Otherwise
        // only a status change sends a block update with the same state.
        if (state.m_61138_(FornalhaEletricaBloco.LIT) && state.m_61143_(FornalhaEletricaBloco.LIT) != temQueimandoRealmente) {
            level.m_7731_(pos, state.m_61124_(FornalhaEletricaBloco.LIT, temQueimandoRealmente), 3);
            mudou = true;
        } else if (be.statusOperacao != statusAnterior) {
            // Atualiza apenas o cliente (sem recriar o blockstate) se só o status mudou
            level.m_7260_(pos, state, state, 3);
            mudou = true;
        }

        // The block entity is marked changed only when this tick altered something.
        if (mudou) be.m_6596_();
    }

    // ---------- MÉTODOS AUXILIARES ----------
    public boolean temItemParaQueimar() {
        // Needs a level for the recipe lookup and a result the output slot can take; canReceive
        // depends on it, so no energy is accepted while output is blocked.
        ItemStack input = itens.getStackInSlot(SLOT_ENTRADA);
        if (input.m_41619_() || f_58857_ == null) return false;
        Optional<SmeltingRecipe> recipe = getReceitaPara(input);
        return recipe.isPresent() && podeInserirNaSaida(recipe.get().m_8043_(f_58857_.m_9598_()));
    }

    public boolean ehItemCozinhavel(ItemStack stack) {
        // Redstone fuels and modules are kept out of the input slot even if a smelting recipe
        // exists for them.
        if (stack.m_41619_() || ehCombustivelRedstone(stack)) {
            return false;
        }
        if (stack.m_41720_() instanceof ModuloItem) {
            return false;
        }
        return getReceitaPara(stack).isPresent();
    }

    public Optional<SmeltingRecipe> getReceitaPara(ItemStack input) {
        if (input.m_41619_() || f_58857_ == null) return Optional.empty();
        // Looks up a matching smelting recipe with the input in a single-slot SimpleContainer;
        // this runs on every call, including each tick and each energy offer.
        return f_58857_.m_7465_()
                .m_44015_(RecipeType.f_44108_, new SimpleContainer(input), f_58857_);
    }

    public boolean podeConectarEnergia(@Nullable Direction direction) {
        // Sem lado definido: permite o acesso
        if (direction == null) return true;

        // Não conecta energia por cima
        if (direction == Direction.UP) return false;

        // Segurança
        if (f_58857_ == null) return false;
        BlockState state = m_58900_();
        // A state without FACING refuses every real side.
        if (!state.m_61138_(FornalhaEletricaBloco.FACING)) return false;

        // Net result: with a level and FACING present, energy connects on every side except up and
        // the facing side.
        Direction facing = state.m_61143_(FornalhaEletricaBloco.FACING);

        // Não conecta energia diretamente pela frente
        return direction != facing;
    }


    /**
     * Burn times are in ticks; each tick of burn time pays for one full tick of smelting.
     */
    public int getTempoQueimaItemRedstone(ItemStack stack) {
        if (stack.m_150930_(Items.f_42153_)) return 600; // 30 Segundos
        if (stack.m_150930_(Items.f_41978_)) return 50;  // 2.5 Segundos
        return 100; // Poeira de Redstone padrão dá 5 segundos
    }

    private boolean podeInserirNaSaida(ItemStack result) {
        ItemStack output = itens.getStackInSlot(SLOT_SAIDA);
        if (output.m_41619_()) return true;
        // The stacks must match per m_150942_, and the summed count must fit within the output's
        // m_41741_(); e.g. 63 + 1 with a limit of 64 fits, 64 + 1 does not.
        if (!ItemStack.m_150942_(output, result)) return false;
        return output.m_41613_() + result.m_41613_() <= output.m_41741_();
    }

    private void concluirQueima(ItemStack result) {
        // Called only after podeInserirNaSaida passed earlier in the same tick, so the output
        // branch below has room.
        itens.extractItem(SLOT_ENTRADA, 1, false);
        ItemStack output = itens.getStackInSlot(SLOT_SAIDA);
        if (output.m_41619_()) {
            // setStackInSlot fires onContentsChanged. Growing the stack below changes it in place,
            // but the extractItem above has already fired the callback.
            itens.setStackInSlot(SLOT_SAIDA, result.m_41777_());
        } else if (ItemStack.m_150942_(output, result)) {
            output.m_41769_(result.m_41613_());
        }
    }

    public int getConsumoPorTick() {
        ItemStack moduloStack = itens.getStackInSlot(SLOT_MODULO);
        if (moduloStack.m_41720_() instanceof ModuloPerformanceItem modulo) {
            // A performance module scales the base 8 FE through its own multiplier; the receive
            // cap and the per-tick payment both use this value.
            return modulo.aplicarMultiplicador(CONSUMO_BASE_FE);
        }
        return CONSUMO_BASE_FE;
    }

    public int getVelocidadeCozimento() {
        ItemStack moduloStack = itens.getStackInSlot(SLOT_MODULO);
        // Any performance module doubles progress per tick, so an item needs 100 ticks instead of
        // 200.
        return moduloStack.m_41720_() instanceof ModuloPerformanceItem ? 2 : 1;
    }

    @Override
    public NivelVoltagem getVoltagem() {
        return NivelVoltagem.V32;
    }

    @Override
    public Component m_5446_() {
        return Component.m_237115_("block.valdafen.fornalha_eletrica");
    }

    @Override
    public @Nullable AbstractContainerMenu m_7208_(int id, Inventory inv, Player player) {
        // The menu gets this block entity's dados instance, so it reads the live fields.
        return new FornalhaEletricaMenu(id, inv, this, this.dados);
    }

    @Override
    protected void m_183515_(CompoundTag tag) {
        super.m_183515_(tag);
        // Saved state covers items, stored energy, progress, status and both redstone burn
        // counters; per-tick counters and GUI snapshots are rebuilt each tick.
        tag.m_128365_("Itens", itens.serializeNBT());
        tag.m_128405_("Energia", energia.getEnergyStored());
        tag.m_128405_("TempoCozimento", tempoCozimento);
        tag.m_128405_("StatusOperacao", statusOperacao);
        tag.m_128405_("TempoQueimaRedstone", tempoQueimaRedstone);
        tag.m_128405_("TempoTotalQueimaRedstone", tempoTotalQueimaRedstone);
    }

    @Override
    public void m_142466_(CompoundTag tag) {
        super.m_142466_(tag);
        CompoundTag tagItens = tag.m_128469_("Itens");
        // Guarantees four slots, so all slot constants stay in range after loading a smaller saved
        // inventory. The saved size is raised before loading, since resizing afterwards would
        // empty the slots just read.
        if (tagItens.m_128451_("Size") < 4) tagItens.m_128405_("Size", 4);
        itens.deserializeNBT(tagItens);

        // Stored energy is restored here, but tickServidor empties the buffer at the end of every
        // tick.
        energia.definirEnergia(tag.m_128451_("Energia"));
        tempoCozimento = tag.m_128451_("TempoCozimento");
        statusOperacao = tag.m_128451_("StatusOperacao");
        tempoQueimaRedstone = tag.m_128451_("TempoQueimaRedstone");
        tempoTotalQueimaRedstone = tag.m_128451_("TempoTotalQueimaRedstone");
    }
}
