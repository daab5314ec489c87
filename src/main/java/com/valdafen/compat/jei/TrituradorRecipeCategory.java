/*
 * Shows crusher recipes in JEI as one input slot, one output slot, an animated progress arrow, a
 * hand-drawn grinding panel and two lines of text. JEI calls setRecipe once per recipe to place
 * the slots, then calls draw every frame to paint the extras on top of the background. All panel
 * animation comes from a single wall-clock reading per frame. TIPO_RECEITA is the key the plugin
 * uses to attach recipes, catalysts and click areas to this category.
 */
package com.valdafen.compat.jei;

import com.valdafen.recipe.ReceitaTriturador;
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

public class TrituradorRecipeCategory implements IRecipeCategory<ReceitaTriturador> {
    public static final ResourceLocation UID = new ResourceLocation("valdafen", "trituracao");
    /**
     * Pairs the UID with ReceitaTriturador, so recipes, catalysts and click areas registered under
     * this type all land in this category.
     */
    public static final RecipeType<ReceitaTriturador> TIPO_RECEITA = new RecipeType<>(UID, ReceitaTriturador.class);

    private static final ResourceLocation TEXTURA_GUI = new ResourceLocation("valdafen", "textures/gui/gui_triturador.png");

    private final IDrawable background;
    private final IDrawable icon;
    private final IDrawableAnimated setaAnimada;

    public TrituradorRecipeCategory(IGuiHelper helper) {
        // Cuts a 132×58 region starting at (20,19) from the machine texture; every x,y used in
        // setRecipe and draw is relative to this region's top-left corner.
        this.background = helper.createDrawable(TEXTURA_GUI, 20, 19, 132, 58);
        this.icon = helper.createDrawableItemStack(new ItemStack(ModBlocks.TRITURADOR.get()));
        
        IDrawableStatic setaCheia = helper.createDrawable(TEXTURA_GUI, 176, 0, 22, 16);
        // The 22×16 arrow sprite at (176,0) is revealed from the left over 200 ticks, then
        // restarts; passing false for inverted makes it grow rather than shrink.
        this.setaAnimada = helper.createAnimatedDrawable(setaCheia, 200, IDrawableAnimated.StartDirection.LEFT, false);
    }

    @Override
    public RecipeType<ReceitaTriturador> getRecipeType() { return TIPO_RECEITA; }

    @Override
    public Component getTitle() { return Component.m_237115_("gui.valdafen.jei.categoria.triturador"); }

    @Override
    public IDrawable getBackground() { return background; }

    @Nullable
    @Override
    public IDrawable getIcon() { return icon; }

    @Override
    public void setRecipe(IRecipeLayoutBuilder construtor, ReceitaTriturador receita, IFocusGroup focos) {
        // The input slot receives the whole ingredient, so JEI cycles through every matching item;
        // the output is one fixed stack.
        construtor.addSlot(RecipeIngredientRole.INPUT, 5, 22).addIngredients(receita.getIngrediente());
        construtor.addSlot(RecipeIngredientRole.OUTPUT, 107, 21).addItemStack(receita.getResultado());
    }

