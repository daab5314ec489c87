/*
 * Builds the container menu for the crusher block entity. The server constructor gets the block
 * entity and its live ContainerData, and the client one looks the block entity up by the position
 * sent when the menu opens, starting from an empty six-value data array that syncing fills in.
 * Menu indexes 0-3 are the input, output and two module slots from the block entity's item
 * handler, followed by player slots 4-39. Getters translate synced values for the screen, and
 * shift-click routes items by that slot order. When quick-access mode is on, closing the menu can
 * reset the block's open state on the server.
 */
package com.valdafen.menu;

import com.valdafen.api.NivelVoltagem;
import com.valdafen.block.TrituradorBloco;
import com.valdafen.blockentity.TrituradorBlockEntity;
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

@SuppressWarnings("null")
public class TrituradorMenu extends AbstractContainerMenu {

    private final TrituradorBlockEntity blockEntity;
    /**
     * Six synced ints: 0 progress, 1 total time, 2 grid input, 3 consumption, 4 a flag for an item
     * waiting to be crushed, 5 a status code.
     */
    private final ContainerData dados;

    // =========================================================
    // CONSTRUTORES
    // =========================================================
    public TrituradorMenu(int idJanela, Inventory inventarioJogador, FriendlyByteBuf bufferExtra) {
        // Reads the block position sent by the server; the cast in the other constructor fails if
        // a different kind of block entity sits there.
        this(idJanela, inventarioJogador, inventarioJogador.f_35978_.m_9236_().m_7702_(bufferExtra.m_130135_()), new SimpleContainerData(6));
    }

    public TrituradorMenu(int idJanela, Inventory inventarioJogador, BlockEntity entidade, ContainerData dados) {
        super(ModMenuTypes.TRITURADOR_MENU.get(), idJanela);
        this.blockEntity = ((TrituradorBlockEntity) entidade);
        this.dados = dados;
        m_38869_(inventarioJogador, 4);
        m_38886_(this.dados, 6);

        // Without the item handler capability, none of these four slots exist; with it, menu index
        // equals handler index.
        this.blockEntity.getCapability(ForgeCapabilities.ITEM_HANDLER).ifPresent(handler -> {

            // SLOT DE ENTRADA
            this.m_38897_(new SlotItemHandler(handler, 0, 25, 41));

            // SLOT DE SAÍDA (Resultado da trituração)
            this.m_38897_(new SlotItemHandler(handler, 1, 127, 40) {
                // Refusing every placement means players can only take results out of the output
                // slot.
                @Override public boolean m_5857_(@NotNull ItemStack s) { return false; }
            });

            // SLOTS DE MÓDULOS
            this.m_38897_(new SlotItemHandler(handler, 2, 181, 28) {
                // Module slots hold one item each and accept only ModuloItem stacks.
                @Override public int m_6641_() { return 1; }
                @Override public boolean m_5857_(@NotNull ItemStack s) { return s.m_41720_() instanceof ModuloItem; }
            });
            this.m_38897_(new SlotItemHandler(handler, 3, 181, 46) {
                @Override public int m_6641_() { return 1; }
                @Override public boolean m_5857_(@NotNull ItemStack s) { return s.m_41720_() instanceof ModuloItem; }
            });
        });

        adicionarSlotsInventarioJogador(inventarioJogador);
        this.m_38884_(this.dados);
    }

    /**
     * Rows map to player inventory indexes 9-35 and the hotbar to 0-8, so the shift-click range 4
     * to 40 covers all 36 player slots.
     */
    private void adicionarSlotsInventarioJogador(Inventory inv) {
        for (int linha = 0; linha < 3; ++linha) {
            for (int coluna = 0; coluna < 9; ++coluna) {
                this.m_38897_(new Slot(inv, coluna + linha * 9 + 9, 8 + coluna * 18, 84 + linha * 18));
            }
        }
        for (int coluna = 0; coluna < 9; ++coluna) {
            this.m_38897_(new Slot(inv, coluna, 8 + coluna * 18, 142));
        }
    }

    // =========================================================
    // LÓGICA DE INTERAÇÃO
    // =========================================================
    @Override
    public boolean m_6875_(@NotNull Player jogador) {
        // Closes the menu once the block at the entity's position is no longer the crusher block
        // or the player is out of reach.
        return m_38889_(ContainerLevelAccess.m_39289_(blockEntity.m_58904_(), blockEntity.m_58899_()), jogador, ModBlocks.TRITURADOR.get());
    }

    public NivelVoltagem getVoltagem() {
        // Reads the block entity directly instead of the synced data, so on the client it returns
        // whatever the client's copy of the block entity holds.
        return blockEntity.getVoltagem();
    }

