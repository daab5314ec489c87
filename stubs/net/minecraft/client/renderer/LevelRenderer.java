// Stand-in for Minecraft's LevelRenderer: packed light at a block (full sky light, block light from emission).
package net.minecraft.client.renderer;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.BlockAndTintGetter;

public class LevelRenderer {
    public static int m_109541_(BlockAndTintGetter level, BlockPos pos) {
        int blockLight = level.m_8055_(pos).m_60734_().getLightEmission(level.m_8055_(pos), level, pos);
        return 15 << 20 | blockLight << 4;
    }
}
