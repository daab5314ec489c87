/*
 * JEI entry point for the mod's three machines. It registers the crusher, smelter and industrial
 * plate categories, then fills them with recipes from the client world's recipe manager. It marks
 * each machine block as the catalyst for its category and adds a clickable area on each machine
 * screen that opens the matching category. Every call is tied together by each category's
 * TIPO_RECEITA.
 */
package com.valdafen.compat.jei;

import com.valdafen.client.gui.ChapaIndustrialScreen;
import com.valdafen.client.gui.FundidoraScreen;
import com.valdafen.client.gui.TrituradorScreen;
import com.valdafen.recipe.ReceitaChapaIndustrial;
import com.valdafen.recipe.ReceitaFundidora;
import com.valdafen.recipe.ReceitaTriturador;
import com.valdafen.registry.ModBlocks;

import java.util.List;

import mezz.jei.api.IModPlugin;
import mezz.jei.api.JeiPlugin;
import mezz.jei.api.registration.IGuiHandlerRegistration;
import mezz.jei.api.registration.IRecipeCatalystRegistration;
import mezz.jei.api.registration.IRecipeCategoryRegistration;
import mezz.jei.api.registration.IRecipeRegistration;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.RecipeManager;

@JeiPlugin
public class ValdafenJeiPlugin implements IModPlugin {
    /**
     * Identifies this plugin to JEI.
     */
    public static final ResourceLocation PLUGIN_UID = new ResourceLocation("valdafen", "jei_plugin");

    @Override
    public ResourceLocation getPluginUid() { return PLUGIN_UID; }

    @Override
    public void registerCategories(IRecipeCategoryRegistration registro) {
        // Each category receives the shared GUI helper to build its textures and animations. A
        // category must be registered here before recipes can be added under its type.
        registro.addRecipeCategories(
                new TrituradorRecipeCategory(registro.getJeiHelpers().getGuiHelper()),
                new FundidoraRecipeCategory(registro.getJeiHelpers().getGuiHelper()),
                new ChapaIndustrialRecipeCategory(registro.getJeiHelpers().getGuiHelper())
        );
    }

    @Override
    public void registerRecipes(IRecipeRegistration registro) {
        ClientLevel nivel = Minecraft.m_91087_().f_91073_;
        // Recipes are read from the loaded client level; when no level is present, no recipes are
        // added.
        if (nivel != null) {
            RecipeManager gerenciadorReceitas = nivel.m_7465_();
            
            // Each list is fetched with the recipe class's Type singleton and handed to the
            // category whose TIPO_RECEITA matches. Pairing them differently would put recipes in
            // the wrong category.
            List<ReceitaTriturador> receitasTriturador = gerenciadorReceitas.m_44013_(ReceitaTriturador.Type.INSTANCE);
            registro.addRecipes(TrituradorRecipeCategory.TIPO_RECEITA, receitasTriturador);

            List<ReceitaFundidora> receitasFundidora = gerenciadorReceitas.m_44013_(ReceitaFundidora.Type.INSTANCE);
            registro.addRecipes(FundidoraRecipeCategory.TIPO_RECEITA, receitasFundidora);

            List<ReceitaChapaIndustrial> receitasChapa = gerenciadorReceitas.m_44013_(ReceitaChapaIndustrial.Type.INSTANCE);
            registro.addRecipes(ChapaIndustrialRecipeCategory.TIPO_RECEITA, receitasChapa);
        }
    }

    @Override
    public void registerRecipeCatalysts(IRecipeCatalystRegistration registro) {
        // Makes each machine block's item show up as the station for its recipe type.
        registro.addRecipeCatalyst(new ItemStack(ModBlocks.TRITURADOR.get()), TrituradorRecipeCategory.TIPO_RECEITA);
        registro.addRecipeCatalyst(new ItemStack(ModBlocks.FUNDIDORA.get()), FundidoraRecipeCategory.TIPO_RECEITA);
        registro.addRecipeCatalyst(new ItemStack(ModBlocks.CHAPA_INDUSTRIAL.get()), ChapaIndustrialRecipeCategory.TIPO_RECEITA);
    }

    @Override
    public void registerGuiHandlers(IGuiHandlerRegistration registro) {
        // Arguments are screen-relative x, y, width and height. The crusher's 22×16 area at
        // (46,41) has the same size as its arrow sprite.
        registro.addRecipeClickArea(TrituradorScreen.class, 46, 41, 22, 16, TrituradorRecipeCategory.TIPO_RECEITA);
        registro.addRecipeClickArea(FundidoraScreen.class, 118, 36, 12, 22, FundidoraRecipeCategory.TIPO_RECEITA);
        registro.addRecipeClickArea(ChapaIndustrialScreen.class, 51, 28, 64, 12, ChapaIndustrialRecipeCategory.TIPO_RECEITA);
    }
}
