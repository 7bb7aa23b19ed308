// Stand-in for FluentUI's Toggle: a switch that flips on a left click and reports it.
package selsalia.fluentui.client.ui.component;

import net.minecraft.client.gui.GuiGraphicsExtractor;

import selsalia.fluentui.client.ui.element.Element;

public class Toggle extends Element<Toggle> {
    private boolean on;
    private Runnable onChange = () -> {};

    public Toggle(int width, int height) {
        super(width, height);
    }

    public Toggle on(boolean on) {
        this.on = on;
        return this;
    }

    public boolean isOn() { return on; }

    public void onChange(Runnable onChange) { this.onChange = onChange; }

    @Override
    public void extractRenderState(GuiGraphicsExtractor g, int mouseX, int mouseY, float partialTick) {
        if (!visible) return;
        int ax = getAbsoluteX();
        int ay = getAbsoluteY() + 4;
        int h = height - 8;
        g.fill(ax, ay, ax + width, ay + h, on ? 0xFF3C8C50 : 0xFF44444C);
        int knob = on ? ax + width - h : ax;
        g.fill(knob + 1, ay + 1, knob + h - 1, ay + h - 1, 0xFFFFFFFF);
    }

    @Override
    public boolean mouseClicked(double mouseX, double mouseY, int button) {
        if (button != 0 || !isHovered(mouseX, mouseY)) return false;
        on = !on;
        onChange.run();
        return true;
    }
}
