// Stand-in for vanilla's storage blocks (chest, barrel, shulker box): holds a ContainerBlockEntity
// and drops its contents when broken.
package net.minecraft.world.level.block;

import java.util.function.BiFunction;

import net.minecraft.core.BlockPos;
import net.minecraft.world.Containers;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.ContainerBlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

public class ContainerBlock extends BaseEntityBlock {
    private final BiFunction<BlockPos, BlockState, ? extends ContainerBlockEntity> factory;

    public ContainerBlock(BlockBehaviour.Properties properties, BiFunction<BlockPos, BlockState, ? extends ContainerBlockEntity> factory) {
        super(properties);
        this.factory = factory;
    }

    @Override public BlockEntity m_142194_(BlockPos pos, BlockState state) { return factory.apply(pos, state); }

    @Override public void m_6810_(BlockState state, Level level, BlockPos pos, BlockState newState, boolean isMoving) {
        // Nearby comparators are not updated here, unlike Minecraft's chest and barrel when they
        // are broken.
        if (!state.m_60713_(newState.m_60734_()) && level.m_7702_(pos) instanceof ContainerBlockEntity c) {
            for (int i = 0; i < c.getItems().getSlots(); i++)
                Containers.m_18992_(level, pos.m_123341_(), pos.m_123342_(), pos.m_123343_(), c.getItems().getStackInSlot(i));
        }
        super.m_6810_(state, level, pos, newState, isMoving);
    }
}
