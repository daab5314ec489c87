// Stand-in for Minecraft's SmeltingRecipe: one ingredient, one result, a cooking time in ticks.
package net.minecraft.world.item.crafting;

import java.util.Map;

import com.google.gson.JsonObject;

import net.minecraft.core.RegistryAccess;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.GsonHelper;
import net.minecraft.world.Container;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraftforge.common.crafting.CraftingHelper;

public class SmeltingRecipe implements Recipe<Container> {
    public static final RecipeSerializer<SmeltingRecipe> SERIALIZER = new RecipeSerializer<>() {
        @Override public SmeltingRecipe m_6729_(ResourceLocation id, JsonObject json) {
            ItemStack result = json.get("result").isJsonObject()
                    ? CraftingHelper.getItemStack(json.getAsJsonObject("result"), false, true)
                    : CraftingHelper.getItemStack(itemObject(json.get("result").getAsString()), false, true);
            // Only ingredient, result and cookingtime are read here, while the game's cooking
            // serializer also reads group, category and experience (0 when absent).
            return new SmeltingRecipe(id, Ingredient.m_43917_(json.get("ingredient")), result, GsonHelper.m_13824_(json, "cookingtime", 200));
        }

        @Override public SmeltingRecipe m_8005_(ResourceLocation id, FriendlyByteBuf buffer) {
            return new SmeltingRecipe(id, Ingredient.m_43940_(buffer), buffer.m_130267_(), buffer.m_130242_());
        }

        // The game also writes group, category and experience, so this buffer layout differs from
        // the game's.
        @Override public void m_6178_(FriendlyByteBuf buffer, SmeltingRecipe recipe) {
            recipe.ingredient.m_43923_(buffer);
            buffer.m_130055_(recipe.result);
            buffer.m_130130_(recipe.cookingTime);
        }
    };

    /** The game's smelting recipes for the vanilla items of the stand-in's tables: ingredient id, result id (200 ticks each). */
    static final Map<String, String> VANILLA = Map.of("raw_iron", "iron_ingot", "raw_gold", "gold_ingot", "raw_copper", "copper_ingot",
            "iron_ore", "iron_ingot", "deepslate_iron_ore", "iron_ingot", "cobblestone", "stone", "oak_log", "charcoal");

    private final ResourceLocation id;
    private final Ingredient ingredient;
    private final ItemStack result;
    private final int cookingTime;

    public SmeltingRecipe(ResourceLocation id, Ingredient ingredient, ItemStack result, int cookingTime) {
        this.id = id;
        this.ingredient = ingredient;
        this.result = result;
        this.cookingTime = cookingTime;
    }

    private static JsonObject itemObject(String item) {
        JsonObject o = new JsonObject();
        o.addProperty("item", item);
        return o;
    }

    @Override public boolean m_5818_(Container container, Level level) { return ingredient.test(container.m_8020_(0)); }
    @Override public ItemStack m_5874_(Container container, RegistryAccess access) { return result.m_41777_(); }
    @Override public boolean m_8004_(int width, int height) { return true; }
    @Override public ItemStack m_8043_(RegistryAccess access) { return result; }
    @Override public ResourceLocation m_6423_() { return id; }
    @Override public RecipeSerializer<?> m_7707_() { return SERIALIZER; }
    @Override public RecipeType<?> m_6671_() { return RecipeType.f_44108_; }
}
