// Stand-in for Minecraft's MapColor: only recorded in block properties.
package net.minecraft.world.level.material;

public class MapColor {
    /** Metal. */
    public static final MapColor f_283906_ = new MapColor();
}
