// Stand-in for Minecraft's ServerLevel: the level the game runs on. Block changes it sends to
// clients are queued for the host to hand to the client level.
package net.minecraft.server.level;

import java.util.LinkedHashSet;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.world.item.crafting.RecipeManager;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.storage.DimensionDataStorage;

public class ServerLevel extends Level {
    private final DimensionDataStorage dataStorage = new DimensionDataStorage();
    /** Positions whose block or block entity the clients must be told about. */
    public final Set<BlockPos> changedBlocks = new LinkedHashSet<>();

    public ServerLevel(RecipeManager recipeManager) { super(false, recipeManager); }

    public DimensionDataStorage m_8895_() { return dataStorage; }

    @Override public void m_7260_(BlockPos pos, BlockState old, BlockState state, int flags) { changedBlocks.add(pos.m_7949_()); }

    /** Particles are drawn only on clients, which the stand-in does not draw. */
    public <T extends ParticleOptions> int m_8767_(T particle, double x, double y, double z, int count, double dx, double dy, double dz, double speed) {
        return count;
    }
}
