/*
 * Produces energy from two sources, burning fuel items from the fuel slot and draining a charged
 * item in the battery slot, into a 16000 FE internal store that refuses outside input, then pushes
 * that energy to neighbouring cables and receivers. tickServidor drives each server tick: it sends
 * stored energy out, records how much left, drains the battery, burns fuel or else applies
 * dissipation, and finally updates the LIGADO block property. The per-tick output and input
 * figures are kept in fields that the nine-entry ContainerData exposes to the menu and that are
 * also written to NBT. Two module slots change the generation rate and dissipation, and
 * capabilities expose energy on every side except the top and the front.
 */
package com.valdafen.blockentity;

import com.valdafen.api.IMaquinaValdafen;
import com.valdafen.api.NivelVoltagem;
import com.valdafen.block.GeradorEletricoBloco;
import com.valdafen.client.sound.GeradorEletricoSomCliente;
import com.valdafen.energia.ArmazenamentoEnergiaValdafen;
import com.valdafen.energia.DissipacaoEletrica;
import com.valdafen.item.ModuloAbafadorItem;
import com.valdafen.item.ModuloItem;
import com.valdafen.item.ModuloPerformanceItem;
import com.valdafen.item.ModuloRetencaoItem;
import com.valdafen.menu.GeradorEletricoMenu;
import com.valdafen.registry.ModBlockEntities;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.Connection;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ContainerData;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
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

public class GeradorEletricoBlockEntity extends BlockEntity implements IMaquinaValdafen, MenuProvider {

        /**
         * Indices into the four-slot itens handler; isItemValid and the tick logic rely on these
         * exact positions.
         */
        public static final int SLOT_BATERIA = 0;
        public static final int SLOT_REDSTONE = 1;
        public static final int SLOT_MODULO_1 = 2;
        public static final int SLOT_MODULO_2 = 3;

        /**
         * Besides being the store's capacity, this is the ceiling tickServidor checks before
         * draining the battery or lighting new fuel.
         */
        public static final int CAPACIDADE_MAXIMA_FE = 16000;
        /**
         * Energy added per burn tick before performance modules multiply it.
         */
        public static final int TAXA_BASE_GERACAO = 12;

        /**
         * Counts real extractions made through energia since the last tick, whether by
         * distribuirEnergia or by neighbours pulling through the capability; tickServidor moves it
         * into saidaSincronizada and resets it.
         */
        private int energiaExtraidaTick = 0;
        private int saidaSincronizada = 0;
        /**
         * Remaining burn ticks of the current fuel item; the total beside it keeps that item's
         * full duration and is sent as index 3 of dados.
         */
        private int tempoQueimaRedstone = 0;
        private int tempoTotalQueimaRedstone = 0;
        private int entradaRedstoneSincronizada = 0;
        private int entradaBateriaSincronizada = 0;

        /**
         * Four slots; any content change calls the same m_6596_ hook the tick uses after changing
         * state.
         */
        private final ItemStackHandler itens = new ItemStackHandler(4) {
                @Override
                @SuppressWarnings("null")
                protected void onContentsChanged(int slot) {
                        m_6596_();
                }

                @Override
                @SuppressWarnings("null")
                public boolean isItemValid(int slot, @NotNull ItemStack stack) {
                        return switch (slot) {
                                // Any stack exposing the energy capability is accepted here, even
                                // one that cannot give energy; the tick checks canExtract before
                                // draining.
                                case SLOT_BATERIA -> stack.getCapability(ForgeCapabilities.ENERGY).isPresent();
                                case SLOT_REDSTONE -> ehCombustivelRedstone(stack);
                                case SLOT_MODULO_1, SLOT_MODULO_2 -> stack.m_41720_() instanceof ModuloItem;
                                default -> false;
                        };
                }
        };

