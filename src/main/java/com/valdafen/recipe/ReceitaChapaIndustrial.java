/*
 * Defines a machine recipe with one ingredient, a result stack, a processing time and an energy
 * cost per tick, along with its Type marker and its Serializer. The Serializer builds instances in
 * two ways. It reads a JSON object, where ingrediente is required and the two numbers have
 * defaults. It also reads a network buffer whose field order mirrors m_6178_. Matching looks only
 * at container index 0, and every method that hands out the result goes through
 * resultado.m_41777_. Each instance reports the shared Type and Serializer singletons through
 * m_6671_ and m_7707_.
 */
package com.valdafen.recipe;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonSyntaxException;

import net.minecraft.core.NonNullList;
import net.minecraft.core.RegistryAccess;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.GsonHelper;
import net.minecraft.world.Container;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.item.crafting.Recipe;
import net.minecraft.world.item.crafting.RecipeSerializer;
import net.minecraft.world.item.crafting.RecipeType;
import net.minecraft.world.level.Level;
import net.minecraftforge.common.crafting.CraftingHelper;

import org.jetbrains.annotations.Nullable;

public class ReceitaChapaIndustrial implements Recipe<Container> {
    private final ResourceLocation id;
    private final Ingredient ingrediente;
    private final ItemStack resultado;
    /**
     * Stored exactly as given. The JSON path defaults them to 1200 and 16, and nothing here
     * rejects zero or negative values.
     */
    private final int tempoProcessamento;
    private final int consumoEnergiaPorTick;

    public ReceitaChapaIndustrial(ResourceLocation id, Ingredient ingrediente, ItemStack resultado, 
                                  int tempoProcessamento, int consumoEnergiaPorTick) {
        this.id = id;
        this.ingrediente = ingrediente;
        this.resultado = resultado;
        this.tempoProcessamento = tempoProcessamento;
        this.consumoEnergiaPorTick = consumoEnergiaPorTick;
    }

    @Override
    public boolean m_5818_(Container container, Level level) {
        // Only the stack at index 0 is tested. Anything at other indices of the container is
        // ignored, so it never blocks or enables a match.
        return ingrediente.test(container.m_8020_(0));
    }

    @Override
    public ItemStack m_5874_(Container container, RegistryAccess registryAccess) {
        return resultado.m_41777_();
    }

    
    /**
     * Returns true for every width and height, so no grid size ever restricts this recipe.
     */
    public boolean m_8004_(int largura, int altura) { return true; }
    @Override
    public ItemStack m_8043_(RegistryAccess registryAccess) { return resultado.m_41777_(); }

    public ItemStack getResultado() { return resultado.m_41777_(); }
    public Ingredient getIngrediente() { return ingrediente; }
    public int getTempoProcessamento() { return tempoProcessamento; }
    public int getConsumoEnergiaPorTick() { return consumoEnergiaPorTick; }

    @Override
    public NonNullList<Ingredient> m_7527_() {
        // A new list is built on each call and holds just the one ingredient.
        NonNullList<Ingredient> ingredientes = NonNullList.m_122779_();
        ingredientes.add(ingrediente);
        return ingredientes;
    }

    @Override
    public ResourceLocation m_6423_() { return id; }

    @Override
    public RecipeSerializer<?> m_7707_() { return Serializer.INSTANCE; }

    @Override
    public RecipeType<?> m_6671_() { return Type.INSTANCE; }

    public static class Type implements RecipeType<ReceitaChapaIndustrial> {
        /**
         * m_6671_ returns this one instance, so every recipe of this class reports the same type
         * object.
         */
        public static final Type INSTANCE = new Type();
        /**
         * Same path as Serializer.ID, without the valdafen namespace.
         */
        public static final String ID = "chapa_industrial";
        @Override public String toString() { return ID; }
    }

    public static class Serializer implements RecipeSerializer<ReceitaChapaIndustrial> {
        public static final Serializer INSTANCE = new Serializer();
        public static final ResourceLocation ID = new ResourceLocation("valdafen", "chapa_industrial");

        @Override
        public ReceitaChapaIndustrial m_6729_(ResourceLocation recipeId, JsonObject json) {
            // Checked before the get so that a missing key fails with a message naming this recipe
            // kind, rather than Ingredient.m_43917_ being handed a null element.
            if (!json.has("ingrediente")) throw new JsonSyntaxException("Receita de chapa_industrial sem o campo 'ingrediente'!");
            
            JsonElement elementoIngrediente = json.get("ingrediente");
            Ingredient ingrediente = Ingredient.m_43917_(elementoIngrediente);
            // resultado has no default. It is taken from GsonHelper.m_13930_ and passed to
            // CraftingHelper.getItemStack with both flags set to true.
            ItemStack resultado = CraftingHelper.getItemStack(GsonHelper.m_13930_(json, "resultado"), true, true);

            // The third argument is the fallback handed to GsonHelper.m_13824_: 1200 for
            // tempo_processamento and 16 for consumo_energia_tick.
            int tempo = GsonHelper.m_13824_(json, "tempo_processamento", 1200);
            int energia = GsonHelper.m_13824_(json, "consumo_energia_tick", 16);

            return new ReceitaChapaIndustrial(recipeId, ingrediente, resultado, tempo, energia);
        }

        @Override
        @Nullable
        public ReceitaChapaIndustrial m_8005_(ResourceLocation recipeId, FriendlyByteBuf buffer) {
            // Fields are read in exactly the order m_6178_ writes them: ingredient, result stack,
            // time, energy. Reordering either side shifts every later field and corrupts the
            // recipe on the receiving end.
            Ingredient ingrediente = Ingredient.m_43940_(buffer);
            ItemStack resultado = buffer.m_130267_();
            int tempo = buffer.m_130242_();
            int energia = buffer.m_130242_();
            return new ReceitaChapaIndustrial(recipeId, ingrediente, resultado, tempo, energia);
        }

        @Override
        public void m_6178_(FriendlyByteBuf buffer, ReceitaChapaIndustrial recipe) {
            recipe.ingrediente.m_43923_(buffer);
            buffer.m_130055_(recipe.resultado);
            buffer.m_130130_(recipe.tempoProcessamento);
            buffer.m_130130_(recipe.consumoEnergiaPorTick);
        }
    }
}
