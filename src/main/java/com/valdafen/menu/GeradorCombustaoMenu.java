/*
 * Builds the combustion generator's container: a lighter slot, a coal slot and a single-item
 * module slot from the block entity's item handler, then the 36 player slots, with six
 * synchronized integers in dados. The client constructor finds the block entity at the buffered
 * position and passes a blank SimpleContainerData that m_38884_ fills from the server. The getters
 * decode energy, burn progress, generation rate and grid efficiency for the screen. m_7648_ routes
 * shift-clicks by item type, and m_6877_ sets the block's ABERTO property to false on the server
 * when the menu closes in quick-access mode.
 */
package com.valdafen.menu;

import com.valdafen.api.NivelVoltagem;
import com.valdafen.block.GeradorCombustaoBloco;
import com.valdafen.blockentity.GeradorCombustaoBlockEntity;
import com.valdafen.config.ModConfig;
import com.valdafen.item.ModuloItem;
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
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.common.capabilities.ForgeCapabilities;
import net.minecraftforge.items.SlotItemHandler;

import org.jetbrains.annotations.NotNull;

public class GeradorCombustaoMenu extends AbstractContainerMenu {

    private final GeradorCombustaoBlockEntity blockEntity;
    /**
     * Index 0 and 1 are the energy halves, 2 the remaining burn ticks, 3 the maximum burn ticks, 4
     * the generation rate and 5 the grid efficiency.
     */
    private final ContainerData dados;

    // Construtor cliente (recebe dados do buffer de rede)
    public GeradorCombustaoMenu(int idJanela, Inventory inventarioJogador, FriendlyByteBuf bufferExtra) {
        // The 6 here must equal the count passed to m_38886_ below, or the client data will not line
        // up with the server data.
        this(idJanela, inventarioJogador,
                inventarioJogador.f_35978_.m_9236_().m_7702_(bufferExtra.m_130135_()),
                new SimpleContainerData(6));
    }

