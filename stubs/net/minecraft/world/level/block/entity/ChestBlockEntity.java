// Stand-in for Minecraft's ChestBlockEntity: a 27-slot storage block entity.
package net.minecraft.world.level.block.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.state.BlockState;

public class ChestBlockEntity extends ContainerBlockEntity {
    public static final BlockEntityType<ChestBlockEntity> TYPE = new BlockEntityType<>();

    public ChestBlockEntity(BlockPos pos, BlockState state) { super(TYPE, pos, state); }
}
