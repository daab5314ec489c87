/*
 * Defines a machine recipe that needs a minimum combined count of one ingredient spread over up to
 * four container indices, with a result stack, a processing time and an energy cost per tick. The
 * Serializer creates instances from JSON, where ingrediente is mandatory and quantidade, time and
 * energy have defaults. It also creates them from a network buffer read in the same order that
 * m_6178_ writes. m_5818_ carries the real logic: it rejects on the first stack that fails the
 * ingredient and otherwise compares the summed count with quantidade. Type and Serializer are
 * singletons that every instance reports.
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

public class ReceitaFundidora implements Recipe<Container> {
    private final ResourceLocation id;
    private final Ingredient ingrediente;
    /**
     * Minimum total that the summed m_41613_ values must reach in m_5818_. JSON defaults it to 4,
     * and nothing checks that it is positive.
     */
    private final int quantidade;
    private final ItemStack resultado;
    private final int tempoProcessamento;
    private final int consumoEnergiaPorTick;

    public ReceitaFundidora(ResourceLocation id, Ingredient ingrediente, int quantidade, ItemStack resultado, 
                            int tempoProcessamento, int consumoEnergiaPorTick) {
        this.id = id;
        this.ingrediente = ingrediente;
        this.quantidade = quantidade;
        this.resultado = resultado;
        this.tempoProcessamento = tempoProcessamento;
        this.consumoEnergiaPorTick = consumoEnergiaPorTick;
    }

    @Override
    public boolean m_5818_(Container container, Level level) {
        // Soma os itens dos quatro primeiros slots; todo slot ocupado deve conter o ingrediente
        int totalEncontrado = 0;
        // The i < m_6643_() bound keeps the scan inside containers that have fewer than four
        // indices. For a container reporting 2, only indices 0 and 1 are read.
        for (int i = 0; i < 4 && i < container.m_6643_(); i++) {
            ItemStack stackNoSlot = container.m_8020_(i);
            // Stacks for which m_41619_ returns true are skipped entirely. They add nothing to the
            // total and can never fail the ingredient test.
            if (!stackNoSlot.m_41619_()) {
                // A single non-matching stack anywhere in the scanned range rejects the recipe at
                // once, whatever total has built up so far.
                if (!ingrediente.test(stackNoSlot)) return false;
                totalEncontrado += stackNoSlot.m_41613_();
            }
        }
        // For example, two matching stacks with counts 2 and 3 sum to 5, which meets the default
        // quantidade of 4, while counts 1 and 2 sum to 3 and fail. If quantidade is 0 or below, a
        // range where every stack is skipped still matches.
        return totalEncontrado >= quantidade;
    }

    @Override
    public ItemStack m_5874_(Container container, RegistryAccess registryAccess) {
        return resultado.m_41777_();
    }

    
    public boolean m_8004_(int largura, int altura) { return true; }
    @Override
    public ItemStack m_8043_(RegistryAccess registryAccess) { return resultado.m_41777_(); }

    /**
     * Like m_5874_ and m_8043_, this goes through resultado.m_41777_ instead of returning the
     * field directly.
     */
    public ItemStack getResultado() { return resultado.m_41777_(); }
    public Ingredient getIngrediente() { return ingrediente; }
    public int getQuantidade() { return quantidade; }
    public int getTempoProcessamento() { return tempoProcessamento; }
    public int getConsumoEnergiaPorTick() { return consumoEnergiaPorTick; }

    @Override
    public NonNullList<Ingredient> m_7527_() {
        // A new single-element list on every call. quantidade is not reflected here, only the
        // ingredient itself.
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

    public static class Type implements RecipeType<ReceitaFundidora> {
        public static final Type INSTANCE = new Type();
        /**
         * Same path as Serializer.ID, without the valdafen namespace.
         */
        public static final String ID = "fundidora";
        @Override public String toString() { return ID; }
    }

    public static class Serializer implements RecipeSerializer<ReceitaFundidora> {
        public static final Serializer INSTANCE = new Serializer();
        public static final ResourceLocation ID = new ResourceLocation("valdafen", "fundidora");

        @Override
        public ReceitaFundidora m_6729_(ResourceLocation recipeId, JsonObject json) {
            // Checked first so that a missing key fails with a message naming this recipe kind,
            // before Ingredient.m_43917_ would receive a null element.
            if (!json.has("ingrediente")) throw new JsonSyntaxException("Receita de fundidora sem o campo obrigatório 'ingrediente'!");
            
            JsonElement elementoIngrediente = json.get("ingrediente");
            Ingredient ingrediente = Ingredient.m_43917_(elementoIngrediente);

            // Fallbacks passed to GsonHelper.m_13824_ are 4 for quantidade, 200 for
            // tempo_processamento and 12 for consumo_energia_tick. resultado has no fallback.
            int quantidade = GsonHelper.m_13824_(json, "quantidade", 4);
            ItemStack resultado = CraftingHelper.getItemStack(GsonHelper.m_13930_(json, "resultado"), true, true);
            
            int tempo = GsonHelper.m_13824_(json, "tempo_processamento", 200);
            int energia = GsonHelper.m_13824_(json, "consumo_energia_tick", 12);

            return new ReceitaFundidora(recipeId, ingrediente, quantidade, resultado, tempo, energia);
        }

        @Override
        @Nullable
        public ReceitaFundidora m_8005_(ResourceLocation recipeId, FriendlyByteBuf buffer) {
            Ingredient ingrediente = Ingredient.m_43940_(buffer);
            // quantidade sits between the ingredient and the result in the buffer. This layout
            // differs from the other two recipe classes, which carry no such field.
            int quantidade = buffer.m_130242_();
            ItemStack resultado = buffer.m_130267_();
            int tempo = buffer.m_130242_();
            int energia = buffer.m_130242_();
            return new ReceitaFundidora(recipeId, ingrediente, quantidade, resultado, tempo, energia);
        }

        @Override
        public void m_6178_(FriendlyByteBuf buffer, ReceitaFundidora recipe) {
            recipe.ingrediente.m_43923_(buffer);
            // Write order must stay aligned with m_8005_: ingredient, quantidade, result, time,
            // energy. Any swap makes the reader assign values to the wrong fields.
            buffer.m_130130_(recipe.quantidade);
            buffer.m_130055_(recipe.resultado);
            buffer.m_130130_(recipe.tempoProcessamento);
            buffer.m_130130_(recipe.consumoEnergiaPorTick);
        }
    }
}
