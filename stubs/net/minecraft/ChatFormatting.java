// Stand-in for Minecraft's ChatFormatting: the text colours the mod names; nothing is drawn.
package net.minecraft;

public enum ChatFormatting { BLUE, GREEN, AQUA, RED, WHITE, GRAY, DARK_GRAY }
