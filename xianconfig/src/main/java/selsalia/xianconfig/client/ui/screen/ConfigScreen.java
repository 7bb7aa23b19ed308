/*
 * Edits the entries of one ConfigInstance. The first init snapshots every entry's value, then lays
 * out a scrollable column of rows with a divider and heading wherever the section changes, plus a
 * title bar and Reset, Save and Cancel buttons. Edits reported by entry widgets set the dirty flag
 * and enable Save. Save, and any other close while dirty, calls the instance's save. Cancel writes
 * the snapshot back and clears the flag so closing does not save.
 */
package selsalia.xianconfig.client.ui.screen;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.input.CharacterEvent;
import net.minecraft.client.input.KeyEvent;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.client.input.PreeditEvent;
import net.minecraft.network.chat.Component;

import selsalia.fluentui.client.FluentScreen;
import selsalia.fluentui.client.ui.component.Button;
import selsalia.fluentui.client.ui.component.Tooltip;
import selsalia.fluentui.client.ui.element.Element;
import selsalia.fluentui.client.ui.interaction.InteractionManager;
import selsalia.fluentui.client.ui.layout.Canvas;
import selsalia.fluentui.client.ui.layout.Orientation;
import selsalia.fluentui.client.ui.layout.OverflowMode;
import selsalia.fluentui.client.ui.layout.StackPanel;
import selsalia.xianconfig.api.ConfigEntry;
import selsalia.xianconfig.api.ConfigInstance;
import selsalia.xianconfig.client.ui.component.ConfigDivider;
import selsalia.xianconfig.client.ui.component.ConfigEntryRow;
import selsalia.xianconfig.client.ui.component.ConfigLabel;
import selsalia.xianconfig.client.ui.component.ConfigText;
import selsalia.xianconfig.client.ui.component.EntryWidgetFactory;

/**
 * 单个 ConfigInstance 的配置界面：按分区列出条目的可滚动视图。
 * Reset / Save / Cancel 按钮位于右下角。
 * Cancel 时回滚到打开界面时的快照；以其他方式关闭时，若有修改则保存。
 */
public class ConfigScreen extends FluentScreen {

  private static final int PAD = 16;
  private static final int BAR_H = 36;
  private static final int BOT_H = 52;

  private static final int LABEL_W = 200;

  private final ConfigInstance< ? > inst;
  private final Screen back;
  /**
   * Opening values keyed by entry key, filled in by the first init only.
   */
  private final Map<String, Object> snapshot = new LinkedHashMap<>();

  private InteractionManager interactions;
  private Canvas root;
  private StackPanel content;
  private Button saveButton;
  /**
   * Set by any edit or reset and cleared by Save or Cancel; onClose saves while it is set.
   */
  private boolean dirty;

  public ConfigScreen(ConfigInstance< ? > inst, Component title) {
    this(inst, title, null);
  }

  public ConfigScreen(ConfigInstance< ? > inst, Component title, Screen back) {
    super(title);
    this.inst = inst;
    this.back = back;
  }

  @Override
  protected void init() {
    int w = this.width;
    int h = this.height;
    Font font = this.minecraft.font;

    int contentW = w - PAD * 2 - 16;
    int contentH = h - BAR_H - BOT_H - 8;

    // Snapshot the opening values; Reset's re-init keeps them
    for (var e : this.inst.spec().entries()) {
      // putIfAbsent keeps the first value per key, so the re-init done by Reset does not overwrite
      // the opening values.
      snapshot.putIfAbsent(e.key(), copy(e.get()));
    }

    root = new Canvas(0, 0, w, h);

    // ---- 主体内容 ----
    content = new StackPanel(Orientation.VERTICAL)
      .size(contentW, contentH)
      .overflow(OverflowMode.SCROLL)
      .spacing(2)
      .scrollbar(true, 0x30000000)
      .bgColor(0);
    root.add(content, PAD, BAR_H);

    // ---- 堆叠条目 ----
    List<ConfigEntryRow> rows = new ArrayList<>();
    String currentSection = null;
    for (ConfigEntry< ? > entry : this.inst.spec().entries()) {
      String sectionId = entry.sectionKey();
      // A heading is added only when a non-empty section key differs from the last heading's key.
      // Empty keys leave currentSection as it was, so keys "a", "", "a" give one heading and "a",
      // "b" give two.
      if (!sectionId.isEmpty() && !sectionId.equals(currentSection)) {
        currentSection = sectionId;
        content.add(new ConfigDivider(contentW, 0x30FFFFFF));
        content.add(new ConfigLabel(
          ConfigText.resolve(entry.sectionNameKey(), entry.section()), contentW, 16)
          .fgColor(0x80FFFFFF)
          .font(font));
      }

      // A one-element array lets the factory's callback swap the tooltip that the row's supplier
      // returns.
      Component[] rowTooltip = {Component.literal(ConfigText.resolve(entry.tooltipKey(), entry.tooltip()))};
      Element< ? > widget = EntryWidgetFactory.create(entry, font,
        this::markDirty, t -> rowTooltip[0] = t);

      ConfigLabel nameLabel = new ConfigLabel(ConfigText.resolve(entry.nameKey(), entry.name()), LABEL_W, 20)
        .fgColor(0xFFFFFFFF)
        .font(font);

      ConfigEntryRow row = new ConfigEntryRow(contentW, LABEL_W)
        .left(nameLabel)
        .right(widget)
        .font(font)
        .tooltip(() -> rowTooltip[0]);
      content.add(row);
      rows.add(row);
    }

    // Title bar
    root.add(
      new ConfigLabel(this.title.getString(), contentW, BAR_H - 18)
        .fgColor(0xFFFFFFFF)
        .font(font),
      PAD, 10);
    root.add(new ConfigDivider(w, 0x30FFFFFF), 0, BAR_H - 1);

    // ---- 底栏：Reset / Save / Cancel ----
    Button resetButton = button("Reset", this::resetAll, font);
    Button cancelButton = button("Cancel", this::cancel, font);
    saveButton = button("Save", this::save, font);
    // Disabled until the first edit or reset calls markDirty.
    saveButton.setEnabled(false);

    int bw = 80, gap = 12;
    int bottom = h - BOT_H + 6;
    int right = w - PAD;

    // Right-aligned 80-wide buttons with 12-pixel gaps: at width 400 they sit at 304, 212 and 120.
    root.add(cancelButton, right - bw, bottom);
    root.add(saveButton, right - bw * 2 - gap, bottom);
    root.add(resetButton, right - bw * 3 - gap * 2, bottom);

    root.add(new ConfigDivider(w, 0x30FFFFFF), 0, h - BOT_H);

    // Built after the tree is complete, so rows can register their focusables with it.
    interactions = new InteractionManager(root);
    for (ConfigEntryRow row : rows) {
      row.registerFocusables(interactions);
    }
  }

