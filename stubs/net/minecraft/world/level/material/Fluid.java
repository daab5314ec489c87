// Stand-in for Minecraft's Fluid: a kind of fluid and its tags.
package net.minecraft.world.level.material;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import net.minecraft.tags.TagKey;

public abstract class Fluid {
    private final Set<TagKey<Fluid>> tags = new HashSet<>();

    public boolean isInTag(TagKey<Fluid> tag) { return tags.contains(tag); }
    public Fluid withTags(List<TagKey<Fluid>> added) { tags.addAll(added); return this; }

    public boolean isSource() { return true; }
}
