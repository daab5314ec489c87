/*
 * Links a player's inventory to an industrial plate machine and exposes six synced integers for
 * progress, grid input, consumption and status. Four machine slots come first: an input, an output
 * that refuses placement and two single-item module slots, followed by 36 player slots. The server
 * passes its block entity and live data, while the client finds the block entity from a buffered
 * position and starts with data that syncing fills. Getters turn the data into a progress bar
 * width and status flags, but voltage is read straight from the block entity. Shift-click moves a
 * plate into the input only when the machine has a recipe for it.
 */
package com.valdafen.menu;

import com.valdafen.api.NivelVoltagem;
import com.valdafen.blockentity.ChapaIndustrialBlockEntity;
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
 * Menu da Chapa Industrial:
 * - Slot 0 (Esquerda): chapa de entrada vinda do inventário do jogador.
 * - Slot 1 (Direita): chapa processada pela máquina, travada para retirada.
 * - Slots 2 e 3: módulos de upgrade.
 */
public class ChapaIndustrialMenu extends AbstractContainerMenu {

    private final ChapaIndustrialBlockEntity blockEntity;
    private final ContainerData dados;

    // Construtor do lado cliente chamado via FriendlyByteBuf
    public ChapaIndustrialMenu(int idJanela, Inventory inventarioJogador, FriendlyByteBuf bufferExtra) {
        // Looks the block entity up at the position the server sent; the cast in the other
        // constructor throws if it is not a ChapaIndustrialBlockEntity.
        this(idJanela, inventarioJogador,
             inventarioJogador.f_35978_.m_9236_().m_7702_(bufferExtra.m_130135_()),
             new SimpleContainerData(6));
    }

    // Construtor do lado servidor
    public ChapaIndustrialMenu(int idJanela, Inventory inventarioJogador, BlockEntity entidade, ContainerData dados) {
        super(ModMenuTypes.CHAPA_INDUSTRIAL_MENU.get(), idJanela);
        this.blockEntity = ((ChapaIndustrialBlockEntity) entidade);
        this.dados = dados;

        // Checks that the player inventory has at least 4 slots and the data has at least 6 values
        // before they are used.
        m_38869_(inventarioJogador, 4);
        m_38886_(dados, 6);

        // Adding slots in this order fixes menu indices 0 to 3, which quick-move and
        // getQtdModulosPerformance depend on.
        blockEntity.getCapability(ForgeCapabilities.ITEM_HANDLER).ifPresent(manipulador -> {
            // Slot 0: recebe chapas de entrada
            m_38897_(new SlotItemHandler(manipulador, 0, 26, 26));

            // Slot 1: chapa de saída (apenas retirada)
            m_38897_(new SlotItemHandler(manipulador, 1, 129, 26) {
                // Refusing every stack stops players from putting items into the output slot,
                // while taking items out still works.
                @Override
                public boolean m_5857_(@NotNull ItemStack stack) { return false; }
            });

            // Slots de Upgrade (2 a 3)
            m_38897_(new SlotItemHandler(manipulador, 2, 181, 29) {
                // Each upgrade slot holds a single item and accepts only ModuloItem stacks.
                @Override
                public int m_6641_() { return 1; }
                @Override
                public boolean m_5857_(@NotNull ItemStack stack) {
                    return stack.m_41720_() instanceof ModuloItem;
                }
            });

            m_38897_(new SlotItemHandler(manipulador, 3, 181, 47) {
                @Override
                public int m_6641_() { return 1; }
                @Override
                public boolean m_5857_(@NotNull ItemStack stack) {
                    return stack.m_41720_() instanceof ModuloItem;
                }
            });
        });

        // Player slots follow the four machine slots, taking menu indices 4 to 39.
        adicionarSlotsInventarioJogador(inventarioJogador);
        m_38884_(dados);
    }

