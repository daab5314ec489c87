// Stand-in for Minecraft's Options: the key bindings the mod reads.
package net.minecraft.client;

public class Options {
    /** The inventory key, E by default. */
    public final KeyMapping f_92092_ = new KeyMapping(69);
}
