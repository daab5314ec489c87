// Stand-in for Minecraft's ServerPlayerGameMode: breaks blocks for a player.
package net.minecraft.server.level;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.state.BlockState;

public class ServerPlayerGameMode {
    private final ServerPlayer player;

    ServerPlayerGameMode(ServerPlayer player) { this.player = player; }

    /** Breaks the block as the player would, dropping it unless in creative; false for air. */
    public boolean m_9280_(BlockPos pos) {
        BlockState state = player.m_9236_().m_8055_(pos);
        if (state.m_60795_()) return false;
        return player.m_9236_().m_46961_(pos, !player.m_7500_());
    }
}
