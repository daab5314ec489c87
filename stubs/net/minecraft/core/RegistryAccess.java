// Stand-in for Minecraft's RegistryAccess: handed to recipes; the stand-in keeps no dynamic registries.
package net.minecraft.core;

public class RegistryAccess {
    public static final RegistryAccess EMPTY = new RegistryAccess();
}
