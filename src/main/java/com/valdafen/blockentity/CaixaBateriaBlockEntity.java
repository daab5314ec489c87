package com.valdafen.blockentity;

import com.valdafen.api.IMaquinaValdafen;
import com.valdafen.api.NivelVoltagem;
import com.valdafen.block.CaixaBateriaBloco;
import com.valdafen.energia.ArmazenamentoEnergiaValdafen;
import com.valdafen.energia.DissipacaoEletrica;
import com.valdafen.item.ModuloItem;
import com.valdafen.item.ModuloPerformanceItem;
import com.valdafen.menu.CaixaBateriaMenu;
import com.valdafen.registry.ModBlockEntities;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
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
import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.common.capabilities.ForgeCapabilities;
import net.minecraftforge.common.util.LazyOptional;
import net.minecraftforge.energy.IEnergyStorage;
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
 * Valdafen - Caixa de Bateria BlockEntity (GeckoLib)
 * Armazena até 32.000 FE.
 */
public class CaixaBateriaBlockEntity extends BlockEntity implements GeoBlockEntity, IMaquinaValdafen, MenuProvider {

    /**
     * Also the threshold for generating fuel energy and for the full-charge sync.
     */
    public static final int CAPACIDADE_MAXIMA_FE = 32_000;

    private final AnimatableInstanceCache cacheAnimacao = GeckoLibUtil.createInstanceCache(this);
    private int ticksCarregando = 0;

    // Energia transferida (FE) por tick — resetada a cada tick do server.
    // Usada para exibir tráfego.
    private int energiaRecebidaTick = 0;  // entrada
    private int energiaExtraidaTick = 0;  // saída
    private int entradaSincronizada = 0;
    private int saidaSincronizada = 0;

    // ── Gerador de combustível interno (slot 3) ─────────────────────────────
    /** Índice do slot de combustível interno usado para o gerador. */
    public static final int SLOT_REDSTONE = 3;

    /** Energia gerada por tick quando há combustível ativo. */
    public static final int TAXA_GERACAO_REDSTONE = 10;

    /** Ticks restantes do combustível atual. */
    private int tempoQueimaRedstone = 0;
    /** Total de ticks do combustível atual. */
    private int tempoTotalQueimaRedstone = 0;

    private int entradaRedstoneSincronizada = 0;

    /**
     * -1 is a value the texture code can never hold, so it forces the first sync.
     */
    private int cargaVisualAnterior = -1;

    // Última energia sincronizada (para reduzir pacotes enquanto a carga sobe).
    private int ultimaEnergiaSincronizada = -1;

    private final ItemStackHandler itens = new ItemStackHandler(6) {
        @Override
        protected void onContentsChanged(int slot) { m_6596_(); }

        @Override
        public boolean isItemValid(int slot, @NotNull ItemStack stack) {
            // Slots 0–2 take any item that exposes an energy capability, not only fully charged
            // ones. There is no slot above 5, so the final false covers bad indices.
            if (slot >= 0 && slot <= 2) {
                return stack.getCapability(ForgeCapabilities.ENERGY).isPresent();
            }
            // Slot 3: combustível para o gerador interno
            if (slot == SLOT_REDSTONE) {
                return ehCombustivelRedstone(stack);
            }
            // Slots 4 e 5: Módulos Valdafen
            if (slot == 4 || slot == 5) {
                return stack.m_41720_() instanceof ModuloItem;
            }
            return false;
        }
    };

    /**
     * Automation sees only slots 0–2. The filter uses ehBateriaTotalmenteCarregada, so empty
     * stacks, stacks without energy and stacks with zero capacity never pass it.
     */
    private final InventarioMaquinaHandler inventarioAutomacao = new InventarioMaquinaHandler(
        itens, 
        java.util.List.of(0, 1, 2),   // Slots de Input (baterias)
        java.util.List.of(),          // Sem slots de saída
        (slot, stack) -> ehBateriaTotalmenteCarregada(stack) // Filtro de automação
    );

