// Stand-in for Forge's IForgeRegistry, with its one implementation: ids to values and back.
package net.minecraftforge.registries;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

import org.jetbrains.annotations.Nullable;

public interface IForgeRegistry<V> {
    ResourceKey<Registry<V>> getRegistryKey();

    @Nullable ResourceLocation getKey(V value);

    @Nullable V getValue(ResourceLocation id);

    Collection<V> getValues();

    Map<ResourceLocation, V> getEntries();

    void register(ResourceLocation id, V value);

    /**
     * Forge's IForgeRegistry has no such factory; its registries come from RegistryBuilder.
     */
    static <V> IForgeRegistry<V> create(ResourceKey<Registry<V>> key) {
        return new IForgeRegistry<V>() {
            private final Map<ResourceLocation, V> byId = new LinkedHashMap<>();
            private final Map<V, ResourceLocation> byValue = new java.util.IdentityHashMap<>();

            @Override public ResourceKey<Registry<V>> getRegistryKey() { return key; }
            @Override public ResourceLocation getKey(V value) { return byValue.get(value); }
            @Override public V getValue(ResourceLocation id) { return byId.get(id); }
            @Override public Collection<V> getValues() { return byId.values(); }
            // This is the live map by id, whereas Forge's getEntries gives a set of entries keyed
            // by ResourceKey.
            @Override public Map<ResourceLocation, V> getEntries() { return byId; }

            @Override public void register(ResourceLocation id, V value) {
                if (byId.containsKey(id)) throw new IllegalStateException("Duplicate registration " + id + " in " + key.location());
                byId.put(id, value);
                byValue.put(value, id);
            }
        };
    }
}
