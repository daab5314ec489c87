// Stand-in for the game's block loot tables: each data/<namespace>/loot_tables/blocks/<block>.json on
// the classpath, in its plainest form (a pool of one roll with one minecraft:item entry), sets what the
// block of that id drops when broken. Vanilla blocks drop from the stand-in's own table (Blocks).
package net.minecraft.world.level.storage.loot;

import com.google.gson.JsonObject;

import net.minecraft.server.packs.resources.DataFiles;
import net.minecraft.world.level.block.Block;
import net.minecraftforge.registries.ForgeRegistries;

public class BlockLootTables {
    public static void loadFromClasspath(ClassLoader loader) {
        DataFiles.read(loader, "loot_tables/blocks", (id, json) -> {
            Block block = ForgeRegistries.BLOCKS.getValue(id);
            if (block == null) throw new IllegalStateException("Loot table " + id + " names no block");
            JsonObject entry = json.getAsJsonArray("pools").get(0).getAsJsonObject().getAsJsonArray("entries").get(0).getAsJsonObject();
            block.dropping(entry.get("name").getAsString());
        });
    }
}
