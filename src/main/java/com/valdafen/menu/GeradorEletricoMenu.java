/*
 * Builds the container menu for the electric generator block entity. The server constructor
 * receives the block entity and its live ContainerData. The client constructor looks the block
 * entity up by the position sent when the menu opens and starts with an empty nine-value data
 * array that syncing fills in. The four machine slots from the block entity's item handler come
 * first, then the 36 player slots, so menu indexes 0-3 are machine slots and 4-39 are player
 * slots. The getters decode the synced values for the screen, and the shift-click routing relies
 * on that slot order.
 */
package com.valdafen.menu;

import com.valdafen.api.NivelVoltagem;
import com.valdafen.blockentity.GeradorEletricoBlockEntity;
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

public class GeradorEletricoMenu extends AbstractContainerMenu {

    private final GeradorEletricoBlockEntity blockEntity;
    /**
     * Nine synced ints: 0 and 1 are the low and high halves of stored energy, 2 and 3 remaining
     * and total burn time, 4 generation rate, 5 a voltage ordinal, 6 and 7 redstone and battery
     * input, 8 output.
     */
    private final ContainerData dados;

    /**
     * Client side: reads the block position written by the server; if a different kind of block
     * entity sits there, the cast in the other constructor fails.
     */
    public GeradorEletricoMenu(int idJanela, Inventory inventarioJogador, FriendlyByteBuf bufferExtra) {
        this(idJanela, inventarioJogador, inventarioJogador.f_35978_.m_9236_().m_7702_(bufferExtra.m_130135_()), new SimpleContainerData(9));
    }

    public GeradorEletricoMenu(int idJanela, Inventory inventarioJogador, BlockEntity entidade, ContainerData dados) {
        super(ModMenuTypes.GERADOR_ELETRICO_MENU.get(), idJanela);
        this.blockEntity = ((GeradorEletricoBlockEntity) entidade);
        this.dados = dados;
        m_38869_(inventarioJogador, 4);
        m_38886_(dados, 9);

        // Without the item handler capability, none of the machine slots are added; with it, slots
        // are added in handler order 0 to 3, so menu index equals handler index.
        this.blockEntity.getCapability(ForgeCapabilities.ITEM_HANDLER).ifPresent(handler -> {
            this.m_38897_(new SlotItemHandler(handler, 0, 18, 31) { // Slot Bateria
                @Override public boolean m_5857_(@NotNull ItemStack s) { return s.getCapability(ForgeCapabilities.ENERGY).isPresent(); }
            });
            this.m_38897_(new SlotItemHandler(handler, 1, 18, 49) { // Slot Redstone
                @Override public boolean m_5857_(@NotNull ItemStack s) { return GeradorEletricoBlockEntity.ehCombustivelRedstone(s); }
            });
            // Module slots hold one item each and accept only ModuloItem stacks;
            // getQtdModulosPerformance reads these two positions.
            this.m_38897_(new SlotItemHandler(handler, 2, 181, 30) { // Slot Módulo 1
                @Override public int m_6641_() { return 1; }
                @Override public boolean m_5857_(@NotNull ItemStack s) { return s.m_41720_() instanceof ModuloItem; }
            });
            this.m_38897_(new SlotItemHandler(handler, 3, 181, 48) { // Slot Módulo 2
                @Override public int m_6641_() { return 1; }
                @Override public boolean m_5857_(@NotNull ItemStack s) { return s.m_41720_() instanceof ModuloItem; }
            });
        });

        adicionarSlotsInventarioJogador(inventarioJogador);
        this.m_38884_(dados);
    }

    /**
     * Main rows map to player inventory indexes 9-35 and the hotbar to 0-8; for example row 1,
     * column 2 is inventory index 20, drawn at x 44, y 102.
     */
    private void adicionarSlotsInventarioJogador(Inventory inv) {
        for (int linha = 0; linha < 3; ++linha) for (int coluna = 0; coluna < 9; ++coluna) this.m_38897_(new Slot(inv, coluna + linha * 9 + 9, 8 + coluna * 18, 84 + linha * 18));
        for (int coluna = 0; coluna < 9; ++coluna) this.m_38897_(new Slot(inv, coluna, 8 + coluna * 18, 142));
    }