    private final LazyOptional<IItemHandler> inventarioAutomacaoOptional = LazyOptional.of(() -> inventarioAutomacao);
    // Acesso sem lado: todos os slots, inclusive o de combustível
    private final LazyOptional<IItemHandler> itensHandlerOptional = LazyOptional.of(() -> itens);

    private final ArmazenamentoEnergiaValdafen energia = new ArmazenamentoEnergiaValdafen(
        CAPACIDADE_MAXIMA_FE,
        NivelVoltagem.V127.getTaxaTransferenciaPadrao(),
        NivelVoltagem.V127.getTaxaTransferenciaPadrao(),
        this::m_6596_
    ) {
        @Override
        public int receiveEnergy(int maxReceive, boolean simulate) {
            int recebido = super.receiveEnergy(maxReceive, simulate);
            // Simulated transfers are not counted and do not start the charging animation. Only
            // real transfers update the traffic counter.
            if (recebido > 0 && !simulate) {
                marcarAtividadeCarregamento(15);
                energiaRecebidaTick += recebido;
            }
            return recebido;
        }

        @Override
        public int extractEnergy(int maxExtract, boolean simulate) {
            int extraido = super.extractEnergy(maxExtract, simulate);
            if (extraido > 0 && !simulate) {
                energiaExtraidaTick += extraido;
            }
            // Saída pura não marca atividade de carregamento.
            return extraido;
        }
    };

    /**
     * energia is wrapped once here and shared by every side that passes podeConectarEnergia.
     */
    private LazyOptional<IEnergyStorage> energiaOptional = LazyOptional.of(() -> energia);

    private final ContainerData dados = new ContainerData() {
        @Override public int m_6499_() { return 8; }
        @Override
        public int m_6413_(int indice) {
            return switch (indice) {
                // Stored energy travels as two 16-bit halves. For example, 70,000 (0x11170) is
                // sent as 4,464 and 1. Indices 0–7 must match what CaixaBateriaMenu reads.
                case 0 -> energia.getEnergyStored() & 0xFFFF;
                case 1 -> (energia.getEnergyStored() >> 16) & 0xFFFF;
                case 2 -> ticksCarregando > 0 ? 1 : 0;
                case 3 -> getVoltagemCaboConectado().ordinal();
                case 4 -> entradaSincronizada;
                case 5 -> saidaSincronizada;
                case 6 -> getTaxaCargaItens();
                case 7 -> entradaRedstoneSincronizada;
                default -> 0;
            };
        }
        @Override
        public void m_8050_(int indice, int valor) {
            switch (indice) {
                // Each half is written while the other half is kept, so the full value is correct
                // only after both indices have arrived.
                case 0 -> energia.definirEnergia((energia.getEnergyStored() & 0xFFFF0000) | (valor & 0xFFFF));
                case 1 -> energia.definirEnergia((energia.getEnergyStored() & 0x0000FFFF) | ((valor & 0xFFFF) << 16));
                // Only the on/off state is sent, so the receiving side rebuilds a 15-tick window.
                // Indices 3 and 6 have no setter because they are recomputed from the world on
                // each read.
                case 2 -> ticksCarregando = valor > 0 ? 15 : 0;
                case 4 -> entradaSincronizada = valor;
                case 5 -> saidaSincronizada = valor;
                case 7 -> entradaRedstoneSincronizada = valor;
                default -> {}
            }
        }
    };

    public CaixaBateriaBlockEntity(BlockPos pos, BlockState estado) {
        super(ModBlockEntities.CAIXA_BATERIA.get(), pos, estado);
    }

