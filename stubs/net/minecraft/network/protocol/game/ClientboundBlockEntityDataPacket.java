// Stand-in for Minecraft's ClientboundBlockEntityDataPacket: a block entity's data for the client.
package net.minecraft.network.protocol.game;

import java.util.function.Function;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.Packet;
import net.minecraft.world.level.block.entity.BlockEntity;

import org.jetbrains.annotations.Nullable;

public class ClientboundBlockEntityDataPacket implements Packet<ClientGamePacketListener> {
    @Nullable private final CompoundTag tag;

    /**
     * Holds only the tag. Minecraft's packet also carries the block entity's position and type.
     */
    private ClientboundBlockEntityDataPacket(@Nullable CompoundTag tag) { this.tag = tag; }

    public static ClientboundBlockEntityDataPacket m_195642_(BlockEntity be, Function<BlockEntity, CompoundTag> data) {
        CompoundTag tag = data.apply(be);
        return new ClientboundBlockEntityDataPacket(tag.isEmpty() ? null : tag.copy());
    }

    public static ClientboundBlockEntityDataPacket m_195640_(BlockEntity be) { return m_195642_(be, BlockEntity::m_5995_); }

    @Nullable public CompoundTag m_131708_() { return tag; }
}
