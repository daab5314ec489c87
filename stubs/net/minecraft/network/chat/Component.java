// Stand-in for Minecraft's Component (with MutableComponent folded in): literal or translatable text.
// No language files are loaded: a translatable text reads as its key, followed by its arguments.
package net.minecraft.network.chat;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import net.minecraft.ChatFormatting;

public class Component {
    private final String text;
    private final Object[] args;
    private final boolean translatable;
    private final List<Component> siblings = new ArrayList<>();

    private Component(String text, Object[] args, boolean translatable) {
        this.text = text;
        this.args = args;
        this.translatable = translatable;
    }

    public static Component m_237113_(String text) { return new Component(text, new Object[0], false); }
    public static Component m_237115_(String key) { return new Component(key, new Object[0], true); }
    public static Component m_237110_(String key, Object... args) { return new Component(key, args, true); }

    /** Text colour; nothing is drawn, so it is not kept. */
    public Component m_130940_(ChatFormatting format) { return this; }
    public Component m_7220_(Component other) { siblings.add(other); return this; }
    public Component m_130946_(String text) { return m_7220_(m_237113_(text)); }

    /** The translation key, or null for literal text. */
    public String getKey() { return translatable ? text : null; }
    public Object[] getArgs() { return args; }

    public String getString() {
        StringBuilder sb = new StringBuilder(text);
        if (args.length > 0) {
            sb.append(Arrays.stream(args).map(a -> a instanceof Component c ? c.getString() : String.valueOf(a))
                    .collect(Collectors.joining(", ", "[", "]")));
        }
        for (Component c : siblings) sb.append(c.getString());
        return sb.toString();
    }

    @Override public String toString() { return getString(); }
}
