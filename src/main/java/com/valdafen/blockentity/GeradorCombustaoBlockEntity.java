/*
 * Runs a fuel-burning generator block with a three-slot inventory: slot 0 holds the item a burn
 * needs to start, slot 1 holds fuel and slot 2 holds an optional module. An output-only buffer of
 * 16000 FE fills during each 400-tick burn. tickServidor drives the server side each tick in a
 * fixed order: it pulls fuel from in front of the block when the block is open, then burns and
 * generates. It then counts overheating while the exhaust is blocked, which can end in an
 * explosion. Next it lights a new burn, syncs LIGADO with the burn and pushes energy to
 * neighbours. The tick, the menu's ContainerData and NBT save/load all read and write the same
 * burn counters, energy, items and overheating count.
 */
package com.valdafen.blockentity;

import com.valdafen.api.IMaquinaValdafen;
import com.valdafen.api.NivelVoltagem;
import com.valdafen.block.GeradorCombustaoBloco;
import com.valdafen.client.sound.GeradorSomCliente;
import com.valdafen.energia.ArmazenamentoEnergiaValdafen;
import com.valdafen.energia.DissipacaoEletrica;
import com.valdafen.item.ModuloItem;
import com.valdafen.item.ModuloPerformanceItem;
import com.valdafen.item.ModuloRetencaoItem;
import com.valdafen.menu.GeradorCombustaoMenu;
import com.valdafen.registry.ModBlockEntities;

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
import net.minecraft.tags.ItemTags;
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

import software.bernie.geckolib.animatable.GeoBlockEntity;
import software.bernie.geckolib.core.animatable.instance.AnimatableInstanceCache;
import software.bernie.geckolib.core.animation.AnimatableManager;
import software.bernie.geckolib.core.animation.AnimationController;
import software.bernie.geckolib.core.animation.AnimationState;
import software.bernie.geckolib.core.animation.RawAnimation;
import software.bernie.geckolib.core.object.PlayState;
import software.bernie.geckolib.util.GeckoLibUtil;

public class GeradorCombustaoBlockEntity extends BlockEntity implements GeoBlockEntity, IMaquinaValdafen, MenuProvider {

    /**
     * Slot indices used by the handler's isItemValid switch, by the ticks and by the module
     * checks; they must stay 0 to 2 because the handler never has fewer than three slots.
     */
    public static final int SLOT_PEDERNEIRA = 0;
    public static final int SLOT_CARVAO     = 1;
    public static final int SLOT_MODULO     = 2;

    /**
     * Buffer capacity, also used by tickServidor as the "still has room" test before lighting a
     * new burn.
     */
    public static final int CAPACIDADE_MAXIMA_FE = 16000;

    private final AnimatableInstanceCache cacheAnimacao = GeckoLibUtil.createInstanceCache(this);

    /**
     * Backing inventory for the machine. Every content change is forwarded to the outer entity's
     * m_6596_, the same call this class makes after each state change it wants persisted.
     */
    private final ItemStackHandler itens = new ItemStackHandler(3) {
        @Override
        protected void onContentsChanged(int slot) {
            GeradorCombustaoBlockEntity.this.m_6596_();
        }

        @Override
        public boolean isItemValid(int slot, @NotNull ItemStack stack) {
            // Per-slot filter that insertItem checks, so fuel pulled from the ground can only land
            // in SLOT_CARVAO. Any index outside 0 to 2 is refused.
            return switch (slot) {
                case SLOT_PEDERNEIRA -> stack.m_150930_(Items.f_42409_);
                case SLOT_CARVAO     -> ehCarvao(stack);
                case SLOT_MODULO     -> stack.m_41720_() instanceof ModuloItem;
                default              -> false;
            };
        }

        // Clamps resizing to at least three slots, so a saved inventory with fewer slots cannot
        // leave the slot constants pointing past the end.
        @Override
        public void setSize(int tamanho) {
            super.setSize(Math.max(3, tamanho));
        }
    };

    /**
     * Wrapper handed to sided item requests; the bare handler is only returned for a null side
     * (see getCapability).
     */
    private final InventarioMaquinaHandler inventarioAutomacao =
            new InventarioMaquinaHandler(itens);

    private final LazyOptional<IItemHandler> inventarioAutomacaoOptional =
            LazyOptional.of(() -> inventarioAutomacao);

