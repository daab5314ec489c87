// Stand-in for Minecraft's Camera: only passed to fluid fog hooks.
package net.minecraft.client;

public class Camera {
}
