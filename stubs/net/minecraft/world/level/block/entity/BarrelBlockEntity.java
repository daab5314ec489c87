// Stand-in for Minecraft's BarrelBlockEntity: a 27-slot storage block entity.
package net.minecraft.world.level.block.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.state.BlockState;

public class BarrelBlockEntity extends ContainerBlockEntity {
    public static final BlockEntityType<BarrelBlockEntity> TYPE = new BlockEntityType<>();

    public BarrelBlockEntity(BlockPos pos, BlockState state) { super(TYPE, pos, state); }
}
