// Stand-in for Minecraft's FluidTags: the fluid tags the mod checks.
package net.minecraft.tags;

import net.minecraft.world.level.material.Fluid;

public class FluidTags {
    public static final TagKey<Fluid> f_13131_ = TagKey.of("water");
}
