// Stand-in for Minecraft's RecipeType.
package net.minecraft.world.item.crafting;

/**
 * Unlike Minecraft, only the smelting type exists here.
 */
public interface RecipeType<T extends Recipe<?>> {
    /** Smelting. */
    RecipeType<SmeltingRecipe> f_44108_ = new RecipeType<>() {
        @Override public String toString() { return "smelting"; }
    };
}
