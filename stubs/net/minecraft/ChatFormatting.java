// Stand-in for Minecraft's ChatFormatting: the text colours the mod names.
package net.minecraft;

public enum ChatFormatting {
    BLUE('9'), GREEN('a'), AQUA('b'), RED('c'), WHITE('f'), GRAY('7'), DARK_GRAY('8');

    private final char code;

    ChatFormatting(char code) { this.code = code; }

    @Override public String toString() { return "\u00a7" + code; }
}
