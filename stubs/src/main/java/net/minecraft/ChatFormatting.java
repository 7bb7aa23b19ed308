// Stand-in for Minecraft's ChatFormatting: the text colours the mods use.
package net.minecraft;

public enum ChatFormatting {
    YELLOW(0xFFFF55);

    private final int color;

    ChatFormatting(int color) { this.color = color; }

    public Integer getColor() { return color; }
}
