// Stand-in for Minecraft's Ingredient: the items a recipe slot accepts.
package net.minecraft.world.item.crafting;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonSyntaxException;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.registries.ForgeRegistries;

import org.jetbrains.annotations.Nullable;

public class Ingredient implements Predicate<ItemStack> {
    private final List<Item> items;

    private Ingredient(List<Item> items) { this.items = List.copyOf(items); }

    public ItemStack[] getItems() { return items.stream().map(ItemStack::new).toArray(ItemStack[]::new); }

    /**
     * An empty ingredient never matches any stack in this stub, unlike the game's test, which
     * accepts an empty stack for an empty ingredient.
     */
    @Override public boolean test(@Nullable ItemStack stack) {
        return stack != null && !stack.m_41619_() && items.contains(stack.m_41720_());
    }

    /** {"item": id}, {"tag": id}, or an array of those. */
    public static Ingredient m_43917_(@Nullable JsonElement json) {
        if (json == null || json.isJsonNull()) throw new JsonSyntaxException("Item cannot be null");
        List<Item> list = new ArrayList<>();
        if (json.isJsonArray()) {
            for (JsonElement e : json.getAsJsonArray()) list.addAll(m_43917_(e).items);
            if (list.isEmpty()) throw new JsonSyntaxException("Item array cannot be empty, at least one item must be defined");
            return new Ingredient(list);
        }
        if (!json.isJsonObject()) throw new JsonSyntaxException("Expected item to be object or array of objects");
        JsonObject o = json.getAsJsonObject();
        // An object with both "item" and "tag" is read as an item here, while the game rejects
        // such an entry.
        if (o.has("item")) {
            ResourceLocation id = new ResourceLocation(o.get("item").getAsString());
            Item item = ForgeRegistries.ITEMS.getValue(id);
            if (item == null) throw new JsonSyntaxException("Unknown item '" + id + "'");
            list.add(item);
        } else if (o.has("tag")) {
            TagKey<Item> tag = new TagKey<>(new ResourceLocation(o.get("tag").getAsString()));
            for (Item item : ForgeRegistries.ITEMS.getValues()) if (item.isInTag(tag)) list.add(item);
        } else {
            throw new JsonSyntaxException("Expected either item or tag");
        }
        return new Ingredient(list);
    }

    public void m_43923_(FriendlyByteBuf buffer) {
        buffer.m_130130_(items.size());
        for (Item item : items) buffer.m_130055_(new ItemStack(item));
    }

    public static Ingredient m_43940_(FriendlyByteBuf buffer) {
        int n = buffer.m_130242_();
        List<Item> list = new ArrayList<>();
        for (int i = 0; i < n; i++) list.add(buffer.m_130267_().m_41720_());
        return new Ingredient(list);
    }
}
