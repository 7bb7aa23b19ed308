/*
 * Shows a list of strings as a one-line button with the item count. Clicking it opens an overlay
 * panel with an EditableItemList over the widget. The widget keeps its own copy of the strings,
 * and each add or change in the panel's list replaces that copy and hands a fresh copy to
 * onCommit. The panel installs itself as the InteractionManager overlay and unrolls downward
 * through an animated clip. It goes away on a second click, on a click inside the panel but off
 * the list, or on defocus.
 */
package selsalia.xianconfig.client.ui.component;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;

import selsalia.fluentui.client.ui.animation.Animator;
import selsalia.fluentui.client.ui.animation.Easing;
import selsalia.fluentui.client.ui.element.Element;
import selsalia.fluentui.client.ui.interaction.InteractionManager;

/**
 * 可编辑的列表条目：
 * - 折叠态绘制为按钮（显示条目数量），自身高度仅一行；
 * - 点击后展开一个 Overlay 面板（ListExpandPanel），内含 {@link EditableItemList}，
 *   面板以动画从 0 展开到目标高度；屏幕下方装不下时向上移动以完整显示；
 * - 再次点击按钮或失去焦点时收起。
 */
public final class ListExpandWidget extends Element<ListExpandWidget> implements InteractionManager.Focusable {

    /** 折叠态默认条目行高度。 */
    public static final int FIELD_H = 22;

    private static final int ITEM_H = 20;   // 列表项高度
    private static final int PANEL_H = 200; // 展开面板高度
    private static final int SCREEN_MARGIN = 4;

    private static final int BTN_BG = 0xFF232327;
    private static final int BTN_HOVER = 0xFF3A3A44;
    private static final int BTN_BORDER = 0xFF8A8A9A;

    private static final int PANEL_BG = 0xFF1E1E24;
    private static final int PANEL_BORDER = 0xFF8A8A9A;

    private static final int TEXT_COLOR = 0xFFFFFFFF;

    /**
     * The widget's own copy of the caller's list. It feeds the count on the button and is replaced
     * as a whole on every commit.
     */
    private final List<String> items;
    private final Consumer<List<String>> onCommit;

    /**
     * open and panel change together: panel is non-null only while open is true, and close()
     * resets both.
     */
    private boolean open;
    private ListExpandPanel panel;

    public ListExpandWidget(List<String> items, int width, int height, Consumer<List<String>> onCommit) {
        super(width, height);
        this.items = new ArrayList<>(items);
        this.onCommit = onCommit;
    }

    @Override
    protected void measure() {
        // 尺寸由构造函数设定
    }

    @Override
    public void extractRenderState(GuiGraphicsExtractor g, int mouseX, int mouseY, float deltaTicks) {
        if (!visible || font == null) return;
        layout();

        int x = getAbsoluteX();
        int y = getAbsoluteY();
        // An open panel also uses the hover colour, so the button stays highlighted while it is
        // shown.
        int bg = (isHovered(mouseX, mouseY) || open) ? BTN_HOVER : BTN_BG;
        g.fill(x, y, x + width, y + height, bg);
        g.outline(x, y, width, height, BTN_BORDER);

        String text = "点击展开（" + items.size() + "项）";
        // Centres the text vertically: with height 22 and a 9-pixel line, (22 - 9) / 2 = 6 puts it
        // 6 pixels below the top.
        int textY = y + (height - font.lineHeight) / 2;
        g.text(font, text, x + 6, textY, TEXT_COLOR);
    }

    @Override
    public boolean mouseClicked(double mouseX, double mouseY, int button) {
        // Only the left button (0) toggles; other buttons are not consumed.
        if (!visible || button != 0) return false;
        if (isHovered(mouseX, mouseY)) {
            toggle();
            return true;
        }
        return false;
    }

    // Focusable：用于让外层 ConfigEntryRow 在点击其他行时自动 defocus，从而关闭展开面板
    @Override
    public boolean isFocused() {
        // Reporting open as focus lets focus moving elsewhere reach defocus(), which closes the
        // panel.
        return open;
    }

    @Override
    public void defocus() {
        if (open) close();
    }

    public void toggle() {
        if (open) {
            close();
        } else {
            open = true;
            // A new panel is built on every open, so its list starts from the current items and
            // the reveal restarts from zero.
            panel = new ListExpandPanel(getWidth());
            // Needs InteractionManager.active to be set; the panel then receives input and draws
            // as the overlay.
            InteractionManager.active.overlay(panel);
        }
    }

    private void close() {
        if (panel != null) {
            panel.cancelAdd();
            InteractionManager interactions = InteractionManager.active;
            // Clears the overlay only if it is still this panel, so an overlay installed meanwhile
            // is kept.
            if (interactions != null && interactions.overlay() == panel) interactions.overlay(null);
            panel = null;
        }
        open = false;
    }

    private void commit(List<String> current) {
        items.clear();
        items.addAll(current);
        // The callback gets a new list, so changes it makes do not reach the widget's copy.
        onCommit.accept(new ArrayList<>(items));
    }

