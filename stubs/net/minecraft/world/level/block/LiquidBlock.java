// Stand-in for Minecraft's LiquidBlock, with Forge's constructor taking the fluid lazily.
package net.minecraft.world.level.block;

import java.util.function.Supplier;

import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.FlowingFluid;
import net.minecraft.world.level.material.FluidState;

public class LiquidBlock extends Block {
    private final Supplier<? extends FlowingFluid> fluid;

    public LiquidBlock(Supplier<? extends FlowingFluid> fluid, BlockBehaviour.Properties properties) {
        super(properties);
        this.fluid = fluid;
    }

    public FlowingFluid getFluid() { return fluid.get(); }

    /**
     * Always a source state here; Minecraft's picks a flowing state from the block's level.
     */
    @Override public FluidState getFluidState(BlockState state) { return new FluidState(fluid.get().getSource(), true); }
}
