// Stand-in for Minecraft's BlockTags: the block tags the mod checks.
package net.minecraft.tags;

import net.minecraft.world.level.block.Block;

public class BlockTags {
    /** Logs. */
    public static final TagKey<Block> f_13106_ = TagKey.of("logs");
    /** Dirt-like soil. */
    public static final TagKey<Block> f_13029_ = TagKey.of("dirt");
    /** Sand. */
    public static final TagKey<Block> f_144274_ = TagKey.of("sand");
    /** Blocks a pickaxe mines. */
    public static final TagKey<Block> f_144282_ = TagKey.of("mineable/pickaxe");
}