        /**
         * Constructed with a receive rate of 0 and the V127 default rate for extraction; the
         * overrides also refuse all outside input, so energy only enters through
         * gerarEnergiaInterna from the tick.
         */
        private final ArmazenamentoEnergiaValdafen energia = new ArmazenamentoEnergiaValdafen(
                        CAPACIDADE_MAXIMA_FE,
                        0,
                        NivelVoltagem.V127.getTaxaTransferenciaPadrao(),
                        this::m_6596_) {

                @Override
                public boolean canReceive() {
                        return false;
                }

                @Override
                public int receiveEnergy(int maxReceive, boolean simulate) {
                        return 0;
                }

                @Override
                public int extractEnergy(int maxExtract, boolean simulate) {
                        // Only non-simulated extractions count, so a neighbour probing with
                        // simulate=true does not inflate the reported output.
                        int extraido = super.extractEnergy(maxExtract, simulate);
                        if (extraido > 0 && !simulate) {
                                energiaExtraidaTick += extraido;
                        }
                        return extraido;
                }
        };

        /**
         * Built with no output slots, so extractItem through this wrapper always returns an empty
         * stack; insertion still follows itens.isItemValid.
         */
        private final InventarioMaquinaHandler inventarioAutomacao = new InventarioMaquinaHandler(itens);
        private final LazyOptional<IItemHandler> inventarioAutomacaoOptional = LazyOptional.of(() -> inventarioAutomacao);
        private final LazyOptional<IEnergyStorage> energiaOptional = LazyOptional.of(() -> energia);
        private final LazyOptional<IItemHandler> itensHandlerOptional = LazyOptional.of(() -> itens);

        // A energia vai em duas metades de 16 bits (índices 0 e 1) para caber na sincronização do menu.
        private final ContainerData dados = new ContainerData() {
                @Override
                public int m_6413_(int indice) {
                        return switch (indice) {
                                // Example: 16000 stored gives 16000 at index 0 and 0 at index 1;
                                // the receiver rebuilds the full value from both halves.
                                case 0 -> energia.getEnergyStored() & 0xFFFF;
                                case 1 -> (energia.getEnergyStored() >> 16) & 0xFFFF;
                                case 2 -> tempoQueimaRedstone;
                                case 3 -> tempoTotalQueimaRedstone;
                                case 4 -> getTaxaGeracaoAtual();
                                // Indices 4 and 5 are computed from the modules and cables on the
                                // side that owns the menu; m_8050_ has no case for them, so writes
                                // to them are dropped.
                                case 5 -> getVoltagemCaboConectado().ordinal();
                                case 6 -> entradaRedstoneSincronizada;
                                case 7 -> entradaBateriaSincronizada;
                                case 8 -> saidaSincronizada;
                                default -> 0;
                        };
                }

                @Override
                public void m_8050_(int indice, int valor) {
                        switch (indice) {
                                // Each half replaces only its own 16 bits and keeps the other, so
                                // between the arrival of the two halves the stored value briefly
                                // mixes an old and a new half.
                                case 0 -> energia.definirEnergia((energia.getEnergyStored() & 0xFFFF0000) | (valor & 0xFFFF));
                                case 1 -> energia.definirEnergia((energia.getEnergyStored() & 0x0000FFFF) | ((valor & 0xFFFF) << 16));
                                case 2 -> tempoQueimaRedstone = valor;
                                case 3 -> tempoTotalQueimaRedstone = valor;
                                case 6 -> entradaRedstoneSincronizada = valor;
                                case 7 -> entradaBateriaSincronizada = valor;
                                case 8 -> saidaSincronizada = valor;
                        }
                }

                @Override
                public int m_6499_() {
                        // Must equal the highest index used above plus one.
                        return 9;
                }
        };

        public GeradorEletricoBlockEntity(BlockPos pos, BlockState estado) {
                super(ModBlockEntities.GERADOR_ELETRICO.get(), pos, estado);
        }

        /**
         * Accepts exactly the three items obterTempoCombustao gives a duration for, so any stack
         * that passes here burns for a nonzero time.
         */
        public static boolean ehCombustivelRedstone(ItemStack stack) {
                return stack.m_150930_(Items.f_42451_) || stack.m_150930_(Items.f_42153_) || stack.m_150930_(Items.f_41978_);
        }

        /**
         * Burn duration in ticks per item; 0 for anything else, which callers treat as not fuel.
         */
        public static int obterTempoCombustao(ItemStack stack) {
                if (stack.m_150930_(Items.f_42153_)) return 600;
                if (stack.m_150930_(Items.f_41978_)) return 50;
                if (stack.m_150930_(Items.f_42451_)) return 100;
                return 0;
        }