    /** Retorna o código de textura (0=vazio, 1=Loose, 15, 30, 50, 60, 85, 100) */
    public int getCodigoTexturaCarga() {
        // Integer percent truncates. For example, 4,800 FE is exactly 15%, and 31,999 FE is 99%,
        // which maps to 85. Any energy below 1% still returns 1, not 0.
        if (energia.getEnergyStored() <= 0) return 0;
        int pct = getPorcentagemCarga();
        if (pct >= 100) return 100;
        if (pct >= 85) return 85;
        if (pct >= 60) return 60;
        if (pct >= 50) return 50;
        if (pct >= 30) return 30;
        if (pct >= 15) return 15;
        return 1; // Algo > 0 mas < 15% vira Loose
    }

    /** Taxa base de 127V multiplicada pelos módulos de performance instalados. */
    public int getMaxTaxaRecebimento() {
        int taxa = NivelVoltagem.V127.getTaxaTransferenciaPadrao();
        for (int slot : new int[]{4, 5}) {
            ItemStack stack = itens.getStackInSlot(slot);
            if (stack.m_41720_() instanceof ModuloPerformanceItem modulo) {
                taxa = modulo.aplicarMultiplicador(taxa);
            }
        }
        return taxa;
    }

    /** Mantém a flag de carregamento visual ativa por pelo menos {@code ticks} e avisa o cliente. */
    public void marcarAtividadeCarregamento(int ticks) {
        // Taking the max means a shorter request never cuts off a longer charging window that is
        // already running.
        ticksCarregando = Math.max(ticksCarregando, ticks);
        // The block update is sent only when the level exists and m_5776_ is false.
        if (f_58857_ != null && !f_58857_.m_5776_()) {
            f_58857_.m_7260_(f_58858_, m_58900_(), m_58900_(), 3);
        }
    }

    public static boolean ehBateriaTotalmenteCarregada(ItemStack stack) {
        // A stored value at or above capacity counts as full. Capacity of zero or less is never
        // full.
        if (stack.m_41619_()) return false;
        IEnergyStorage cap = stack.getCapability(ForgeCapabilities.ENERGY).orElse(null);
        if (cap == null) return false;
        int max = cap.getMaxEnergyStored();
        if (max <= 0) return false;
        return cap.getEnergyStored() >= max;
    }

