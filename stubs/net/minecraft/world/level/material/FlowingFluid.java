// Stand-in for Minecraft's FlowingFluid: a fluid with a source and a flowing form. The stand-in does not spread fluids.
package net.minecraft.world.level.material;

public abstract class FlowingFluid extends Fluid {
    public abstract Fluid getSource();
    public abstract Fluid getFlowing();

    /** A vanilla fluid (water, lava) whose source and flowing form are one object. */
    public static FlowingFluid plain() {
        return new FlowingFluid() {
            @Override public Fluid getSource() { return this; }
            @Override public Fluid getFlowing() { return this; }
        };
    }
}
