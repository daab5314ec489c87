package com.valdafen.registry;

import com.valdafen.blockentity.CaixaBateriaBlockEntity;
import com.valdafen.blockentity.FioBlockEntity;
import com.valdafen.blockentity.FornalhaEletricaBlockEntity;
import com.valdafen.blockentity.FundidoraBlockEntity;
import com.valdafen.blockentity.GeradorCombustaoBlockEntity;
import com.valdafen.blockentity.GeradorEletricoBlockEntity;
import com.valdafen.blockentity.TrituradorBlockEntity;
import com.valdafen.blockentity.TuboItensBlockEntity;
import com.valdafen.item.BateriaItem;

import net.minecraft.core.Direction;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.capabilities.Capabilities;
import net.neoforged.neoforge.capabilities.RegisterCapabilitiesEvent;
import net.neoforged.neoforge.energy.IEnergyStorage;
import net.neoforged.neoforge.items.IItemHandler;

// Registra as Capabilities de energia e itens via RegisterCapabilitiesEvent.
@EventBusSubscriber(modid = "valdafen", bus = EventBusSubscriber.Bus.MOD)
public class ValdafenCapabilities {

    /**
     * Every provider below casts the block entity to one concrete class. Each BlockEntityType must
     * stay paired with its own class, or the lookup throws ClassCastException.
     */
    @SubscribeEvent
    public static void registrarCapabilities(RegisterCapabilitiesEvent evento) {

        // ─────────────────────────────────────────────────────────────────
        // Capability de ENERGIA (blocos)
        // ─────────────────────────────────────────────────────────────────
        evento.registerBlockEntity(
            Capabilities.EnergyStorage.BLOCK,
            ModBlockEntities.GERADOR_COMBUSTAO.get(),
            (entidade, direcao) -> ((GeradorCombustaoBlockEntity) entidade)
                .getEnergia(direcao)
        );

        evento.registerBlockEntity(
            Capabilities.EnergyStorage.BLOCK,
            ModBlockEntities.CAIXA_BATERIA.get(),
            (entidade, direcao) -> ((CaixaBateriaBlockEntity) entidade)
                .getEnergia(direcao)
        );

        evento.registerBlockEntity(
            Capabilities.EnergyStorage.BLOCK,
            ModBlockEntities.FIO.get(),
            (entidade, direcao) -> ((FioBlockEntity) entidade)
                .getEnergia(direcao)
        );

        evento.registerBlockEntity(
            Capabilities.EnergyStorage.BLOCK,
            ModBlockEntities.FORNALHA_ELETRICA.get(),
            (entidade, direcao) -> ((FornalhaEletricaBlockEntity) entidade)
                .getEnergia(direcao)
        );

        evento.registerBlockEntity(
            Capabilities.EnergyStorage.BLOCK,
            ModBlockEntities.TRITURADOR.get(),
            (entidade, direcao) -> ((TrituradorBlockEntity) entidade)
                .getEnergia(direcao)
        );
        evento.registerBlockEntity(
            Capabilities.EnergyStorage.BLOCK,
            ModBlockEntities.FUNDIDORA.get(),
            (entidade, direcao) -> ((FundidoraBlockEntity) entidade)
                .getEnergia(direcao)
        );
        evento.registerBlockEntity(
            Capabilities.EnergyStorage.BLOCK,
            ModBlockEntities.GERADOR_ELETRICO.get(),
            (entidade, direcao) -> ((GeradorEletricoBlockEntity) entidade)
                .getEnergia(direcao)
        );

        // ─────────────────────────────────────────────────────────────────
        // Capability de ITENS (blocos)
        // ─────────────────────────────────────────────────────────────────
        evento.registerBlockEntity(
            Capabilities.ItemHandler.BLOCK,
            ModBlockEntities.GERADOR_COMBUSTAO.get(),
            (entidade, direcao) -> ((GeradorCombustaoBlockEntity) entidade)
                .getItensAutomacao(direcao)
        );

        evento.registerBlockEntity(
            Capabilities.ItemHandler.BLOCK,
            ModBlockEntities.CAIXA_BATERIA.get(),
            (entidade, direcao) -> ((CaixaBateriaBlockEntity) entidade)
                .getItensAutomacao(direcao)
        );

        evento.registerBlockEntity(
            Capabilities.ItemHandler.BLOCK,
            ModBlockEntities.GERADOR_ELETRICO.get(),
            (entidade, direcao) -> ((GeradorEletricoBlockEntity) entidade)
                .getItensAutomacao(direcao)
        );

        evento.registerBlockEntity(
            Capabilities.ItemHandler.BLOCK,
            ModBlockEntities.FORNALHA_ELETRICA.get(),
            (entidade, direcao) -> ((FornalhaEletricaBlockEntity) entidade)
                .getItensAutomacao(direcao)
        );

        evento.registerBlockEntity(
            Capabilities.ItemHandler.BLOCK,
            ModBlockEntities.TRITURADOR.get(),
            (entidade, direcao) -> ((TrituradorBlockEntity) entidade)
                .getItensAutomacao(direcao)
        );
        evento.registerBlockEntity(
            Capabilities.ItemHandler.BLOCK,
            ModBlockEntities.FUNDIDORA.get(),
            (entidade, direcao) -> ((FundidoraBlockEntity) entidade)
                .getItensAutomacao(direcao)
        );
        // O tubo aceita um item por vez, com no máximo 4 itens em trânsito.
        evento.registerBlockEntity(
            Capabilities.ItemHandler.BLOCK,
            ModBlockEntities.TUBO_ITENS.get(),
            (entidade, direcao) -> {
                net.minecraft.world.level.block.entity.BlockEntity be = (net.minecraft.world.level.block.entity.BlockEntity) entidade;
                TuboItensBlockEntity tubo = (TuboItensBlockEntity) be;
                // The side may be null for unsided queries. It is kept as-is and resolved at
                // insert time.
                net.minecraft.core.Direction lado = (net.minecraft.core.Direction) direcao;
                // A fresh handler is built on every query. It keeps no state of its own and reads
                // the tube's transit list each time.
                return new net.neoforged.neoforge.items.IItemHandler() {
                    @Override
                    public int getSlots() {
                        return 1;
                    }

                    @Override
                    public net.minecraft.world.item.ItemStack getStackInSlot(int slot) {
                        // Always reports empty, so neighbours see nothing to pull.
                        return net.minecraft.world.item.ItemStack.EMPTY;
                    }

                    @Override
                    public net.minecraft.world.item.ItemStack insertItem(int slot, net.minecraft.world.item.ItemStack stack, boolean simulate) {
                        // Returning the stack untouched tells the caller nothing was taken. This
                        // happens on empty input, or when four items are already in transit.
                        if (stack.isEmpty() || tubo.getItensEmTransito().size() >= 4) {
                            return stack;
                        }

                        // A simulated insert changes nothing but reports the same remainder, so
                        // callers can probe before committing.
                        if (!simulate) {
                            net.minecraft.world.item.ItemStack paraInserir = stack.copyWithCount(1);
                            // Queries with no side are treated as arriving from above.
                            tubo.receberItemDeOutroTubo(paraInserir, lado != null ? lado : net.minecraft.core.Direction.UP);
                        }

                        // The caller's stack is never modified, and at most one item is accepted
                        // per call. Offering 16 returns a copy holding 15.
                        net.minecraft.world.item.ItemStack restante = stack.copy();
                        restante.shrink(1);
                        return restante;
                    }

                    @Override
                    public net.minecraft.world.item.ItemStack extractItem(int slot, int amount, boolean simulate) {
                        // This handler is insert-only, so extraction always yields nothing.
                        return net.minecraft.world.item.ItemStack.EMPTY;
                    }

                    @Override
                    public int getSlotLimit(int slot) {
                        // Matches insertItem taking one item per call.
                        return 1;
                    }

                    @Override
                    public boolean isItemValid(int slot, net.minecraft.world.item.ItemStack stack) {
                        // Any item is accepted. The transit count checked in insertItem is the
                        // only filter.
                        return true;
                    }
                };
            }
        );

        // ─────────────────────────────────────────────────────────────────
        // Capability de ENERGIA (itens — bateria)
        // ─────────────────────────────────────────────────────────────────
        evento.registerItem(
            Capabilities.EnergyStorage.ITEM,
            (stack, contexto) -> BateriaItem.criarProvedorEnergia(stack, contexto),
            ModItems.BATERIA.get()
        );
    }
}
