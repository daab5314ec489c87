// Stand-in for Minecraft's Connection: only handed to block entities with their data packets.
package net.minecraft.network;

public class Connection {
}
