// Stand-in for JEI's IModPlugin: the registration steps JEI runs on a plugin, in this order.
package mezz.jei.api;

import mezz.jei.api.registration.IGuiHandlerRegistration;
import mezz.jei.api.registration.IRecipeCatalystRegistration;
import mezz.jei.api.registration.IRecipeCategoryRegistration;
import mezz.jei.api.registration.IRecipeRegistration;

import net.minecraft.resources.ResourceLocation;

public interface IModPlugin {
    ResourceLocation getPluginUid();

    default void registerCategories(IRecipeCategoryRegistration registration) { }
    default void registerRecipes(IRecipeRegistration registration) { }
    default void registerRecipeCatalysts(IRecipeCatalystRegistration registration) { }
    default void registerGuiHandlers(IGuiHandlerRegistration registration) { }
}
