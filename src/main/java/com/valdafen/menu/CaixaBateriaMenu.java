/*
 * Links a player's inventory to a battery box block entity and exposes eight synced integers to
 * the screen. Six machine slots come first: three for charging batteries, one for redstone fuel
 * and two single-item module slots. The 36 player slots follow them. The server passes its block
 * entity and live data, while the client constructor finds the block entity from a position in the
 * buffer and starts with data that syncing fills. Getters decode the integers into energy, voltage
 * and flow, shift-click routes stacks by type, and closing the menu can set the block back to
 * closed.
 */
package com.valdafen.menu;

import com.valdafen.api.NivelVoltagem;
import com.valdafen.block.CaixaBateriaBloco;
import com.valdafen.blockentity.CaixaBateriaBlockEntity;
import com.valdafen.config.ModConfig;
import com.valdafen.item.ModuloItem;
import com.valdafen.item.ModuloPerformanceItem;
import com.valdafen.registry.ModBlocks;
import com.valdafen.registry.ModMenuTypes;

import net.minecraft.core.BlockPos;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ContainerData;
import net.minecraft.world.inventory.ContainerLevelAccess;
import net.minecraft.world.inventory.SimpleContainerData;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.common.capabilities.ForgeCapabilities;
import net.minecraftforge.items.SlotItemHandler;

import org.jetbrains.annotations.NotNull;

public class CaixaBateriaMenu extends AbstractContainerMenu {

    /**
     * Used for the item handler capability, the range check and closing the block when the menu is
     * removed.
     */
    private final CaixaBateriaBlockEntity blockEntity;
    private final ContainerData dados;

    // Construtor do cliente
    public CaixaBateriaMenu(int idJanela, Inventory inventarioJogador, FriendlyByteBuf bufferExtra) {
        // Reads the block position sent when the menu was opened and looks the entity up in the
        // client's level; the cast in the other constructor throws if it is not a battery box.
        this(idJanela, inventarioJogador, 
             inventarioJogador.f_35978_.m_9236_().m_7702_(bufferExtra.m_130135_()), 
             new SimpleContainerData(8));
    }

    // Construtor do servidor
    public CaixaBateriaMenu(int idJanela, Inventory inventarioJogador, BlockEntity entidade, ContainerData dados) {
        super(ModMenuTypes.CAIXA_BATERIA_MENU.get(), idJanela);
        this.blockEntity = ((CaixaBateriaBlockEntity) entidade);
        this.dados = dados;

        // Checks that the player inventory has at least 6 slots and the data has at least 8 values
        // before any index is read.
        m_38869_(inventarioJogador, 6);
        m_38886_(dados, 8);

        // Adding slots in this order fixes the menu indices 0 to 5 that quick-move and
        // getQtdModulosPerformance rely on; each menu index equals its handler slot number.
        blockEntity.getCapability(ForgeCapabilities.ITEM_HANDLER).ifPresent(manipulador -> {
            // Recarga de Baterias
            m_38897_(new SlotItemHandler(manipulador, 0, 18, 21));
            m_38897_(new SlotItemHandler(manipulador, 1, 18, 39));
            m_38897_(new SlotItemHandler(manipulador, 2, 18, 57));

            // Slot do Combustível de Redstone
            m_38897_(new SlotItemHandler(manipulador, 3, 43, 57) {
                @Override
                public boolean m_5857_(@NotNull ItemStack stack) {
                    // The block entity decides what counts as redstone fuel, so only those stacks
                    // can be placed here.
                    return CaixaBateriaBlockEntity.ehCombustivelRedstone(stack);
                }
            });

            // Slots de Módulos de Upgrade
            m_38897_(new SlotItemHandler(manipulador, 4, 181, 24) {
                // Each module slot holds a single item and accepts only ModuloItem stacks.
                @Override public int m_6641_() { return 1; }
                @Override public boolean m_5857_(@NotNull ItemStack stack) {
                    return stack.m_41720_() instanceof ModuloItem;
                }
            });

            m_38897_(new SlotItemHandler(manipulador, 5, 181, 42) {
                @Override public int m_6641_() { return 1; }
                @Override public boolean m_5857_(@NotNull ItemStack stack) {
                    return stack.m_41720_() instanceof ModuloItem;
                }
            });
        });

        // Player slots come after the machine slots, taking menu indices 6 to 41.
        adicionarSlotsInventarioJogador(inventarioJogador);
        // Registers the eight values for syncing; on the client these are the values that incoming
        // updates overwrite.
        m_38884_(dados);
    }

