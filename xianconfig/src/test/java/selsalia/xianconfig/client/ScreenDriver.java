package selsalia.xianconfig.client;

import static org.junit.jupiter.api.Assertions.assertNotNull;

import java.util.Comparator;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.GuiGraphicsExtractor.DrawnText;
import net.minecraft.client.input.CharacterEvent;
import net.minecraft.client.input.KeyEvent;
import net.minecraft.client.input.MouseButtonEvent;

/** Plays a user on the shown screen: renders frames, finds drawn text, clicks and types. */
public final class ScreenDriver {
    public final Minecraft mc = Minecraft.getInstance();
    /**
     * -1 keeps the pointer off every control until a click or an explicit move, so no hover text
     * is drawn.
     */
    public int mouseX = -1;
    public int mouseY = -1;
    private GuiGraphicsExtractor frame;

    public List<DrawnText> render() {
        // Keeps this frame's texts. clickInRow and the failure message read them without rendering
        // again.
        frame = mc.renderFrame(mouseX, mouseY);
        return frame.texts();
    }

    public boolean shows(String text) {
        return render().stream().anyMatch(t -> t.text().equals(text));
    }

    /** The text drawn last (on top) of those that read {@code text}. */
    public DrawnText find(String text) {
        // Keeps the last match, which is drawn on top when overlays repeat a text.
        DrawnText found = render().stream().filter(t -> t.text().equals(text)).reduce((a, b) -> b).orElse(null);
        assertNotNull(found, "not on screen: " + text + " in " + frame.texts());
        return found;
    }

    public void clickAt(double x, double y) {
        mouseX = (int) x;
        mouseY = (int) y;
        // A click can close the screen, e.g. Save or Cancel returning to a null parent, so the
        // release is skipped then.
        mc.screen.mouseClicked(new MouseButtonEvent(x, y, 0), false);
        if (mc.screen != null) mc.screen.mouseReleased(new MouseButtonEvent(x, y, 0));
    }

    public void click(String text) {
        DrawnText t = find(text);
        // +1 and +4 aim inside the drawn text rather than at its top-left corner.
        clickAt(t.x() + 1, t.y() + 4);
    }

    /** Clicks the control of the row labelled {@code label}, {@code fromRight} left of the rows' right edge. */
    public void clickRow(String label, int fromRight) {
        clickAt(mc.screen.width - 32 - fromRight, find(label).y() + 8);
    }

    /** Clicks the text {@code text} nearest to the row labelled {@code label}. */
    public void clickInRow(String label, String text) {
        int y = find(label).y();
        // Reuses the frame rendered by find. Among matches equally far from the row, the first one
        // drawn wins.
        DrawnText t = frame.texts().stream().filter(d -> d.text().equals(text))
                .min(Comparator.comparingInt(d -> Math.abs(d.y() - y))).orElseThrow();
        clickAt(t.x() + 1, t.y() + 4);
    }

    public void type(String text) {
        // Each char is sent with modifiers 0, one event per char.
        for (char c : text.toCharArray()) mc.screen.charTyped(new CharacterEvent(c, 0));
    }

    public void key(int key) {
        // Only the press is sent, with scancode and modifiers 0, and no release follows.
        mc.screen.keyPressed(new KeyEvent(key, 0, 0));
    }
}