    public static void tickServidor(Level nivel, BlockPos pos, BlockState estado, CaixaBateriaBlockEntity caixa) {
        // Medição de tráfego FE
        caixa.entradaSincronizada = caixa.energiaRecebidaTick;
        caixa.energiaRecebidaTick = 0;
        caixa.saidaSincronizada = caixa.energiaExtraidaTick;
        caixa.energiaExtraidaTick = 0;

        if (caixa.ticksCarregando > 0) caixa.ticksCarregando--;

        // === GERADOR DE COMBUSTÍVEL INTERNO ===
        int redstoneGeradaNesteTick = 0;
        // 1) Consome o combustível em andamento (gera energia se houver espaço)
        if (caixa.tempoQueimaRedstone > 0) {
            // The burn timer runs down even when the box is full. Energy is added only while there
            // is room.
            caixa.tempoQueimaRedstone--;
            if (caixa.energia.getEnergyStored() < CAPACIDADE_MAXIMA_FE) {
                caixa.energia.gerarEnergiaInterna(TAXA_GERACAO_REDSTONE);
                redstoneGeradaNesteTick = TAXA_GERACAO_REDSTONE; // contabiliza na métrica de tráfego
                caixa.marcarAtividadeCarregamento(15); // animação: "carregando dentro"
            }
        }

        // 2) Se o fogo apagou e há espaço para armazenar, inicia novo combustível
        if (caixa.tempoQueimaRedstone <= 0 && caixa.energia.getEnergyStored() < CAPACIDADE_MAXIMA_FE) {
            // A new item is started only after the current burn has ended and there is room to
            // store energy. It produces nothing on this tick; generation begins on the next one.
            ItemStack stackCombustivel = caixa.itens.getStackInSlot(SLOT_REDSTONE);
            if (!stackCombustivel.m_41619_() && ehCombustivelRedstone(stackCombustivel)) {
                // At 10 FE per tick, the burn times give 600 × 10 = 6,000 FE, 50 × 10 = 500 FE or
                // 100 × 10 = 1,000 FE per item.
                int tempoQueima = caixa.getTempoQueimaItemRedstone(stackCombustivel);
                stackCombustivel.m_41774_(1);
                caixa.tempoQueimaRedstone      = tempoQueima;
                caixa.tempoTotalQueimaRedstone = tempoQueima;
            }
        }

        // Atualiza a métrica visual (energia gerada do combustível neste tick)
        caixa.entradaRedstoneSincronizada = redstoneGeradaNesteTick;
        // ========================================================================

        // Carrega baterias internas (slots 0-2) com a energia armazenada
        caixa.carregarItensInternos();

        // Items in slots 0–2 are charged before neighbours are fed, so internal batteries get
        // first claim on the stored energy. Dissipation runs last, on whatever remains.
        if (caixa.energia.getEnergyStored() > 0) {
            caixa.distribuirEnergia(nivel, pos);
        }

        // Dissipação elétrica, considerando o Módulo de Retenção
        DissipacaoEletrica.processar(nivel, caixa.energia, caixa.temModuloRetencao());

        // Both trackers start at -1, which no stored energy or texture code can equal, so the
        // first server tick always syncs. At exactly 0 or full capacity the branch runs every
        // tick, even when nothing changed.
        int energiaAtual  = caixa.energia.getEnergyStored();
        boolean energiaMudou = (energiaAtual != caixa.ultimaEnergiaSincronizada);
        int cargaVisualAtual = caixa.getCodigoTexturaCarga();
        boolean degrauVisualMudou = (cargaVisualAtual != caixa.cargaVisualAnterior);

        // Sincroniza quando:
        // - mudou de degrau visual; ou
        // - a energia está em 0 ou no máximo; ou
        // - houve mudança de energia — a cada 2 ticks para reduzir custo
        if (degrauVisualMudou || energiaAtual == 0 || energiaAtual == CAPACIDADE_MAXIMA_FE ||
            (energiaMudou && nivel.m_46467_() % 2 == 0)) {
            caixa.cargaVisualAnterior      = cargaVisualAtual;
            caixa.ultimaEnergiaSincronizada = energiaAtual;
            nivel.m_7260_(pos, estado, estado, 3);
            caixa.m_6596_(); // Salva o nível de energia no NBT
        }
    }

    /** Carrega itens nos slots 0, 1 e 2 com a energia armazenada */
    private void carregarItensInternos() {
        if (energia.getEnergyStored() <= 0) return;

        // The same rate is applied to each slot separately, not shared among them. With three
        // batteries the box can give out up to three times this rate in one tick.
        int taxaTransferencia = getTaxaCargaItens();

        // Populamos a lista com os índices dos slots que precisam de carga
        List<Integer> slotsParaCarregar = new ArrayList<>();
        for (int i = 0; i < 3; i++) {
            ItemStack stack = itens.getStackInSlot(i);
            if (!stack.m_41619_()) {
                IEnergyStorage capItem = stack.getCapability(ForgeCapabilities.ENERGY).orElse(null);
                if (capItem != null && capItem.canReceive() && capItem.getEnergyStored() < capItem.getMaxEnergyStored()) {
                    slotsParaCarregar.add(i);
                }
            }
        }

        if (slotsParaCarregar.isEmpty()) return;

        // Ordena pelo MAIOR nível de carga atual primeiro
        slotsParaCarregar.sort((slotA, slotB) -> {
            ItemStack stackA = itens.getStackInSlot(slotA);
            ItemStack stackB = itens.getStackInSlot(slotB);
            int energia1 = stackA.getCapability(ForgeCapabilities.ENERGY).map(IEnergyStorage::getEnergyStored).orElse(0);
            int energia2 = stackB.getCapability(ForgeCapabilities.ENERGY).map(IEnergyStorage::getEnergyStored).orElse(0);
            return Integer.compare(energia2, energia1); // Decrescente
        });

        // Slots are visited from most charged to least, so when energy runs short the fullest
        // battery is topped up first. The available amount is re-read each pass, and the loop
        // stops once the box is empty.
        for (int slot : slotsParaCarregar) {
            ItemStack stack = itens.getStackInSlot(slot);
            IEnergyStorage capItem = stack.getCapability(ForgeCapabilities.ENERGY).orElse(null);
            if (capItem == null || !capItem.canReceive()) continue;

            int energiaDisponivel = energia.extractEnergy(taxaTransferencia, true);
            if (energiaDisponivel <= 0) break; // Sem energia para dividir

            int recebido = capItem.receiveEnergy(energiaDisponivel, false);
            if (recebido > 0) {
                energia.extractEnergy(recebido, false);
                marcarAtividadeCarregamento(15);
                m_6596_();
            }
        }
    }

