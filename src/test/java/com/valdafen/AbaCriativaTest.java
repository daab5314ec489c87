/*
 * Checks the mod's creative tab once a fresh Game has loaded the mod. The tab's icon must be
 * ICONE_VALDAFEN. Its contents must be exactly the items registered under the valdafen namespace,
 * minus that icon, with each one listed once. The list must start with the voltmeter, wrench and
 * combustion generator and end with the magnet.
 */
package com.valdafen;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.valdafen.registry.ModCreativeTabs;
import com.valdafen.registry.ModItems;

import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.registries.ForgeRegistries;

import org.junit.jupiter.api.Test;

class AbaCriativaTest {
    @Test
    void theTabListsEveryModItemButItsIconOnceFromTheVoltmeterToTheMagnet() {
        new Game();
        CreativeModeTab aba = ModCreativeTabs.VALDAFEN_TAB.get();
        assertEquals(ModItems.ICONE_VALDAFEN.get(), aba.getIconItem().m_41720_());

        List<Item> itens = aba.buildContents().stream().map(ItemStack::m_41720_).toList();
        Set<Item> esperados = ForgeRegistries.ITEMS.getEntries().entrySet().stream().filter(e -> e.getKey().m_135827_().equals("valdafen"))
                .map(e -> e.getValue()).collect(Collectors.toSet());
        esperados.remove(ModItems.ICONE_VALDAFEN.get());
        assertEquals(esperados, Set.copyOf(itens));
        // Set equality alone would let a duplicate slip through; comparing the sizes as well
        // proves that each item appears only once.
        assertEquals(esperados.size(), itens.size());
        assertEquals(List.of(ModItems.VOLTIMETRO.get(), ModItems.CHAVE_MAQUINA.get(), ModItems.GERADOR_COMBUSTAO.get()), itens.subList(0, 3));
        assertEquals(ModItems.IMA.get(), itens.get(itens.size() - 1));
    }
}
