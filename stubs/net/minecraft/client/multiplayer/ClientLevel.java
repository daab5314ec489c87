// Stand-in for Minecraft's ClientLevel: the client's copy of the world, kept in step with the
// server by the host through block updates and the block entities' update tags and packets.
package net.minecraft.client.multiplayer;

import net.minecraft.world.item.crafting.RecipeManager;
import net.minecraft.world.level.Level;

public class ClientLevel extends Level {
    public ClientLevel(RecipeManager recipeManager) { super(true, recipeManager); }
}