    // ── Métodos do Gerador de Combustível Interno ─────────────────────────

    /** Verifica se o item é combustível aceito pelo gerador interno. */
    public static boolean ehCombustivelRedstone(ItemStack stack) {
        return stack.m_150930_(Items.f_42451_)
            || stack.m_150930_(Items.f_42153_)
            || stack.m_150930_(Items.f_41978_);
    }

    /** Tempo de queima (ticks) de cada combustível. */
    public int getTempoQueimaItemRedstone(ItemStack stack) {
        if (stack.m_150930_(Items.f_42153_)) return 600;
        if (stack.m_150930_(Items.f_41978_)) return 50;
        return 100;                                        // Outros = 100t
    }

    /** Distribui energia para vizinhos com roteamento rotativo (Anti-starvation). */
    private void distribuirEnergia(Level nivel, BlockPos pos) {
        // getVoltagem always returns V127, so the budget is the 127V rate. Unlike item charging,
        // this one budget is shared by all six sides.
        int taxaEnvio = getVoltagem().getTaxaTransferenciaPadrao();
        int disponivel = Math.min(energia.getEnergyStored(), taxaEnvio);
        if (disponivel <= 0) return;

        Direction[] direcoes = Direction.values();
        int totalDirecoes = direcoes.length;
        // Direção inicial muda a cada tick para que nenhum vizinho fique sempre por último
        int offsetRotativo = (int) (Math.abs(nivel.m_46467_()) % totalDirecoes);

        for (int i = 0; i < totalDirecoes && disponivel > 0; i++) {
            // For example, game time 13 gives offset 1, so the scan starts at direcoes[1] and
            // wraps around to direcoes[0] last. Math.abs keeps the index non-negative.
            Direction direcao = direcoes[(i + offsetRotativo) % totalDirecoes];
            if (!podeConectarEnergia(direcao)) continue;

            BlockPos posVizinho = pos.m_121945_(direcao);
            BlockEntity vizinho = nivel.m_7702_(posVizinho);

            // Combustion generators next to the box are never fed.
            if (vizinho == null || vizinho instanceof GeradorCombustaoBlockEntity) continue;

            if (vizinho instanceof com.valdafen.blockentity.FioBlockEntity fio) {
                // Se o fio for 32V, enviamos 32V. Se for qualquer outro, enviamos a voltagem da Caixa.
                NivelVoltagem voltagemEnvio = (fio.getVoltagem() == NivelVoltagem.V32)
                        ? NivelVoltagem.V32
                        : this.getVoltagem();

                int recebido = fio.receberEnergiaComVoltagem(disponivel, voltagemEnvio, nivel, posVizinho, this.f_58858_);
                if (recebido > 0) {
                    energia.extractEnergy(recebido, false);
                    disponivel -= recebido;
                }
            } else {
                // The neighbour is asked for the face that points back at this box.
                IEnergyStorage armazem = vizinho.getCapability(ForgeCapabilities.ENERGY, direcao.m_122424_()).orElse(null);
                if (armazem != null && armazem.canReceive()) {
                    int enviado = armazem.receiveEnergy(disponivel, false);
                    if (enviado > 0) {
                        energia.extractEnergy(enviado, false);
                        disponivel -= enviado;
                    }
                }
            }
        }
    }

