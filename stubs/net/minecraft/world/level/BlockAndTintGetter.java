// Stand-in for Minecraft's BlockAndTintGetter: a block reader that tints and lights blocks.
package net.minecraft.world.level;

public interface BlockAndTintGetter extends BlockGetter {
}
