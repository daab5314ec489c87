/*
 * Portable battery item that stacks to one and keeps its charge as an integer under the "Energia"
 * key of the stack's tag. The tooltip, the charge fraction and the energy capability all read that
 * same key. No copy of the value is kept anywhere else, so a change made through the capability
 * shows up at once in the tooltip. initCapabilities attaches a new provider to each stack. That
 * provider serves as both the capability holder and the IEnergyStorage, applying the shared
 * transfer rate and clamping every write to the capacity.
 */
package com.valdafen.item;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;
import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.common.capabilities.ForgeCapabilities;
import net.minecraftforge.common.capabilities.ICapabilityProvider;
import net.minecraftforge.common.capabilities.ICapabilitySerializable;
import net.minecraftforge.common.util.LazyOptional;
import net.minecraftforge.energy.IEnergyStorage;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Item especial de armazenamento eletrico portatil da Valdafen.
 * Armazena ate 16.000 FE mantendo o valor no NBT do item.
 */
public class BateriaItem extends Item {

    /**
     * Used both as the clamp ceiling for writes and as the divisor for the charge fraction.
     */
    public static final int CAPACIDADE_MAXIMA = 16000; // 16k FE
    /**
     * Applied as the per-call limit for both receiving and extracting.
     */
    public static final int TAXA_TRANSFERENCIA = 100; // 100 FE/t input/output

    public BateriaItem() {
        super(new Item.Properties().m_41487_(1)); // Empilha no maximo 1
    }

    /**
     * Retorna a fracao de carga (0 a 1) da bateria.
     */
    public static float obterFracaoCarga(ItemStack itemStack) {
        int energia = obterEnergiaArmazenada(itemStack);
        // Zero or negative charge returns 0 directly. Otherwise, for example, 4000 stored gives
        // 4000 / 16000 = 0.25.
        if (energia <= 0) return 0f;
        return (float) energia / (float) CAPACIDADE_MAXIMA;
    }

    public static int obterEnergiaArmazenada(ItemStack itemStack) {
        CompoundTag tag = itemStack.m_41783_();
        // A stack with no tag counts as empty.
        return tag != null ? tag.m_128451_("Energia") : 0;
    }

    @Override
    public void m_7373_(ItemStack itemStack, @Nullable Level nivel, List<Component> tooltips, TooltipFlag flag) {
        int energia = obterEnergiaArmazenada(itemStack);
        tooltips.add(Component.m_237110_("tooltip.valdafen.bateria.carga", energia, CAPACIDADE_MAXIMA).m_130940_(ChatFormatting.GRAY));
        super.m_7373_(itemStack, nivel, tooltips, flag);
    }

    /**
     * Registra a implementacao customizada de Energy Storage para intercambio de FE.
     */
    @Nullable
    @Override
    public ICapabilityProvider initCapabilities(ItemStack itemStack, @Nullable CompoundTag nbt) {
        // The nbt argument is not used; all state is read from and written to the stack itself.
        return new ProvedorEnergiaBateria(itemStack, CAPACIDADE_MAXIMA, TAXA_TRANSFERENCIA);
    }

    /**
     * Implementacao customizada da interface IEnergyStorage para a bateria portatil.
     */
    private static class ProvedorEnergiaBateria implements IEnergyStorage, ICapabilitySerializable<CompoundTag> {
        private final ItemStack itemStack;
        private final int capacidade;
        private final int taxaTransferencia;
        
        /**
         * Wraps this same object, so the provider hands itself out as the energy storage.
         */
        private final LazyOptional<IEnergyStorage> suporteCapacidade = LazyOptional.of(() -> this);

        public ProvedorEnergiaBateria(ItemStack itemStack, int capacidade, int taxaTransferencia) {
            this.itemStack = itemStack;
            this.capacidade = capacidade;
            this.taxaTransferencia = taxaTransferencia;
        }

        @Override
        public int receiveEnergy(int maxReceive, boolean simulate) {
            int energiaAtual = getEnergyStored();
            // Accepted energy is the smallest of free space, rate and request. For example, 15950
            // stored with 500 requested gives min(50, min(100, 500)) = 50.
            int energiaAceita = Math.min(capacidade - energiaAtual, Math.min(taxaTransferencia, maxReceive));
            
            // Simulation and zero results write nothing to the stack.
            if (!simulate && energiaAceita > 0) {
                definirEnergia(energiaAtual + energiaAceita);
            }
            return energiaAceita;
        }

        @Override
        public int extractEnergy(int maxExtract, boolean simulate) {
            int energiaAtual = getEnergyStored();
            // Extracted energy is the smallest of stored amount, rate and request. For example, 30
            // stored with 200 requested gives min(30, 100) = 30.
            int energiaExtraida = Math.min(energiaAtual, Math.min(taxaTransferencia, maxExtract));
            
            if (!simulate && energiaExtraida > 0) {
                definirEnergia(energiaAtual - energiaExtraida);
            }
            return energiaExtraida;
        }

        @Override
        public int getEnergyStored() {
            // Reads the tag on every call, so the value always matches the stack.
            return obterEnergiaArmazenada(itemStack);
        }

        @Override
        public int getMaxEnergyStored() {
            return capacidade;
        }

        @Override
        public boolean canExtract() {
            return true;
        }

        @Override
        public boolean canReceive() {
            return true;
        }

        private void definirEnergia(int novaEnergia) {
            CompoundTag tag = itemStack.m_41784_();
            // Clamps to the range 0 to capacity, so out-of-range values from deserialization or
            // arithmetic stay in bounds.
            tag.m_128405_("Energia", Math.max(0, Math.min(capacidade, novaEnergia)));
        }

        @NotNull
        @Override
        public <T> LazyOptional<T> getCapability(@NotNull Capability<T> cap, @Nullable Direction side) {
            // Only the energy capability is exposed, whatever the side; every other capability
            // returns empty.
            return ForgeCapabilities.ENERGY.orEmpty(cap, suporteCapacidade);
        }

        @Override
        public CompoundTag serializeNBT() {
            CompoundTag tag = new CompoundTag();
            tag.m_128405_("Energia", getEnergyStored());
            return tag;
        }

        @Override
        public void deserializeNBT(CompoundTag nbt) {
            // Goes through definirEnergia, so loaded values are clamped and stored back in the
            // stack's own tag.
            definirEnergia(nbt.m_128451_("Energia"));
        }
    }
}
