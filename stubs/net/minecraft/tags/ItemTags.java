// Stand-in for Minecraft's ItemTags: the item tags the mod checks.
package net.minecraft.tags;

import net.minecraft.world.item.Item;

public class ItemTags {
    /** Coal and charcoal. */
    public static final TagKey<Item> f_13160_ = TagKey.of("coals");
}
