/*
 * Moves items through a pipe block on the server and mirrors their movement on the client. Items
 * enter in three ways: as dropped entities, handed over by a neighbouring tube, or pulled once
 * every 20 ticks from an inventory on a side set to EXTRATOR. Each item gets a fixed exit when it
 * enters. On each server tick its progress grows by 0.05, and at 1.0 it is passed to the next tube
 * or inventory, or dropped into the world. The transit list holds at most 4 entries. Every change
 * to it is saved and pushed to clients, which advance the same list locally between updates.
 */
package com.valdafen.blockentity;

import com.valdafen.api.IMaquinaValdafen;
import com.valdafen.block.TipoConexao;
import com.valdafen.block.TuboItensBloco;
import com.valdafen.registry.ModBlockEntities;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Queue;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.AbstractFurnaceBlockEntity;
import net.minecraft.world.level.block.entity.BarrelBlockEntity;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BrewingStandBlockEntity;
import net.minecraft.world.level.block.entity.ChestBlockEntity;
import net.minecraft.world.level.block.entity.ShulkerBoxBlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.EnumProperty;
import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.common.capabilities.ForgeCapabilities;
import net.minecraftforge.common.util.LazyOptional;
import net.minecraftforge.items.IItemHandler;
import net.minecraftforge.items.ItemHandlerHelper;

import org.jetbrains.annotations.Nullable;

public class TuboItensBlockEntity extends BlockEntity {

    /**
     * One item moving through the tube. The entry and exit sides are fixed at creation. progresso
     * runs from 0 and the item is delivered at 1.0 or above.
     */
    public static class ItemEmTransito {
        private final ItemStack item;
        private final Direction entrada;
        private final Direction saida;
        /**
         * Holds progresso as it was before the latest client advance, so the pair spans one tick
         * of movement.
         */
        private float progressoAnterior;
        private float progresso;
        private final float velocidade;

        public ItemEmTransito(ItemStack item, Direction entrada, Direction saida, float progressoInicial, float velocidade) {
            this.item = item;
            this.entrada = entrada;
            this.saida = saida;
            this.progressoAnterior = progressoInicial;
            this.progresso = progressoInicial;
            this.velocidade = velocidade;
        }

        public ItemStack getItem() { return item; }
        public Direction getEntrada() { return entrada; }
        public Direction getSaida() { return saida; }
        public float getProgressoAnterior() { return progressoAnterior; }
        public float getProgresso() { return progresso; }

        public void atualizarProgressoAnterior() {
            this.progressoAnterior = this.progresso;
        }

        public void avancar(float delta) {
            this.progresso += delta;
        }

        /**
         * Sides are stored as Direction ordinals, which lerNBT turns back through
         * Direction.values(). progressoAnterior is not written, because it is rebuilt from
         * progresso on load.
         */
        public CompoundTag gravarNBT() {
            CompoundTag nbt = new CompoundTag();
            nbt.m_128365_("Item", item.m_41739_(new CompoundTag()));
            nbt.m_128405_("Entrada", entrada.ordinal());
            nbt.m_128405_("Saida", saida.ordinal());
            nbt.m_128350_("Progresso", progresso);
            nbt.m_128350_("Velocidade", velocidade);
            return nbt;
        }

        public static ItemEmTransito lerNBT(CompoundTag nbt) {
            ItemStack item = ItemStack.m_41712_(nbt.m_128469_("Item"));
            Direction entrada = Direction.values()[nbt.m_128451_("Entrada")];
            Direction saida = Direction.values()[nbt.m_128451_("Saida")];
            float progresso = nbt.m_128457_("Progresso");
            float velocidade = nbt.m_128457_("Velocidade");
            ItemEmTransito transito = new ItemEmTransito(item, entrada, saida, progresso, velocidade);
            transito.progressoAnterior = progresso; // Inicializa o anterior com o progresso carregado
            return transito;
        }
    }

    private final List<ItemEmTransito> itensEmTransito = new ArrayList<>();

    public TuboItensBlockEntity(BlockPos pos, BlockState estado) {
        super(ModBlockEntities.TUBO_ITENS.get(), pos, estado);
    }

