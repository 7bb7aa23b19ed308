/*
 * Lays out one settings row, with the first child pinned at the left and the second pinned to the
 * row's right edge at a clamped width. Children are positional: left() and right() both append, so
 * call order alone decides which one is on which side. A third child is neither measured nor
 * placed, but it is still drawn and still receives input. Drawing walks a z-index-sorted copy of
 * the children from low to high. Mouse dispatch walks the same copy from high to low and stops at
 * the first child that handles the event.
 */
package selsalia.xianconfig.client.ui.component;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.function.Predicate;

import net.minecraft.client.gui.GuiGraphicsExtractor;

import selsalia.fluentui.client.ui.element.Element;
import selsalia.fluentui.client.ui.element.Layout;
import selsalia.fluentui.client.ui.element.TooltippingElement;
import selsalia.fluentui.client.ui.interaction.InteractionManager;

/**
 * 配置项行：左描述、右控件。
 * <p>
 * 通过 {@link #registerFocusables(InteractionManager)} 提供行内控件的焦点注册。
 */
@SuppressWarnings("unchecked")
public final class ConfigEntryRow extends TooltippingElement<ConfigEntryRow> {

    private final int fullWidth;
    private final int leftWidth;
    private final List<Element<?>> children = new ArrayList<>(2);
    /**
     * Upper bound on the right control's width, 260 by default. arrange() also limits it by the
     * space left after the label column.
     */
    private int maxRightW = 260;

    public ConfigEntryRow(int fullWidth, int leftWidth) {
        super(fullWidth, 20);
        this.fullWidth = fullWidth;
        this.leftWidth = leftWidth;
    }

    public ConfigEntryRow left(Element<?> el) {
        children.add(el);
        el.setParent(this);
        markDirty();
        return this;
    }

    public ConfigEntryRow right(Element<?> el) {
        children.add(el);
        el.setParent(this);
        markDirty();
        return this;
    }

    public ConfigEntryRow maxRightWidth(int max) {
        this.maxRightW = max;
        return this;
    }

    /** 将行内 Focusable 子元素注册到 InteractionManager 的焦点遍历中。 */
    public void registerFocusables(InteractionManager manager) {
        for (Element<?> child : children) {
            if (child instanceof InteractionManager.Focusable f) {
                manager.registerFocusable(f);
            }
        }
    }

    @Override
    protected void measure() {
        // Row height is the taller of the first two children, with a floor of 20. For example, a
        // 12-high label and a 24-high stepper give a 24-high row.
        int lh = children.isEmpty() ? 0 : children.get(0).getHeight();
        int rh = children.size() > 1 ? children.get(1).getHeight() : 0;
        this.height = Math.max(20, Math.max(lh, rh));
    }

    @Override
    protected void arrange() {
        if (children.isEmpty()) {
            return;
        }
        Element<?> left = children.get(0);
        left.setPos(0, 0);
        if (children.size() < 2) {
            return;
        }
        Element<?> right = children.get(1);
        // Example: with fullWidth 400 and leftWidth 150, the space is 400-150-8=242, and min(242,
        // 260) gives 242. A 300-wide control is shrunk to 242 and placed at x=158. A negative
        // limit is clamped to width 0 on the next line.
        int maxW = Math.min(fullWidth - leftWidth - 8, maxRightW);
        int rw = Math.max(0, Math.min(right.getWidth(), maxW));
        // The child is resized only when the clamp changed its width; otherwise its size is left
        // alone.
        if (right.getWidth() != rw) {
            right.size(rw, right.getHeight());
        }
        right.setPos(fullWidth - rw, 0);
    }

    @Override
    public void layout() {
        // The row's own layout runs first, then each child's, so every child is brought up to date
        // when the row is.
        super.layout();
        for (Element<?> child : children) {
            child.layout();
        }
    }

    @Override
    public void tick() {
        super.tick();
        for (Element<?> child : children) {
            child.tick();
        }
    }

    @Override
    public void extractRenderState(GuiGraphicsExtractor g, int mouseX, int mouseY, float partialTick) {
        if (!isVisible()) {
            return;
        }
        layout();
        for (Element<?> child : sortedChildren()) {
            if (child.isVisible()) {
                child.extractRenderState(g, mouseX, mouseY, partialTick);
            }
        }
    }

    @Override
    public boolean mouseClicked(double mouseX, double mouseY, int button) {
        // Cleared first so that a click no child handles leaves no stale press owner behind.
        pressOwner = null;
        return dispatch(mouseX, mouseY, child -> {
            boolean handled = child.mouseClicked(mouseX, mouseY, button);
            if (handled) {
                // When the handling child is a Layout that reports its own press owner, that inner
                // element is recorded instead of the Layout.
                pressOwner = child instanceof Layout l && l.pressOwner() != null ? l.pressOwner() : child;
            }
            return handled;
        });
    }

    @Override
    public boolean mouseReleased(double mouseX, double mouseY, int button) {
        return dispatch(mouseX, mouseY, child -> child.mouseReleased(mouseX, mouseY, button));
    }

    @Override
    public boolean mouseDragged(double mouseX, double mouseY, int button, double dx, double dy) {
        return dispatch(mouseX, mouseY, child -> child.mouseDragged(mouseX, mouseY, button, dx, dy));
    }

    @Override
    public boolean mouseScrolled(double mouseX, double mouseY, double scrollX, double scrollY) {
        return dispatch(mouseX, mouseY, child -> child.mouseScrolled(mouseX, mouseY, scrollX, scrollY));
    }

    private boolean dispatch(double x, double y, Predicate<Element<?>> action) {
        if (!isVisible()) {
            return false;
        }
        List<Element<?>> sorted = sortedChildren();
        // Walks from the highest z-index down, so the child drawn on top gets the event first.
        for (int i = sorted.size() - 1; i >= 0; i--) {
            Element<?> child = sorted.get(i);
            // Hidden or paused children are skipped even when the point hits them.
            if (child.isVisible() && !child.isPaused() && InteractionManager.isHit(child, x, y)) {
                if (action.test(child)) {
                    return true;
                }
            }
        }
        return false;
    }

    private List<Element<?>> sortedChildren() {
        // Sorts a copy so the children list keeps its insertion order, which measure and arrange
        // rely on to tell left from right. List.sort is stable, so children with equal z-index
        // keep that order.
        List<Element<?>> sorted = new ArrayList<>(children);
        sorted.sort(Comparator.comparingInt(Element::getZIndex));
        return sorted;
    }
}
