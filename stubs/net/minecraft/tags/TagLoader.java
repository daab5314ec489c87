// Stand-in for the game's tag loading: each data/<namespace>/tags/blocks/<path>.json on the classpath
// adds the blocks its "values" name to the tag <namespace>:<path>, beside the stand-in's own vanilla tables.
package net.minecraft.tags;

import java.util.List;

import com.google.gson.JsonElement;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.DataFiles;
import net.minecraft.world.level.block.Block;
import net.minecraftforge.registries.ForgeRegistries;

public class TagLoader {
    public static void loadBlockTags(ClassLoader loader) {
        DataFiles.read(loader, "tags/blocks", (id, json) -> {
            TagKey<Block> tag = new TagKey<>(id);
            for (JsonElement value : json.getAsJsonArray("values"))
                ForgeRegistries.BLOCKS.getValue(new ResourceLocation(value.getAsString())).withTags(List.of(tag));
        });
    }
}