  private static Button button(String text, Runnable action, Font font) {
    Button b = new Button(text, 80, 22);
    b.action(action);
    b.zIndex(3);
    b.font(font);
    return b;
  }

  private void markDirty() {
    // The flag is set even when no Save button exists yet.
    this.dirty = true;
    if (saveButton != null)
      saveButton.setEnabled(true);
  }

  private void resetAll() {
    // Resets the instance, then rebuilds the widgets and a new disabled Save button, then marks
    // dirty so the reset is saved unless Cancel is used.
    this.inst.resetAll();
    init();
    markDirty();
  }

  private void cancel() {
    // Values go back to the snapshot and dirty is cleared, so onClose does not call save.
    restoreSnapshot();
    this.dirty = false;
    onClose();
  }

  private void save() {
    this.inst.save();
    // Cleared so onClose does not save a second time.
    this.dirty = false;
    onClose();
  }

  /** Restore all entry values to the snapshot taken on the first {@link #init()}. */
  private void restoreSnapshot() {
    for (var e : this.inst.spec().entries()) {
      Object value = snapshot.get(e.key());
      // Keys with no snapshot entry, or a null value, are left unchanged.
      if (value != null) {
        ((ConfigEntry<Object>) e).forceSet(value);
      }
    }
  }

  /** Shallow-copy a value for snapshot purposes. */
  private static Object copy(Object value) {
    // Lists go into a new ArrayList so the snapshot does not share the list object the entry
    // holds; other values are stored as they are.
    if (value instanceof List< ? > list) {
      return new ArrayList<>(list);
    }
    return value;
  }

  @Override
  public void onClose() {
    // Any close other than Save or Cancel, such as Escape, first saves pending changes.
    if (this.dirty) {
      this.inst.save();
      this.dirty = false;
    }
    Screen target = back != null ? back : ModMenuBack.modMenuScreen();
    if (target != null)
      this.minecraft.setScreenAndShow(target);
    else
      super.onClose();
  }

  // ---------- 渲染 ----------

  @Override
  public void extractRenderState(GuiGraphicsExtractor g, int mouseX, int mouseY, float deltaTicks) {
    Tooltip.cursor(mouseX, mouseY, this.width, this.height);
    if (interactions == null || interactions.root() == null)
      return;

    // The root gets the manager-filtered coordinates, and the overlay is drawn afterwards with raw
    // ones.
    int fx = interactions.filterMouseX(mouseX, mouseY);
    int fy = interactions.filterMouseY(mouseX, mouseY);

    interactions.root().extractRenderState(g, fx, fy, deltaTicks);
    interactions.renderOverlay(g, mouseX, mouseY, deltaTicks);
  }

  @Override
  public void tick() {
    if (interactions != null)
      interactions.tick();
  }

  @Override
  public boolean mouseClicked(MouseButtonEvent event, boolean isDoubleClick) {
    return interactions != null && interactions.mouseClicked(event.x(), event.y(), event.button());
  }

  @Override
  public boolean mouseReleased(MouseButtonEvent event) {
    return interactions != null && interactions.mouseReleased(event.x(), event.y(), event.button());
  }

  @Override
  public boolean mouseDragged(MouseButtonEvent event, double dx, double dy) {
    return interactions != null && interactions.mouseDragged(event.x(), event.y(), event.button(), dx, dy);
  }

  @Override
  public boolean mouseScrolled(double mx, double my, double sx, double sy) {
    return interactions != null && interactions.mouseScrolled(mx, my, sx, sy);
  }

  @Override
  public void mouseMoved(double mx, double my) {
    Tooltip.cursor((int) mx, (int) my, this.width, this.height);
  }

  @Override
  public boolean keyPressed(KeyEvent event) {
    if (interactions != null && interactions.keyPressed(event.key(), event.scancode(), event.modifiers()))
      return true;
    return super.keyPressed(event);
  }

  @Override
  public boolean charTyped(CharacterEvent event) {
    if (interactions != null && interactions.charTyped((char) event.codepoint()))
      return true;
    return super.charTyped(event);
  }

  @Override
  public boolean preeditUpdated(PreeditEvent event) {
    if (interactions != null && interactions.preeditUpdated(event))
      return true;
    return super.preeditUpdated(event);
  }

  @Override
  public boolean shouldCloseOnEsc() {
    return true;
  }
}
