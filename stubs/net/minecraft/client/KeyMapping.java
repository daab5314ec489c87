// Stand-in for Minecraft's KeyMapping: a named key binding.
package net.minecraft.client;

public class KeyMapping {
    private final String name;
    private final int keyCode;

    public KeyMapping(String name, int keyCode) {
        this.name = name;
        this.keyCode = keyCode;
    }

    public String getName() { return name; }

    public boolean m_90832_(int keyCode, int scanCode) { return keyCode == this.keyCode; }
}
