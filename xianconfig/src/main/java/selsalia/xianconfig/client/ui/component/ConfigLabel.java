/*
 * Draws one line of text 2 pixels below the element's top-left corner, in a color that defaults to
 * opaque white. Nothing is drawn while hidden or before a font is set.
 */
package selsalia.xianconfig.client.ui.component;

import net.minecraft.client.gui.GuiGraphicsExtractor;

import selsalia.fluentui.client.ui.element.Element;

/** 配置项左侧描述文本。 */
public final class ConfigLabel extends Element<ConfigLabel> {

    private final String text;
    private int color = 0xFFFFFFFF;

    public ConfigLabel(String text, int width, int height) {
        super(width, height);
        this.text = text;
    }

    public ConfigLabel fgColor(int color) {
        this.color = color;
        return this;
    }

    @Override
    protected void measure() {
    }

    @Override
    public void extractRenderState(GuiGraphicsExtractor g, int mouseX, int mouseY, float partialTick) {
        if (!visible || font == null) {
            return;
        }
        layout();
        g.text(font, text, getAbsoluteX(), getAbsoluteY() + 2, color);
    }
}
