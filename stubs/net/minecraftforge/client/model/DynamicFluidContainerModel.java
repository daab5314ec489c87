// Stand-in for Forge's DynamicFluidContainerModel: only its item tint, which colours the fluid layer
// (tint index 1) of a bucket with its fluid type's client tint.
package net.minecraftforge.client.model;

import net.minecraft.client.color.item.ItemColor;
import net.minecraft.world.item.BucketItem;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.client.extensions.common.IClientFluidTypeExtensions;
import net.minecraftforge.fluids.ForgeFlowingFluid;

public class DynamicFluidContainerModel {
    public static class Colors implements ItemColor {
        @Override public int getColor(ItemStack stack, int tintIndex) {
            if (tintIndex != 1 || !(stack.m_41720_() instanceof BucketItem bucket) || !(bucket.getFluid() instanceof ForgeFlowingFluid fluid)) return 0xFFFFFFFF;
            int[] tint = {0xFFFFFFFF};
            fluid.getFluidType().initializeClient((IClientFluidTypeExtensions e) -> tint[0] = e.getTintColor());
            return tint[0];
        }
    }
}
