// Stand-in for Forge's CraftingHelper.getItemStack: {"item": id, "count": n, "nbt": {...}}.
package net.minecraftforge.common.crafting;

import com.google.gson.JsonObject;
import com.google.gson.JsonSyntaxException;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraftforge.registries.ForgeRegistries;

public class CraftingHelper {
    public static ItemStack getItemStack(JsonObject json, boolean readNBT, boolean disallowsAirInRecipe) {
        if (!json.has("item")) throw new JsonSyntaxException("Missing item, expected to find a string");
        ResourceLocation id = new ResourceLocation(json.get("item").getAsString());
        Item item = ForgeRegistries.ITEMS.getValue(id);
        if (item == null) throw new JsonSyntaxException("Unknown item '" + id + "'");
        if (disallowsAirInRecipe && item == Items.AIR) throw new JsonSyntaxException("Invalid item: " + id);
        // Forge parses this tag, given as a string or an object, into the stack; here any nbt with
        // readNBT set fails.
        if (readNBT && json.has("nbt")) throw new JsonSyntaxException("The stand-in reads no item NBT in recipes");
        return new ItemStack(item, json.has("count") ? json.get("count").getAsInt() : 1);
    }
}