    public List<ItemEmTransito> getItensEmTransito() {
        return itensEmTransito;
    }

    // ─────────────────────────────────────────────────────────────────────────
    // RECEPÇÃO E EXTRAÇÃO
    // ─────────────────────────────────────────────────────────────────────────

    public void inserirItemDoMundo(ItemEntity itemEntidade, @Nullable Direction direcaoEntrada) {
        // Drops are refused once 4 items are in transit. A drop is also refused if the check on
        // its stack fails, in which case the entity is left untouched.
        if (itemEntidade.m_32055_().m_41619_() || itensEmTransito.size() >= 4) return;

        // With no known side, the item is treated as entering from above. That side is then
        // excluded from the exits unless no other connection exists.
        Direction entradaEfetiva = direcaoEntrada != null ? direcaoEntrada : Direction.UP;
        // The exit is chosen from a copy of the stack, before the entity is destroyed. The whole
        // stack then travels as a single transit entry.
        ItemStack stack = itemEntidade.m_32055_().m_41777_();
        Direction saida = escolherSaida(f_58857_, entradaEfetiva, stack);

        itemEntidade.m_146870_(); // destrói a entidade do mundo

        itensEmTransito.add(new ItemEmTransito(stack, entradaEfetiva, saida, 0f, VELOCIDADE_PADRAO));
        sincronizarComClientes();
    }

    /**
     * Returning false lets finalizarTransito fall back to the capability insert or to ejecting the
     * item. The stack is stored as given, not copied.
     */
    public boolean receberItemDeOutroTubo(ItemStack stack, Direction entrada) {
        if (itensEmTransito.size() >= 4) return false;

        Direction saida = escolherSaida(f_58857_, entrada, stack);
        itensEmTransito.add(new ItemEmTransito(stack, entrada, saida, 0f, VELOCIDADE_PADRAO));
        sincronizarComClientes();
        return true;
    }

    /**
     * Pulls at most one item per call. Sides are tried in Direction.values() order, and slots from
     * 0, and the first slot that yields an item wins.
     */
    private void processarExtracao(Level nivel, BlockPos pos, BlockState estado) {
        if (itensEmTransito.size() >= 4) return;

        for (Direction dir : Direction.values()) {
            EnumProperty<TipoConexao> prop = TuboItensBloco.PROPRIEDADES_DIRECAO.get(dir);
            if (prop == null || !estado.m_61138_(prop)) continue;
            if (estado.m_61143_(prop) != TipoConexao.EXTRATOR) continue;

            BlockPos posVizinho = pos.m_121945_(dir);
            BlockEntity beVizinho = nivel.m_7702_(posVizinho);
            if (beVizinho == null) continue;

            // The inventory is queried from its own side, the opposite of dir, which is the side
            // facing this tube.
            LazyOptional<IItemHandler> cap = beVizinho.getCapability(ForgeCapabilities.ITEM_HANDLER, dir.m_122424_());
            if (!cap.isPresent()) continue;

            IItemHandler handler = cap.resolve().get();
            for (int i = 0; i < handler.getSlots(); i++) {
                // A simulated extract runs first, so only slots that can really give an item are
                // extracted from.
                ItemStack simulado = handler.extractItem(i, 1, true);
                if (!simulado.m_41619_()) {
                    ItemStack extraido = handler.extractItem(i, 1, false);
                    if (!extraido.m_41619_()) {
                        // The extractor side becomes the entry, so escolherSaida excludes it from
                        // the exits. The item cannot go back into the same inventory through that
                        // side.
                        Direction entrada = dir;
                        Direction saida = escolherSaida(nivel, entrada, extraido);
                        itensEmTransito.add(new ItemEmTransito(extraido, entrada, saida, 0f, VELOCIDADE_PADRAO));
                        sincronizarComClientes();
                        return;
                    }
                }
            }
        }
    }

    // ─────────────────────────────────────────────────────────────────────────
    // ROTEAMENTO INTELIGENTE
    // ─────────────────────────────────────────────────────────────────────────

