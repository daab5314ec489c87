// Stand-in for Minecraft's ShulkerBoxBlockEntity: a 27-slot storage block entity.
package net.minecraft.world.level.block.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.state.BlockState;

public class ShulkerBoxBlockEntity extends ContainerBlockEntity {
    public static final BlockEntityType<ShulkerBoxBlockEntity> TYPE = new BlockEntityType<>();

    public ShulkerBoxBlockEntity(BlockPos pos, BlockState state) { super(TYPE, pos, state); }
}
