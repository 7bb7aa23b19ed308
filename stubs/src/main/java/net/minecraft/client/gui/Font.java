// Stand-in for Minecraft's font: a small sans-serif AWT font, measured the way GuiGraphicsExtractor draws it.
package net.minecraft.client.gui;

import java.awt.font.FontRenderContext;

import net.minecraft.network.chat.Component;

public final class Font {
    static final FontRenderContext CONTEXT = new FontRenderContext(null, false, true);
    /** Distance from a line's top to its baseline. */
    static final int ASCENT = 7;

    public final int lineHeight = 9;
    final java.awt.Font awt = new java.awt.Font(java.awt.Font.SANS_SERIF, java.awt.Font.PLAIN, 8);

    public int width(String text) {
        return (int) Math.ceil(awt.getStringBounds(text, CONTEXT).getWidth());
    }

    public int width(Component text) {
        return width(text.getString());
    }
}
