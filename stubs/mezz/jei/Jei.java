// Stand-in for JEI itself: runs a plugin's registration steps in JEI's order and records what the
// plugin registers: categories, recipes per type, catalysts and screen click areas. Its drawables
// draw into the stand-in GuiGraphics, and its layout builder records the slots a recipe sets.
package mezz.jei;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import mezz.jei.api.IModPlugin;
import mezz.jei.api.gui.builder.IRecipeSlotBuilder;
import mezz.jei.api.gui.drawable.IDrawable;
import mezz.jei.api.gui.drawable.IDrawableAnimated;
import mezz.jei.api.gui.drawable.IDrawableStatic;
import mezz.jei.api.helpers.IGuiHelper;
import mezz.jei.api.helpers.IJeiHelpers;
import mezz.jei.api.recipe.RecipeIngredientRole;
import mezz.jei.api.recipe.RecipeType;
import mezz.jei.api.recipe.category.IRecipeCategory;
import mezz.jei.api.registration.IGuiHandlerRegistration;
import mezz.jei.api.registration.IRecipeCatalystRegistration;
import mezz.jei.api.registration.IRecipeCategoryRegistration;
import mezz.jei.api.registration.IRecipeRegistration;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.Ingredient;

public class Jei implements IRecipeCategoryRegistration, IRecipeRegistration, IRecipeCatalystRegistration, IGuiHandlerRegistration,
        IJeiHelpers, IGuiHelper {
    public final Map<RecipeType<?>, IRecipeCategory<?>> categories = new LinkedHashMap<>();
    public final Map<RecipeType<?>, List<Object>> recipes = new LinkedHashMap<>();
    public final Map<RecipeType<?>, List<ItemStack>> catalysts = new LinkedHashMap<>();
    public final List<ClickArea> clickAreas = new ArrayList<>();

    public record ClickArea(Class<?> screen, int x, int y, int width, int height, List<RecipeType<?>> types) { }

    public record Slot(RecipeIngredientRole role, int x, int y, List<ItemStack> items) { }

    /** Runs the plugin's steps in JEI's order. */
    public void load(IModPlugin plugin) {
        plugin.registerCategories(this);
        plugin.registerRecipes(this);
        plugin.registerRecipeCatalysts(this);
        plugin.registerGuiHandlers(this);
    }

    /** The slots a category lays out for a recipe. */
    public static <T> List<Slot> layout(IRecipeCategory<T> category, T recipe) {
        List<Slot> slots = new ArrayList<>();
        category.setRecipe((role, x, y) -> {
            Slot slot = new Slot(role, x, y, new ArrayList<>());
            slots.add(slot);
            return new IRecipeSlotBuilder() {
                @Override public IRecipeSlotBuilder addIngredients(Ingredient ingredient) { slot.items().addAll(List.of(ingredient.getItems())); return this; }
                @Override public IRecipeSlotBuilder addItemStack(ItemStack stack) { slot.items().add(stack); return this; }
            };
        }, recipe, mezz.jei.api.recipe.IFocusGroup.EMPTY);
        return slots;
    }

    @Override public void addRecipeCategories(IRecipeCategory<?>... added) {
        for (IRecipeCategory<?> c : added) {
            if (categories.put(c.getRecipeType(), c) != null) throw new IllegalArgumentException("Duplicate category " + c.getRecipeType().getUid());
        }
    }

    @Override public IJeiHelpers getJeiHelpers() { return this; }
    @Override public IGuiHelper getGuiHelper() { return this; }

    @Override public <T> void addRecipes(RecipeType<T> type, List<T> added) {
        if (!categories.containsKey(type)) throw new IllegalArgumentException("No category for " + type.getUid());
        recipes.computeIfAbsent(type, t -> new ArrayList<>()).addAll(added);
    }

    @Override public void addRecipeCatalyst(ItemStack catalyst, RecipeType<?>... types) {
        for (RecipeType<?> t : types) catalysts.computeIfAbsent(t, k -> new ArrayList<>()).add(catalyst);
    }

    @Override public <T extends AbstractContainerScreen<?>> void addRecipeClickArea(Class<? extends T> screen, int x, int y, int width, int height, RecipeType<?>... types) {
        clickAreas.add(new ClickArea(screen, x, y, width, height, List.of(types)));
    }

    @Override public IDrawableStatic createDrawable(ResourceLocation texture, int u, int v, int width, int height) {
        return new IDrawableStatic() {
            @Override public int getWidth() { return width; }
            @Override public int getHeight() { return height; }
            @Override public void draw(GuiGraphics gui, int x, int y) { gui.m_280218_(texture, x, y, u, v, width, height); }
        };
    }

    @Override public IDrawable createDrawableItemStack(ItemStack stack) {
        return new IDrawable() {
            @Override public int getWidth() { return 16; }
            @Override public int getHeight() { return 16; }
            @Override public void draw(GuiGraphics gui, int x, int y) { gui.m_280480_(stack, x, y); }
        };
    }

    /**
     * Ticks per cycle, start direction and inversion are ignored, and the whole drawable is drawn
     * every time, unlike JEI, which draws a growing or shrinking part of it over each cycle.
     */
    @Override public IDrawableAnimated createAnimatedDrawable(IDrawableStatic drawable, int ticksPerCycle, IDrawableAnimated.StartDirection start, boolean inverted) {
        return new IDrawableAnimated() {
            @Override public int getWidth() { return drawable.getWidth(); }
            @Override public int getHeight() { return drawable.getHeight(); }
            @Override public void draw(GuiGraphics gui, int x, int y) { drawable.draw(gui, x, y); }
        };
    }
}