    // Construtor servidor (recebe BlockEntity e ContainerData reais)
    public GeradorCombustaoMenu(int idJanela, Inventory inventarioJogador, BlockEntity entidade, ContainerData dados) {
        super(ModMenuTypes.GERADOR_COMBUSTAO_MENU.get(), idJanela);
        this.blockEntity = (GeradorCombustaoBlockEntity) entidade;
        this.dados = dados;
        m_38869_(inventarioJogador, 3);
        // Rejects data with fewer than six entries, so every index read below exists.
        m_38886_(dados, 6);

        // Slots do inventário do gerador
        // Slot 0: pederneira, o isqueiro que acende o gerador (x=17, y=24)
        // Slot 1: carvão (x=44, y=55)
        // Slot 2: módulo (x=181, y=50)

        this.blockEntity.getCapability(ForgeCapabilities.ITEM_HANDLER).ifPresent(handler -> {
            // Accepts only the item m_150930_ tests against Items.f_42409_, the same test m_7648_
            // applies, so manual placement and shift-click agree.
            this.m_38897_(new SlotItemHandler(handler, 0, 17, 24) {
                @Override
                public boolean m_5857_(@NotNull ItemStack stack) {
                    return stack.m_150930_(Items.f_42409_);
                }
            });
            this.m_38897_(new SlotItemHandler(handler, 1, 44, 55) {
                @Override
                public boolean m_5857_(@NotNull ItemStack stack) {
                    return GeradorCombustaoBlockEntity.ehCarvao(stack);
                }
            });
            // Holds at most one module.
            this.m_38897_(new SlotItemHandler(handler, 2, 181, 50) {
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

        // Player slots follow the three machine slots, as menu indices 3 to 38, with the hotbar at
        // 30 to 38.
        this.adicionarSlotsInventarioJogador(inventarioJogador);
        this.m_38884_(dados);
    }

    // Eficiência de rede (índice 5) e taxa de geração (índice 4) sincronizadas
    public int getEficienciaRede() {
        return dados.m_6413_(5);
    }

    public int getTaxaGeracao() {
        return dados.m_6413_(4);
    }

    /**
     * For example main row 2, column 0 is inventory index 0 + 18 + 9 = 27, drawn at x = 8, y = 84
     * + 36 = 120.
     */
    private void adicionarSlotsInventarioJogador(Inventory inventarioJogador) {
        // Slots 9-35 (inventário principal)
        for (int linha = 0; linha < 3; linha++) {
            for (int coluna = 0; coluna < 9; coluna++) {
                this.m_38897_(new Slot(inventarioJogador, coluna + linha * 9 + 9,
                        8 + coluna * 18, 84 + linha * 18));
            }
        }
        // Slots 0-8 (hotbar)
        for (int coluna = 0; coluna < 9; coluna++) {
            this.m_38897_(new Slot(inventarioJogador, coluna, 8 + coluna * 18, 142));
        }
    }

    @Override
    public boolean m_6875_(Player jogador) {
        // True only while the block at the stored position is still the combustion generator and
        // the player is within reach of it.
        return m_38889_(
                ContainerLevelAccess.m_39289_(blockEntity.m_58904_(), blockEntity.m_58899_()),
                jogador,
                ModBlocks.GERADOR_COMBUSTAO.get());
    }

    /**
     * Modo de acesso rápido: ao fechar o menu, fecha o bloco (ABERTO = false)
     * e toca o som de fechamento.
     */
    @Override
    public void m_6877_(Player jogador) {
        // Base close handling runs first.
        super.m_6877_(jogador);
        // Skipped when the block entity is already removed, for example after the block was broken
        // with the menu open.
        if (ModConfig.modoAcessoRapido && !blockEntity.m_58901_()) {
            Level nivel = blockEntity.m_58904_();
            BlockPos pos = blockEntity.m_58899_();
            // Only the server changes the block state; clients receive the change through the
            // block update.
            if (nivel != null && !nivel.m_5776_()) {
                BlockState estado = nivel.m_8055_(pos);
                // The m_61138_ check comes before m_61143_ because reading a property the state
                // lacks throws; the change and sound happen only when ABERTO is currently true.
                if (estado.m_61138_(GeradorCombustaoBloco.ABERTO)
                        && estado.m_61143_(GeradorCombustaoBloco.ABERTO)) {
                    // Flag 3 updates neighbours and sends the new state to clients.
                    nivel.m_7731_(pos, estado.m_61124_(GeradorCombustaoBloco.ABERTO, false), 3);
                    // A null player plays the sound for every nearby player, including the one
                    // closing the menu.
                    nivel.m_5594_(null, pos, SoundEvents.f_12011_, SoundSource.BLOCKS, 0.8f, 1.0f);
                }
            }
        }
    }

    public NivelVoltagem getVoltagem() {
        return blockEntity.getVoltagem();
    }

    // === Dados sincronizados ===

    public int getEnergia() {
        // High 16 bits from index 1, low 16 from index 0, masked against sign spill; for example 1
        // and 100 give 65536 + 100 = 65636.
        return dados.m_6413_(1) << 16 | (dados.m_6413_(0) & 0xFFFF);
    }

    public int getMaxEnergia() {
        return GeradorCombustaoBlockEntity.CAPACIDADE_MAXIMA_FE;
    }

    /**
     * Shrinks as fuel burns: for example 400 of 1600 remaining ticks with 14 pixels gives 400 * 14
     * / 1600 = 3.
     */
    public int getProgressoQueimaPixels(int pixelsMaximos) {
        int ticks = dados.m_6413_(2);
        int ticksMaximo = dados.m_6413_(3);
        if (ticksMaximo == 0 || ticks == 0)
            return 0;
        return ticks * pixelsMaximos / ticksMaximo;
    }

    public int getProgressoSetaPixels(int pixelsMaximos) {
        int ticksRestantes = dados.m_6413_(2);
        int ticksMaximo = dados.m_6413_(3);
        if (ticksMaximo == 0 || ticksRestantes == 0)
            return 0;
        int ticksExecutados = ticksMaximo - ticksRestantes;
        // Grows with elapsed ticks: 400 of 1600 remaining with 14 pixels gives 1200 * 14 / 1600 =
        // 10, truncated from 10.5; when nothing remains the guard above returns 0, not full.
        return ticksExecutados * pixelsMaximos / ticksMaximo;
    }

    public boolean estaLigado() {
        // The generator counts as on while burn ticks remain.
        return dados.m_6413_(2) > 0;
    }

    @Override
    public ItemStack m_7648_(Player jogador, int indiceSlot) {
        ItemStack itemstack = ItemStack.f_41583_;
        Slot slot = this.f_38839_.get(indiceSlot);

        if (slot != null && slot.m_6657_()) {
            ItemStack stackNoSlot = slot.m_7993_();
            itemstack = stackNoSlot.m_41777_();

            // Machine slots are below 3; reverse filling of player range 3 to 38 reaches the
            // hotbar first.
            if (indiceSlot < 3) {
                // Do gerador para o inventário do jogador
                if (!this.m_38903_(stackNoSlot, 3, 39, true))
                    return ItemStack.f_41583_;
            } else {
                // Do inventário do jogador para o gerador
                if (stackNoSlot.m_150930_(Items.f_42409_)) {
                    // The lighter test runs before the coal and module tests, so a stack that
                    // passes several of them goes to the first matching slot.
                    if (!this.m_38903_(stackNoSlot, 0, 1, false))
                        return ItemStack.f_41583_;
                } else if (GeradorCombustaoBlockEntity.ehCarvao(stackNoSlot)) {
                    if (!this.m_38903_(stackNoSlot, 1, 2, false))
                        return ItemStack.f_41583_;
                } else if (stackNoSlot.m_41720_() instanceof ModuloItem) {
                    if (!this.m_38903_(stackNoSlot, 2, 3, false))
                        return ItemStack.f_41583_;
                } else {
                    // Items that no generator slot accepts stay where they are.
                    return ItemStack.f_41583_;
                }
            }

            // A fully moved stack empties the slot; a partly moved one is marked changed.
            if (stackNoSlot.m_41619_())
                slot.m_269060_(ItemStack.f_41583_);
            else
                slot.m_6654_();

            // Equal counts mean nothing moved, so the empty return signals no transfer.
            if (stackNoSlot.m_41613_() == itemstack.m_41613_())
                return ItemStack.f_41583_;
            // Runs the slot's take hook with the stack left in it.
            slot.m_142406_(jogador, stackNoSlot);
        }
        return itemstack;
    }
}
