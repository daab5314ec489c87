/*
 * Wraps a modifiable item handler to apply automation rules on top of it. Insertion skips
 * output-only slots, checks validity with a custom predicate or the inner handler, and falls back
 * to other slots when the requested one takes nothing. Extraction is allowed only from listed
 * output slots, optionally filtered by a predicate on the current stack. Reads and direct sets
 * pass straight through.
 */
package com.valdafen.blockentity;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.function.BiPredicate;

import net.minecraft.world.item.ItemStack;
import net.minecraftforge.items.IItemHandlerModifiable;

import org.jetbrains.annotations.NotNull;

public class InventarioMaquinaHandler implements IItemHandlerModifiable {

        private final IItemHandlerModifiable inventarioInterno;
        private final List<Integer> slotsSaida;
        private final List<Integer> slotsApenasSaida;
        private final BiPredicate<Integer, ItemStack> validadorExtracao;
        private final BiPredicate<Integer, ItemStack> validadorCustomizado;

        /**
         * The listed slots become both output and output-only; with none listed, nothing can be
         * extracted and insertion is open to every valid slot.
         */
        public InventarioMaquinaHandler(IItemHandlerModifiable inventarioInterno, Integer... slotsSaida) {
                this(inventarioInterno, null, null,
                                Arrays.asList(slotsSaida),
                                Arrays.asList(slotsSaida));
        }

        public InventarioMaquinaHandler(IItemHandlerModifiable inventarioInterno,
                        BiPredicate<Integer, ItemStack> validadorCustomizado,
                        Integer... slotsSaida) {
                this(inventarioInterno, validadorCustomizado, null,
                                Arrays.asList(slotsSaida),
                                Arrays.asList(slotsSaida));
        }

        /**
         * Its parameters are in a different order from the full constructor it calls.
         */
        public InventarioMaquinaHandler(IItemHandlerModifiable inventarioInterno, List<Integer> slotsSaida,
                        List<Integer> slotsApenasSaida, BiPredicate<Integer, ItemStack> validadorExtracao) {
                this(inventarioInterno, null, validadorExtracao, slotsSaida, slotsApenasSaida);
        }

        public InventarioMaquinaHandler(IItemHandlerModifiable inventarioInterno,
                        BiPredicate<Integer, ItemStack> validadorCustomizado,
                        BiPredicate<Integer, ItemStack> validadorExtracao,
                        List<Integer> slotsSaida, List<Integer> slotsApenasSaida) {
                this.inventarioInterno = inventarioInterno;
                this.validadorCustomizado = validadorCustomizado;
                this.validadorExtracao = validadorExtracao;
                // Null lists become empty, so the contains checks below never see null.
                this.slotsSaida = slotsSaida != null ? slotsSaida : Collections.emptyList();
                this.slotsApenasSaida = slotsApenasSaida != null ? slotsApenasSaida : Collections.emptyList();
        }

        @Override
        public int getSlots() {
                return inventarioInterno.getSlots();
        }

        @Override
        @NotNull
        public ItemStack getStackInSlot(int slot) {
                return inventarioInterno.getStackInSlot(slot);
        }

        @Override
        public void setStackInSlot(int slot, @NotNull ItemStack stack) {
                inventarioInterno.setStackInSlot(slot, stack);
        }

        @Override
        public int getSlotLimit(int slot) {
                return inventarioInterno.getSlotLimit(slot);
        }

        /**
         * A custom validator replaces the inner check entirely rather than adding to it.
         */
        @Override
        public boolean isItemValid(int slot, @NotNull ItemStack stack) {
                if (validadorCustomizado != null) {
                        return validadorCustomizado.test(slot, stack);
                }
                return inventarioInterno.isItemValid(slot, stack);
        }

        @Override
        @NotNull
        public ItemStack insertItem(int slotTentado, @NotNull ItemStack stack, boolean simulate) {
                // An empty stack is answered with an empty stack without touching any slot.
                if (stack.m_41619_())
                        return ItemStack.f_41583_;

                // The requested slot is tried first, and counts only if it took at least one item.
                if (!slotsApenasSaida.contains(slotTentado) && isItemValid(slotTentado, stack)) {
                        ItemStack sobra = inventarioInterno.insertItem(slotTentado, stack, simulate);
                        if (sobra.m_41613_() < stack.m_41613_())
                                return sobra;
                }

                // The fallback scans from slot 0 and stops at the first slot that accepts
                // anything. Example: offering 64 where that slot takes 16 returns 48, and no
                // further slots are tried in this call.
                for (int i = 0; i < inventarioInterno.getSlots(); i++) {
                        if (i == slotTentado || slotsApenasSaida.contains(i) || !isItemValid(i, stack))
                                continue;

                        ItemStack sobra = inventarioInterno.insertItem(i, stack, simulate);
                        if (sobra.m_41613_() < stack.m_41613_())
                                return sobra;
                }
                return stack;
        }

        @Override
        @NotNull
        public ItemStack extractItem(int slot, int amount, boolean simulate) {
                // Slots outside the output list always yield an empty stack.
                if (!slotsSaida.contains(slot))
                        return ItemStack.f_41583_;

                if (validadorExtracao != null) {
                        // The validator sees the stack currently in the slot, not the amount
                        // requested.
                        ItemStack stackNoSlot = inventarioInterno.getStackInSlot(slot);
                        if (!validadorExtracao.test(slot, stackNoSlot)) {
                                return ItemStack.f_41583_;
                        }
                }

                return inventarioInterno.extractItem(slot, amount, simulate);
        }
}
