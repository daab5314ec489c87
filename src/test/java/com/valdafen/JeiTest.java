/*
 * Checks the JEI integration in the example host. The plugin is registered, and its three
 * categories, Triturador, Fundidora and ChapaIndustrial, come in that order. Each category has its
 * machine block as first catalyst and a click area on its machine's screen. Each category then
 * draws one of its recipes, and the text it writes (energy and time) is compared.
 */
package com.valdafen;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.valdafen.client.gui.ChapaIndustrialScreen;
import com.valdafen.client.gui.FundidoraScreen;
import com.valdafen.client.gui.TrituradorScreen;
import com.valdafen.compat.jei.ChapaIndustrialRecipeCategory;
import com.valdafen.compat.jei.FundidoraRecipeCategory;
import com.valdafen.compat.jei.TrituradorRecipeCategory;
import com.valdafen.compat.jei.ValdafenJeiPlugin;
import com.valdafen.registry.ModBlocks;
import com.valdafen.registry.ModItems;

import host.ExampleHost;

import java.util.List;

import mezz.jei.Jei;
import mezz.jei.api.recipe.RecipeIngredientRole;
import mezz.jei.api.recipe.RecipeType;
import mezz.jei.api.recipe.category.IRecipeCategory;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.resources.ResourceLocation;

import org.junit.jupiter.api.Test;

class JeiTest {
    @Test
    void thePluginRegistersCategoriesRecipesCatalystsAndClickAreasAndEachCategoryDraws() {
        ExampleHost host = new Game().host;
        Jei jei = host.jei;
        assertTrue(host.mod.jeiPlugins.contains(ValdafenJeiPlugin.class));
        // The map's key set is copied in iteration order, so the categories must come back in
        // exactly this sequence.
        assertEquals(List.of(TrituradorRecipeCategory.TIPO_RECEITA, FundidoraRecipeCategory.TIPO_RECEITA, ChapaIndustrialRecipeCategory.TIPO_RECEITA),
                List.copyOf(jei.categories.keySet()));
        assertEquals(ModBlocks.TRITURADOR.get().m_5456_(), jei.catalysts.get(TrituradorRecipeCategory.TIPO_RECEITA).get(0).m_41720_());
        assertEquals(ModBlocks.FUNDIDORA.get().m_5456_(), jei.catalysts.get(FundidoraRecipeCategory.TIPO_RECEITA).get(0).m_41720_());
        assertEquals(ModBlocks.CHAPA_INDUSTRIAL.get().m_5456_(), jei.catalysts.get(ChapaIndustrialRecipeCategory.TIPO_RECEITA).get(0).m_41720_());
        assertEquals(List.of(TrituradorScreen.class, FundidoraScreen.class, ChapaIndustrialScreen.class),
                jei.clickAreas.stream().map(Jei.ClickArea::screen).toList());
        // The Triturador area is 22 by 16 at (46, 41) and lists only its own recipe type.
        assertEquals(new Jei.ClickArea(TrituradorScreen.class, 46, 41, 22, 16, List.of(TrituradorRecipeCategory.TIPO_RECEITA)), jei.clickAreas.get(0),
                "over the crusher's progress arrow");

        // Each slot count includes the output: 2 for Triturador, 5 for Fundidora and 2 for
        // ChapaIndustrial.
        String texts = drawTestRecipe(jei, TrituradorRecipeCategory.TIPO_RECEITA, "trituracao_po_ferro", 2, ModItems.PO_FERRO.get())
                + drawTestRecipe(jei, FundidoraRecipeCategory.TIPO_RECEITA, "fundidora_cobre_refinado", 5, ModItems.COBRE_REFINADO.get())
                + drawTestRecipe(jei, ChapaIndustrialRecipeCategory.TIPO_RECEITA, "chapa_industrial_placa_avancada", 2, ModItems.PLACA_AVANCADA.get());
        // Times with a decimal are built with String.format, which uses the default locale's
        // separator, so the expected text follows the machine's locale. The ChapaIndustrial time
        // is a plain 60.
        assertEquals("gui.valdafen.jei.energia[8]\ngui.valdafen.jei.tempo[" + String.format("%.1f", 10f) + "]\ngui.valdafen.jei.energia[12]\ngui.valdafen.jei.tempo[" + String.format("%.1f", 10f) + "]\n"
                + "gui.valdafen.jei.energia[16]\ngui.valdafen.jei.tempo[60]\n", texts);
    }

    @SuppressWarnings("unchecked")
    private static <T> String drawTestRecipe(Jei jei, RecipeType<T> type, String id, int slots, net.minecraft.world.item.Item output) {
        IRecipeCategory<T> category = (IRecipeCategory<T>) jei.categories.get(type);
        // Finds the recipe whose id is valdafen:<id>, and the test fails if none matches.
        T recipe = (T) jei.recipes.get(type).stream()
                .filter(r -> ((net.minecraft.world.item.crafting.Recipe<?>) r).m_6423_().equals(new ResourceLocation("valdafen", id)))
                .findFirst().orElseThrow();
        List<Jei.Slot> layout = Jei.layout(category, recipe);
        assertEquals(slots, layout.size());
        // The output is expected as the final slot, after the inputs.
        Jei.Slot out = layout.get(slots - 1);
        assertEquals(RecipeIngredientRole.OUTPUT, out.role());
        assertEquals(output, out.items().get(0).m_41720_());
        GuiGraphics gui = new GuiGraphics();
        // The background is drawn before the recipe, and more than 3 recorded draws show that both
        // added something.
        category.getBackground().draw(gui, 0, 0);
        category.draw(recipe, null, gui, 0, 0);
        assertTrue(gui.drawn.size() > 3);
        // Each text line ends in a newline, so the caller can join the three results directly.
        return gui.allText();
    }
}