    private final LazyOptional<IItemHandler> itensHandlerOptional =
            LazyOptional.of(() -> itens);

    /**
     * Final and assigned in the constructor; energiaOptional starts empty and is replaced right
     * after the buffer exists, so the lambda never sees null.
     */
    private final ArmazenamentoEnergiaValdafen energia;
    private LazyOptional<IEnergyStorage> energiaOptional = LazyOptional.empty();

    public GeradorCombustaoBlockEntity(BlockPos pos, BlockState estado) {
        super(ModBlockEntities.GERADOR_COMBUSTAO.get(), pos, estado);
        // Gerador apenas fornece energia: não aceita recebimento externo
        this.energia = new ArmazenamentoEnergiaValdafen(
                CAPACIDADE_MAXIMA_FE,
                0,
                NivelVoltagem.V32.getTaxaTransferenciaPadrao(),
                this::m_6596_
        ) {
            // Both overrides block every external insert. The buffer only grows through
            // gerarEnergiaInterna in tickServidor and through definirEnergia (load and menu sync).
            @Override
            public boolean canReceive() { return false; }

            @Override
            public int receiveEnergy(int maxReceive, boolean simulate) { return 0; }
        };
        this.energiaOptional = LazyOptional.of(() -> energia);
    }

    /**
     * Ticks left in the current burn, counted down once per server tick. The server treats any
     * value above zero as "burning" for generation, distribution and LIGADO.
     */
    private int tempoQueimaRestante = 0;
    /**
     * Length of the burn that set tempoQueimaRestante, sent to the menu alongside it so the
     * remaining fraction can be shown.
     */
    private int tempoTotalQueima    = 0;

    /**
     * Overheating counter: rises by 1 per blocked burning tick, falls by 2 per clear burning tick
     * and resets to 0 when no burn is active. It is saved so a reload does not restart the
     * countdown.
     */
    private int ticksObstruido = 0;

    /**
     * Generation and per-tick send rate without a performance module; at this rate a 400-tick burn
     * passes 8 × 400 = 3200 to gerarEnergiaInterna.
     */
    public static final int TAXA_BASE_GERACAO = 8;

    /**
     * Written only by index 4 of dados's setter; getTaxaGeracaoAtual computes the rate live
     * instead of reading this field.
     */
    private int taxaSincronizada = TAXA_BASE_GERACAO;

    private int eficienciaSincronizada = 100;

    /**
     * Fuel test shared by the slot filter and the ground pickup: a stack qualifies if it matches
     * the item tag or either of the two listed items.
     */
    public static boolean ehCarvao(ItemStack stack) {
        return stack.m_204117_(ItemTags.f_13160_)
                || stack.m_150930_(Items.f_42413_)
                || stack.m_150930_(Items.f_42414_);
    }

    public boolean temCombustivel() {
        return !itens.getStackInSlot(SLOT_CARVAO).m_41619_();
    }

    public boolean temPederneira() {
        return itens.getStackInSlot(SLOT_PEDERNEIRA).m_150930_(Items.f_42409_);
    }

    public boolean estaLigado() {
        if (f_58857_ != null && f_58857_.m_5776_()) {
            BlockState estado = m_58900_();
            return estado.m_61138_(GeradorCombustaoBloco.LIGADO)
                    && estado.m_61143_(GeradorCombustaoBloco.LIGADO);
        }
        return tempoQueimaRestante > 0;
    }

    /**
     * Client tick does nothing itself; DistExecutor runs the sound update only on the client
     * distribution, so server-only code never loads GeradorSomCliente.
     */
    public static void tickCliente(Level nivel, BlockPos pos, BlockState estado,
                                    GeradorCombustaoBlockEntity gerador) {
        DistExecutor.unsafeRunWhenOn(Dist.CLIENT, () ->
                () -> GeradorSomCliente.atualizarSom(gerador));
    }

