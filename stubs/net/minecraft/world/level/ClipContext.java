// Stand-in for Minecraft's ClipContext: a ray from one point to another, for Level.clip.
package net.minecraft.world.level;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;

public class ClipContext {
    final Vec3 from;
    final Vec3 to;

    public ClipContext(Vec3 from, Vec3 to, Block block, Fluid fluid, Entity entity) {
        this.from = from;
        this.to = to;
    }

    /** Which shape of a block stops the ray; the stand-in always uses the block's outline. */
    public enum Block { OUTLINE }

    /** Whether fluids stop the ray; the stand-in's fluids never do. */
    public enum Fluid { NONE }
}
