// Stand-in for vanilla's storage block entities (chest, barrel, shulker box): 27 slots, offered to
// automation through Forge's item handler capability on every side.
package net.minecraft.world.level.block.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.common.capabilities.ForgeCapabilities;
import net.minecraftforge.common.util.LazyOptional;
import net.minecraftforge.items.IItemHandler;
import net.minecraftforge.items.ItemStackHandler;

import org.jetbrains.annotations.Nullable;

public abstract class ContainerBlockEntity extends BlockEntity {
    private final ItemStackHandler items = new ItemStackHandler(27);
    private final LazyOptional<IItemHandler> handler = LazyOptional.of(() -> items);

    protected ContainerBlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState state) { super(type, pos, state); }

    public ItemStackHandler getItems() { return items; }

    /**
     * Shulker boxes may be put into a shulker box here; Minecraft's refuses them through
     * automation.
     */
    @Override public <T> LazyOptional<T> getCapability(Capability<T> cap, @Nullable Direction side) {
        return cap == ForgeCapabilities.ITEM_HANDLER ? handler.cast() : super.getCapability(cap, side);
    }

    @Override public void invalidateCaps() { handler.invalidate(); }

    @Override public void m_142466_(CompoundTag tag) { items.deserializeNBT(tag.m_128469_("Items")); }
    /**
     * Items holds the handler's compound here, not the plain item list that Minecraft's containers
     * write.
     */
    @Override protected void m_183515_(CompoundTag tag) { tag.m_128365_("Items", items.serializeNBT()); }
}