    /**
     * Unlike the generator, index 0 counts up: with progress 30, total 120 and 24 pixels, the
     * arrow is 30*24/120 = 6 pixels. Zero total or zero progress draws nothing, which also avoids
     * division by zero.
     */
    public int getProgressoSetaPixels(int pixelsMaximos) {
        int progresso = this.dados.m_6413_(0);
        int total = this.dados.m_6413_(1);
        if (total == 0 || progresso == 0) return 0;
        return (progresso * pixelsMaximos) / total;
    }

    // =========================================================
    // GETTERS PARA O RENDER (SINCROZINADOS COM O CONTAINER DATA)
    // =========================================================
    public boolean estaOperando() { return this.dados.m_6413_(5) == 1; }
    /**
     * Index 5 is a status code: 1 means operating and 2 means no energy; any other value makes
     * both checks false.
     */
    public boolean estaSemEnergia() { return this.dados.m_6413_(5) == 2; }
    public boolean temItemParaTriturar() { return this.dados.m_6413_(4) == 1; }
    
    public int getEntradaRede() {
        return this.dados.m_6413_(2);
    }
    
    public int getConsumo() {
        return this.dados.m_6413_(3);
    }

    /**
     * Counts performance modules in menu slots 2 and 3, skipping the read when the machine slots
     * were never added.
     */
    public int getQtdModulosPerformance() {
        int cont = 0;
        if (this.f_38839_.size() > 3) {
            if (this.f_38839_.get(2).m_7993_().m_41720_() instanceof ModuloPerformanceItem) cont++;
            if (this.f_38839_.get(3).m_7993_().m_41720_() instanceof ModuloPerformanceItem) cont++;
        }
        return cont;
    }
    
    /**
     * On close, with quick-access mode on and the block entity still in the world, the server sets
     * the block's ABERTO property back to false and plays a sound there; the client skips this.
     * The property check guards block states without ABERTO, and the value check avoids repeating
     * the change and sound when the block is already closed.
     */
    @Override
    public void m_6877_(Player jogador) {
        super.m_6877_(jogador);
        if (ModConfig.modoAcessoRapido && !blockEntity.m_58901_()) {
            Level nivel = blockEntity.m_58904_();
            BlockPos pos = blockEntity.m_58899_();
            if (nivel != null && !nivel.m_5776_()) {
            	BlockState estado = nivel.m_8055_(pos);
            	if (estado.m_61138_(TrituradorBloco.ABERTO) && estado.m_61143_(TrituradorBloco.ABERTO)) {
                    nivel.m_7731_(pos, estado.m_61124_(TrituradorBloco.ABERTO, false), 3);
                    nivel.m_5594_(null, pos, SoundEvents.f_12011_, SoundSource.BLOCKS, 0.8F, 1.0F);
                }
            }
        }
    }
    
    // =========================================================
    // SHIFT+CLIQUE (Movimentação Rápida)
    // =========================================================
    @Override
    public @NotNull ItemStack m_7648_(@NotNull Player playerIn, int index) {
        // Shift-click returns a copy of the original stack to keep moving, and EMPTY to stop, when
        // nothing fits or nothing moved.
        ItemStack itemstack = ItemStack.f_41583_;
        Slot slot = this.f_38839_.get(index);

        if (slot != null && slot.m_6657_()) {
            ItemStack stackNoSlot = slot.m_7993_();
            itemstack = stackNoSlot.m_41777_();

            // Input, output and module slots all empty into player slots 4-39, searched from the
            // end.
            if (index < 4) {
                if (!this.m_38903_(stackNoSlot, 4, 40, true)) return ItemStack.f_41583_;
            } else {
                // Modules are tested before recipes, so a module item always goes to the module
                // slots; items that are neither a module nor a recipe input stay put.
                if (stackNoSlot.m_41720_() instanceof ModuloItem) {
                    if (!m_38903_(stackNoSlot, 2, 4, false)) return ItemStack.f_41583_;
                } else if (blockEntity.temReceita(stackNoSlot)) {
                    if (!m_38903_(stackNoSlot, 0, 1, false)) return ItemStack.f_41583_;
                } else return ItemStack.f_41583_;
            }

            // An emptied slot is cleared; otherwise it is marked changed so the new count syncs.
            if (stackNoSlot.m_41619_()) slot.m_269060_(ItemStack.f_41583_);
            else slot.m_6654_();
            // The same count as before means nothing moved, so EMPTY stops the repeat.
            if (stackNoSlot.m_41613_() == itemstack.m_41613_()) return ItemStack.f_41583_;
            slot.m_142406_(playerIn, stackNoSlot);
        }
        return itemstack;
    }
}