    @Override
    public void draw(ReceitaTriturador receita, IRecipeSlotsView slotsView, GuiGraphics graficos, double mouseX, double mouseY) {
        // Draws the arrow at (26,22), between the input slot at x=5 and the grinding panel.
        setaAnimada.draw(graficos, 26, 22);

        // --- Desenhar Animação da Trituradora (Estilo Rolo Moedor) ---
        int xPainel = 54;
        // The panel spans x 54..97 and y 4..55, which leaves it clear of the output slot at x=107.
        int yPainel = 4;
        int largPainel = 43;
        int altPainel = 51;

        // Fundo escuro da máquina
        graficos.m_280509_(xPainel, yPainel, xPainel + largPainel, yPainel + altPainel, 0xFF121417); // Cinza quase preto metálico
        // Bordas da janela
        graficos.m_280509_(xPainel, yPainel, xPainel + largPainel, yPainel + 1, 0xFF2A2E33); // Cinza escuro (topo)
        // The top and bottom borders are each one pixel tall and lie inside the dark fill.
        graficos.m_280509_(xPainel, yPainel + altPainel - 1, xPainel + largPainel, yPainel + altPainel, 0xFF2A2E33); // Cinza escuro (base)

        // Every animated element reads this one value, so the whole frame stays in step.
        long tempo = System.currentTimeMillis();
        // At 0.02 rad per millisecond, one sine cycle takes about 314 ms (2π/0.02).
        double velocidadeGiro = 0.02;

        // 1. Eixos e Rolos Metálicos Rotativos
        int centroY = yPainel + altPainel / 2;
        // centroY is 4 + 51/2 = 29. With radius 14 and a step of 5, the loop visits offsets -14,
        // -9, -4, 1, 6 and 11, giving six tooth rows.
        int raioRolo = 14;

        // Desenhar dentes metálicos horizontais oscilando nos rolos
        for (int offset = -raioRolo; offset <= raioRolo; offset += 5) {
            // offset*0.35 shifts each row's phase by 1.75 rad from its neighbour, so the rows move
            // out of step with each other.
            double angulo = tempo * velocidadeGiro + offset * 0.35;
            // The amplitude is raioRolo-2 = 12, so a tooth row stays between y 17 and 41, well
            // inside the panel.
            int denteY = centroY + (int)(Math.sin(angulo) * (raioRolo - 2));

            // Dente da esquerda (aponta para a direita/centro) - estendendo-se de x+4 até x+17
            graficos.m_280509_(xPainel + 4, denteY, xPainel + 17, denteY + 2, 0xFF4B535C); // Aço escuro
            graficos.m_280509_(xPainel + 12, denteY, xPainel + 18, denteY + 2, 0xFF7D8794); // Brilho do aço

            // Dente da direita (aponta para a esquerda/centro) - estendendo-se de x+25 até x+38
            graficos.m_280509_(xPainel + 25, denteY, xPainel + 38, denteY + 2, 0xFF4B535C);
            // This highlight runs one pixel past the right tooth's start (x+24 against x+25),
            // mirroring the left highlight around the pit at x+19..x+23.
            graficos.m_280509_(xPainel + 24, denteY, xPainel + 30, denteY + 2, 0xFF7D8794);
        }

        // 2. Poço central de esmagamento
        graficos.m_280509_(xPainel + 19, yPainel + 2, xPainel + 23, yPainel + altPainel - 2, 0xFF08090A); // Buraco interno / poço

        // Desenhar partículas caindo / poeira sendo moída
        for (int p = 0; p < 4; p++) {
            // The divisors 18, 26, 34 and 42 ms per pixel give each particle its own speed, and
            // p*15 staggers their start. Taking the result mod 39 keeps y between 10 and 48. For
            // example, at tempo=1000 and p=0: 1000/18 = 55, 55 % 39 = 16, so y = 26.
            int partY = yPainel + 6 + (int)((tempo / (18 + p * 8) + p * 15) % (altPainel - 12));
            // Even particles sit at x+21 and odd ones at x+20; at 2 px wide, both stay inside the
            // pit.
            int partX = xPainel + 20 + (p % 2 == 0 ? 1 : 0);
            int corParticula = p % 2 == 0 ? 0xFFC0A060 : 0xFFE0E0E0; // Areia dourada / poeira cinza clara
            graficos.m_280509_(partX, partY, partX + 2, partY + 2, corParticula);
        }

        // 3. Luz Indicadora de Processamento Centralizada (Piscando em Laranja)
        if ((tempo / 120L) % 5L == 0L) {
            // The light is on only when (tempo/120)%5 is 0, which is 120 ms out of every 600 ms.
            graficos.m_280509_(xPainel + 20, centroY - 2, xPainel + 22, centroY, 0xFFFFAA33); // Laranja alerta
        }

        // --- Textos de Detalhes ---
        Font fonte = Minecraft.m_91087_().f_91062_;

        // 1. Consumo de Energia
        Component textoEnergia = Component.m_237110_("gui.valdafen.jei.energia", receita.getConsumoEnergiaPorTick());
        int larguraEnergia = fonte.m_92852_(textoEnergia);
        // Centres the text on x=28 and clamps it at 4. A 30 px text starts at 13; a 60 px text
        // would start at -2, so it is clamped to 4.
        int xEnergia = Math.max(4, 28 - larguraEnergia / 2);
        // Drawn at y=7 above the slots, with no drop shadow.
        graficos.m_280614_(fonte, textoEnergia, xEnergia, 7, 0x2E8B57, false);

        // 2. Tempo de Processamento (Em Segundos)
        float segundos = receita.getTempoProcessamento() / 20.0f;
        // Converts at 20 ticks per second, so 100 ticks shows "5.0". String.format uses the
        // default locale, so the decimal separator can be a comma.
        Component textoTempo = Component.m_237110_("gui.valdafen.jei.tempo", String.format("%.1f", segundos));
        int larguraTempo = fonte.m_92852_(textoTempo);
        int xTempo = Math.max(4, 28 - larguraTempo / 2);
        // Drawn at y=43 below the slots, using the same centring rule as the energy line.
        graficos.m_280614_(fonte, textoTempo, xTempo, 43, 0x7E7E7E, false);
    }
}