        /**
         * On the client, a true LIGADO property counts as operating; otherwise, and always on the
         * server, it falls back to a nonzero burn time or a nonzero battery drain in the last
         * tick.
         */
        public boolean estaOperando() {
                if (f_58857_ != null && f_58857_.m_5776_()) {
                        BlockState estado = m_58900_();
                        if (estado.m_61138_(GeradorEletricoBloco.LIGADO) && estado.m_61143_(GeradorEletricoBloco.LIGADO)) {
                                return true;
                        }
                }
                return tempoQueimaRedstone > 0 || entradaBateriaSincronizada > 0;
        }

        public boolean temEnergiaArmazenada() {
                return energia.getEnergyStored() > 0;
        }

        public int getFornecimentoRede() {
                return saidaSincronizada;
        }

        @Override
        public Packet<ClientGamePacketListener> m_58483_() {
                // The update packet carries the tag from m_5995_, which onDataPacket reads back on
                // the client through m_142466_, the same method used when loading from disk.
                return ClientboundBlockEntityDataPacket.m_195642_(this, BlockEntity::m_5995_);
        }

        @Override
        public CompoundTag m_5995_() {
                return m_187482_();
        }

        @Override
        @SuppressWarnings("null")
        public void onDataPacket(Connection conexao, ClientboundBlockEntityDataPacket pacote) {
                if (pacote.m_131708_() != null)
                        m_142466_(pacote.m_131708_());
        }

        /**
         * Depends on enum order: any connected cable at V127 or above gives V127, otherwise V32.
         * With only V32 cables, both battery drain and output use the V32 rate.
         */
        public NivelVoltagem getVoltagemOperacaoAtual() {
                NivelVoltagem maiorCabo = getVoltagemCaboConectado();
                return maiorCabo.ordinal() >= NivelVoltagem.V127.ordinal()
                                ? NivelVoltagem.V127
                                : NivelVoltagem.V32;
        }

        /**
         * Always V127, regardless of the cables attached, unlike getVoltagemOperacaoAtual.
         */
        @Override
        public NivelVoltagem getVoltagem() {
                return NivelVoltagem.V127;
        }

        /**
         * Starts at V32, so no cables or no level gives V32; only FioBlockEntity neighbours on
         * allowed sides can raise it.
         */
        public NivelVoltagem getVoltagemCaboConectado() {
                if (f_58857_ == null)
                        return NivelVoltagem.V32;

                NivelVoltagem maior = NivelVoltagem.V32;
                for (Direction dir : Direction.values()) {
                        if (!podeConectarEnergia(dir))
                                continue;

                        BlockEntity be = f_58857_.m_7702_(f_58858_.m_121945_(dir));
                        if (be instanceof FioBlockEntity fio && fio.getVoltagem().ordinal() > maior.ordinal()) {
                                maior = fio.getVoltagem();
                        }
                }
                return maior;
        }

        /**
         * Each performance module applies its multiplier to the running rate, slot 2 then slot 3,
         * so two modules compound on the base of 12.
         */
        public int getTaxaGeracaoAtual() {
                int taxa = TAXA_BASE_GERACAO;
                for (int slot : new int[] { SLOT_MODULO_1, SLOT_MODULO_2 }) {
                        if (itens.getStackInSlot(slot).m_41720_() instanceof ModuloPerformanceItem modulo) {
                                taxa = modulo.aplicarMultiplicador(taxa);
                        }
                }
                return taxa;
        }

        public boolean temModuloRetencao() {
                return itens.getStackInSlot(SLOT_MODULO_1).m_41720_() instanceof ModuloRetencaoItem
                        || itens.getStackInSlot(SLOT_MODULO_2).m_41720_() instanceof ModuloRetencaoItem;
        }

        /**
         * A null side always connects, and that check comes before the level check so it holds
         * even without a level. The top never connects, nor does the side matching FACING; a state
         * without FACING refuses every side.
         */
        public boolean podeConectarEnergia(@Nullable Direction lado) {
                if (lado == null)
                        return true;

                if (lado == Direction.UP)
                        return false;

                if (f_58857_ == null)
                        return false;

                BlockState estado = m_58900_();
                if (!estado.m_61138_(GeradorEletricoBloco.FACING))
                        return false;

                Direction frente = estado.m_61143_(GeradorEletricoBloco.FACING);
                return lado != frente;
        }

