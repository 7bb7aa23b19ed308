// Stand-in for FluentUI's TextBox: a one-line text field; a click focuses it, typing and Backspace edit
// the end of the text, and each edit is reported.
package selsalia.fluentui.client.ui.component;

import java.util.function.Consumer;

import net.minecraft.client.gui.GuiGraphicsExtractor;

import selsalia.fluentui.client.ui.element.Element;
import selsalia.fluentui.client.ui.interaction.InteractionManager;

public class TextBox extends Element<TextBox> implements InteractionManager.Focusable {
    static final int KEY_BACKSPACE = 259;

    private String text = "";
    private String placeholder = "";
    private boolean focused;
    private Consumer<String> onChanged = s -> {};

    public TextBox(int width, int height) {
        super(width, height);
    }

    public TextBox text(String text) {
        this.text = text == null ? "" : text;
        return this;
    }

    public String getText() { return text; }

    public TextBox placeholder(String placeholder) {
        this.placeholder = placeholder == null ? "" : placeholder;
        return this;
    }

    public void onChanged(Consumer<String> onChanged) { this.onChanged = onChanged; }

    @Override
    public boolean isFocused() { return focused; }

    @Override
    public void defocus() { focused = false; }

    @Override
    public void extractRenderState(GuiGraphicsExtractor g, int mouseX, int mouseY, float partialTick) {
        if (!visible || font == null) return;
        int ax = getAbsoluteX();
        int ay = getAbsoluteY();
        g.fill(ax, ay, ax + width, ay + height, 0xFF101014);
        g.outline(ax, ay, width, height, focused ? 0xFFFFFFFF : 0xFF8A8A9A);
        String shown = text.isEmpty() && !focused ? placeholder : text + (focused ? "_" : "");
        while (font.width(shown) > width - 8 && shown.length() > 1) shown = shown.substring(1);
        g.enableScissor(ax + 2, ay, ax + width - 2, ay + height);
        g.text(font, shown, ax + 4, ay + (height - font.lineHeight) / 2 + 1, text.isEmpty() && !focused ? 0xFF707078 : 0xFFFFFFFF);
        g.disableScissor();
    }

    @Override
    public boolean mouseClicked(double mouseX, double mouseY, int button) {
        if (button != 0 || !isHovered(mouseX, mouseY)) return false;
        focused = true;
        return true;
    }

    @Override
    public boolean keyPressed(int key, int scancode, int modifiers) {
        if (key != KEY_BACKSPACE) return false;
        if (!text.isEmpty()) {
            text = text.substring(0, text.length() - 1);
            onChanged.accept(text);
        }
        return true;
    }

    @Override
    public boolean charTyped(char c) {
        if (c < ' ') return false;
        text += c;
        onChanged.accept(text);
        return true;
    }
}
