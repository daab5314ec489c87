// Stand-in for Minecraft's FluidState: the fluid in a block, or none.
package net.minecraft.world.level.material;

import net.minecraft.tags.TagKey;

import org.jetbrains.annotations.Nullable;

public class FluidState {
    /**
     * The fluid is null here, where Minecraft gives the empty state a non-null empty fluid type.
     */
    public static final FluidState EMPTY = new FluidState(null, false);

    @Nullable private final Fluid fluid;
    private final boolean source;

    public FluidState(@Nullable Fluid fluid, boolean source) {
        this.fluid = fluid;
        this.source = source;
    }

    @Nullable public Fluid getType() { return fluid; }
    public boolean m_76178_() { return fluid == null; }
    public boolean isSource() { return source; }
    public boolean is(TagKey<Fluid> tag) { return fluid != null && fluid.isInTag(tag); }
}
