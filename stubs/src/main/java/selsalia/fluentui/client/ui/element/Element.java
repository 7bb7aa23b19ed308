// Stand-in for FluentUI's Element: a box with a position relative to its parent, a size, a font,
// lazy layout (measure, then arrange) and mouse and key hooks.
package selsalia.fluentui.client.ui.element;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphicsExtractor;

@SuppressWarnings("unchecked")
public abstract class Element<T extends Element<T>> {
    protected int x;
    protected int y;
    protected int width;
    protected int height;
    protected boolean visible = true;
    protected Font font;
    private Element<?> parent;
    private int zIndex;
    private boolean dirty = true;

    protected Element(int width, int height) {
        this.width = width;
        this.height = height;
    }

    /** Works out this element's own size. */
    protected void measure() {
    }

    /** Places the children. */
    protected void arrange() {
    }

    public void layout() {
        if (!dirty) return;
        dirty = false;
        measure();
        arrange();
    }

    public void markDirty() {
        dirty = true;
        if (parent != null) parent.markDirty();
    }

    public void setParent(Element<?> parent) { this.parent = parent; }

    public void setPos(int x, int y) {
        this.x = x;
        this.y = y;
    }

    public T size(int width, int height) {
        if (width != this.width || height != this.height) {
            this.width = width;
            this.height = height;
            markDirty();
        }
        return (T) this;
    }

    public int getWidth() { return width; }

    public int getHeight() { return height; }

    public int getAbsoluteX() { return parent == null ? x : parent.getAbsoluteX() + x; }

    public int getAbsoluteY() { return parent == null ? y : parent.getAbsoluteY() + y; }

    public boolean isVisible() { return visible; }

    public boolean isPaused() { return false; }

    public int getZIndex() { return zIndex; }

    public T zIndex(int zIndex) {
        this.zIndex = zIndex;
        return (T) this;
    }

    public T font(Font font) {
        this.font = font;
        return (T) this;
    }

    public void tick() {
    }

    public boolean isHovered(double mouseX, double mouseY) {
        int ax = getAbsoluteX();
        int ay = getAbsoluteY();
        return visible && mouseX >= ax && mouseX < ax + width && mouseY >= ay && mouseY < ay + height;
    }

    public boolean mouseClicked(double mouseX, double mouseY, int button) { return false; }

    public boolean mouseReleased(double mouseX, double mouseY, int button) { return false; }

    public boolean mouseDragged(double mouseX, double mouseY, int button, double dx, double dy) { return false; }

    public boolean mouseScrolled(double mouseX, double mouseY, double scrollX, double scrollY) { return false; }

    /** A key for the focused element (GLFW codes). */
    public boolean keyPressed(int key, int scancode, int modifiers) { return false; }

    /** A typed character for the focused element. */
    public boolean charTyped(char c) { return false; }

    public abstract void extractRenderState(GuiGraphicsExtractor g, int mouseX, int mouseY, float partialTick);
}
