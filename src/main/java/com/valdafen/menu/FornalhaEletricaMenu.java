/*
 * Builds the electric furnace's container on both sides: four machine slots from the block
 * entity's item handler, then the 36 player slots, plus seven synchronized integers in dados. The
 * client constructor finds the block entity at the position read from the buffer and passes a
 * blank SimpleContainerData, which m_38884_ registers so the server's values fill it. The getters
 * turn those integers into energy, flow, progress and status for the screen. m_7648_ moves
 * shift-clicked stacks between machine and player using this same slot order.
 */
package com.valdafen.menu;

import com.valdafen.api.NivelVoltagem;
import com.valdafen.blockentity.FornalhaEletricaBlockEntity;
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

public class FornalhaEletricaMenu extends AbstractContainerMenu {

    /**
     * The cast in the server constructor requires the block entity at the position to be a
     * FornalhaEletricaBlockEntity.
     */
    private final FornalhaEletricaBlockEntity blockEntity;
    /**
     * Indices read below: 0 and 1 feed both getEnergia and the progress arrow, 2 grid input, 3
     * redstone input, 4 consumption, 5 has-item flag, 6 status code.
     */
    private final ContainerData dados;

    // Construtor cliente (recebe dados do buffer de rede)
    public FornalhaEletricaMenu(int idJanela, Inventory inventarioJogador, FriendlyByteBuf bufferExtra) {
        // The 7 here must equal the count passed to m_38886_ below, or the client's data array will
        // not line up with the values the server sends.
        this(idJanela, inventarioJogador, inventarioJogador.f_35978_.m_9236_().m_7702_(bufferExtra.m_130135_()),
                new SimpleContainerData(7));
    }

    // Construtor servidor (recebe BlockEntity e ContainerData reais)
    public FornalhaEletricaMenu(int idJanela, Inventory inventarioJogador, BlockEntity entidade, ContainerData dados) {
        super(ModMenuTypes.FORNALHA_ELETRICA_MENU.get(), idJanela);
        this.blockEntity = (FornalhaEletricaBlockEntity) entidade;
        this.dados = dados;
        m_38869_(inventarioJogador, 4);
        // Rejects data with fewer than seven entries, so every index the getters read exists.
        m_38886_(dados, 7);

        // Slots do inventário da fornalha
        // Slot 0: item a cozinhar (x=38, y=26)
        // Slot 1: combustível de redstone (x=38, y=51)
        // Slot 2: output (x=117, y=39) — off-limits
        // Slot 3: chip de processamento (x=181, y=43)

        this.blockEntity.getCapability(ForgeCapabilities.ITEM_HANDLER).ifPresent(handler -> {
            // The fixed indices used later (0 to 3 for machine slots, 3 for the chip, 4 as first
            // player slot) hold only when the handler is present and adds these four slots in this
            // order.
            this.m_38897_(new SlotItemHandler(handler, 0, 38, 26) {
                @Override
                public boolean m_5857_(@NotNull ItemStack stack) {
                    return blockEntity.ehItemCozinhavel(stack);
                }
            });
            this.m_38897_(new SlotItemHandler(handler, 1, 38, 51) {
                @Override
                public boolean m_5857_(@NotNull ItemStack stack) {
                    return FornalhaEletricaBlockEntity.ehCombustivelRedstone(stack);
                }
            });
            this.m_38897_(new SlotItemHandler(handler, 2, 117, 39) {
                @Override
                public boolean m_5857_(@NotNull ItemStack stack) {
                    return false; // Output: jogador não pode colocar nada
                }
            });
            // The chip slot holds a single module, since m_6641_ caps its stack size at 1.
            this.m_38897_(new SlotItemHandler(handler, 3, 181, 43) {
                @Override
                public int m_6641_() {
                    return 1;
                }

                @Override
                public boolean m_5857_(@NotNull ItemStack stack) {
                    return stack.m_41720_() instanceof ModuloItem;
                }
            });
        });

        // Added after the machine slots, so player slots are menu indices 4 to 39, with the hotbar
        // last at 31 to 39.
        this.adicionarSlotsInventarioJogador(inventarioJogador);
        this.m_38884_(dados);
    }

    /**
     * Main rows map to inventory indices 9 to 35; for example row 1, column 2 is index 2 + 9 + 9 =
     * 20, drawn at x = 8 + 36 = 44, y = 84 + 18 = 102.
     */
    private void adicionarSlotsInventarioJogador(Inventory inventarioJogador) {
        for (int linha = 0; linha < 3; linha++) {
            for (int coluna = 0; coluna < 9; coluna++) {
                this.m_38897_(new Slot(inventarioJogador, coluna + linha * 9 + 9,
                        8 + coluna * 18, 84 + linha * 18));
            }
        }
        for (int coluna = 0; coluna < 9; coluna++) {
            this.m_38897_(new Slot(inventarioJogador, coluna, 8 + coluna * 18, 142));
        }
    }

    @Override
    public boolean m_6875_(Player jogador) {
        // True only while the block at the stored position is still the electric furnace and the
        // player is within reach of it.
        return m_38889_(
                ContainerLevelAccess.m_39289_(blockEntity.m_58904_(), blockEntity.m_58899_()),
                jogador,
                ModBlocks.FORNALHA_ELETRICA.get());
    }