    public static void tickServidor(Level nivel, BlockPos pos, BlockState estado,
                                     GeradorCombustaoBlockEntity gerador) {
        // Pickup only happens while ABERTO is true. The same flag blocks lighting a new burn
        // further down, so fuel can be loaded while open but only ignites once closed.
        if (estado.m_61143_(GeradorCombustaoBloco.ABERTO)) {
            gerador.absorverCarvaosNaFrente(nivel, pos, estado);
        }

        boolean precisaSalvar = false;

        // Rate read once at the start of the tick and reused for both generation and the
        // distribution cap, so a module swapped mid-tick takes effect next tick.
        int taxaAtual = gerador.getTaxaGeracaoAtual();

        if (gerador.tempoQueimaRestante > 0) {
            gerador.tempoQueimaRestante--;
            gerador.energia.gerarEnergiaInterna(taxaAtual);
            precisaSalvar = true;

            // Checked only while burning; an idle generator can never overheat.
            boolean bloqueado = GeradorCombustaoBloco.estaEscapamentoBloqueado(nivel, pos, estado);

            if (bloqueado) {
                gerador.ticksObstruido++;

                // Every 20 blocked ticks (20, 40, ... 180) plays two sounds and spawns four
                // particles half a block behind the block, on the side opposite FACING.
                if (gerador.ticksObstruido % 20 == 0) {
                    nivel.m_5594_(null, pos,
                            SoundEvents.f_12170_.get(),
                            SoundSource.BLOCKS, 0.9f, 1.8f);
                    nivel.m_5594_(null, pos,
                            SoundEvents.f_12058_,
                            SoundSource.BLOCKS, 0.7f, 1.4f);
                    if (nivel instanceof ServerLevel sl) {
                        Direction atras = estado.m_61143_(GeradorCombustaoBloco.FACING).m_122424_();
                        sl.m_8767_(ParticleTypes.f_123777_,
                                pos.m_123341_() + 0.5 + atras.m_122429_() * 0.5,
                                pos.m_123342_() + 0.75,
                                pos.m_123343_() + 0.5 + atras.m_122431_() * 0.5,
                                4, 0.1, 0.1, 0.1, 0.03);
                    }
                }

                // First warning at 30 blocked ticks, shown to the nearest player within 12 blocks,
                // if any. The check uses equality, so it fires once per climb past 30.
                if (gerador.ticksObstruido == 30) {
                    Player jogador = nivel.m_45924_(
                            pos.m_123341_(), pos.m_123342_(), pos.m_123343_(), 12.0, false);
                    if (jogador != null) {
                        jogador.m_5661_(
                                Component.m_237115_(
                                    "mensagem.valdafen.gerador_alerta_sobreaquecimento"),
                                true);
                    }
                }

                // Second, louder warning at 150 ticks with a 10-block player search. There are 50
                // more blocked ticks until the explosion.
                if (gerador.ticksObstruido == 150) {
                    nivel.m_5594_(null, pos,
                            SoundEvents.f_12512_,
                            SoundSource.BLOCKS, 1.0f, 1.2f);
                    Player jogador = nivel.m_45924_(
                            pos.m_123341_(), pos.m_123342_(), pos.m_123343_(), 10.0, false);
                    if (jogador != null) {
                        jogador.m_5661_(
                                Component.m_237115_(
                                    "mensagem.valdafen.gerador_alerta_sobreaquecimento"),
                                true);
                    }
                }

                // At 200 the block explodes and the tick returns at once. This skips ignition,
                // state sync and distribution for a block entity that no longer exists in the
                // level.
                if (gerador.ticksObstruido >= 200) {
                    gerador.explodir(nivel, pos, estado);
                    return;
                }
            } else if (gerador.ticksObstruido > 0) {
                // Clearing the exhaust cools twice as fast as blocking heats. For example, 150
                // falls to 0 after 75 clear burning ticks, and Math.max keeps an odd count like 1
                // from going negative.
                gerador.ticksObstruido = Math.max(0, gerador.ticksObstruido - 2);
            }
        } else {
            // Idle path: overheating is forgotten entirely. DissipacaoEletrica decides whether
            // stored energy changes, with the retention module passed in, and the save is
            // requested only when it reports true.
            gerador.ticksObstruido = 0;
            if (DissipacaoEletrica.processar(nivel, gerador.energia, gerador.temModuloRetencao())) {
                precisaSalvar = true;
            }
        }

        // Ignition needs four things: the burn has ended (including one that ended this tick), the
        // block is closed, the buffer is below capacity and slot 1 is not empty. Slot 0 must also
        // hold the required item.
        if (gerador.tempoQueimaRestante <= 0 && !estado.m_61143_(GeradorCombustaoBloco.ABERTO)) {
            boolean temEspacoEnergia = gerador.energia.getEnergyStored()
                    < CAPACIDADE_MAXIMA_FE;
            boolean temCarvao        = gerador.temCombustivel();
            ItemStack pederneira     = gerador.itens.getStackInSlot(SLOT_PEDERNEIRA);

            // A full buffer (16000) prevents lighting, so fuel is not spent while no energy could
            // be added.
            if (temEspacoEnergia && temCarvao && pederneira.m_150930_(Items.f_42409_)) {
                gerador.itens.extractItem(SLOT_CARVAO, 1, false);

                // After one fuel item is taken, the slot 0 stack receives one point of use. When
                // that call returns true, the stack is shrunk by one.
                if (pederneira.m_220157_(1, nivel.f_46441_, null)) {
                    pederneira.m_41774_(1);
                }

                // Fixed 400-tick burn for every fuel item, and overheating restarts from zero with
                // each new burn.
                gerador.tempoQueimaRestante = 400;
                gerador.tempoTotalQueima    = 400;
                gerador.ticksObstruido      = 0;

                nivel.m_5594_(null, pos,
                        SoundEvents.f_11942_,
                        SoundSource.BLOCKS, 0.9f, 1.0f);
                precisaSalvar = true;
            }
        }

        // Re-reads the live state rather than using the tick parameter, and writes only when
        // LIGADO differs, so the block is not re-set every tick.
        BlockState estadoAtual = nivel.m_8055_(pos);
        boolean estaQueimandoAgora = gerador.tempoQueimaRestante > 0;
        if (estadoAtual.m_61138_(GeradorCombustaoBloco.LIGADO)
                && estadoAtual.m_61143_(GeradorCombustaoBloco.LIGADO) != estaQueimandoAgora) {
            nivel.m_7731_(pos,
                    estadoAtual.m_61124_(GeradorCombustaoBloco.LIGADO, estaQueimandoAgora), 3);
            precisaSalvar = true;
        }

        // estaLigado on the server is "burn > 0", so energy is pushed out only while burning,
        // capped at this tick's generation rate.
        if (gerador.estaLigado() && gerador.energia.getEnergyStored() > 0) {
            gerador.distribuirEnergia(nivel, pos, taxaAtual);
        }

        if (precisaSalvar) {
            gerador.m_6596_();
        }
    }