        @SuppressWarnings("null")
        public static void tickServidor(Level nivel, BlockPos pos, BlockState estado, GeradorEletricoBlockEntity gerador) {
                boolean precisaSalvar = false;
                // Kept to detect whether the output figure changed, which decides the update call
                // at the end.
                int saidaAnterior = gerador.saidaSincronizada;

                if (gerador.energia.getEnergyStored() > 0)
                        gerador.distribuirEnergia(nivel, pos);

                // Includes energy pulled by neighbours since the last tick, not only what
                // distribuirEnergia pushed.
                gerador.saidaSincronizada = gerador.energiaExtraidaTick;
                gerador.energiaExtraidaTick = 0;

                int drenoBateriaNesteTick = 0;
                ItemStack stackBateria = gerador.itens.getStackInSlot(SLOT_BATERIA);
                // Drains only when the store is not full. Example: with 15900 stored, free space
                // is 100, so at most 100 FE is taken even if the voltage rate is larger.
                if (!stackBateria.m_41619_() && gerador.energia.getEnergyStored() < CAPACIDADE_MAXIMA_FE) {
                        IEnergyStorage armazemBateria = stackBateria.getCapability(ForgeCapabilities.ENERGY).orElse(null);
                        if (armazemBateria != null && armazemBateria.canExtract()) {
                                int espacoLivre = CAPACIDADE_MAXIMA_FE - gerador.energia.getEnergyStored();
                                int taxaDreno = Math.min(espacoLivre, gerador.getVoltagemOperacaoAtual().getTaxaTransferenciaPadrao());
                                int extraido = armazemBateria.extractEnergy(taxaDreno, false);
                                if (extraido > 0) {
                                        gerador.energia.gerarEnergiaInterna(extraido);
                                        drenoBateriaNesteTick = extraido;
                                        precisaSalvar = true;
                                }
                        }
                }
                // Reset to 0 on ticks with no drain; estaOperando reads this value.
                gerador.entradaBateriaSincronizada = drenoBateriaNesteTick;

                int redstoneGeradaNesteTick = 0;
                // A new item is lit only when nothing is burning and the store is not full; one
                // item is consumed and both the remaining and total burn times are set.
                if (gerador.tempoQueimaRedstone <= 0 && gerador.energia.getEnergyStored() < CAPACIDADE_MAXIMA_FE) {
                        ItemStack stackCombustivel = gerador.itens.getStackInSlot(SLOT_REDSTONE);
                        if (!stackCombustivel.m_41619_() && ehCombustivelRedstone(stackCombustivel)) {
                                int duracao = obterTempoCombustao(stackCombustivel);
                                if (duracao > 0) {
                                        stackCombustivel.m_41774_(1);
                                        gerador.tempoQueimaRedstone = duracao;
                                        gerador.tempoTotalQueimaRedstone = duracao;
                                        precisaSalvar = true;
                                }
                        }
                }

                // Each burn tick adds the current rate; an item burning 100 ticks at the base rate
                // yields 100 × 12 = 1200 FE.
                if (gerador.tempoQueimaRedstone > 0) {
                        gerador.tempoQueimaRedstone--;
                        int taxa = gerador.getTaxaGeracaoAtual();
                        gerador.energia.gerarEnergiaInterna(taxa);
                        redstoneGeradaNesteTick = taxa;
                        precisaSalvar = true;

                        // Refuelling in the same tick that the burn reaches zero keeps
                        // estaOperando true at the LIGADO check below, so the block does not
                        // switch off for one tick between items.
                        if (gerador.tempoQueimaRedstone <= 0 && gerador.energia.getEnergyStored() < CAPACIDADE_MAXIMA_FE) {
                                ItemStack stackCombustivel = gerador.itens.getStackInSlot(SLOT_REDSTONE);
                                if (!stackCombustivel.m_41619_() && ehCombustivelRedstone(stackCombustivel)) {
                                        int duracao = obterTempoCombustao(stackCombustivel);
                                        if (duracao > 0) {
                                                stackCombustivel.m_41774_(1);
                                                gerador.tempoQueimaRedstone = duracao;
                                                gerador.tempoTotalQueimaRedstone = duracao;
                                        }
                                }
                        }
                } else if (DissipacaoEletrica.processar(
                                nivel,
                                gerador.energia,
                                gerador.temModuloRetencao())) {
                        precisaSalvar = true;
                }

                // 0 on any tick with no burning, since redstoneGeradaNesteTick only changes in the
                // burn branch.
                gerador.entradaRedstoneSincronizada = redstoneGeradaNesteTick;

                boolean operandoAgora = gerador.estaOperando();
                // A change in LIGADO replaces the block state with flag 3; otherwise a change in
                // output alone calls m_7260_ with the unchanged state, so at most one of the two
                // calls is made per tick.
                if (estado.m_61138_(GeradorEletricoBloco.LIGADO)
                                && estado.m_61143_(GeradorEletricoBloco.LIGADO) != operandoAgora) {
                        nivel.m_7731_(pos, estado.m_61124_(GeradorEletricoBloco.LIGADO, operandoAgora), 3);
                        precisaSalvar = true;
                } else if (gerador.saidaSincronizada != saidaAnterior) {
                        nivel.m_7260_(pos, estado, estado, 2);
                        precisaSalvar = true;
                }

                if (precisaSalvar)
                        gerador.m_6596_();
        }

