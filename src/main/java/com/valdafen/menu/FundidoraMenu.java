package com.valdafen.menu;

import com.valdafen.blockentity.FundidoraBlockEntity;
import com.valdafen.item.ModuloItem;
import com.valdafen.item.ModuloPerformanceItem;
import com.valdafen.registry.ModBlocks;
import com.valdafen.registry.ModMenuTypes;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ContainerData;
import net.minecraft.world.inventory.ContainerLevelAccess;
import net.minecraft.world.inventory.SimpleContainerData;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraftforge.common.capabilities.ForgeCapabilities;
import net.minecraftforge.items.SlotItemHandler;

import org.jetbrains.annotations.NotNull;

/**
 * Menu (container) da Fundidora. Contém 4 slots de input, 1 slot de output, 2 slots de módulo.
 * Total: 7 slots da máquina + 36 do inventário = 43 slots.
 *
 * Índices dos slots:
 *   0-3 = inputs
 *   4 = output
 *   5 = módulo 0
 *   6 = módulo 1
 */
public class FundidoraMenu extends AbstractContainerMenu {

    private final FundidoraBlockEntity blockEntity;
    private final ContainerData dados;

    // Construtor cliente (recebe dados do buffer de rede)
    public FundidoraMenu(int idJanela, Inventory inventarioJogador, FriendlyByteBuf bufferExtra) {
        // The 5 here must equal the count passed to m_38886_ below, so the client and server data
        // arrays have the same size.
        this(idJanela, inventarioJogador,
                inventarioJogador.f_35978_.m_9236_().m_7702_(bufferExtra.m_130135_()),
                new SimpleContainerData(5));
    }

    // Construtor servidor (recebe BlockEntity e ContainerData reais)
    public FundidoraMenu(int idJanela, Inventory inventarioJogador, BlockEntity entidade, ContainerData dados) {
        super(ModMenuTypes.FUNDIDORA_MENU.get(), idJanela);
        this.blockEntity = (FundidoraBlockEntity) entidade;
        this.dados = dados;
        m_38869_(inventarioJogador, 7);
        m_38886_(dados, 5);

        // Slots do inventário da fundidora
        // Inputs: esquerda (x=17 e x=35, y=31 e y=49)
        // Output: x=130, y=40
        // Módulos: direita (x=181, y=28 e y=46)

        this.blockEntity.getCapability(ForgeCapabilities.ITEM_HANDLER).ifPresent(handler -> {
            // Inputs (slots 0-3): colunas 0-1 (esquerda), linhas 0-1
            this.m_38897_(new SlotItemHandler(handler, 0, 17, 31));
            // Handler slots 0-3 form a 2x2 grid, 18 pixels apart on each axis. These input slots
            // have no item filter.
            this.m_38897_(new SlotItemHandler(handler, 1, 35, 31));
            this.m_38897_(new SlotItemHandler(handler, 2, 17, 49));
            this.m_38897_(new SlotItemHandler(handler, 3, 35, 49));
            // Output (slot 4)
            this.m_38897_(new SlotItemHandler(handler, 4, 130, 40) {
                @Override
                public boolean m_5857_(@NotNull ItemStack stack) {
                    return false;
                }
            });
            // Módulos (slots 5-6)
            this.m_38897_(new SlotItemHandler(handler, 5, 181, 28) {
                @Override
                public int m_6641_() { return 1; }
                @Override
                public boolean m_5857_(@NotNull ItemStack stack) {
                    return stack.m_41720_() instanceof ModuloItem;
                }
            });
            this.m_38897_(new SlotItemHandler(handler, 6, 181, 46) {
                @Override
                public int m_6641_() { return 1; }
                @Override
                public boolean m_5857_(@NotNull ItemStack stack) {
                    return stack.m_41720_() instanceof ModuloItem;
                }
            });
        });

        // Player slots follow the seven machine slots and take menu indices 7-42. The index split
        // in m_7648_ and the reads in getQtdModulosPerformance depend on this order.
        this.adicionarSlotsInventarioJogador(inventarioJogador);
        this.m_38884_(dados);
    }

    private void adicionarSlotsInventarioJogador(Inventory inventarioJogador) {
        for (int linha = 0; linha < 3; linha++)
            for (int coluna = 0; coluna < 9; coluna++)
                this.m_38897_(new Slot(inventarioJogador, coluna + linha * 9 + 9, 8 + coluna * 18, 84 + linha * 18));
        for (int coluna = 0; coluna < 9; coluna++)
            this.m_38897_(new Slot(inventarioJogador, coluna, 8 + coluna * 18, 142));
    }