    private Direction escolherSaida(@Nullable Level nivel, Direction entrada, ItemStack stack) {
        // A valid exit must be connected, must not be the entry side, and must not be an
        // extractor. For example, a straight tube entered from NORTH whose only other link is
        // SOUTH returns SOUTH without searching.
        BlockState estado = m_58900_();
        List<Direction> conexoesValidas = new ArrayList<>();

        for (Direction dir : Direction.values()) {
            EnumProperty<TipoConexao> prop = TuboItensBloco.PROPRIEDADES_DIRECAO.get(dir);
            if (prop != null && estado.m_61138_(prop)) {
                TipoConexao tipo = estado.m_61143_(prop);
                if (tipo.estaConectado() && dir != entrada && tipo != TipoConexao.EXTRATOR) {
                    conexoesValidas.add(dir);
                }
            }
        }

        // A dead end with no other valid side sends the item straight through, opposite the entry.
        // There it is inserted into whatever sits there or ejected.
        if (conexoesValidas.isEmpty()) return entrada.m_122424_();
        // The search is skipped when only one exit exists or there is no level to inspect.
        if (conexoesValidas.size() == 1 || nivel == null) return conexoesValidas.get(0);

        return buscarMelhorDirecao(nivel, this.f_58858_, entrada, stack, conexoesValidas);
    }

    /**
     * Breadth-first search over connected tubes. Each node keeps the first exit it was reached
     * through, so every destination found maps back to one of this tube's sides. distancia counts
     * blocks from here, with direct neighbours at 1.
     */
    private Direction buscarMelhorDirecao(Level nivel, BlockPos posOrigem, Direction entrada, ItemStack stack, List<Direction> conexoesValidas) {
        Queue<NoBusca> fila = new ArrayDeque<>();
        Set<BlockPos> visitados = new HashSet<>();
        List<CandidatoSaida> candidatos = new ArrayList<>();
        
        // The search stops once 48 positions have been visited. The check runs only before a node
        // is expanded, so one expansion can push the count a few past 48.
        int maxBlocos = 48;
        // The origin and every first-hop neighbour are marked visited up front. This stops the
        // search from walking back into this tube or reaching a neighbour a second time.
        visitados.add(posOrigem);

        for (Direction dir : conexoesValidas) {
            BlockPos vizinho = posOrigem.m_121945_(dir);
            visitados.add(vizinho);
            
            BlockEntity be = nivel.m_7702_(vizinho);
            if (be instanceof TuboItensBlockEntity) {
                fila.add(new NoBusca(vizinho, dir, 1));
            } else {
                // A non-tube neighbour is a candidate only if a simulated insert of the stack
                // would accept at least one item.
                if (podeReceberItem(nivel, vizinho, dir.m_122424_(), stack)) {
                    boolean ehBau = ehArmazenamento(nivel, vizinho, be);
                    candidatos.add(new CandidatoSaida(dir, 1, ehBau));
                }
            }
        }

        while (!fila.isEmpty() && visitados.size() < maxBlocos) {
            NoBusca atual = fila.poll();
            // Outgoing links come from each reached tube's own block state. Extractor sides are
            // not followed, so items never route into an inventory that is being pulled from.
            BlockState estadoTubo = nivel.m_8055_(atual.pos);

            for (Direction dir : Direction.values()) {
                EnumProperty<TipoConexao> prop = TuboItensBloco.PROPRIEDADES_DIRECAO.get(dir);
                if (prop != null && estadoTubo.m_61138_(prop)) {
                    TipoConexao tipo = estadoTubo.m_61143_(prop);
                    if (tipo.estaConectado() && tipo != TipoConexao.EXTRATOR) {
                        BlockPos prox = atual.pos.m_121945_(dir);
                        if (visitados.contains(prox)) continue;
                        visitados.add(prox);

                        BlockEntity be = nivel.m_7702_(prox);
                        if (be instanceof TuboItensBlockEntity) {
                            fila.add(new NoBusca(prox, atual.primeiraDirecao, atual.distancia + 1));
                        } else {
                            if (podeReceberItem(nivel, prox, dir.m_122424_(), stack)) {
                                boolean ehBau = ehArmazenamento(nivel, prox, be);
                                candidatos.add(new CandidatoSaida(atual.primeiraDirecao, atual.distancia + 1, ehBau));
                            }
                        }
                    }
                }
            }
        }

        // Prioridade Baú/Armazenamento
        CandidatoSaida melhorBau = null;
        // Any storage candidate wins over every machine, whatever its distance. A chest 5 blocks
        // away beats a furnace next door. On equal distance the strict < keeps the earlier
        // candidate in search order.
        for (CandidatoSaida c : candidatos) {
            if (c.ehArmazenamento) {
                if (melhorBau == null || c.distancia < melhorBau.distancia) {
                    melhorBau = c;
                }
            }
        }
        if (melhorBau != null) return melhorBau.primeiraDirecao;

        // Segundo: qualquer máquina no menor caminho
        CandidatoSaida melhorMaquina = null;
        for (CandidatoSaida c : candidatos) {
            if (!c.ehArmazenamento) {
                if (melhorMaquina == null || c.distancia < melhorMaquina.distancia) {
                    melhorMaquina = c;
                }
            }
        }
        if (melhorMaquina != null) return melhorMaquina.primeiraDirecao;

        // Fallback: segue reto se possível
        Direction reta = entrada.m_122424_();
        return conexoesValidas.contains(reta) ? reta : conexoesValidas.get(0);
    }

