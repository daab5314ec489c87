// Stand-in for Minecraft's FriendlyByteBuf: values written in order and read back in the same
// order. Item stacks travel as their saved tags.
package net.minecraft.network;

import java.util.ArrayDeque;
import java.util.Deque;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.item.ItemStack;

public class FriendlyByteBuf {
    private final Deque<Object> values = new ArrayDeque<>();

    private <T> T read(Class<T> type) {
        Object v = values.poll();
        if (!type.isInstance(v)) throw new IndexOutOfBoundsException("Expected " + type.getSimpleName() + " but read " + v);
        return type.cast(v);
    }

    public FriendlyByteBuf m_130130_(int v) { values.add(v); return this; }
    public int m_130242_() { return read(Integer.class); }

    public FriendlyByteBuf writeBlockPos(BlockPos pos) { values.add(pos.m_7949_()); return this; }
    public BlockPos m_130135_() { return read(BlockPos.class); }

    public FriendlyByteBuf m_130055_(ItemStack stack) { values.add(stack.m_41739_(new CompoundTag())); return this; }
    public ItemStack m_130267_() { return ItemStack.m_41712_(read(CompoundTag.class)); }
}