    /**
     * Refuses empty stacks and an empty buffer, then requires the item's energy capability to
     * accept at least 1 FE in a simulated receive.
     */
    public boolean podeCarregarItem(ItemStack stack) {
        if (stack.m_41619_())               return false;
        if (energia.getEnergyStored() <= 0) return false;

        IEnergyStorage armazem = stack.getCapability(ForgeCapabilities.ENERGY)
                                      .orElse(null);
        return armazem != null
            && armazem.canReceive()
            && armazem.receiveEnergy(1, true) > 0;
    }

    /**
     * Moves at most 1000 FE per call. The example "stored 300" sends 300, "stored 5000" sends
     * 1000, and only what the item actually accepted is subtracted, by setting stored minus
     * accepted directly.
     */
    public int carregarItemBateria(ItemStack stack) {
        if (!podeCarregarItem(stack)) return 0;

        IEnergyStorage armazem = stack.getCapability(ForgeCapabilities.ENERGY)
                                      .orElse(null);
        if (armazem == null) return 0;

        int disponivel = Math.min(energia.getEnergyStored(), 1000);
        int aceito     = armazem.receiveEnergy(disponivel, false);

        if (aceito > 0) {
            energia.definirEnergia(energia.getEnergyStored() - aceito);
            m_6596_();
        }

        return aceito;
    }

