// Stand-in for Minecraft's BlockTags: the block tags the mod checks.
package net.minecraft.tags;

import net.minecraft.world.level.block.Block;

public class BlockTags {
    /** Logs. */
    public static final TagKey<Block> f_13106_ = TagKey.of("logs");
    /** Sand (what a cactus stands on). */
    public static final TagKey<Block> f_13029_ = TagKey.of("sand");
    /** Dirt-like soil. */
    public static final TagKey<Block> f_144274_ = TagKey.of("dirt");
    /** Blocks a pickaxe mines. */
    public static final TagKey<Block> f_144282_ = TagKey.of("mineable/pickaxe");
}
