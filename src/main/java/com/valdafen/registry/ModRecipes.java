/*
 * Registers three recipe kinds, each as a serializer and a type under the same id. The serializers
 * and the types sit on two deferred registers that register(eventBus) attaches together. Each
 * supplier returns the INSTANCE object declared in the matching recipe class.
 */
package com.valdafen.registry;

import com.valdafen.recipe.ReceitaChapaIndustrial;
import com.valdafen.recipe.ReceitaFundidora;
import com.valdafen.recipe.ReceitaTriturador;

import net.minecraft.world.item.crafting.RecipeSerializer;
import net.minecraft.world.item.crafting.RecipeType;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

/**
 * Pairs each recipe type with its serializer under the same id in the "valdafen" namespace.
 */
public class ModRecipes {
    public static final DeferredRegister<RecipeSerializer<?>> SERIALIZERS = 
            DeferredRegister.create(ForgeRegistries.RECIPE_SERIALIZERS, "valdafen");

    /**
     * Types and serializers live in separate registries, so the same id, such as "trituracao", is
     * used once in each without conflict.
     */
    public static final DeferredRegister<RecipeType<?>> TYPES = 
            DeferredRegister.create(ForgeRegistries.RECIPE_TYPES, "valdafen");

    // Triturador
    public static final RegistryObject<RecipeSerializer<ReceitaTriturador>> SERIALIZADOR_TRITURACAO =
            SERIALIZERS.register("trituracao", () -> ReceitaTriturador.Serializer.INSTANCE);
    public static final RegistryObject<RecipeType<ReceitaTriturador>> TIPO_TRITURACAO =
            TYPES.register("trituracao", () -> ReceitaTriturador.Type.INSTANCE);

    // Fundidora
    public static final RegistryObject<RecipeSerializer<ReceitaFundidora>> SERIALIZADOR_FUNDIDORA =
            SERIALIZERS.register("fundidora", () -> ReceitaFundidora.Serializer.INSTANCE);
    public static final RegistryObject<RecipeType<ReceitaFundidora>> TIPO_FUNDIDORA =
            TYPES.register("fundidora", () -> ReceitaFundidora.Type.INSTANCE);
    
    /**
     * A recipe file whose type is "valdafen:chapa_industrial" is parsed through this serializer.
     */
    public static final RegistryObject<RecipeSerializer<ReceitaChapaIndustrial>> SERIALIZADOR_CHAPA_INDUSTRIAL =
            SERIALIZERS.register("chapa_industrial", () -> ReceitaChapaIndustrial.Serializer.INSTANCE);

    public static final RegistryObject<RecipeType<ReceitaChapaIndustrial>> TIPO_CHAPA_INDUSTRIAL =
            TYPES.register("chapa_industrial", () -> ReceitaChapaIndustrial.Type.INSTANCE);

    public static void register(IEventBus eventBus) {
        SERIALIZERS.register(eventBus);
        // Both registers need the bus. Without SERIALIZERS, recipe files of these types can't be
        // parsed, and without TYPES the type handles above stay empty.
        TYPES.register(eventBus);
    }
}
