// Stand-in for Minecraft's GuiGraphics: draws nothing; records each text, texture, fill, item and
// tooltip it is given, so a screen's output can be read.
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;

public class GuiGraphics {
    /** Everything drawn, in order. */
    public final List<Drawn> drawn = new ArrayList<>();

    public record Drawn(String kind, String text, int x, int y) { }

    private void record(String kind, String text, int x, int y) { drawn.add(new Drawn(kind, text, x, y)); }

    /** Every text drawn or shown in a tooltip, joined by new lines. */
    public String allText() {
        StringBuilder sb = new StringBuilder();
        for (Drawn d : drawn) if (d.kind().equals("text") || d.kind().equals("tooltip")) sb.append(d.text()).append('\n');
        return sb.toString();
    }

    public void m_280218_(ResourceLocation texture, int x, int y, int u, int v, int width, int height) { record("texture", texture.toString(), x, y); }

    public void m_280163_(ResourceLocation texture, int x, int y, float u, float v, int width, int height, int texWidth, int texHeight) {
        record("texture", texture.toString(), x, y);
    }

    public int m_280614_(Font font, Component text, int x, int y, int color, boolean shadow) {
        record("text", text.getString(), x, y);
        return x + font.m_92852_(text);
    }

    public int m_280056_(Font font, String text, int x, int y, int color, boolean shadow) {
        record("text", text, x, y);
        return x + font.width(text);
    }

    /**
     * Keeps only the top-left corner and the colour, where the game's fill paints the whole
     * rectangle.
     */
    public void m_280509_(int x1, int y1, int x2, int y2, int color) { record("fill", Integer.toHexString(color), x1, y1); }
    /**
     * Records only colorTo, so the gradient's start colour is lost.
     */
    public void m_280024_(int x1, int y1, int x2, int y2, int colorFrom, int colorTo) { record("fill", Integer.toHexString(colorTo), x1, y1); }
    public void m_280480_(ItemStack stack, int x, int y) { record("item", stack.toString(), x, y); }
    public void m_280557_(Font font, Component text, int x, int y) { record("tooltip", text.getString(), x, y); }

    /**
     * Gives one entry per line, all at the same point, where the game draws one stacked box.
     */
    public void m_280666_(Font font, List<Component> lines, int x, int y) {
        for (Component c : lines) record("tooltip", c.getString(), x, y);
    }
}