    public NivelVoltagem getVoltagem() {
        return blockEntity.getVoltagem();
    }

    /**
     * Reads the chip through the menu slot, so on the client it reflects the synced item.
     */
    public boolean temModuloPerformance() {
        // Slot do chip está no índice 3
        if (this.f_38839_.size() > 3) {
            Slot chipSlot = this.f_38839_.get(3);
            return chipSlot != null && chipSlot.m_7993_().m_41720_() instanceof ModuloPerformanceItem;
        }
        return false;
    }

    // === Sincronizados ===
    public int getEnergia() {
        // Index 1 gives the high 16 bits and index 0 the low 16, masked so a negative low half
        // cannot spill into the high half; for example 2 and 5000 give 131072 + 5000 = 136072.
        return dados.m_6413_(1) << 16 | (dados.m_6413_(0) & 0xFFFF);
    }

    public int getMaxEnergia() {
        return FornalhaEletricaBlockEntity.CAPACIDADE_MAXIMA_FE;
    }

    /** Fluxo líquido: rede + redstone - consumo (pode ser negativo). */
    public int getFluxoLiquido() {
        // For example grid 40, redstone 10 and consumption 64 give 40 + 10 - 64 = -14.
        return getEntradaRede() + getEntradaRedstone() - getConsumo();
    }

    public int getProgressoSetaPixels(int pixelsMaximos) {
        int progresso = dados.m_6413_(0);
        int progressoMax = dados.m_6413_(1);
        // Avoids division by zero; for example progress 50 of 200 with 24 pixels gives 50 * 24 /
        // 200 = 6.
        if (progressoMax == 0 || progresso == 0)
            return 0;
        return progresso * pixelsMaximos / progressoMax;
    }

    /**
     * true = operando completamente (índice 6 = 1).
     */
    public boolean estaOperando() {
        // Index 6 is a status code; values other than 1 and 2 make both estaOperando and
        // estaSemEnergia false.
        return dados.m_6413_(6) == 1;
    }

    /**
     * true = energia insuficiente para operar (índice 6 = 2).
     */
    public boolean estaSemEnergia() {
        return dados.m_6413_(6) == 2;
    }

    /** Alias de estaOperando. */
    public boolean estaCozinhando() {
        return estaOperando();
    }

    /** Potência recebida da rede (RF/tick). Índice 2. */
    public int getEntradaRede() {
        return dados.m_6413_(2);
    }

    /**
     * Geração extra via redstone (RF/tick). Índice 3.
     */
    public int getEntradaRedstone() {
        return dados.m_6413_(3);
    }

    /** Consumo real neste tick (índice 4). */
    public int getConsumo() {
        return dados.m_6413_(4);
    }

    /** true se há item para queimar (índice 5). */
    public boolean temItemParaQueimar() {
        return dados.m_6413_(5) == 1;
    }

    /** Consumo por tick informado pelo block entity. */
    public int getConsumoPorTick() {
        // Reads the block entity directly rather than the synced data, so on the client it returns
        // what that client-side instance holds.
        return this.blockEntity.getConsumoPorTick();
    }

    @Override
    public ItemStack m_7648_(Player jogador, int indiceSlot) {
        ItemStack itemstack = ItemStack.f_41583_;
        Slot slot = this.f_38839_.get(indiceSlot);

        if (slot != null && slot.m_6657_()) {
            ItemStack stackNoSlot = slot.m_7993_();
            itemstack = stackNoSlot.m_41777_();

            // Machine slots are below 4; the reverse flag fills the player range 4 to 39 from its
            // end, so the hotbar gets the stack first.
            if (indiceSlot < 4) {
                // Do bloco para o inventário do jogador
                if (!this.m_38903_(stackNoSlot, 4, 40, true))
                    return ItemStack.f_41583_;
            } else {
                // Do inventário do jogador para bloco
                if (stackNoSlot.m_41720_() instanceof ModuloItem) {
                    // Chip -> slot 3
                    if (!this.m_38903_(stackNoSlot, 3, 4, false))
                        return ItemStack.f_41583_;
                } else if (FornalhaEletricaBlockEntity.ehCombustivelRedstone(stackNoSlot)) {
                    // Reached only for non-modules, since the module test runs first; fuel goes
                    // only to slot 1, as the range end is exclusive.
                    if (!this.m_38903_(stackNoSlot, 1, 2, false))
                        return ItemStack.f_41583_;
                } else if (blockEntity.ehItemCozinhavel(stackNoSlot)) {
                    if (!this.m_38903_(stackNoSlot, 0, 1, false))
                        return ItemStack.f_41583_;
                } else {
                    // Items that no machine slot accepts stay where they are.
                    return ItemStack.f_41583_;
                }
            }

            // A fully moved stack empties the slot; a partly moved one is marked changed with
            // m_6654_.
            if (stackNoSlot.m_41619_()) {
                slot.m_269060_(ItemStack.f_41583_);
            } else {
                slot.m_6654_();
            }

            // Equal counts mean nothing moved, and the empty return tells the caller so.
            if (stackNoSlot.m_41613_() == itemstack.m_41613_())
                return ItemStack.f_41583_;
            // Runs the slot's take hook with the stack left in it.
            slot.m_142406_(jogador, stackNoSlot);
        }
        return itemstack;
    }
}
