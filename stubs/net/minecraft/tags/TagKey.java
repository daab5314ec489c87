// Stand-in for Minecraft's TagKey: names a tag; the stand-in's vanilla tables say what is in it.
package net.minecraft.tags;

import net.minecraft.resources.ResourceLocation;

public record TagKey<T>(ResourceLocation location) {
    public static <T> TagKey<T> of(String path) { return new TagKey<>(new ResourceLocation("minecraft", path)); }
}