    /**
     * One queued tube in the search, with the first exit that led to it and its block distance.
     */
    private record NoBusca(BlockPos pos, Direction primeiraDirecao, int distancia) {}
    /**
     * A reachable inventory, kept with the first exit that leads to it and whether it counts as
     * storage.
     */
    private record CandidatoSaida(Direction primeiraDirecao, int distancia, boolean ehArmazenamento) {}

    /**
     * Only simulates the insert. For a stack of 3, a remainder of 2 or less counts as accepting,
     * so a partial fit is enough.
     */
    private static boolean podeReceberItem(Level nivel, BlockPos pos, Direction lado, ItemStack stack) {
        BlockEntity be = nivel.m_7702_(pos);
        if (be == null) return false;
        return be.getCapability(ForgeCapabilities.ITEM_HANDLER, lado).map(handler -> {
            ItemStack sobra = ItemHandlerHelper.insertItem(handler, stack, true);
            return sobra.m_41613_() < stack.m_41613_();
        }).orElse(false);
    }

    /**
     * Valdafen machines, furnaces and brewing stands are never storage, even when their names match
     * below. Other blocks count as storage by a lowercase substring match on the block's
     * description id or the class's simple name.
     */
    private static boolean ehArmazenamento(Level nivel, BlockPos pos, @Nullable BlockEntity be) {
        if (be == null) return false;
        if (be instanceof IMaquinaValdafen) return false;
        if (be instanceof AbstractFurnaceBlockEntity || be instanceof BrewingStandBlockEntity) return false;
        if (be instanceof ChestBlockEntity || be instanceof BarrelBlockEntity || be instanceof ShulkerBoxBlockEntity) return true;

        // Both names are lowercased before the substring checks, so the match ignores case.
        String nomeBloco = nivel.m_8055_(pos).m_60734_().m_7705_().toLowerCase();
        String nomeClasse = be.getClass().getSimpleName().toLowerCase();
        return nomeBloco.contains("chest") || nomeBloco.contains("barrel") || nomeBloco.contains("shulker") || nomeBloco.contains("storage") || nomeBloco.contains("drawer") || nomeBloco.contains("vault") || nomeBloco.contains("crate") || nomeBloco.contains("bin") ||
               nomeClasse.contains("chest") || nomeClasse.contains("barrel") || nomeClasse.contains("shulker") || nomeClasse.contains("storage") || nomeClasse.contains("drawer") || nomeClasse.contains("vault") || nomeClasse.contains("crate") || nomeClasse.contains("bin");
    }

    // ─────────────────────────────────────────────────────────────────────────
    // CICLO DE VIDA (TICKS)
    // ─────────────────────────────────────────────────────────────────────────

