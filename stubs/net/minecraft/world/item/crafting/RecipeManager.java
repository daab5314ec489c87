// Stand-in for Minecraft's RecipeManager: the game's own smelting recipes (the stand-in's table) and
// the recipes read from data/*/recipes/*.json on the classpath, each through the serializer its
// "type" names in the recipe serializer registry.
package net.minecraft.world.item.crafting;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import com.google.gson.JsonParser;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.DataFiles;
import net.minecraft.world.Container;
import net.minecraft.world.level.Level;
import net.minecraftforge.registries.ForgeRegistries;

public class RecipeManager {
    private final Map<ResourceLocation, Recipe<?>> recipes = new LinkedHashMap<>();

    public void add(Recipe<?> recipe) { recipes.put(recipe.m_6423_(), recipe); }

    public java.util.Collection<Recipe<?>> getRecipes() { return Collections.unmodifiableCollection(recipes.values()); }

    @SuppressWarnings("unchecked")
    public <C extends Container, T extends Recipe<C>> List<T> m_44013_(RecipeType<T> type) {
        List<T> found = new ArrayList<>();
        for (Recipe<?> r : recipes.values()) if (r.m_6671_() == type) found.add((T) r);
        return found;
    }

    public <C extends Container, T extends Recipe<C>> Optional<T> m_44015_(RecipeType<T> type, C container, Level level) {
        return this.<C, T>m_44013_(type).stream().filter(r -> r.m_5818_(container, level)).findFirst();
    }

    /** The game's own smelting recipes, then every data/<namespace>/recipes/<path>.json that the class loader can see. */
    public void loadFromClasspath(ClassLoader loader) {
        SmeltingRecipe.VANILLA.forEach((in, out) -> add(SmeltingRecipe.SERIALIZER.m_6729_(new ResourceLocation(out + "_from_smelting_" + in),
                JsonParser.parseString("{\"ingredient\": {\"item\": \"minecraft:" + in + "\"}, \"result\": \"minecraft:" + out + "\"}").getAsJsonObject())));
        DataFiles.read(loader, "recipes", (id, json) -> {
            RecipeSerializer<?> serializer = ForgeRegistries.RECIPE_SERIALIZERS.getValue(new ResourceLocation(json.get("type").getAsString()));
            if (serializer == null) throw new IllegalStateException("Unknown recipe type in " + id + ": " + json.get("type"));
            add(serializer.m_6729_(id, json));
        });
    }
}