        /**
         * True if either module slot holds a damper module.
         */
        public boolean temModuloAbafador() {
                return itens.getStackInSlot(SLOT_MODULO_1).m_41720_() instanceof ModuloAbafadorItem
                                || itens.getStackInSlot(SLOT_MODULO_2).m_41720_() instanceof ModuloAbafadorItem;
        }

        public static void tickCliente(Level nivel, BlockPos pos, BlockState estado, GeradorEletricoBlockEntity gerador) {
                // DistExecutor runs the sound update only on the client distribution, so the
                // client sound class is never loaded on a dedicated server.
                DistExecutor.unsafeRunWhenOn(Dist.CLIENT, () -> () ->
                                GeradorEletricoSomCliente.atualizarSom(gerador));
        }

        private void distribuirEnergia(Level nivel, BlockPos pos) {
                // The budget per tick is the smaller of the stored energy and the operating
                // voltage's rate, shared across all neighbours.
                int taxaEnvio = getVoltagemOperacaoAtual().getTaxaTransferenciaPadrao();
                int disponivel = Math.min(energia.getEnergyStored(), taxaEnvio);

                if (disponivel <= 0)
                        return;

                Direction[] direcoes = Direction.values();
                int total = direcoes.length;
                // Rotates which side is served first each tick. Example: at game time 13 the
                // offset is 13 % 6 = 1, so the loop starts at Direction.values()[1].
                int offset = (int) (Math.abs(nivel.m_46467_()) % total);

                for (int i = 0; i < total && disponivel > 0; i++) {
                        Direction direcao = direcoes[(i + offset) % total];
                        if (!podeConectarEnergia(direcao))
                                continue;

                        BlockPos posVizinho = pos.m_121945_(direcao);
                        BlockEntity vizinho = nivel.m_7702_(posVizinho);
                        // Energy is never handed to another generator of either type.
                        if (vizinho == null || vizinho instanceof GeradorEletricoBlockEntity
                                        || vizinho instanceof GeradorCombustaoBlockEntity)
                                continue;

                        if (vizinho instanceof FioBlockEntity fio) {
                                // A V32 cable receives at V32; any other cable receives at V127,
                                // and this block's position is passed as the source.
                                NivelVoltagem voltagemEnvio = fio.getVoltagem() == NivelVoltagem.V32
                                                ? NivelVoltagem.V32
                                                : NivelVoltagem.V127;

                                int recebido = fio.receberEnergiaComVoltagem(
                                                disponivel,
                                                voltagemEnvio,
                                                nivel,
                                                posVizinho,
                                                f_58858_);
                                if (recebido > 0) {
                                        // Removing what was accepted goes through the
                                        // extractEnergy override, so it counts toward this tick's
                                        // output figure.
                                        energia.extractEnergy(recebido, false);
                                        disponivel -= recebido;
                                }
                                continue;
                        }

                        // Other receivers are asked for the capability on the face that points
                        // back at this block.
                        IEnergyStorage armazem = vizinho.getCapability(ForgeCapabilities.ENERGY, direcao.m_122424_())
                                        .orElse(null);
                        if (armazem != null && armazem.canReceive()) {
                                int enviado = armazem.receiveEnergy(disponivel, false);
                                if (enviado > 0) {
                                        energia.extractEnergy(enviado, false);
                                        disponivel -= enviado;
                                }
                        }
                }
        }

