/*
 * Builds a settings screen from a list of categories. Each category gets a divider and a name
 * label in a scrollable column, then one row per entry, with a title bar and Reset, Save and
 * Cancel buttons around them. Entry widgets report edits through markDirty, which enables Save.
 * Save hands each entry's current value to its save consumer, runs the caller's saving callback,
 * then closes. All input and drawing go through one InteractionManager, and each init rebuilds it.
 */
package selsalia.xianconfig.client.ui.screen;

import java.util.ArrayList;
import java.util.List;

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
import selsalia.xianconfig.client.ui.builder.ConfigCategory;
import selsalia.xianconfig.client.ui.component.ConfigDivider;
import selsalia.xianconfig.client.ui.component.ConfigEntryRow;
import selsalia.xianconfig.client.ui.component.ConfigLabel;
import selsalia.xianconfig.client.ui.component.ConfigText;
import selsalia.xianconfig.client.ui.component.EntryWidgetFactory;

/**
 * Builder 路径的配置界面：按分类堆叠条目的内容滚动区 + 右下 Save / Cancel / Reset。
 * 保存时先调用各条目的保存回调，再执行调用方的 saving Runnable。
 */
public class ConfigGUIScreen extends FluentScreen {

  private static final int PAD = 16;
  private static final int BAR_H = 36;
  private static final int BOT_H = 52;

  private static final int LABEL_W = 200;

  private final List<ConfigCategory> categories;
  private final Runnable savingRunnable;
  private final Screen back;

  private InteractionManager interactions;
  private Canvas root;
  private StackPanel content;
  private Button saveButton;

  public ConfigGUIScreen(
    List<ConfigCategory> categories,
    Component title,
    Runnable savingRunnable) {
    this(categories, title, savingRunnable, null);
  }

  public ConfigGUIScreen(
    List<ConfigCategory> categories,
    Component title,
    Runnable savingRunnable,
    Screen back) {
    super(title);
    this.categories = categories;
    this.savingRunnable = savingRunnable;
    this.back = back;
  }

  @Override
  protected void init() {
    int w = this.width;
    int h = this.height;
    Font font = this.minecraft.font;

    // The content area leaves out the side padding plus 16 pixels: width 400 gives 400 - 32 - 16 =
    // 352, and height 240 gives 240 - 36 - 52 - 8 = 144.
    int contentW = w - PAD * 2 - 16;
    int contentH = h - BAR_H - BOT_H - 8;

    root = new Canvas(0, 0, w, h);

    // ---- 内容滚动区（StackPanel + 滚动条）----
    content = new StackPanel(Orientation.VERTICAL)
      .size(contentW, contentH)
      .overflow(OverflowMode.SCROLL)
      .spacing(2)
      .scrollbar(true, 0x30000000)
      .bgColor(0);
    root.add(content, PAD, BAR_H);

    // ---- 堆叠分类与条目 ----
    List<ConfigEntryRow> rows = new ArrayList<>();
    for (ConfigCategory cat : categories) {
      content.add(new ConfigDivider(contentW, 0x30FFFFFF));
      content.add(new ConfigLabel(
        cat.name().getString(), contentW, 16)
        .fgColor(0x80FFFFFF)
        .font(font));

      for (ConfigEntry<?> entry : cat.entries()) {
        // A one-element array lets the factory's callback replace the tooltip after the row is
        // built; the row reads it through the supplier each time.
        Component[] rowTooltip = {Component.literal(ConfigText.resolve(entry.tooltipKey(), entry.tooltip()))};
        // The factory gets markDirty, so any edit in the widget enables Save.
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
    }

    // ---- 顶栏：标题 ----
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
    // Save stays disabled until some entry reports a change.
    saveButton.setEnabled(false);

    int bw = 80, gap = 12;
    int bottom = h - BOT_H + 6;
    int right = w - PAD;
    // Buttons are 80 wide, right-aligned, with 12-pixel gaps: at width 400, right is 384, so
    // Cancel sits at 304, Save at 212 and Reset at 120.
    root.add(cancelButton, right - bw, bottom);
    root.add(saveButton, right - bw * 2 - gap, bottom);
    root.add(resetButton, right - bw * 3 - gap * 2, bottom);

    root.add(new ConfigDivider(w, 0x30FFFFFF), 0, h - BOT_H);

    // ---- 交互 ----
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
    // Guards calls made before init has created the button.
    if (saveButton != null)
      saveButton.setEnabled(true);
  }

  private void resetAll() {
    for (ConfigCategory cat : categories) {
      for (var entry : cat.entries())
        entry.reset();
    }
    // init rebuilds every widget so they show the reset values, and creates a new disabled Save
    // button. markDirty must come after it to enable the new button.
    init();
    markDirty();
  }

  private void cancel() {
    // Closes without calling any save consumer or the saving callback.
    onClose();
  }

  private void save() {
    for (ConfigCategory cat : categories) {
      for (var entry : cat.entries()) {
        if (entry.saveConsumer() != null) {
          // 把当前值交给条目的保存回调
          entry.saveConsumer().accept(entry.get());
        }
      }
    }
    // The saving callback runs only after every consumer has been given its value.
    if (this.savingRunnable != null)
      this.savingRunnable.run();
    onClose();
  }

  // ---------- 渲染 ----------

  @Override
  public void extractRenderState(GuiGraphicsExtractor g, int mouseX, int mouseY, float deltaTicks) {
    // The cursor goes to the tooltip system before the null check, so it is tracked even before
    // init.
    Tooltip.cursor(mouseX, mouseY, this.width, this.height);
    if (interactions == null || interactions.root() == null)
      return;

    // The root tree gets coordinates filtered by the manager, while the overlay gets the raw ones
    // and is drawn after the root, on top.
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
    // Every input handler returns false until init has created the manager.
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
    // Keys the manager does not consume fall back to the default screen handling.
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
  public void onClose() {
    // Prefers the screen given at construction, then the mods-list screen, and only when neither
    // exists uses the default close.
    Screen target = back != null ? back : ModMenuBack.modMenuScreen();
    if (target != null)
      this.minecraft.setScreenAndShow(target);
    else
      super.onClose();
  }

  @Override
  public boolean shouldCloseOnEsc() {
    return true;
  }
}
