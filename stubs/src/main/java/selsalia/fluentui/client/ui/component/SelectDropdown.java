// Stand-in for FluentUI's SelectDropdown: shows the selected option; a click opens the options over the
// screen, and a click on one selects it and reports its index.
package selsalia.fluentui.client.ui.component;

import java.util.ArrayList;
import java.util.List;
import java.util.function.IntConsumer;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;

import selsalia.fluentui.client.ui.element.Element;
import selsalia.fluentui.client.ui.interaction.InteractionManager;

public class SelectDropdown extends Element<SelectDropdown> implements InteractionManager.Focusable {
    private static final int OPTION_H = 14;

    private List<String> options = new ArrayList<>();
    private int selected;
    private IntConsumer onChanged = i -> {};
    private Options open;

    public SelectDropdown(int width) {
        super(width, 20);
    }

    public SelectDropdown options(List<String> options) {
        this.options = new ArrayList<>(options);
        return this;
    }

    public SelectDropdown selected(int index) {
        this.selected = index;
        return this;
    }

    public void onChanged(IntConsumer onChanged) { this.onChanged = onChanged; }

    @Override
    public boolean isFocused() { return open != null; }

    @Override
    public void defocus() {
        if (open != null && InteractionManager.active != null && InteractionManager.active.overlay() == open) {
            InteractionManager.active.overlay(null);
        }
        open = null;
    }

    @Override
    public void extractRenderState(GuiGraphicsExtractor g, int mouseX, int mouseY, float partialTick) {
        if (!visible || font == null) return;
        int ax = getAbsoluteX();
        int ay = getAbsoluteY();
        g.fill(ax, ay, ax + width, ay + height, isHovered(mouseX, mouseY) ? 0xFF3A3A44 : 0xFF232327);
        g.outline(ax, ay, width, height, 0xFF8A8A9A);
        int ty = ay + (height - font.lineHeight) / 2 + 1;
        if (selected >= 0 && selected < options.size()) g.text(font, options.get(selected), ax + 6, ty, 0xFFFFFFFF);
        g.text(font, open != null ? "^" : "v", ax + width - 12, ty, 0xFFFFFFFF);
    }

    @Override
    public boolean mouseClicked(double mouseX, double mouseY, int button) {
        if (button != 0 || !isHovered(mouseX, mouseY)) return false;
        if (open != null) {
            defocus();
        } else {
            open = new Options();
            InteractionManager.active.overlay(open);
        }
        return true;
    }

    /** The open list of options, placed below the box, or above it where the screen ends. */
    private final class Options extends Element<Options> {
        Options() {
            super(SelectDropdown.this.width, options.size() * OPTION_H);
            zIndex(Integer.MAX_VALUE);
        }

        private void place() {
            int below = SelectDropdown.this.getAbsoluteY() + SelectDropdown.this.height;
            int screenH = Minecraft.getInstance().getWindow().getGuiScaledHeight();
            setPos(SelectDropdown.this.getAbsoluteX(), below + height <= screenH ? below : SelectDropdown.this.getAbsoluteY() - height);
        }

        @Override
        public boolean isHovered(double mouseX, double mouseY) {
            place();
            return super.isHovered(mouseX, mouseY);
        }

        @Override
        public void extractRenderState(GuiGraphicsExtractor g, int mouseX, int mouseY, float partialTick) {
            place();
            g.fill(x, y, x + width, y + height, 0xFF1E1E24);
            g.outline(x, y, width, height, 0xFF8A8A9A);
            for (int i = 0; i < options.size(); i++) {
                int oy = y + i * OPTION_H;
                if (i == selected || (mouseX >= x && mouseX < x + width && mouseY >= oy && mouseY < oy + OPTION_H)) {
                    g.fill(x + 1, oy, x + width - 1, oy + OPTION_H, i == selected ? 0xFF3C5A8C : 0xFF3A3A44);
                }
                g.text(SelectDropdown.this.font, options.get(i), x + 6, oy + 3, 0xFFFFFFFF);
            }
        }

        @Override
        public boolean mouseClicked(double mouseX, double mouseY, int button) {
            if (button != 0 || !isHovered(mouseX, mouseY)) return false;
            int index = (int) ((mouseY - y) / OPTION_H);
            defocus();
            if (index != selected) {
                selected = index;
                onChanged.accept(index);
            }
            return true;
        }
    }
}