        @Override
        @SuppressWarnings("null")
        public Component m_5446_() {
                // Translation key for the menu title.
                return Component.m_237115_("block.valdafen.gerador_eletrico");
        }

        @Nullable
        @Override
        public AbstractContainerMenu m_7208_(int id, Inventory inv, Player player) {
                // The menu receives this block and the live dados, so its values track the fields
                // directly.
                return new GeradorEletricoMenu(id, inv, this, dados);
        }

        @Override
        @SuppressWarnings("null")
        protected void m_183515_(CompoundTag tag) {
                super.m_183515_(tag);
                // Saves the items, stored energy, both burn times and the three per-tick figures;
                // m_142466_ reads the same keys.
                tag.m_128365_("Itens", itens.serializeNBT());
                tag.m_128405_("Energia", energia.getEnergyStored());
                tag.m_128405_("TempoQueimaRedstone", tempoQueimaRedstone);
                tag.m_128405_("TempoTotalQueimaRedstone", tempoTotalQueimaRedstone);
                tag.m_128405_("Saida", saidaSincronizada);
                tag.m_128405_("EntradaRedstone", entradaRedstoneSincronizada);
                tag.m_128405_("EntradaBateria", entradaBateriaSincronizada);
        }

        @Override
        @SuppressWarnings("null")
        public void m_142466_(CompoundTag tag) {
                super.m_142466_(tag);
                CompoundTag tagItens = tag.m_128469_("Itens");
                // Deserialising would leave fewer than four slots from an older save, and the slot
                // constants 0 to 3 would then be out of range. The saved size is raised before
                // loading, since resizing afterwards would empty the slots just read.
                if (tagItens.m_128451_("Size") < 4)
                        tagItens.m_128405_("Size", 4);
                itens.deserializeNBT(tagItens);
                // Loading also runs on the client when an update packet arrives, so the saved
                // per-tick figures double as sync data.
                energia.definirEnergia(tag.m_128451_("Energia"));
                tempoQueimaRedstone = tag.m_128451_("TempoQueimaRedstone");
                tempoTotalQueimaRedstone = tag.m_128451_("TempoTotalQueimaRedstone");
                saidaSincronizada = tag.m_128451_("Saida");
                entradaRedstoneSincronizada = tag.m_128451_("EntradaRedstone");
                entradaBateriaSincronizada = tag.m_128451_("EntradaBateria");
        }

        @Override
        @SuppressWarnings("null")
        @NotNull
        public <T> LazyOptional<T> getCapability(@NotNull Capability<T> cap, @Nullable Direction side) {
                // Energy is exposed only on sides podeConectarEnergia allows, with a null side
                // always included.
                if (cap == ForgeCapabilities.ENERGY) {
                        return podeConectarEnergia(side) ? energiaOptional.cast() : LazyOptional.empty();
                }
                if (cap == ForgeCapabilities.ITEM_HANDLER) {
                        // A null side gets the raw itens handler with no automation limits; any
                        // real side gets the wrapper, which never allows extraction.
                        return (side == null ? itensHandlerOptional : inventarioAutomacaoOptional).cast();
                }
                return super.getCapability(cap, side);
        }

        @Override
        public void invalidateCaps() {
                // All three cached optionals are invalidated, so holders stop using this block's
                // handlers.
                super.invalidateCaps();
                inventarioAutomacaoOptional.invalidate();
                itensHandlerOptional.invalidate();
                energiaOptional.invalidate();
        }
}
