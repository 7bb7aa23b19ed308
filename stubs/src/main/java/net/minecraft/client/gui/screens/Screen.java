// Stand-in for Minecraft's Screen: size, title, init, input hooks and closing.
package net.minecraft.client.gui.screens;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.input.CharacterEvent;
import net.minecraft.client.input.KeyEvent;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.client.input.PreeditEvent;
import net.minecraft.network.chat.Component;

public abstract class Screen {
    public static final int KEY_ESCAPE = 256;

    protected final Component title;
    protected Minecraft minecraft;
    public int width;
    public int height;

    protected Screen(Component title) {
        this.title = title;
    }

    public Component getTitle() { return title; }

    /** Called by the client when the screen is shown. */
    public final void init(Minecraft minecraft, int width, int height) {
        this.minecraft = minecraft;
        this.width = width;
        this.height = height;
        init();
    }

    protected void init() {
    }

    /** Draws the title centred near the top. */
    public void extractRenderState(GuiGraphicsExtractor g, int mouseX, int mouseY, float deltaTicks) {
        g.text(minecraft.font, title, (width - minecraft.font.width(title)) / 2, 20, 0xFFFFFFFF, true);
    }

    public void tick() {
    }

    /**
     * Always false here, unlike Minecraft's Screen, which passes mouse events on to its child
     * widgets.
     */
    public boolean mouseClicked(MouseButtonEvent event, boolean isDoubleClick) { return false; }

    public boolean mouseReleased(MouseButtonEvent event) { return false; }

    public boolean mouseDragged(MouseButtonEvent event, double dx, double dy) { return false; }

    public boolean mouseScrolled(double mouseX, double mouseY, double scrollX, double scrollY) { return false; }

    public void mouseMoved(double mouseX, double mouseY) {
    }

    /**
     * Only Escape is handled; Minecraft's Screen also moves focus with Tab and the arrow keys
     * here.
     */
    public boolean keyPressed(KeyEvent event) {
        if (event.key() == KEY_ESCAPE && shouldCloseOnEsc()) {
            onClose();
            return true;
        }
        return false;
    }

    public boolean charTyped(CharacterEvent event) { return false; }

    public boolean preeditUpdated(PreeditEvent event) { return false; }

    public boolean shouldCloseOnEsc() { return true; }

    public void onClose() {
        minecraft.setScreen(null);
    }
}
