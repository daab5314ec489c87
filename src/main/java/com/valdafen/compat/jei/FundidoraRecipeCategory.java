/*
 * Presents ReceitaFundidora recipes in JEI. The constructor cuts a 142x64 background from
 * gui_fundidora.png and builds an item icon from ModBlocks.FUNDIDORA. setRecipe places four input
 * slots in a 2x2 grid, all given the same ingredient, plus one output slot. draw paints a
 * clock-driven animation of coils, a wavy molten surface and three rising particles, then the
 * recipe's energy and time texts. No state is kept between frames; every animated value is
 * recomputed from System.currentTimeMillis() on each draw call.
 */
package com.valdafen.compat.jei;

import com.valdafen.recipe.ReceitaFundidora;
import com.valdafen.registry.ModBlocks;

import mezz.jei.api.gui.builder.IRecipeLayoutBuilder;
import mezz.jei.api.gui.drawable.IDrawable;
import mezz.jei.api.gui.ingredient.IRecipeSlotsView;
import mezz.jei.api.helpers.IGuiHelper;
import mezz.jei.api.recipe.IFocusGroup;
import mezz.jei.api.recipe.RecipeIngredientRole;
import mezz.jei.api.recipe.RecipeType;
import mezz.jei.api.recipe.category.IRecipeCategory;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;

import org.jetbrains.annotations.Nullable;