    public int getPorcentagemCarga() {
        // The long arithmetic keeps energy × 100 from overflowing int, and the result is clamped
        // to 0–100.
        return (int) Math.min(100L, Math.max(0L, (long) energia.getEnergyStored() * 100L / (long) CAPACIDADE_MAXIMA_FE));
    }

    /**
     * Retorna true quando as posições acima dos lados esquerdo e direito
     * (relativos a FACING) estão livres, permitindo a animação de abertura larga.
     * Uma posição é obstruída por qualquer bloco que não seja ar e tenha forma de colisão.
     */
    public boolean podeAbrirLargo() {
        if (f_58857_ == null) return true; // sem level, permite a animação padrão
        BlockState estado = m_58900_();

        if (!estado.m_61138_(CaixaBateriaBloco.FACING)) return true;

        Direction frente    = estado.m_61143_(CaixaBateriaBloco.FACING);
        Direction direita   = frente.m_122427_();   // clockwise (RIGHT do player)
        Direction esquerda = direita.m_122424_(); // counter-clockwise (LEFT do player)

        // Blocos acima nas faces esquerda e direita
        BlockPos posAltaEsquerda = f_58858_.m_121945_(esquerda).m_7494_();
        BlockPos posAltaDireita  = f_58858_.m_121945_(direita).m_7494_();

        boolean esquerdaObstruida = !f_58857_.m_8055_(posAltaEsquerda).m_60795_()
                                  && !f_58857_.m_8055_(posAltaEsquerda).m_60812_(f_58857_, posAltaEsquerda).m_83281_();
        boolean direitaObstruida  = !f_58857_.m_8055_(posAltaDireita).m_60795_()
                                  && !f_58857_.m_8055_(posAltaDireita).m_60812_(f_58857_, posAltaDireita).m_83281_();

        // Obstrução = bloco com forma de colisão acima nas laterais
        return !esquerdaObstruida && !direitaObstruida;
    }

    /** 127V se houver cabo de 127V ou mais conectado; caso contrário 32V. */
    public NivelVoltagem getVoltagemOperacaoAtual() {
        // Lê a voltagem do cabo conectado para usar como velocidade de carga dos itens
        NivelVoltagem maiorCabo = getVoltagemCaboConectado();
        // This compares ordinals, so it depends on NivelVoltagem constants being declared in
        // ascending voltage order. Reordering the enum changes the result.
        return maiorCabo.ordinal() >= NivelVoltagem.V127.ordinal() ? NivelVoltagem.V127 : NivelVoltagem.V32;
    }

    /** Mantido como 127V para a rede (IMaquinaValdafen). */
    @Override
    public NivelVoltagem getVoltagem() { return NivelVoltagem.V127; }

    /**
     * Retorna true se há energia armazenada ou se a caixa está carregando.
     */
    public boolean deveEmitirSom() {
        return energia.getEnergyStored() > 0 || ticksCarregando > 0;
    }

    /** Conecta energia sem lado (null), por baixo (DOWN) e pela traseira (oposta a FACING). */
    public boolean podeConectarEnergia(@Nullable Direction lado) {
        // A null side is always allowed, so side-less capability queries get energy even before
        // the block has a level. Sides other than DOWN need a level and a FACING property.
        if (lado == null) return true;
        if (lado == Direction.DOWN) return true;
        if (f_58857_ == null) return false;
        BlockState estado = m_58900_();
        if (!estado.m_61138_(CaixaBateriaBloco.FACING)) return false;
        Direction frente = estado.m_61143_(CaixaBateriaBloco.FACING);
        return lado == frente.m_122424_(); // Traseira do bloco
    }


