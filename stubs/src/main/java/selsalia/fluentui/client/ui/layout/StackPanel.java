// Stand-in for FluentUI's StackPanel: children one after another with spacing, clipped to the panel,
// scrolled with the wheel when its overflow is SCROLL.
package selsalia.fluentui.client.ui.layout;

import net.minecraft.client.gui.GuiGraphicsExtractor;

import selsalia.fluentui.client.ui.element.Element;
import selsalia.fluentui.client.ui.element.Layout;

public class StackPanel extends Layout<StackPanel> {
    private static final int SCROLL_STEP = 20;

    private final Orientation orientation;
    private OverflowMode overflow = OverflowMode.HIDDEN;
    private int spacing;
    private boolean scrollbar;
    private int scrollbarColor;
    private int bgColor;
    private int scroll;
    private int contentSize;

    public StackPanel(Orientation orientation) {
        super(0, 0);
        this.orientation = orientation;
    }

    public StackPanel overflow(OverflowMode overflow) { this.overflow = overflow; return this; }

    public StackPanel spacing(int spacing) { this.spacing = spacing; markDirty(); return this; }

    public StackPanel scrollbar(boolean show, int color) { this.scrollbar = show; this.scrollbarColor = color; return this; }

    public StackPanel bgColor(int color) { this.bgColor = color; return this; }

    public StackPanel add(Element<?> child) {
        addChild(child);
        return this;
    }

    private boolean vertical() { return orientation == Orientation.VERTICAL; }

    private int viewSize() { return vertical() ? height : width; }

    @Override
    protected void arrange() {
        int pos = 0;
        for (Element<?> child : children) {
            if (pos > 0) pos += spacing;
            if (vertical()) child.setPos(0, pos - scroll);
            else child.setPos(pos - scroll, 0);
            pos += vertical() ? child.getHeight() : child.getWidth();
        }
        contentSize = pos;
        int max = Math.max(0, contentSize - viewSize());
        if (scroll > max) {
            scroll = max;
            arrange();
        }
    }

    @Override
    public void extractRenderState(GuiGraphicsExtractor g, int mouseX, int mouseY, float partialTick) {
        if (!visible) return;
        layout();
        int ax = getAbsoluteX();
        int ay = getAbsoluteY();
        if ((bgColor >>> 24) != 0) g.fill(ax, ay, ax + width, ay + height, bgColor);
        g.enableScissor(ax, ay, ax + width, ay + height);
        renderChildren(g, mouseX, mouseY, partialTick, isHovered(mouseX, mouseY));
        g.disableScissor();
        if (scrollbar && contentSize > viewSize() && vertical()) {
            int thumb = Math.max(10, height * height / contentSize);
            int top = ay + (height - thumb) * scroll / (contentSize - height);
            g.fill(ax + width - 3, ay, ax + width, ay + height, scrollbarColor);
            g.fill(ax + width - 3, top, ax + width, top + thumb, 0xFF8A8A9A);
        }
    }

    @Override
    public boolean mouseClicked(double mouseX, double mouseY, int button) {
        return isHovered(mouseX, mouseY) && super.mouseClicked(mouseX, mouseY, button);
    }

    @Override
    public boolean mouseReleased(double mouseX, double mouseY, int button) {
        return isHovered(mouseX, mouseY) && super.mouseReleased(mouseX, mouseY, button);
    }

    @Override
    public boolean mouseScrolled(double mouseX, double mouseY, double scrollX, double scrollY) {
        if (!isHovered(mouseX, mouseY)) return false;
        if (super.mouseScrolled(mouseX, mouseY, scrollX, scrollY)) return true;
        if (overflow != OverflowMode.SCROLL) return false;
        int max = Math.max(0, contentSize - viewSize());
        int next = Math.max(0, Math.min(max, scroll - (int) Math.round(scrollY * SCROLL_STEP)));
        if (next == scroll) return false;
        scroll = next;
        markDirty();
        return true;
    }
}