public class FundidoraRecipeCategory
        implements IRecipeCategory<ReceitaFundidora> {

    /**
     * TIPO_RECEITA is built from this id, so the category and the recipe type share one
     * ResourceLocation.
     */
    public static final ResourceLocation UID =
            new ResourceLocation("valdafen", "fundidora");

    public static final RecipeType<ReceitaFundidora> TIPO_RECEITA =
            new RecipeType<>(UID, ReceitaFundidora.class);

    private static final ResourceLocation TEXTURA_GUI =
            new ResourceLocation("valdafen", "textures/gui/gui_fundidora.png");

    private final IDrawable background;
    private final IDrawable icon;

    /**
     * The background starts at (12,18) in the texture; coordinates in setRecipe and draw are
     * measured from that corner.
     */
    public FundidoraRecipeCategory(IGuiHelper helper) {

        // Tamanho compacto no JEI
        this.background = helper.createDrawable(
                TEXTURA_GUI,
                12, 18,
                142, 64
        );

        this.icon = helper.createDrawableItemStack(
                new ItemStack(ModBlocks.FUNDIDORA.get())
        );
    }

    @Override
    public RecipeType<ReceitaFundidora> getRecipeType() {
        return TIPO_RECEITA;
    }

    @Override
    public Component getTitle() {
        return Component.m_237115_("gui.valdafen.jei.categoria.fundidora");
    }

    @Override
    public IDrawable getBackground() {
        return background;
    }

    @Override
    public @Nullable IDrawable getIcon() {
        return icon;
    }

    /**
     * Each slot receives getIngrediente(), so the same ingredient is shown four times in a 2x2
     * grid at x 5/23 and y 13/31, 18 pixels apart.
     */
    @Override
    public void setRecipe(IRecipeLayoutBuilder construtor,
                          ReceitaFundidora receita,
                          IFocusGroup focos) {

        // Slots relativos ao background JEI
        construtor.addSlot(RecipeIngredientRole.INPUT, 5, 13)
                .addIngredients(receita.getIngrediente());
        construtor.addSlot(RecipeIngredientRole.INPUT, 23, 13)
                .addIngredients(receita.getIngrediente());
        construtor.addSlot(RecipeIngredientRole.INPUT, 5, 31)
                .addIngredients(receita.getIngrediente());
        construtor.addSlot(RecipeIngredientRole.INPUT, 23, 31)
                .addIngredients(receita.getIngrediente());

        // Saída
        construtor.addSlot(RecipeIngredientRole.OUTPUT, 118, 22)
                .addItemStack(receita.getResultado());
    }

    @Override
    public void draw(ReceitaFundidora receita,
                     IRecipeSlotsView slotsView,
                     GuiGraphics graficos,
                     double mouseX, double mouseY) {

        /* --- Animação do Cilindro de Fundição --- */
        int xPainel = 46, yPainel = 4, largPainel = 60, altPainel = 52;
        // A single timestamp per frame keeps every element below animating in step.
        long tempo = System.currentTimeMillis();

        // Fundo do Cilindro
        graficos.m_280509_(xPainel, yPainel, xPainel + largPainel, yPainel + altPainel, 0xFF141212);
        // Draws four 1-pixel borders over the dark fill; with the panel at (46,4) and size 60x52,
        // the box spans x 46 to 106 and y 4 to 56.
        graficos.m_280509_(xPainel, yPainel, xPainel + largPainel, yPainel + 1, 0xFF2B2522);
        graficos.m_280509_(xPainel, yPainel + altPainel - 1, xPainel + largPainel, yPainel + altPainel, 0xFF2B2522);
        graficos.m_280509_(xPainel, yPainel, xPainel + 1, yPainel + altPainel, 0xFF2B2522);
        graficos.m_280509_(xPainel + largPainel - 1, yPainel, xPainel + largPainel, yPainel + altPainel, 0xFF2B2522);

        // Bobinas Térmicas
        float oscilacao = (float)((Math.sin(tempo * 0.005) + 1.0) / 2.0);
        // oscilacao maps sin from -1..1 to 0..1 with a period of about 1257 ms. Red runs 200 to
        // 255 and green 60 to 140; at 0.5, red is 227 and green 100.
        int vermelho = 200 + (int)(55 * oscilacao);
        int verde = 60 + (int)(80 * oscilacao);
        // Packs the colour with 0xFF on top and blue fixed at 0x15. Red stays at most 255 and
        // green at most 140, so neither shifted value spills into the neighbouring byte.
        int corBobina = 0xFF000000 | (vermelho << 16) | (verde << 8) | 0x15;

        // i takes 4, 10, ... 46 while below 48, giving 8 coil rows per side, each 3 pixels tall
        // with 3-pixel gaps.
        for (int i = 4; i < altPainel - 4; i += 6) {
            graficos.m_280509_(xPainel + 2, yPainel + i, xPainel + 5, yPainel + i + 3, corBobina);
            graficos.m_280509_(xPainel + largPainel - 5, yPainel + i, xPainel + largPainel - 2, yPainel + i + 3, corBobina);
        }

        // Ondas de Metal Fundido
        int centroX = xPainel + largPainel / 2;
        // Works out to 4 + 52 - 8 = 48.
        int baseFundicaoY = yPainel + altPainel - 8;

        // col runs from 8 to 51, leaving 8-pixel margins in the 60-wide panel. The col * 0.25
        // phase per column makes the sine read as a wave moving with time.
        for (int col = 8; col < largPainel - 8; col++) {
            double onda = Math.sin(col * 0.25 + tempo * 0.006) * 2.5;
            // The orange top sits about 8 pixels above the base and moves up or down by at most
            // 2.5 pixels with the wave. The yellow layer starts 3 pixels lower and reaches 4
            // pixels past the base.
            int topoOnda = (int)(baseFundicaoY - 8 + onda);
            graficos.m_280509_(xPainel + col, topoOnda, xPainel + col + 1, baseFundicaoY, 0xFFFF7A00);
            graficos.m_280509_(xPainel + col, topoOnda + 3, xPainel + col + 1, baseFundicaoY + 4, 0xFFFFD43F);
        }

        // Respingos de Lava/Ferro
        for(int p = 0; p < 3; p++) {
            // Each particle rises at its own rate (tempo / 20, / 30 and / 40 for p = 0, 1, 2),
            // offset by p * 18 and wrapped by % 36. So partY climbs from 42 to 7 and then jumps
            // back.
            int partY = (int)(baseFundicaoY - 6 - ((tempo / (20 + p * 10) + p * 18) % (altPainel - 16)));
            // With centroX 76, this gives x 66, 74 and 90 for p = 0, 1, 2.
            int partX = centroX - 12 + (p * 12) + (p % 2 == 0 ? 2 : -2);
            graficos.m_280509_(partX, partY, partX + 2, partY + 2, 0xFFFFEE88);
        }

        /* --- Textos Informativos de Status --- */
        Font fonte = Minecraft.m_91087_().f_91062_;

        Component textoEnergia = Component.m_237110_(
                "gui.valdafen.jei.energia",
                receita.getConsumoEnergiaPorTick()
        );
        // Both texts are centred on x 126, the middle of the 16-pixel output slot at x 118, and
        // drawn below it at y 43 and 53.
        int largEnergia = fonte.m_92852_(textoEnergia);
        graficos.m_280614_(fonte, textoEnergia, 126 - largEnergia / 2, 43, 0x2E8B57, false);

        // Converts ticks to seconds at 20 per second with one decimal: 90 ticks prints 4.5 and 100
        // prints 5.0, unlike the %.0f format in ChapaIndustrialRecipeCategory.
        float segundos = receita.getTempoProcessamento() / 20f;
        Component textoTempo = Component.m_237110_(
                "gui.valdafen.jei.tempo",
                String.format("%.1f", segundos)
        );
        int largTempo = fonte.m_92852_(textoTempo);
        graficos.m_280614_(fonte, textoTempo, 126 - largTempo / 2, 53, 0x7E7E7E, false);
    }
}
