/*
 * Reserves a fixed vertical space between rows and draws nothing; its width is 1 and its size
 * never changes.
 */
package selsalia.xianconfig.client.ui.component;

import net.minecraft.client.gui.GuiGraphicsExtractor;

import selsalia.fluentui.client.ui.element.Element;

/** 行间垂直间距（不渲染）。 */
public final class ConfigGap extends Element<ConfigGap> {

    public ConfigGap(int height) {
        super(1, height);
    }

    @Override
    protected void measure() {
    }

    @Override
    public void extractRenderState(GuiGraphicsExtractor g, int mouseX, int mouseY, float partialTick) {
    }
}