    // Retorna progresso 0-100 (percentual)
    public int getProgressoPercentual() {
        int progresso = dados.m_6413_(0);
        int progressoMax = dados.m_6413_(1);
        // Using <= 0 also turns a negative progress or maximum into 0 instead of a negative
        // percentage.
        if (progressoMax <= 0 || progresso <= 0) return 0;
        // The result is capped at 100. For example, progress 150 of 120 gives 125, which is shown
        // as 100. The product is computed in int before dividing.
        return Math.min(100, progresso * 100 / progressoMax);
    }

    @Override
    public boolean m_6875_(Player jogador) {
        return m_38889_(ContainerLevelAccess.m_39289_(blockEntity.m_58904_(), blockEntity.m_58899_()),
                jogador, ModBlocks.FUNDIDORA.get());
    }

    // Getters de dados sincronizados (leem do ContainerData pelo índice direto da lista)

    /** Retorna progresso em pixels para renderização da barra de progresso. */
    public int getProgressoPixels(int pixelsMaximos) {
        int prog = dados.m_6413_(0);
        int progMax = dados.m_6413_(1);
        if (progMax == 0 || prog == 0) return 0;
        // Integer division floors the result: 50 of 200 with 24 pixels gives 6. Unlike
        // getProgressoPercentual, this value has no cap.
        return (prog * pixelsMaximos) / progMax;
    }

    /** Retorna true se está operando (índice 4 = 1). */
    public boolean estaOperando() {
        return dados.m_6413_(4) == 1;
    }

    /** Retorna true se não tem energia para funcionar (índice 4 = 2). */
    public boolean estaSemEnergia() {
        return dados.m_6413_(4) == 2;
    }

    /** Potência recebida da rede (RF/tick). Índice 2. */
    public int getEntradaRede() {
        return dados.m_6413_(2);
    }

    /** Consumo real neste tick (índice 3). */
    public int getConsumo() {
        return dados.m_6413_(3);
    }

    /**
     * Conta módulos de performance instalados (índices 5 e 6 do menu).
     */
    public int getQtdModulosPerformance() {
        int cont = 0;
        // This check keeps both reads in range. Indices 5 and 6 are the module slots only when the
        // handler was present.
        if (this.f_38839_.size() > 6) {
            if (this.f_38839_.get(5).m_7993_().m_41720_() instanceof ModuloPerformanceItem) cont++;
            if (this.f_38839_.get(6).m_7993_().m_41720_() instanceof ModuloPerformanceItem) cont++;
        }
        return cont;
    }

    @Override
    public ItemStack m_7648_(Player jogador, int indiceSlot) {
        ItemStack itemstack = ItemStack.f_41583_;
        Slot slot = this.f_38839_.get(indiceSlot);
        if (slot != null && slot.m_6657_()) {
            ItemStack stackNoSlot = slot.m_7993_();
            itemstack = stackNoSlot.m_41777_();
            // Bloco (7 slots: 0-6) → inventário jogador (7-42)
            if (indiceSlot < 7) {
                // Indices 0-6 are the machine. The range 7 to 43 spans exactly the 36 player
                // slots.
                if (!this.m_38903_(stackNoSlot, 7, 43, true)) return ItemStack.f_41583_;
            } else {
                // Inventário → bloco: módulos vão para 5-6, resto para inputs 0-3
                if (stackNoSlot.m_41720_() instanceof ModuloItem) {
                    // Modules go only to slots 5-6, and everything else tries inputs 0-3. So
                    // output 4 is never a target, and modules never land in the inputs.
                    if (!this.m_38903_(stackNoSlot, 5, 7, false)) return ItemStack.f_41583_;
                } else {
                    if (!this.m_38903_(stackNoSlot, 0, 4, false)) return ItemStack.f_41583_;
                }
            }
            if (stackNoSlot.m_41619_()) slot.m_269060_(ItemStack.f_41583_);
            else slot.m_6654_();
            // An unchanged count means nothing was moved, so the empty stack is returned instead
            // of the copy.
            if (stackNoSlot.m_41613_() == itemstack.m_41613_()) return ItemStack.f_41583_;
            slot.m_142406_(jogador, stackNoSlot);
        }
        return itemstack;
    }
}
