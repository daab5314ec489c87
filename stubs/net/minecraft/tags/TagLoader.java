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
        DataFiles.read(loader, "tags", (id, json) -> {
            if (!id.m_135815_().startsWith("blocks/")) return;
            TagKey<Block> tag = new TagKey<>(new ResourceLocation(id.m_135827_(), id.m_135815_().substring("blocks/".length())));
            for (JsonElement value : json.getAsJsonArray("values"))
                ForgeRegistries.BLOCKS.getValue(new ResourceLocation(value.getAsString())).withTags(List.of(tag));
        });
    }
}
