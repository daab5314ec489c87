/*
 * Presents ReceitaChapaIndustrial recipes in JEI. The constructor cuts the background and a 60x4
 * bar sprite from gui_chapa_industrial.png and wraps the bar as an animation. The getters hand JEI
 * a fixed type, title, background and icon, and setRecipe places one input and one output slot.
 * draw paints the animated bar, a laser that sweeps back and forth, and the recipe's energy and
 * time texts. draw keeps no state between frames, so the laser position depends only on
 * System.currentTimeMillis().
 */
package com.valdafen.compat.jei;

import com.valdafen.recipe.ReceitaChapaIndustrial;
import com.valdafen.registry.ModBlocks;

import mezz.jei.api.gui.builder.IRecipeLayoutBuilder;
import mezz.jei.api.gui.drawable.IDrawable;
import mezz.jei.api.gui.drawable.IDrawableAnimated;
import mezz.jei.api.gui.drawable.IDrawableStatic;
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

public class ChapaIndustrialRecipeCategory
        implements IRecipeCategory<ReceitaChapaIndustrial> {

    /**
     * TIPO_RECEITA is built from UID, so the category id and the recipe type id are the same
     * ResourceLocation.
     */
    public static final ResourceLocation UID =
            new ResourceLocation("valdafen", "chapa_industrial");

    public static final RecipeType<ReceitaChapaIndustrial> TIPO_RECEITA =
            new RecipeType<>(UID, ReceitaChapaIndustrial.class);

    private static final ResourceLocation TEXTURA_GUI =
            new ResourceLocation("valdafen", "textures/gui/gui_chapa_industrial.png");

    private final IDrawable background;
    private final IDrawable icon;
    private final IDrawableAnimated barraProgresso;

    public ChapaIndustrialRecipeCategory(IGuiHelper helper) {

        // The region at (6,18) measures 164x60 in the texture; slot and drawing coordinates below
        // are measured from its top-left corner.
        this.background = helper.createDrawable(
                TEXTURA_GUI,
                6, 18,
                164, 60
        );

        this.icon = helper.createDrawableItemStack(
                new ItemStack(ModBlocks.CHAPA_INDUSTRIAL.get())
        );

        // The bar sprite is taken at u 176, v 0, 60 wide and 4 tall, outside the background region
        // of the same texture.
        IDrawableStatic barraCheia = helper.createDrawable(
                TEXTURA_GUI,
                176, 0,
                60, 4
        );

        // One cycle lasts 120 ticks (6 seconds at 20 ticks per second), starting from the left
        // with the inverted flag false.
        this.barraProgresso = helper.createAnimatedDrawable(
                barraCheia,
                120,
                IDrawableAnimated.StartDirection.LEFT,
                false
        );
    }

    @Override
    public RecipeType<ReceitaChapaIndustrial> getRecipeType() {
        return TIPO_RECEITA;
    }

    @Override
    public Component getTitle() {
        return Component.m_237115_("gui.valdafen.jei.categoria.chapa_industrial");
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
     * The input at x 20 and the output at x 123 sit on either side of the 60-pixel progress bar
     * drawn from x 45 to 105.
     */
    @Override
    public void setRecipe(IRecipeLayoutBuilder construtor,
                          ReceitaChapaIndustrial receita,
                          IFocusGroup focos) {

        // Entrada
        construtor.addSlot(RecipeIngredientRole.INPUT, 20, 8)
                .addIngredients(receita.getIngrediente());

        // Saída
        construtor.addSlot(RecipeIngredientRole.OUTPUT, 123, 8)
                .addItemStack(receita.getResultado());
    }

    @Override
    public void draw(ReceitaChapaIndustrial receita,
                     IRecipeSlotsView slotsView,
                     GuiGraphics graficos,
                     double mouseX,
                     double mouseY) {

        // Barra de progresso animada
        barraProgresso.draw(graficos, 45, 14);

        /* --- Área do Laser (Animada) --- */
        int xPainel = 2, yPainel = 35, largPainel = 160, altPainel = 22;

        // Painel Básico
        graficos.m_280509_(xPainel, yPainel, xPainel + largPainel, yPainel + altPainel, 0xFF0D0F12);
        // With xPainel 2, yPainel 35 and a 160x22 panel, these calls pass corners (4,37)-(160,38)
        // and (6,52)-(158,55), both inside the outer box (2,35)-(162,57).
        graficos.m_280509_(xPainel + 2, yPainel + 2, xPainel + largPainel - 2, yPainel + 3, 0xFF2A2F38);
        graficos.m_280509_(xPainel + 4, yPainel + altPainel - 5, xPainel + largPainel - 4, yPainel + altPainel - 2, 0xFF353C45);

        // Laser Animado Oscilante
        long tempo = System.currentTimeMillis();
        // tempo * 0.003 grows by 3 per second; the modulo 2 turns it into a 0..2 sawtooth with a
        // period of about 667 ms.
        double progressoCiclo = (tempo * 0.003) % 2.0;
        // Folds the sawtooth into a triangle wave so the laser goes out and back: 0.4 stays 0.4,
        // and 1.6 becomes 0.4.
        double fatorMovimento = progressoCiclo > 1.0 ? 2.0 - progressoCiclo : progressoCiclo;
        // Maps 0..1 onto x from 14 to 150; at factor 0.5 xLaser is 2 + 12 + 68 = 82.
        int xLaser = xPainel + 12 + (int)(fatorMovimento * (largPainel - 24));

        // Every laser rectangle is an offset from xLaser, so the whole assembly moves together.
        // The colour 0x88FF5500 below carries 0x88 in its top byte, unlike the others' 0xFF.
        graficos.m_280509_(xLaser - 4, yPainel + 3, xLaser + 4, yPainel + 7, 0xFF505A66);
        graficos.m_280509_(xLaser - 1, yPainel + 5, xLaser + 1, yPainel + 6, 0xFFFF2200);
        graficos.m_280509_(xLaser - 1, yPainel + 7, xLaser + 1, yPainel + altPainel - 5, 0x88FF5500);
        graficos.m_280509_(xLaser, yPainel + 7, xLaser + 1, yPainel + altPainel - 5, 0xFFFFEE88);
        graficos.m_280509_(xLaser - 2, yPainel + altPainel - 6, xLaser + 3, yPainel + altPainel - 2, 0xFFFF4400);

        /* --- Textos Informativos --- */
        Font fonte = Minecraft.m_91087_().f_91062_;

        // The translation key gets getConsumoEnergiaPorTick() as its single argument.
        Component textoEnergia = Component.m_237110_(
                "gui.valdafen.jei.energia",
                receita.getConsumoEnergiaPorTick()
        );

        // Centres on x 75 by subtracting half the width, so a 40-pixel text starts at 55; integer
        // division drops the half pixel for odd widths.
        int largEnergia = fonte.m_92852_(textoEnergia);
        graficos.m_280614_(
                fonte,
                textoEnergia,
                75 - largEnergia / 2,
                4,
                0xFFA500,
                false
        );

        // Converts ticks to seconds at 20 per second: 100 ticks prints 5, and 30 ticks (1.5)
        // prints 2 under %.0f rounding.
        float segundos = receita.getTempoProcessamento() / 20f;

        Component textoTempo = Component.m_237110_(
                "gui.valdafen.jei.tempo",
                String.format("%.0f", segundos)
        );

        int largTempo = fonte.m_92852_(textoTempo);
        graficos.m_280614_(
                fonte,
                textoTempo,
                75 - largTempo / 2,
                22,
                0x7E7E7E,
                false
        );
    }
}