    public boolean estaCarregandoAtivamente() { return ticksCarregando > 0; }

    public int getTaxaCargaItens() {
        // The item charge rate follows the adjacent wire (32V or 127V). Modules in slots 4 and 5
        // are applied in that order, each to the result of the previous one.
        int taxa = getVoltagemOperacaoAtual().getTaxaTransferenciaPadrao();
        for (int slot : new int[]{4, 5}) {
            ItemStack stack = itens.getStackInSlot(slot);
            if (stack.m_41720_() instanceof ModuloPerformanceItem modulo) {
                taxa = modulo.aplicarMultiplicador(taxa);
            }
        }
        return taxa;
    }

    public int getMultiplicadorVelocidadeCarga() {
        int cont = 0;
        for (int slot : new int[]{4, 5}) {
            if (itens.getStackInSlot(slot).m_41720_() instanceof ModuloPerformanceItem) cont++;
        }
        // Counts only performance modules. Two of them give 1 << 2 = 4.
        return 1 << cont; // 1, 2, 4
    }

    public boolean temModuloAbafador() {
        return itens.getStackInSlot(4).m_41720_() instanceof com.valdafen.item.ModuloAbafadorItem
            || itens.getStackInSlot(5).m_41720_() instanceof com.valdafen.item.ModuloAbafadorItem;
    }

    public boolean temModuloRetencao() {
        return itens.getStackInSlot(4).m_41720_() instanceof com.valdafen.item.ModuloRetencaoItem
            || itens.getStackInSlot(5).m_41720_() instanceof com.valdafen.item.ModuloRetencaoItem;
    }

    // ── tickCliente ────────────────────────────────────────────────────────
    public static void tickCliente(Level nivel, BlockPos pos, BlockState estado, CaixaBateriaBlockEntity caixa) {
        // The sound class is touched only on the client distribution, so a dedicated server never
        // loads it.
        net.minecraftforge.fml.DistExecutor.unsafeRunWhenOn(net.minecraftforge.api.distmarker.Dist.CLIENT, () ->
            () -> com.valdafen.client.sound.CaixaBateriaSomCliente.atualizarSom(caixa));
    }

    // ── Sincronização NBT ──────────────────────────────────────────────────

    @Override
    public void handleUpdateTag(CompoundTag tag) {
        super.handleUpdateTag(tag);
        // The client applies the same reader used for saved data, so items, energy, charging ticks
        // and burn timers all arrive together.
        this.m_142466_(tag);
    }

    @Override
    public void onDataPacket(net.minecraft.network.Connection rede, net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket pacote) {
        super.onDataPacket(rede, pacote);
        CompoundTag tag = pacote.m_131708_();
        if (tag != null) this.m_142466_(tag);
    }

    @Override
    public Component m_5446_() {
        return Component.m_237115_("block.valdafen.caixa_bateria");
    }

    @Nullable
    @Override
    public AbstractContainerMenu m_7208_(int id, Inventory inv, Player player) {
        return new CaixaBateriaMenu(id, inv, this, dados);
    }

    @Override
    public Packet<ClientGamePacketListener> m_58483_() {
        return ClientboundBlockEntityDataPacket.m_195642_(this, BlockEntity::m_5995_);
    }

    @Override
    public CompoundTag m_5995_() { return m_187482_(); }

    @Override
    protected void m_183515_(CompoundTag tag) {
        super.m_183515_(tag);
        tag.m_128365_("Itens", itens.serializeNBT());
        tag.m_128405_("Energia", energia.getEnergyStored());
        tag.m_128405_("TicksCarregando", ticksCarregando);
        // Persistência do gerador de combustível interno
        tag.m_128405_("TempoQueimaRedstone",      tempoQueimaRedstone);
        tag.m_128405_("TempoTotalQueimaRedstone", tempoTotalQueimaRedstone);
    }

