/*
 * Shows a text box with a "+" button above a scrolling column of item rows, each filled by the
 * caller's renderer and ending in an "x" button. body() lazily rebuilds the whole widget tree when
 * a setter, add or remove has marked it stale or when this element's size has changed. Every
 * render, mouse and tick call goes through body(), so it always acts on the current tree. The
 * trimmed typed text becomes the item through an unchecked cast to T. onAdd receives the new item,
 * and onChange receives this list after a removal.
 */
package selsalia.xianconfig.client.ui.component;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BiConsumer;
import java.util.function.Consumer;

import net.minecraft.client.gui.GuiGraphicsExtractor;

import selsalia.fluentui.client.ui.component.Button;
import selsalia.fluentui.client.ui.component.TextBox;
import selsalia.fluentui.client.ui.element.Element;
import selsalia.fluentui.client.ui.interaction.InteractionManager;
import selsalia.fluentui.client.ui.layout.Canvas;
import selsalia.fluentui.client.ui.layout.Orientation;
import selsalia.fluentui.client.ui.layout.OverflowMode;
import selsalia.fluentui.client.ui.layout.StackPanel;

/**
 * 可编辑列表：顶部输入框 + “+” 添加一项（dedupe 时拒绝重复），
 * 下方可滚动的条目行，每行由 renderer 填充并带 “x” 删除按钮。
 * 添加后触发 onAdd，删除后触发 onChange。输入的文本即条目本身。
 */
@SuppressWarnings("unchecked")
public final class EditableItemList<T> extends Element<EditableItemList<T>> {

    /**
     * The text box gets width - ADD_W - 2, so the button sits at x = width - 24; at width 200 the
     * box is 174 wide, which leaves a 2 px gap before the button at 176.
     */
    private static final int ADD_W = 24;
    private static final int REMOVE_W = 14;

    private final TextBox addBox;
    /**
     * Copied on the way in and on the way out, so callers never share this list.
     */
    private List<T> items = new ArrayList<>();
    private int itemHeight = 20;
    private boolean dedupe;
    private BiConsumer<T, StackPanel> renderer = (item, row) -> {};
    private Consumer<T> onAdd = item -> {};
    private Consumer<EditableItemList<T>> onChange = list -> {};

    private Canvas body;
    /**
     * Starts true so the first body() call builds; the short-circuit in body() keeps the
     * still-null body from being read before then.
     */
    private boolean stale = true;

    public EditableItemList(int width, int height) {
        super(width, height);
        addBox = new TextBox(width - ADD_W - 2, 18).placeholder("+ ...");
        // Registration happens once, here, and only when a manager is active at construction.
        if (InteractionManager.active != null) InteractionManager.active.registerFocusable(addBox);
    }

    public EditableItemList<T> items(List<T> items) { this.items = new ArrayList<>(items); stale = true; return this; }

    public List<T> items() { return new ArrayList<>(items); }

    public EditableItemList<T> itemHeight(int itemHeight) { this.itemHeight = itemHeight; stale = true; return this; }

    /**
     * Does not mark stale, because it only affects later adds.
     */
    public EditableItemList<T> dedupe(boolean dedupe) { this.dedupe = dedupe; return this; }

    /** Fills the row panel of one item; the list adds the remove button after it. */
    public EditableItemList<T> renderer(BiConsumer<T, StackPanel> renderer) { this.renderer = renderer; stale = true; return this; }

    public EditableItemList<T> onAdd(Consumer<T> onAdd) { this.onAdd = onAdd; return this; }

    public EditableItemList<T> onChange(Consumer<EditableItemList<T>> onChange) { this.onChange = onChange; return this; }

    /** Drops the text being typed for a new item. */
    public void cancelAdd() {
        // addBox is the same instance in every rebuild, so clearing it needs no rebuild.
        addBox.text("");
        addBox.defocus();
    }

    private void add() {
        String text = addBox.getText().trim();
        // Blank or whitespace-only input is ignored and left in the box.
        if (text.isEmpty()) return;
        T item = (T) text;
        // A refused repeat returns before the box is cleared, so the typed text stays for editing.
        if (dedupe && items.contains(item)) return;
        items.add(item);
        addBox.text("");
        stale = true;
        onAdd.accept(item);
    }

    private void remove(T item) {
        // Removes the first equal element only, so with dedupe off one of two equal items goes.
        items.remove(item);
        stale = true;
        onChange.accept(this);
    }

    private Canvas body() {
        // The cached tree is reused only when nothing changed and the size still matches the last
        // build.
        if (!stale && body.getWidth() == width && body.getHeight() == height) return body;
        body = new Canvas(0, 0, width, height);
        body.setParent(this);
        addBox.font(font);
        // Reusing addBox keeps the typed text and focus across rebuilds.
        body.add(addBox.size(width - ADD_W - 2, itemHeight - 2), 0, 0);
        body.add(new Button("+", ADD_W, itemHeight - 2).action(this::add).font(font), width - ADD_W, 0);
        // The rows take the rest of the height below the add row: at height 120 and itemHeight 20
        // they are 98 px tall, starting at y 22.
        StackPanel rows = new StackPanel(Orientation.VERTICAL)
                .size(width, height - itemHeight - 2)
                .overflow(OverflowMode.SCROLL)
                .spacing(1)
                .scrollbar(true, 0x30000000);
        for (T item : items) {
            StackPanel row = new StackPanel(Orientation.HORIZONTAL).size(width, itemHeight).spacing(2);
            renderer.accept(item, row);
            // The lambda captures this row's item, so the button removes that value even after the
            // list changes.
            row.add(new Button("x", REMOVE_W, itemHeight - 2).action(() -> remove(item)).font(font));
            rows.add(row);
        }
        body.add(rows, 0, itemHeight + 2);
        stale = false;
        return body;
    }

    @Override
    public void extractRenderState(GuiGraphicsExtractor g, int mouseX, int mouseY, float partialTick) {
        // When hidden, body() is not called, so no rebuild happens.
        if (visible) body().extractRenderState(g, mouseX, mouseY, partialTick);
    }

    @Override
    public boolean mouseClicked(double mouseX, double mouseY, int button) {
        return visible && body().mouseClicked(mouseX, mouseY, button);
    }

    @Override
    public boolean mouseReleased(double mouseX, double mouseY, int button) {
        return visible && body().mouseReleased(mouseX, mouseY, button);
    }

    @Override
    public boolean mouseDragged(double mouseX, double mouseY, int button, double dx, double dy) {
        return visible && body().mouseDragged(mouseX, mouseY, button, dx, dy);
    }

    @Override
    public boolean mouseScrolled(double mouseX, double mouseY, double scrollX, double scrollY) {
        return visible && body().mouseScrolled(mouseX, mouseY, scrollX, scrollY);
    }

    @Override
    public void tick() {
        // Unlike the other calls, tick ignores visible, so it can build the tree while hidden.
        body().tick();
    }
}
