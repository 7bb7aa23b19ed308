// Stand-in for Minecraft's GuiGraphicsExtractor: draws straight into an image at the GUI scale and keeps
// the text it drew (its render state), in place of the game's GPU renderer.
package net.minecraft.client.gui;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;

import net.minecraft.network.chat.Component;

public final class GuiGraphicsExtractor {
    /** One run of text as drawn: GUI coordinates of its top left, and its ARGB colour. */
    public record DrawnText(String text, int x, int y, int color) {}

    private final BufferedImage image;
    private final Graphics2D g;
    private final int scale;
    private final Deque<Rectangle> scissors = new ArrayDeque<>();
    private final List<DrawnText> texts = new ArrayList<>();

    public GuiGraphicsExtractor(BufferedImage image, int scale) {
        this.image = image;
        this.scale = scale;
        this.g = image.createGraphics();
        g.scale(scale, scale);
        g.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_OFF);
        g.setRenderingHint(RenderingHints.KEY_FRACTIONALMETRICS, RenderingHints.VALUE_FRACTIONALMETRICS_ON);
    }

    public int guiWidth() { return image.getWidth() / scale; }

    public int guiHeight() { return image.getHeight() / scale; }

    public BufferedImage image() { return image; }

    public List<DrawnText> texts() { return texts; }

    public void fill(int x1, int y1, int x2, int y2, int color) {
        g.setColor(new Color(color, true));
        g.fillRect(Math.min(x1, x2), Math.min(y1, y2), Math.abs(x2 - x1), Math.abs(y2 - y1));
    }

    public void outline(int x, int y, int width, int height, int color) {
        fill(x, y, x + width, y + 1, color);
        fill(x, y + height - 1, x + width, y + height, color);
        fill(x, y + 1, x + 1, y + height - 1, color);
        fill(x + width - 1, y + 1, x + width, y + height - 1, color);
    }

    public void text(Font font, String text, int x, int y, int color) {
        text(font, Component.literal(text), x, y, color, false);
    }

    /** Draws the text with its top left at (x, y); a colour set on the component wins over {@code color}. */
    public void text(Font font, Component text, int x, int y, int color, boolean shadow) {
        String s = text.getString();
        int c = text.getColor() != null ? 0xFF000000 | text.getColor() : color;
        g.setFont(font.awt);
        if (shadow) {
            g.setColor(new Color((c & 0xFF000000) | ((c & 0xFCFCFC) >> 2), true));
            g.drawString(s, x + 1, y + 1 + Font.ASCENT);
        }
        g.setColor(new Color(c, true));
        g.drawString(s, x, y + Font.ASCENT);
        if (scissors.isEmpty() || scissors.peek().contains(x, y)) {
            texts.add(new DrawnText(s, x, y, c));
        }
    }

    public void enableScissor(int x1, int y1, int x2, int y2) {
        Rectangle r = new Rectangle(x1, y1, Math.max(0, x2 - x1), Math.max(0, y2 - y1));
        if (!scissors.isEmpty()) r = r.intersection(scissors.peek());
        scissors.push(r);
        g.setClip(r);
    }

    public void disableScissor() {
        scissors.pop();
        g.setClip(scissors.peek());
    }

    /** Later draws go above earlier ones; drawing here is immediate, so they already do. */
    public void nextStratum() {
    }
}
