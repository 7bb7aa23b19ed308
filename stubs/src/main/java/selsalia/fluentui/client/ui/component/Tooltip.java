// Stand-in for FluentUI's Tooltip: the hovered element's tooltip, drawn by the cursor and kept on screen.
package selsalia.fluentui.client.ui.component;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.network.chat.Component;

import selsalia.fluentui.client.ui.element.TooltippingElement;

public final class Tooltip {
    private static int cursorX;
    private static int cursorY;
    private static int screenW;
    private static int screenH;
    private static TooltippingElement<?> hovered;

    private Tooltip() {}

    /** Where the cursor is on a screen of this size; forgets the last hovered element. */
    public static void cursor(int mouseX, int mouseY, int width, int height) {
        cursorX = mouseX;
        cursorY = mouseY;
        screenW = width;
        screenH = height;
        hovered = null;
    }

    public static void hover(TooltippingElement<?> element) {
        hovered = element;
    }

    public static void render(GuiGraphicsExtractor g) {
        Component tip = hovered == null ? null : hovered.tooltip();
        hovered = null;
        if (tip == null || tip.getString().isEmpty()) return;
        Font font = Minecraft.getInstance().font;
        String[] lines = tip.getString().split("\n");
        int w = 0;
        for (String line : lines) w = Math.max(w, font.width(line));
        int h = lines.length * font.lineHeight;
        int x = Math.max(2, Math.min(cursorX + 12, screenW - w - 6));
        int y = Math.max(2, Math.min(cursorY - 12, screenH - h - 6));
        g.fill(x - 3, y - 3, x + w + 3, y + h + 3, 0xF0100010);
        g.outline(x - 3, y - 3, w + 6, h + 6, 0xFF5000FF);
        for (int i = 0; i < lines.length; i++) g.text(font, lines[i], x, y + i * font.lineHeight, 0xFFFFFFFF);
    }
}