    private static final float VELOCIDADE_PADRAO = 0.05f;

    /**
     * Extraction runs only when m_46467_ is a multiple of 20. Transit still advances on every
     * tick.
     */
    public static void tickServidor(Level nivel, BlockPos pos, BlockState estado, TuboItensBlockEntity tubo) {
        if (nivel.m_46467_() % 20L == 0L) {
            tubo.processarExtracao(nivel, pos, estado);
        }

        if (tubo.itensEmTransito.isEmpty()) return;

        List<ItemEmTransito> concluidos = new ArrayList<>();
        // At 0.05 per tick an item needs 20 ticks to cross from progress 0 to 1.0.
        for (ItemEmTransito item : tubo.itensEmTransito) {
            item.avancar(item.velocidade);
            if (item.getProgresso() >= 1.0f) {
                concluidos.add(item);
            }
        }

        // Finished items are collected first and removed afterwards, so the list is not changed
        // while it is being iterated. The clients are then synced once per tick, not once per
        // item.
        if (!concluidos.isEmpty()) {
            for (ItemEmTransito concluido : concluidos) {
                tubo.itensEmTransito.remove(concluido);
                tubo.finalizarTransito(nivel, concluido);
            }
            tubo.sincronizarComClientes();
        }
    }

    /**
     * The client only advances progress and never removes or delivers items. The server's sync is
     * what drops finished entries from the client list.
     */
    public static void tickCliente(Level nivel, BlockPos pos, BlockState estado, TuboItensBlockEntity tubo) {
        for (ItemEmTransito item : tubo.itensEmTransito) {
            item.atualizarProgressoAnterior();
            item.avancar(item.velocidade);
        }
    }

    /**
     * Another tube is tried first. If it already holds 4 items, its capability handler hands the
     * whole stack back, and the stack is then ejected.
     */
    private void finalizarTransito(Level nivel, ItemEmTransito transito) {
        Direction saida = transito.getSaida();
        BlockPos posVizinho = this.f_58858_.m_121945_(saida);
        
        BlockEntity beVizinho = nivel.m_7702_(posVizinho);
        
        if (beVizinho instanceof TuboItensBlockEntity outroTubo) {
            if (outroTubo.receberItemDeOutroTubo(transito.getItem(), saida.m_122424_())) {
                return;
            }
        }
        
        if (beVizinho != null) {
            LazyOptional<IItemHandler> cap = beVizinho.getCapability(ForgeCapabilities.ITEM_HANDLER, saida.m_122424_());
            if (cap.isPresent()) {
                IItemHandler handler = cap.resolve().get();
                // Any part the inventory cannot take is dropped next to the tube, not kept in
                // transit, so nothing is held back or lost.
                ItemStack sobra = ItemHandlerHelper.insertItem(handler, transito.getItem(), false);
                if (sobra.m_41619_()) {
                    return;
                }
                ejetarNoMundo(nivel, sobra, saida);
                return;
            }
        }
        
        ejetarNoMundo(nivel, transito.getItem(), saida);
    }

    private void ejetarNoMundo(Level nivel, ItemStack item, Direction saida) {
        // The drop spawns 0.6 blocks from the centre along the exit side, just outside the block
        // face. For a step of 1 on the X axis that is x + 1.1, with y and z at + 0.5.
        double spawnX = this.f_58858_.m_123341_() + 0.5 + (saida.m_122429_() * 0.6);
        double spawnY = this.f_58858_.m_123342_() + 0.5 + (saida.m_122430_() * 0.6);
        double spawnZ = this.f_58858_.m_123343_() + 0.5 + (saida.m_122431_() * 0.6);
        
        ItemEntity entidade = new ItemEntity(nivel, spawnX, spawnY, spawnZ, item);
        // The drop is pushed 0.15 along the exit side, with an extra 0.05 of upward velocity on
        // every exit.
        entidade.m_20334_(
                saida.m_122429_() * 0.15,
                saida.m_122430_() * 0.15 + 0.05,
                saida.m_122431_() * 0.15
        );
        nivel.m_7967_(entidade);
    }