    private void adicionarSlotsInventarioJogador(Inventory inventarioJogador) {
        // Same layout as the battery box: main inventory slots 9 to 35 in three rows from y 84,
        // and the hotbar at y 142.
        for (int linha = 0; linha < 3; ++linha) {
            for (int col = 0; col < 9; ++col) {
                m_38897_(new Slot(inventarioJogador, col + linha * 9 + 9, 8 + col * 18, 84 + linha * 18));
            }
        }
        for (int col = 0; col < 9; ++col) {
            m_38897_(new Slot(inventarioJogador, col, 8 + col * 18, 142));
        }
    }

    @Override
    public boolean m_6875_(Player jogador) {
        return m_38889_(ContainerLevelAccess.m_39289_(
            blockEntity.m_58904_(), blockEntity.m_58899_()), jogador, ModBlocks.CHAPA_INDUSTRIAL.get());
    }

    public NivelVoltagem getVoltagem() {
        // Reads the block entity directly instead of the synced data, so on the client it shows
        // whatever the client-side entity holds.
        return blockEntity.getVoltagem();
    }

    public int getProgressoPixels(int pixelsMaximos) {
        int progresso = dados.m_6413_(0);
        int total = dados.m_6413_(1);
        if (total == 0 || progresso == 0) return 0;
        // Scales progress to a bar width with integer division. For example, 30 of 120 at 24 px
        // gives 6. A zero total returns 0 before the division, which avoids dividing by zero.
        return progresso * pixelsMaximos / total;
    }

    public boolean estaOperando() {
        // Index 5 is a status code where 1 means running and 2 means out of energy; any other
        // value makes both checks false.
        return dados.m_6413_(5) == 1;
    }

    public boolean estaSemEnergia() {
        return dados.m_6413_(5) == 2;
    }

    /**
     * Index 2 is the grid input and index 3 is the consumption, both shown as raw values.
     */
    public int getEntradaRede() {
        return dados.m_6413_(2);
    }

    public int getConsumo() {
        return dados.m_6413_(3);
    }

    public int getQtdModulosPerformance() {
        int cont = 0;
        // Counts performance modules only when upgrade slots 2 and 3 exist in this menu.
        if (f_38839_.size() > 3) {
            if (f_38839_.get(2).m_7993_().m_41720_() instanceof ModuloPerformanceItem) cont++;
            if (f_38839_.get(3).m_7993_().m_41720_() instanceof ModuloPerformanceItem) cont++;
        }
        return cont;
    }

    /**
     * Shift-click moves machine slots 0 to 3 into player slots 4 to 39, hotbar first. From the
     * player, modules go to slots 2 to 3, and plates with a recipe go only to slot 0 because the
     * end index 1 is exclusive. Any other stack is refused, and nothing moves.
     */
    @Override
    public ItemStack m_7648_(Player jogador, int indiceSlot) {
        ItemStack itemstack = ItemStack.f_41583_;
        Slot slot = this.f_38839_.get(indiceSlot);

        if (slot != null && slot.m_6657_()) {
            ItemStack stackNoSlot = slot.m_7993_();
            itemstack = stackNoSlot.m_41777_();

            if (indiceSlot < 4) {
                if (!m_38903_(stackNoSlot, 4, 40, true)) return ItemStack.f_41583_;
            } else {
                if (stackNoSlot.m_41720_() instanceof ModuloItem) {
                    if (!m_38903_(stackNoSlot, 2, 4, false)) return ItemStack.f_41583_;
                } else if (ChapaIndustrialBlockEntity.ehChapa(stackNoSlot) && blockEntity.temReceita(stackNoSlot)) {
                    if (!m_38903_(stackNoSlot, 0, 1, false)) return ItemStack.f_41583_;
                } else {
                    return ItemStack.f_41583_;
                }
            }

            // Clears a slot that is now empty, or marks it changed so the new count is saved and
            // synced.
            if (stackNoSlot.m_41619_()) slot.m_269060_(ItemStack.f_41583_);
            else slot.m_6654_();

            // An unchanged count means nothing moved, so the method returns empty and the repeated
            // quick-move stops.
            if (stackNoSlot.m_41613_() == itemstack.m_41613_()) return ItemStack.f_41583_;
            slot.m_142406_(jogador, stackNoSlot);
        }
        return itemstack;
    }
}
