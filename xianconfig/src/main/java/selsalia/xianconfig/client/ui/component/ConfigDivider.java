/*
 * Draws a one-pixel-high horizontal line across the element's width in the color given at
 * construction; measure does nothing because the size is fixed in the constructor.
 */
package selsalia.xianconfig.client.ui.component;

import net.minecraft.client.gui.GuiGraphicsExtractor;

import selsalia.fluentui.client.ui.element.Element;

/** 区段水平分隔线（1px）。 */
public final class ConfigDivider extends Element<ConfigDivider> {

    private final int color;

    public ConfigDivider(int width, int color) {
        super(width, 1);
        this.color = color;
    }

    @Override
    protected void measure() {
    }

    @Override
    public void extractRenderState(GuiGraphicsExtractor g, int mouseX, int mouseY, float partialTick) {
        if (!visible) {
            return;
        }
        layout();
        g.fill(getAbsoluteX(), getAbsoluteY(), getAbsoluteX() + getWidth(), getAbsoluteY() + 1, color);
    }
}