    @Override
    public void m_142466_(CompoundTag tag) {
        super.m_142466_(tag);
        CompoundTag tagItens = tag.m_128469_("Itens");
        // deserializeNBT resizes the handler to the stored size. Raising that size to six before
        // loading keeps indexes 3–5 valid and the loaded items in place when loading an older or
        // smaller tag.
        if (tagItens.m_128451_("Size") < 6) {
            tagItens.m_128405_("Size", 6);
        }
        itens.deserializeNBT(tagItens);
        energia.definirEnergia(tag.m_128451_("Energia"));
        ticksCarregando = tag.m_128451_("TicksCarregando");
        // Leitura do gerador de combustível interno
        tempoQueimaRedstone      = tag.m_128451_("TempoQueimaRedstone");
        tempoTotalQueimaRedstone = tag.m_128451_("TempoTotalQueimaRedstone");
    }

    @Override
    @NotNull
    public <T> LazyOptional<T> getCapability(@NotNull Capability<T> cap, @Nullable Direction side) {
        if (cap == ForgeCapabilities.ENERGY) {
            // Refused sides get an empty optional, so cables and machines on the front or sides
            // cannot connect.
            if (podeConectarEnergia(side)) return energiaOptional.cast();
            return LazyOptional.empty();
        }
        // Sem lado (side == null) expõe todos os 6 slots; com lado expõe apenas os 3 de baterias
        if (cap == ForgeCapabilities.ITEM_HANDLER) {
            return (side == null ? itensHandlerOptional : inventarioAutomacaoOptional).cast();
        }
        return super.getCapability(cap, side);
    }

    @Override
    public void invalidateCaps() {
        super.invalidateCaps();
        // All three optionals are handed to other blocks, so each one must be invalidated here or
        // they keep pointing at a removed box.
        energiaOptional.invalidate();
        inventarioAutomacaoOptional.invalidate();
        itensHandlerOptional.invalidate();
    }

    // ── GeckoLib ───────────────────────────────────────────────────────────

    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar controladores) {
        // The lid controller uses a 5-tick transition between loops.
        controladores.add(new AnimationController<>(this, "controlador_tampa", 5, this::controladorAnimacao));
    }

    private PlayState controladorAnimacao(AnimationState<CaixaBateriaBlockEntity> evento) {
        // Lê o estado ABERTO diretamente do Block State
        BlockState estado  = m_58900_();
        boolean tampaAberta = estado.m_61138_(CaixaBateriaBloco.ABERTO)
                           && estado.m_61143_(CaixaBateriaBloco.ABERTO);

        if (!tampaAberta) {
            // Fechado: continua o loop do fechado
            return evento.setAndContinue(RawAnimation.begin().thenLoop("fechado"));
        }

        // Aberto: aberto_largo se as laterais acima estão livres, senão aberto normal
        String anim = podeAbrirLargo() ? "aberto_largo" : "aberto";
        return evento.setAndContinue(RawAnimation.begin().thenLoop(anim));
    }

    /** Retorna a maior voltagem de fio entre os 6 lados */
    public NivelVoltagem getVoltagemCaboConectado() {
        // All six sides are scanned, including faces that podeConectarEnergia refuses. Returns V32
        // when there is no level or no wire at all.
        if (f_58857_ == null) return NivelVoltagem.V32;
        NivelVoltagem maior = NivelVoltagem.V32;
        for (Direction dir : Direction.values()) {
            BlockEntity be = f_58857_.m_7702_(f_58858_.m_121945_(dir));
            if (be instanceof com.valdafen.blockentity.FioBlockEntity fio) {
                // Picks the highest voltage by ordinal, so with wires of mixed voltage on
                // different sides the highest one wins.
                if (fio.getVoltagem().ordinal() > maior.ordinal()) maior = fio.getVoltagem();
            }
        }
        return maior;
    }

    @Override
    public AnimatableInstanceCache getAnimatableInstanceCache() {
        return cacheAnimacao;
    }
}
