/*
 * Reads the crushing, smelter and plate-press recipe lists from a fresh game's server recipe
 * manager and from its client copy. The first test ties the mod items whose path starts with po_
 * one-to-one to crushing results. The second flattens each recipe into a list of its id,
 * ingredient items, result, processing time and energy per tick, so that equal lists mean the
 * synced recipe kept every field.
 */
package com.valdafen;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.valdafen.recipe.ReceitaChapaIndustrial;
import com.valdafen.recipe.ReceitaFundidora;
import com.valdafen.recipe.ReceitaTriturador;
import com.valdafen.registry.ModRecipes;

import java.util.Arrays;
import java.util.List;
import java.util.function.Function;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.item.crafting.RecipeManager;
import net.minecraftforge.registries.ForgeRegistries;

import org.junit.jupiter.api.Test;

/** The machines' recipe data, as the server reads it and as the client receives it. */
class ReceitasTest {
    final Game g = new Game();

    /**
     * Turns an ingredient into the printed list of its matching stacks, so a single stone
     * ingredient gives "[1 stone]" and ingredients can be compared as text.
     */
    static String itens(Ingredient i) { return Arrays.stream(i.getItems()).map(ItemStack::toString).toList().toString(); }

    @Test
    void everyDustHasACrushingRecipeWhoseIngredientIsReadFromItsData() {
        // Each expected entry is "1 " plus the item path, matching how a one-item result stack
        // prints, and the list is sorted so registry order doesn't matter.
        List<String> pos = ForgeRegistries.ITEMS.getEntries().keySet().stream()
                .filter(id -> id.m_135827_().equals("valdafen") && id.m_135815_().startsWith("po_")).map(id -> "1 " + id.m_135815_()).sorted().toList();
        List<ReceitaTriturador> receitas = g.level.m_7465_().m_44013_(ModRecipes.TIPO_TRITURACAO.get());
        // Both sides are sorted, so this fails on a dust with no recipe, a recipe whose result is
        // not a dust, or two recipes with the same result.
        assertEquals(pos, receitas.stream().map(r -> r.getResultado().toString()).sorted().toList());
        ReceitaTriturador pedra = receitas.stream().filter(r -> r.getResultado().toString().equals("1 po_pedra")).findFirst().orElseThrow();
        assertEquals("[1 stone]", itens(pedra.getIngrediente()));
    }

    @Test
    void theClientReceivesEachRecipeAsTheServerReadIt() {
        RecipeManager servidor = g.level.m_7465_(), cliente = g.host.client.m_7465_();
        // One flattener per recipe type; only the smelter's also includes getQuantidade, the
        // required ingredient count.
        Function<ReceitaTriturador, List<Object>> t = r -> List.of(r.m_6423_(), itens(r.getIngrediente()), r.getResultado().toString(), r.getTempoProcessamento(), r.getConsumoEnergiaPorTick());
        Function<ReceitaFundidora, List<Object>> f = r -> List.of(r.m_6423_(), itens(r.getIngrediente()), r.getQuantidade(), r.getResultado().toString(), r.getTempoProcessamento(), r.getConsumoEnergiaPorTick());
        Function<ReceitaChapaIndustrial, List<Object>> c = r -> List.of(r.m_6423_(), itens(r.getIngrediente()), r.getResultado().toString(), r.getTempoProcessamento(), r.getConsumoEnergiaPorTick());
        assertEquals(servidor.m_44013_(ModRecipes.TIPO_TRITURACAO.get()).stream().map(t).toList(), cliente.m_44013_(ModRecipes.TIPO_TRITURACAO.get()).stream().map(t).toList());
        // The smelter list is compared with fixed values rather than the server's: one recipe, 4
        // copper dust giving refined copper, 200 ticks at 12 FE per tick.
        assertEquals(List.of(List.of(new ResourceLocation("valdafen", "fundidora_cobre_refinado"), "[1 po_cobre]", 4, "1 cobre_refinado", 200, 12)),
                cliente.m_44013_(ModRecipes.TIPO_FUNDIDORA.get()).stream().map(f).toList());
        assertEquals(servidor.m_44013_(ModRecipes.TIPO_CHAPA_INDUSTRIAL.get()).stream().map(c).toList(), cliente.m_44013_(ModRecipes.TIPO_CHAPA_INDUSTRIAL.get()).stream().map(c).toList());
    }
}
