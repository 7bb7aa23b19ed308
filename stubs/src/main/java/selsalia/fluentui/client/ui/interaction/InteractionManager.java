// Stand-in for FluentUI's InteractionManager: routes the mouse to the overlay first, then to the root;
// keys and characters to the focused element; a click elsewhere takes focus away. Draws the overlay and
// the hovered element's tooltip.
package selsalia.fluentui.client.ui.interaction;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.input.PreeditEvent;

import selsalia.fluentui.client.ui.component.Tooltip;
import selsalia.fluentui.client.ui.element.Element;

public final class InteractionManager {
    /** The manager of the screen shown last. */
    public static InteractionManager active;

    private static final int AWAY = -100000;

    private final Element<?> root;
    private final List<Focusable> focusables = new ArrayList<>();
    private Element<?> overlay;

    public InteractionManager(Element<?> root) {
        this.root = root;
        active = this;
    }

    /** An element that can hold the keyboard, or stay open, until a click elsewhere. */
    public interface Focusable {
        boolean isFocused();

        void defocus();
    }

    public static boolean isHit(Element<?> element, double x, double y) {
        return element.isHovered(x, y);
    }

    public Element<?> root() { return root; }

    public Element<?> overlay() { return overlay; }

    public void overlay(Element<?> element) { this.overlay = element; }

    public void registerFocusable(Focusable focusable) { focusables.add(focusable); }

    private boolean overOverlay(double x, double y) {
        return overlay != null && overlay.isVisible() && overlay.isHovered(x, y);
    }

    /** The mouse position for the root: away while the overlay covers it. */
    public int filterMouseX(int mouseX, int mouseY) { return overOverlay(mouseX, mouseY) ? AWAY : mouseX; }

    public int filterMouseY(int mouseX, int mouseY) { return overOverlay(mouseX, mouseY) ? AWAY : mouseY; }

    public void renderOverlay(GuiGraphicsExtractor g, int mouseX, int mouseY, float partialTick) {
        if (overlay != null && overlay.isVisible()) overlay.extractRenderState(g, mouseX, mouseY, partialTick);
        Tooltip.render(g);
    }

    public void tick() {
        root.tick();
        if (overlay != null) overlay.tick();
    }

    public boolean mouseClicked(double x, double y, int button) {
        if (overOverlay(x, y)) return overlay.mouseClicked(x, y, button);
        for (Focusable f : List.copyOf(focusables)) {
            if (f.isFocused() && !(f instanceof Element<?> e && isHit(e, x, y))) f.defocus();
        }
        return root.mouseClicked(x, y, button);
    }

    public boolean mouseReleased(double x, double y, int button) {
        return overOverlay(x, y) ? overlay.mouseReleased(x, y, button) : root.mouseReleased(x, y, button);
    }

    public boolean mouseDragged(double x, double y, int button, double dx, double dy) {
        return overOverlay(x, y) ? overlay.mouseDragged(x, y, button, dx, dy) : root.mouseDragged(x, y, button, dx, dy);
    }

    public boolean mouseScrolled(double x, double y, double scrollX, double scrollY) {
        return overOverlay(x, y) ? overlay.mouseScrolled(x, y, scrollX, scrollY) : root.mouseScrolled(x, y, scrollX, scrollY);
    }

    /** Hands an input to the focused elements until one takes it. */
    private boolean toFocused(Predicate<Element<?>> input) {
        for (Focusable f : List.copyOf(focusables)) {
            if (f.isFocused() && f instanceof Element<?> e && input.test(e)) return true;
        }
        return false;
    }

    public boolean keyPressed(int key, int scancode, int modifiers) {
        return toFocused(e -> e.keyPressed(key, scancode, modifiers));
    }

    public boolean charTyped(char c) {
        return toFocused(e -> e.charTyped(c));
    }

    /** Input-method composition is not shown by this stand-in. */
    public boolean preeditUpdated(PreeditEvent event) {
        return false;
    }
}
