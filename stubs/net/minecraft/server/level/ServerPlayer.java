// Stand-in for Minecraft's ServerPlayer: a player on the server, with the menu it has open.
package net.minecraft.server.level;

import net.minecraft.world.entity.player.Player;

public class ServerPlayer extends Player {
    public final ServerPlayerGameMode f_8941_ = new ServerPlayerGameMode(this);
    private int containerCounter;

    public ServerPlayer(ServerLevel level) { super(level); }

    /** The open menu closes once it is no longer valid (its block gone or out of reach). */
    @Override public void tick() {
        super.tick();
        if (containerMenu != null && !containerMenu.m_6875_(this)) {
            containerMenu.m_6877_(this);
            containerMenu = null;
        }
    }

    public int nextContainerCounter() {
        containerCounter = containerCounter % 100 + 1;
        return containerCounter;
    }
}