    /**
     * Main inventory slots 9 to 35 form three rows 18 px apart starting at y 84, and hotbar slots
     * 0 to 8 sit at y 142. For example, row 1, column 2 is inventory slot 20 at (44, 102).
     */
    private void adicionarSlotsInventarioJogador(Inventory inventarioJogador) {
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
    public void m_6877_(Player jogador) {
        super.m_6877_(jogador);
        // This runs only with quick-access mode on, on the server, and while the block entity is
        // still in the world. An open block is set to closed with flag 3, which updates neighbours
        // and clients, and the sound has no excluded player, so everyone nearby hears it.
        if (ModConfig.modoAcessoRapido && !blockEntity.m_58901_()) {
            Level nivel = blockEntity.m_58904_();
            BlockPos pos = blockEntity.m_58899_();
            if (nivel != null && !nivel.m_5776_()) {
                BlockState estado = nivel.m_8055_(pos);
                if (estado.m_61138_(CaixaBateriaBloco.ABERTO) && estado.m_61143_(CaixaBateriaBloco.ABERTO)) {
                    nivel.m_7731_(pos, estado.m_61124_(CaixaBateriaBloco.ABERTO, false), 3);
                    nivel.m_5594_(null, pos, SoundEvents.f_12011_, SoundSource.BLOCKS, 0.8f, 1.0f);
                }
            }
        }
    }

    public int getTaxaCargaItens() {
        // Index 6 holds the item charge rate; getMaxTaxaRecebimento returns the same value.
        return dados.m_6413_(6);
    }

    /**
     * Doubles for each performance module: 0 modules give 1, 1 gives 2 and 2 give 4.
     */
    public int getMultiplicadorVelocidadeCarga() {
        int mods = getQtdModulosPerformance();
        return 1 << mods;
    }

    public int getMaxTaxaRecebimento() {
        return getTaxaCargaItens();
    }

    @Override
    public boolean m_6875_(Player jogador) {
        return m_38889_(ContainerLevelAccess.m_39289_(blockEntity.m_58904_(), blockEntity.m_58899_()), 
            jogador, ModBlocks.CAIXA_BATERIA.get());
    }

    public int getQtdModulosPerformance() {
        int count = 0;
        // Reads the two module slots as this menu currently sees them; the size check avoids
        // indexing slots that were never added.
        if (f_38839_.size() > 5) {
            if (f_38839_.get(4).m_7993_().m_41720_() instanceof ModuloPerformanceItem) count++;
            if (f_38839_.get(5).m_7993_().m_41720_() instanceof ModuloPerformanceItem) count++;
        }
        return count;
    }

    public int getEnergia() {
        // Energy arrives as two 16-bit halves, with index 1 as the high half and index 0 as the
        // low half. The mask keeps a low half read back as a negative short from setting the high
        // bits. For example, 100000 is sent as 1 and 34464, and 65536 + 34464 gives 100000.
        return (dados.m_6413_(1) << 16) | (dados.m_6413_(0) & 0xFFFF);
    }

    public int getMaxEnergia() {
        return CaixaBateriaBlockEntity.CAPACIDADE_MAXIMA_FE;
    }

    public boolean estaCarregando() {
        return dados.m_6413_(2) > 0;
    }

    public NivelVoltagem getVoltagemConectada() {
        // Index 3 holds a NivelVoltagem ordinal, and any value outside the enum's range falls back
        // to V32.
        int ord = dados.m_6413_(3);
        NivelVoltagem[] niveis = NivelVoltagem.values();
        if (ord >= 0 && ord < niveis.length) return niveis[ord];
        return NivelVoltagem.V32;
    }

    public int getEntrada() {
        return dados.m_6413_(4);
    }

    public int getSaida() {
        return dados.m_6413_(5);
    }

    public int getEntradaRedstone() {
        return dados.m_6413_(7);
    }

    public int getFluxoLiquido() {
        // Grid input plus redstone input minus output. For example, 200 + 50 - 120 gives 130; the
        // result is negative while the box drains.
        return getEntrada() + getEntradaRedstone() - getSaida();
    }

    /**
     * Shift-click moves machine slots 0 to 5 into player slots 6 to 41, filling from the end so
     * the hotbar comes first. Stacks from the player go to module slots 4 to 5, fuel slot 3 or
     * charging slots 0 to 2, depending on type. The method returns empty when nothing could move,
     * otherwise a copy of the original stack.
     */
    @Override
    public ItemStack m_7648_(Player jogador, int indiceSlot) {
        ItemStack itemstack = ItemStack.f_41583_;
        Slot slot = this.f_38839_.get(indiceSlot);
        if (slot != null && slot.m_6657_()) {
            ItemStack stackNoSlot = slot.m_7993_();
            itemstack = stackNoSlot.m_41777_();

            if (indiceSlot < 6) {
                if (!m_38903_(stackNoSlot, 6, 42, true)) return ItemStack.f_41583_;
            } else {
                if (stackNoSlot.m_41720_() instanceof ModuloItem) {
                    if (!m_38903_(stackNoSlot, 4, 6, false)) return ItemStack.f_41583_;
                } else if (CaixaBateriaBlockEntity.ehCombustivelRedstone(stackNoSlot)) {
                    if (!m_38903_(stackNoSlot, 3, 4, false)) return ItemStack.f_41583_;
                } else {
                    if (!m_38903_(stackNoSlot, 0, 3, false)) return ItemStack.f_41583_;
                }
            }

            // Clears a slot that is now empty, or marks it changed so the new count is saved and
            // synced.
            if (stackNoSlot.m_41619_()) slot.m_269060_(ItemStack.f_41583_);
            else slot.m_6654_();

            // An unchanged count means nothing moved, and returning empty ends the caller's
            // repeated quick-move.
            if (stackNoSlot.m_41613_() == itemstack.m_41613_()) return ItemStack.f_41583_;
            slot.m_142406_(jogador, stackNoSlot);
        }
        return itemstack;
    }
}
