// Stand-in for FluentUI's Stepper: a number with - and + buttons that move it by its step within its
// range; with input allowed, a click on the number lets it be typed (Enter or a click elsewhere takes it).
package selsalia.fluentui.client.ui.component;

import java.util.function.DoubleConsumer;

import net.minecraft.client.gui.GuiGraphicsExtractor;

import selsalia.fluentui.client.ui.element.Element;
import selsalia.fluentui.client.ui.interaction.InteractionManager;

public class Stepper extends Element<Stepper> implements InteractionManager.Focusable {
    private static final int BTN_W = 20;
    private static final int KEY_ENTER = 257;

    private double min = Double.NEGATIVE_INFINITY;
    private double max = Double.POSITIVE_INFINITY;
    private double step = 1;
    private double value;
    private boolean allowInput;
    private String unit = "";
    private String input;
    private DoubleConsumer onChanged = v -> {};

    public Stepper(int width) {
        super(width, 20);
    }

    public Stepper range(double min, double max) { this.min = min; this.max = max; return this; }

    public Stepper step(double step) { this.step = step; return this; }

    public Stepper value(double value) { this.value = value; return this; }

    public Stepper allowInput(boolean allowInput) { this.allowInput = allowInput; return this; }

    /** Text shown right after the value. */
    public Stepper unit(String unit) { this.unit = unit == null ? "" : unit; return this; }

    public void onChanged(DoubleConsumer onChanged) { this.onChanged = onChanged; }

    private void change(double next) {
        next = Math.max(min, Math.min(max, next));
        if (next == value) return;
        value = next;
        onChanged.accept(next);
    }

    private static String format(double v) {
        return v == Math.rint(v) && Math.abs(v) < 1e15 ? Long.toString((long) v) : Double.toString(v);
    }

    @Override
    public boolean isFocused() { return input != null; }

    @Override
    public void defocus() {
        if (input == null) return;
        String typed = input;
        input = null;
        try {
            change(Double.parseDouble(typed));
        } catch (NumberFormatException ignored) {
            // not a number: the value stays
        }
    }

    @Override
    public void extractRenderState(GuiGraphicsExtractor g, int mouseX, int mouseY, float partialTick) {
        if (!visible || font == null) return;
        int ax = getAbsoluteX();
        int ay = getAbsoluteY();
        int ty = ay + (height - font.lineHeight) / 2 + 1;
        g.fill(ax, ay, ax + width, ay + height, 0xFF101014);
        g.outline(ax, ay, width, height, input != null ? 0xFFFFFFFF : 0xFF8A8A9A);
        g.fill(ax + 1, ay + 1, ax + BTN_W, ay + height - 1, 0xFF2A2A30);
        g.fill(ax + width - BTN_W, ay + 1, ax + width - 1, ay + height - 1, 0xFF2A2A30);
        g.text(font, "-", ax + (BTN_W - font.width("-")) / 2, ty, 0xFFFFFFFF);
        g.text(font, "+", ax + width - BTN_W + (BTN_W - font.width("+")) / 2, ty, 0xFFFFFFFF);
        String shown = input != null ? input + "_" : format(value) + unit;
        g.text(font, shown, ax + (width - font.width(shown)) / 2, ty, 0xFFFFFFFF);
    }

    @Override
    public boolean mouseClicked(double mouseX, double mouseY, int button) {
        if (button != 0 || !isHovered(mouseX, mouseY)) return false;
        double local = mouseX - getAbsoluteX();
        if (local < BTN_W || local >= width - BTN_W) {
            input = null;
            change(value + (local < BTN_W ? -step : step));
        } else if (allowInput && input == null) {
            input = format(value);
        }
        return true;
    }

    @Override
    public boolean keyPressed(int key, int scancode, int modifiers) {
        if (key == KEY_ENTER) {
            defocus();
            return true;
        }
        if (key == TextBox.KEY_BACKSPACE && !input.isEmpty()) input = input.substring(0, input.length() - 1);
        return key == TextBox.KEY_BACKSPACE;
    }

    @Override
    public boolean charTyped(char c) {
        if ((c < '0' || c > '9') && c != '.' && c != '-') return false;
        input += c;
        return true;
    }
}
