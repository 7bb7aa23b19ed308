// Stand-in for FluentUI's Layout: an element holding children, drawn in z order and hit from the top.
// A hovered child's tooltip is handed to Tooltip.
package selsalia.fluentui.client.ui.element;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.function.Predicate;

import net.minecraft.client.gui.GuiGraphicsExtractor;

import selsalia.fluentui.client.ui.component.Tooltip;
import selsalia.fluentui.client.ui.interaction.InteractionManager;

public abstract class Layout<T extends Layout<T>> extends Element<T> {
    protected final List<Element<?>> children = new ArrayList<>();
    private Element<?> pressOwner;

    protected Layout(int width, int height) {
        super(width, height);
    }

    /** The innermost element that took the last press. */
    public Element<?> pressOwner() { return pressOwner; }

    protected void addChild(Element<?> child) {
        children.add(child);
        child.setParent(this);
        markDirty();
    }

    protected List<Element<?>> sorted() {
        List<Element<?>> sorted = new ArrayList<>(children);
        sorted.sort(Comparator.comparingInt(Element::getZIndex));
        return sorted;
    }

    @Override
    public void layout() {
        for (Element<?> child : children) child.layout();
        super.layout();
        for (Element<?> child : children) child.layout();
    }

    @Override
    public void tick() {
        for (Element<?> child : children) child.tick();
    }

    protected void renderChildren(GuiGraphicsExtractor g, int mouseX, int mouseY, float partialTick, boolean hoverable) {
        for (Element<?> child : sorted()) {
            if (!child.isVisible()) continue;
            child.extractRenderState(g, mouseX, mouseY, partialTick);
            if (hoverable && child instanceof TooltippingElement<?> t && child.isHovered(mouseX, mouseY)) {
                Tooltip.hover(t);
            }
        }
    }

    @Override
    public void extractRenderState(GuiGraphicsExtractor g, int mouseX, int mouseY, float partialTick) {
        if (!visible) return;
        layout();
        renderChildren(g, mouseX, mouseY, partialTick, true);
    }

    private boolean dispatch(double x, double y, Predicate<Element<?>> action) {
        if (!visible) return false;
        List<Element<?>> sorted = sorted();
        for (int i = sorted.size() - 1; i >= 0; i--) {
            Element<?> child = sorted.get(i);
            if (child.isVisible() && !child.isPaused() && InteractionManager.isHit(child, x, y) && action.test(child)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean mouseClicked(double mouseX, double mouseY, int button) {
        pressOwner = null;
        return dispatch(mouseX, mouseY, child -> {
            if (!child.mouseClicked(mouseX, mouseY, button)) return false;
            pressOwner = child instanceof Layout<?> l && l.pressOwner() != null ? l.pressOwner() : child;
            return true;
        });
    }

    @Override
    public boolean mouseReleased(double mouseX, double mouseY, int button) {
        return dispatch(mouseX, mouseY, child -> child.mouseReleased(mouseX, mouseY, button));
    }

    @Override
    public boolean mouseDragged(double mouseX, double mouseY, int button, double dx, double dy) {
        if (pressOwner != null) return pressOwner.mouseDragged(mouseX, mouseY, button, dx, dy);
        return dispatch(mouseX, mouseY, child -> child.mouseDragged(mouseX, mouseY, button, dx, dy));
    }

    @Override
    public boolean mouseScrolled(double mouseX, double mouseY, double scrollX, double scrollY) {
        return dispatch(mouseX, mouseY, child -> child.mouseScrolled(mouseX, mouseY, scrollX, scrollY));
    }
}