    /**
     * Sequence: empty all three slots, remove the generator's block, act on each of the six
     * neighbours that passes both checks, sweep item entities nearby, then trigger a 3.5-power
     * explosion at the block centre and message the nearest player within 16 blocks.
     */
    private void explodir(Level nivel, BlockPos pos, BlockState estado) {
        for (int i = 0; i < itens.getSlots(); i++) {
            itens.setStackInSlot(i, ItemStack.f_41583_);
        }

        nivel.m_7471_(pos, false);

        for (net.minecraft.core.Direction direcao : net.minecraft.core.Direction.values()) {
            BlockPos posVizinho = pos.m_121945_(direcao);
            BlockState estadoVizinho = nivel.m_8055_(posVizinho);
            if (!estadoVizinho.m_60795_()
                    && estadoVizinho.m_60800_(nivel, posVizinho) >= 0) {
                nivel.m_46961_(posVizinho, false);
            }
        }

        // The box is the generator's own block grown by 3.5 on every side. The sweep runs after
        // the neighbour pass and before the explosion call, so it only reaches item entities
        // present at that point.
        net.minecraft.world.phys.AABB areaItens =
                new net.minecraft.world.phys.AABB(pos).m_82400_(3.5);
        java.util.List<net.minecraft.world.entity.item.ItemEntity> itensNoChao =
                nivel.m_45976_(
                        net.minecraft.world.entity.item.ItemEntity.class, areaItens);
        for (net.minecraft.world.entity.item.ItemEntity item : itensNoChao) {
            item.m_146870_();
        }

        nivel.m_255391_(null, pos.m_123341_() + 0.5, pos.m_123342_() + 0.5, pos.m_123343_() + 0.5,
                      3.5f, true, Level.ExplosionInteraction.BLOCK);

        Player jogador = nivel.m_45924_(pos.m_123341_(), pos.m_123342_(), pos.m_123343_(), 16.0, false);
        if (jogador != null) {
            jogador.m_5661_(
                    Component.m_237115_(
                        "mensagem.valdafen.gerador_explodiu"), true);
        }
    }

    /**
     * Scans the generator's block plus the block in front of FACING, grown by 0.3, and moves fuel
     * stacks from item entities into SLOT_CARVAO.
     */
    private void absorverCarvaosNaFrente(Level nivel, BlockPos pos, BlockState estado) {
        Direction frente  = estado.m_61143_(GeradorCombustaoBloco.FACING);
        BlockPos  posFrente = pos.m_121945_(frente);

        net.minecraft.world.phys.AABB area =
                new net.minecraft.world.phys.AABB(pos)
                        .m_82367_(new net.minecraft.world.phys.AABB(posFrente))
                        .m_82400_(0.3);

        java.util.List<net.minecraft.world.entity.item.ItemEntity> itensChao =
                nivel.m_45976_(
                        net.minecraft.world.entity.item.ItemEntity.class, area);

        for (net.minecraft.world.entity.item.ItemEntity entidade : itensChao) {
            if (!entidade.m_6084_()) continue;

            ItemStack stack = entidade.m_32055_();
            if (ehCarvao(stack)) {
                ItemStack sobra = itens.insertItem(SLOT_CARVAO, stack, false);
                if (sobra.m_41613_() < stack.m_41613_()) {
                    nivel.m_5594_(null, pos,
                            SoundEvents.f_12019_,
                            SoundSource.BLOCKS, 0.5f, 1.2f);
                    if (sobra.m_41619_()) {
                        entidade.m_146870_();
                    } else {
                        entidade.m_32045_(sobra);
                    }
                    m_6596_();
                }
            }
        }
    }