    public void sincronizarComClientes() {
        // m_6596_ is called even when the level is absent or client-side. The block update with
        // flag 3 is sent only when a level exists and m_5776_ is false.
        m_6596_();
        if (this.f_58857_ != null && !this.f_58857_.m_5776_()) {
            this.f_58857_.m_7260_(this.f_58858_, m_58900_(), m_58900_(), 3);
        }
    }

    /**
     * O tubo aceita um item por vez, com no máximo 4 itens em trânsito.
     */
    @Override
    public <T> LazyOptional<T> getCapability(Capability<T> cap, @Nullable Direction direcao) {
        if (cap != ForgeCapabilities.ITEM_HANDLER) return super.getCapability(cap, direcao);
        // The side may be null for unsided queries. It is kept as-is and resolved at
        // insert time.
        // A fresh handler is built on every query. It keeps no state of its own and reads
        // the tube's transit list each time.
        return LazyOptional.of(() -> (IItemHandler) new IItemHandler() {
                    @Override
                    public int getSlots() {
                        return 1;
                    }

                    @Override
                    public ItemStack getStackInSlot(int slot) {
                        return ItemStack.f_41583_;
                    }

                    @Override
                    public ItemStack insertItem(int slot, ItemStack stack, boolean simulate) {
                        if (stack.m_41619_() || itensEmTransito.size() >= 4) {
                            return stack;
                        }

                        if (!simulate) {
                            ItemStack paraInserir = stack.m_255036_(1);
                            // The side comes from the capability query. An unsided query enters as
                            // if from above.
                            receberItemDeOutroTubo(paraInserir, direcao != null ? direcao : Direction.UP);
                        }

                        // The same remainder, one less than the input, is returned whether or not
                        // the call is simulated. For a stack of 5, one item goes in and a stack of
                        // 4 comes back.
                        ItemStack restante = stack.m_41777_();
                        restante.m_41774_(1);
                        return restante;
                    }

                    @Override
                    public ItemStack extractItem(int slot, int amount, boolean simulate) {
                        // Items cannot be pulled out through this handler, and getStackInSlot
                        // always reports EMPTY.
                        return ItemStack.f_41583_;
                    }

                    @Override
                    public int getSlotLimit(int slot) {
                        return 1;
                    }

                    @Override
                    public boolean isItemValid(int slot, ItemStack stack) {
                        return true;
                    }
                }).cast();
    }

    // ─────────────────────────────────────────────────────────────────────────
    // PERSISTÊNCIA E NETWORKING
    // ─────────────────────────────────────────────────────────────────────────

    @Override
    protected void m_183515_(CompoundTag nbt) {
        super.m_183515_(nbt);
        // Each transit item is saved as one compound in a list under ItensEmTransito.
        ListTag lista = new ListTag();
        for (ItemEmTransito item : itensEmTransito) {
            lista.add(item.gravarNBT());
        }
        nbt.m_128365_("ItensEmTransito", lista);
    }

    @Override
    public void m_142466_(CompoundTag nbt) {
        super.m_142466_(nbt);
        // The list is cleared before reading, so a reload replaces the entries instead of adding
        // to them.
        itensEmTransito.clear();
        // Type 10 selects compound entries, the kind gravarNBT writes.
        ListTag lista = nbt.m_128437_("ItensEmTransito", 10);
        for (int i = 0; i < lista.size(); i++) {
            itensEmTransito.add(ItemEmTransito.lerNBT(lista.m_128728_(i)));
        }
    }

    @Override
    public net.minecraft.nbt.CompoundTag m_5995_() {
        // The update tag carries the same transit list as the save data, so clients get the full
        // list.
        net.minecraft.nbt.CompoundTag nbt = super.m_5995_();
        m_183515_(nbt);
        return nbt;
    }

    @Nullable
    @Override
    public Packet<ClientGamePacketListener> m_58483_() {
        // The packet is built from this block entity, so it carries the data from m_5995_.
        return ClientboundBlockEntityDataPacket.m_195640_(this);
    }
}
