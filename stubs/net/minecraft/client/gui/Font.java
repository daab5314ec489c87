// Stand-in for Minecraft's Font: measures text at a fixed 6 pixels a character (formatting codes excluded).
package net.minecraft.client.gui;

import net.minecraft.network.chat.Component;

public class Font {
    public int width(String text) { return text.replaceAll("\u00a7.", "").length() * 6; }

    public int m_92852_(Component text) { return width(text.getString()); }
}