    /**
     * Budget is min(stored, taxaEnvio). For example, stored 5 at rate 8 gives 5, shared across the
     * six directions in Direction.values() order, and the first acceptors take first.
     */
    private void distribuirEnergia(Level nivel, BlockPos pos, int taxaEnvio) {
        int disponivel = Math.min(energia.getEnergyStored(), taxaEnvio);
        if (disponivel <= 0) return;

        for (net.minecraft.core.Direction direcao : net.minecraft.core.Direction.values()) {
            if (disponivel <= 0) break;

            // Skips the top and the front, matching the sides that getCapability exposes energy
            // on.
            if (!podeConectarEnergia(direcao)) continue;

            BlockPos   posVizinho      = pos.m_121945_(direcao);
            BlockEntity vizinho        = nivel.m_7702_(posVizinho);

            // Skips other generators, so two adjacent generators never pass energy back and forth.
            if (vizinho == null || vizinho instanceof GeradorCombustaoBlockEntity) continue;

            // Wires get the budget together with this machine's voltage through their own method
            // rather than the Forge capability, and only what they report as received is taken
            // from the buffer.
            if (vizinho instanceof FioBlockEntity fio) {
                int recebido = fio.receberEnergiaComVoltagem(disponivel, getVoltagem(), nivel, posVizinho);
                if (recebido > 0) {
                    energia.extractEnergy(recebido, false);
                    disponivel -= recebido;
                }
                continue;
            }

            // Asks for the neighbour's capability on the side that faces this block, hence the
            // opposite direction.
            IEnergyStorage armazem = vizinho
                    .getCapability(ForgeCapabilities.ENERGY, direcao.m_122424_())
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

    /**
     * Returns the worst efficiency over adjacent wires whose voltage level is above this
     * generator's. Equal or lower wires leave it at 100. For example, one wire a level up gives 40
     * and another two levels up gives 15, so the result is 15.
     */
    public int getEficienciaRedePorcento() {
        if (f_58857_ == null) return 100;
        int piorEficiencia = 100;
        for (net.minecraft.core.Direction dir : net.minecraft.core.Direction.values()) {
            BlockEntity be = f_58857_.m_7702_(f_58858_.m_121945_(dir));
            if (be instanceof FioBlockEntity fio) {
                // Compares positions in NivelVoltagem's declaration order, so the result depends
                // on that enum listing levels from low to high.
                int diff = fio.getVoltagem().ordinal() - getVoltagem().ordinal();
                if (diff > 0) {
                    int ef = switch (diff) {
                        case 1 -> 40;
                        case 2 -> 15;
                        case 3 ->  5;
                        default ->  1;
                    };
                    if (ef < piorEficiencia) piorEficiencia = ef;
                }
            }
        }
        return piorEficiencia;
    }

    /** Verifica se o módulo instalado é um Módulo de Performance. */
    public boolean temModuloPerformance() {
        return itens.getStackInSlot(SLOT_MODULO).m_41720_()
               instanceof com.valdafen.item.ModuloPerformanceItem;
    }

    /** Verifica se o módulo instalado é um Módulo Abafador. */
    public boolean temModuloAbafador() {
        return itens.getStackInSlot(SLOT_MODULO).m_41720_()
               instanceof com.valdafen.item.ModuloAbafadorItem;
    }

    /**
     * A null side means an internal or unsided request and is always allowed. Without a level or a
     * FACING property, every real side is refused; otherwise every side except the top and the
     * front is allowed.
     */
    public boolean podeConectarEnergia(@Nullable net.minecraft.core.Direction lado) {
        if (lado == null) return true;
        if (lado == Direction.UP) return false;
        if (f_58857_ == null) return false;

        BlockState estado = m_58900_();
        if (!estado.m_61138_(GeradorCombustaoBloco.FACING)) return false;

        Direction frente = estado.m_61143_(GeradorCombustaoBloco.FACING);
        return lado != frente;
    }

    /** Verifica se o módulo instalado é um Módulo de Retenção. */
    public boolean temModuloRetencao() {
        return itens.getStackInSlot(SLOT_MODULO).m_41720_()
               instanceof ModuloRetencaoItem;
    }

    @Override
    public Packet<ClientGamePacketListener> m_58483_() {
        return ClientboundBlockEntityDataPacket.m_195642_(this, BlockEntity::m_5995_);
    }

    @Override
    public CompoundTag m_5995_() {
        return m_187482_();
    }

    @Override public NivelVoltagem getVoltagem() { return NivelVoltagem.V32; }

    @Override
    public Component m_5446_() {
        return Component.m_237115_("block.valdafen.gerador_combustao");
    }

    // Energia é dividida em duas metades de 16 bits para sincronizar com o menu
    private final ContainerData dados = new ContainerData() {
        @Override
        public int m_6413_(int indice) {
            // Energy is read as two 16-bit halves. For example, 70000 gives index 0 = 70000 &
            // 0xFFFF = 4464 and index 1 = 70000 >> 16 = 1, while the 16000 cap fits entirely in
            // index 0 with index 1 = 0.
            return switch (indice) {
                case 0 -> energia.getEnergyStored() & 0xFFFF;
                case 1 -> (energia.getEnergyStored() >> 16) & 0xFFFF;
                case 2 -> tempoQueimaRestante;
                case 3 -> tempoTotalQueima;
                case 4 -> getTaxaGeracaoAtual();
                case 5 -> getEficienciaRedePorcento();
                default -> 0;
            };
        }

        @Override
        public void m_8050_(int indice, int valor) {
            switch (indice) {
                // Replaces only the low half and keeps the high half. Index 1 does the reverse, so
                // the two halves can arrive in either order and still rebuild the full value.
                case 0 -> energia.definirEnergia(energia.getEnergyStored() & ~0xFFFF | (valor & 0xFFFF));
                case 1 -> energia.definirEnergia(energia.getEnergyStored() & 0x0000FFFF | ((valor & 0xFFFF) << 16));
                case 2 -> tempoQueimaRestante = valor;
                case 3 -> tempoTotalQueima = valor;
                case 4 -> taxaSincronizada = valor;
                case 5 -> eficienciaSincronizada = valor;
            }
        }

        @Override public int m_6499_() { return 6; }
    };

    @Nullable
    @Override
    public AbstractContainerMenu m_7208_(int id, Inventory inv, Player player) {
        return new GeradorCombustaoMenu(id, inv, this, dados);
    }

    /**
     * Only a ModuloPerformanceItem in slot 2 changes the rate, through its own multiplier applied
     * to 8; any other module or an empty slot gives 8.
     */
    public int getTaxaGeracaoAtual() {
        ItemStack stackModulo = itens.getStackInSlot(SLOT_MODULO);
        if (stackModulo.m_41720_() instanceof ModuloPerformanceItem modulo) {
            return modulo.aplicarMultiplicador(TAXA_BASE_GERACAO);
        }
        return TAXA_BASE_GERACAO;
    }

    /**
     * Saves the inventory, energy, both burn counters and the overheating count under fixed keys.
     * Load reads the same keys, so renaming one breaks old saves.
     */
    @Override
    protected void m_183515_(CompoundTag tag) {
        super.m_183515_(tag);
        tag.m_128365_("Itens", itens.serializeNBT());
        tag.m_128405_("Energia", energia.getEnergyStored());
        tag.m_128405_("TempoQueimaRestante", tempoQueimaRestante);
        tag.m_128405_("TempoTotalQueima", tempoTotalQueima);
        tag.m_128405_("TicksObstruido", ticksObstruido);
    }

    @Override
    public void m_142466_(CompoundTag tag) {
        super.m_142466_(tag);
        itens.deserializeNBT(tag.m_128469_("Itens"));
        // Guards against a saved inventory with fewer than three slots; setSize's override also
        // enforces the minimum.
        if (itens.getSlots() < 3) {
            itens.setSize(3);
        }
        energia.definirEnergia(tag.m_128451_("Energia"));
        tempoQueimaRestante = tag.m_128451_("TempoQueimaRestante");
        tempoTotalQueima    = tag.m_128451_("TempoTotalQueima");
        ticksObstruido      = tag.m_128451_("TicksObstruido");
    }

    @Override
    @NotNull
    public <T> LazyOptional<T> getCapability(@NotNull Capability<T> cap,
                                              @Nullable Direction lado) {
        // Energy follows podeConectarEnergia, so the top and the front return empty.
        if (cap == ForgeCapabilities.ENERGY) {
            if (podeConectarEnergia(lado)) {
                return energiaOptional.cast();
            }
            return LazyOptional.empty();
        }

        if (cap == ForgeCapabilities.ITEM_HANDLER) {
            // A null side gets the raw handler, while every real side gets the automation wrapper
            // around the same stacks.
            return (lado == null ? itensHandlerOptional : inventarioAutomacaoOptional).cast();
        }

        return super.getCapability(cap, lado);
    }

    /**
     * All three optionals are invalidated, so holders of the energy or item handlers drop them
     * when the block entity goes away.
     */
    @Override
    public void invalidateCaps() {
        super.invalidateCaps();
        inventarioAutomacaoOptional.invalidate();
        itensHandlerOptional.invalidate();
        energiaOptional.invalidate();
    }

    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar controladores) {
        controladores.add(new AnimationController<>(this, "controlador_tampa",
                5, this::controladorAnimacao));
    }

    /**
     * Loops "aberto" while ABERTO is present and true, and "fechado" otherwise, including on
     * states without that property. The controller's 5 sets the transition between them.
     */
    private PlayState controladorAnimacao(AnimationState<GeradorCombustaoBlockEntity> evento) {
        BlockState estado      = m_58900_();
        boolean    tampaAberta = estado.m_61138_(GeradorCombustaoBloco.ABERTO)
                              && estado.m_61143_(GeradorCombustaoBloco.ABERTO);
        return evento.setAndContinue(
                RawAnimation.begin().thenLoop(tampaAberta ? "aberto" : "fechado")
        );
    }

    @Override
    public AnimatableInstanceCache getAnimatableInstanceCache() {
        return cacheAnimacao;
    }
}
