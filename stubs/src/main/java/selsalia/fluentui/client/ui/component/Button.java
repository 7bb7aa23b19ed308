// Stand-in for FluentUI's Button: runs its action on a left click while enabled.
package selsalia.fluentui.client.ui.component;

import net.minecraft.client.gui.GuiGraphicsExtractor;

import selsalia.fluentui.client.ui.element.Element;

public class Button extends Element<Button> {
    private final String text;
    private Runnable action = () -> {};
    private boolean enabled = true;

    public Button(String text, int width, int height) {
        super(width, height);
        this.text = text;
    }

    public Button action(Runnable action) {
        this.action = action;
        return this;
    }

    public void setEnabled(boolean enabled) { this.enabled = enabled; }

    @Override
    public void extractRenderState(GuiGraphicsExtractor g, int mouseX, int mouseY, float partialTick) {
        if (!visible) return;
        int ax = getAbsoluteX();
        int ay = getAbsoluteY();
        int bg = !enabled ? 0xFF1E1E22 : isHovered(mouseX, mouseY) ? 0xFF3A3A44 : 0xFF2A2A30;
        g.fill(ax, ay, ax + width, ay + height, bg);
        g.outline(ax, ay, width, height, enabled ? 0xFF8A8A9A : 0xFF44444C);
        if (font != null) {
            g.text(font, text, ax + (width - font.width(text)) / 2, ay + (height - font.lineHeight) / 2 + 1,
                    enabled ? 0xFFFFFFFF : 0xFF707078);
        }
    }

    @Override
    public boolean mouseClicked(double mouseX, double mouseY, int button) {
        if (button != 0 || !enabled || !isHovered(mouseX, mouseY)) return false;
        action.run();
        return true;
    }
}
