// Stand-in for Minecraft's StringRepresentable: an enum value's name in block states.
package net.minecraft.util;

public interface StringRepresentable {
    String m_7912_();
}