    /**
     * 展开面板：内含可编辑列表、自身背景与动画。
     */
    private final class ListExpandPanel extends Element<ListExpandPanel> {

        private final EditableItemList<String> list;
        private final Animator revealAnim = new Animator();

        ListExpandPanel(int panelW) {
            super(panelW, PANEL_H);
            zIndex(Integer.MAX_VALUE);
            visible = true;
            font = ListExpandWidget.this.font;

            // The list edits its own copy with duplicates rejected; the widget's copy changes only
            // through commit.
            list = new EditableItemList<String>(panelW, PANEL_H)
                    .items(new ArrayList<>(ListExpandWidget.this.items))
                    .itemHeight(ITEM_H)
                    .dedupe(true);

            list.font(font);
            list.renderer((item, panel) -> {
                panel.add(new ConfigLabel(String.valueOf(item), panelW - 16, 18)
                        .font(font));
            });

            // Both adding and editing push the list's whole contents back through the outer
            // commit.
            list.onAdd(s -> commit(list.items()));
            list.onChange(lv -> commit(lv.items()));

            // Set to 0 before animating to 1, so the panel opens from zero height.
            revealAnim.set(0f);
            revealAnim.animate(0f, 1f, 200, Easing.EASE_OUT_QUINT);
        }

        void cancelAdd() {
            list.cancelAdd();
        }

        @Override
        protected void measure() {
            // 尺寸由构造函数设定，位置在渲染时更新
        }

        @Override
        public void extractRenderState(GuiGraphicsExtractor g, int mouseX, int mouseY, float deltaTicks) {
            if (!visible || font == null) return;

            // 智能定位
            int bx = ListExpandWidget.this.getAbsoluteX();
            int by = ListExpandWidget.this.getAbsoluteY();
            Minecraft mc = Minecraft.getInstance();
            int screenH = mc.getWindow().getGuiScaledHeight();

            int panelY;
            // Opens at the widget's top if the 200-pixel panel fits above the 4-pixel bottom
            // margin. Otherwise it moves up: on a 240-high screen with the widget at y 100, 100 +
            // 200 > 236, so the panel goes to 240 - 4 - 200 = 36.
            if (by + PANEL_H <= screenH - SCREEN_MARGIN) {
                panelY = by;
            } else {
                panelY = screenH - SCREEN_MARGIN - PANEL_H;
            }
            this.x = bx;
            this.y = panelY;
            this.height = PANEL_H;

            float t = revealAnim.get();
            // At t = 0.5 only the top 100 of 200 pixels show; below one pixel nothing is drawn.
            int revealH = (int) (PANEL_H * t);
            if (revealH < 1) return;

            // 更新列表尺寸和位置
            list.size(this.width, PANEL_H);
            list.setPos(this.x, this.y);

            g.nextStratum();
            // Background and border are filled at full height but clipped to revealH, so the panel
            // seems to unroll downward.
            g.enableScissor(this.x, this.y, this.x + this.width, this.y + revealH);
            g.fill(this.x, this.y, this.x + this.width, this.y + PANEL_H, PANEL_BG);
            g.outline(this.x, this.y, this.width, PANEL_H, PANEL_BORDER);

            list.extractRenderState(g, mouseX, mouseY, deltaTicks);

            g.disableScissor();
        }

        @Override
        public boolean isHovered(double mouseX, double mouseY) {
            // No hover until the reveal passes 1%; after that only the revealed strip counts.
            if (revealAnim.get() < 0.01f) return false;
            int visibleH = (int) (height * revealAnim.get());
            return mouseX >= x && mouseX <= x + width && mouseY >= y && mouseY <= y + visibleH;
        }

        @Override
        public boolean mouseClicked(double mouseX, double mouseY, int button) {
            if (!visible || button != 0) return false;
            // 先让列表处理点击
            if (list.isHovered(mouseX, mouseY)) {
                return list.mouseClicked(mouseX, mouseY, button);
            }
            // 点击在面板内但非列表区域：收起面板并消费事件
            if (isHovered(mouseX, mouseY)) {
                // A left click in the revealed panel but off the list closes it through the outer
                // widget and is consumed.
                close();
                return true;
            }
            return false;
        }

        @Override
        public boolean mouseReleased(double mouseX, double mouseY, int button) {
            return visible && list.mouseReleased(mouseX, mouseY, button);
        }

        @Override
        public boolean mouseDragged(double mouseX, double mouseY, int button, double deltaX, double deltaY) {
            return visible && list.mouseDragged(mouseX, mouseY, button, deltaX, deltaY);
        }

        @Override
        public boolean mouseScrolled(double mouseX, double mouseY, double scrollX, double scrollY) {
            if (!visible) return false;
            // 滚轮只在列表悬停时传递给列表
            if (list.isHovered(mouseX, mouseY)) {
                return list.mouseScrolled(mouseX, mouseY, scrollX, scrollY);
            }
            // 否则不消费事件
            return false;
        }

        @Override
        public void tick() {
            list.tick();
        }
    }
}