    /**
     * Energy arrives as two 16-bit halves, the high half from index 1 and the low half from index
     * 0, masked so a sign-extended low half cannot spoil the result; for example high 2 and low
     * 34464 give 2*65536+34464 = 165536.
     */
    public int getEnergia() { return this.dados.m_6413_(1) << 16 | (this.dados.m_6413_(0) & 0xFFFF); }
    public int getMaxEnergia() { return GeradorEletricoBlockEntity.CAPACIDADE_MAXIMA_FE; }
    /**
     * Counts as operating while burn time remains or while the battery slot is feeding energy.
     */
    public boolean estaOperando() { 
        return this.dados.m_6413_(2) > 0 || this.dados.m_6413_(7) > 0;
    }
    public int getTaxaGeracao() { return this.dados.m_6413_(4); }
    public int getSaida() { return this.dados.m_6413_(8); }
    /**
     * Net flow can be negative; for example 40 from redstone plus 20 from battery minus 30 output
     * gives 30.
     */
    public int getFluxoLiquido() { return getEntradaRedstone() + getEntradaBateria() - getSaida(); }

    /**
     * The size check avoids reading module slots when the machine slots were never added.
     */
    public int getQtdModulosPerformance() {
        int count = 0;
        if (this.f_38839_.size() > 3) {
            if (this.f_38839_.get(2).m_7993_().m_41720_() instanceof ModuloPerformanceItem) count++;
            if (this.f_38839_.get(3).m_7993_().m_41720_() instanceof ModuloPerformanceItem) count++;
        }
        return count;
    }
    
    /**
     * Any ordinal outside the enum range, such as -1, falls back to V32.
     */
    public NivelVoltagem getVoltagemConectada() {
        int ord = this.dados.m_6413_(5);
        NivelVoltagem[] niveis = NivelVoltagem.values();
        if (ord >= 0 && ord < niveis.length) return niveis[ord];
        return NivelVoltagem.V32;
    }

    public int getEntradaRedstone() { return this.dados.m_6413_(6); }
    public int getEntradaBateria() { return this.dados.m_6413_(7); }
    
    /**
     * Index 2 counts down, so elapsed time is total minus remaining; with total 200, remaining 50
     * and 24 pixels, elapsed 150 gives 150*24/200 = 18. A zero total, which would divide by zero,
     * and zero remaining, which means idle, both draw nothing.
     */
    public int getProgressoSetaPixels(int pixelsMaximos) {
        int restante = this.dados.m_6413_(2);
        int total = this.dados.m_6413_(3);
        if (total == 0 || restante == 0) return 0;
        int decorrido = total - restante;
        return (decorrido * pixelsMaximos) / total;
    }

    @Override
    public boolean m_6875_(@NotNull Player jogador) {
        // Closes the menu once the block at the entity's position is no longer the generator block
        // or the player is out of reach.
        return m_38889_(ContainerLevelAccess.m_39289_(blockEntity.m_58904_(), blockEntity.m_58899_()), jogador, ModBlocks.GERADOR_ELETRICO.get());
    }

    @Override
    public @NotNull ItemStack m_7648_(@NotNull Player playerIn, int index) {
        ItemStack itemstack = ItemStack.f_41583_;
        Slot slot = this.f_38839_.get(index);
        if (slot != null && slot.m_6657_()) {
            ItemStack stackNoSlot = slot.m_7993_();
            itemstack = stackNoSlot.m_41777_();
            // Machine slots empty into player slots 4-39, filled from the end backwards.
            if (index < 4) {
                if (!this.m_38903_(stackNoSlot, 4, 40, true)) return ItemStack.f_41583_;
            } else {
                // Player items go to the first matching target, so a stack with an energy
                // capability goes to the battery slot even if it would also count as redstone fuel
                // or a module; any other item stays put.
                if (stackNoSlot.getCapability(ForgeCapabilities.ENERGY).isPresent()) {
                    if (!m_38903_(stackNoSlot, 0, 1, false)) return ItemStack.f_41583_;
                } else if (GeradorEletricoBlockEntity.ehCombustivelRedstone(stackNoSlot)) {
                    if (!m_38903_(stackNoSlot, 1, 2, false)) return ItemStack.f_41583_;
                } else if (stackNoSlot.m_41720_() instanceof ModuloItem) {
                    if (!m_38903_(stackNoSlot, 2, 4, false)) return ItemStack.f_41583_;
                } else return ItemStack.f_41583_;
            }
            // An emptied source slot is cleared; otherwise it is marked changed so the reduced
            // count syncs.
            if (stackNoSlot.m_41619_()) slot.m_269060_(ItemStack.f_41583_);
            else slot.m_6654_();
            // An unchanged count means no move happened, so EMPTY stops the repeat.
            if (stackNoSlot.m_41613_() == itemstack.m_41613_()) return ItemStack.f_41583_;
            slot.m_142406_(playerIn, stackNoSlot);
        }
        return itemstack;
    }
}
