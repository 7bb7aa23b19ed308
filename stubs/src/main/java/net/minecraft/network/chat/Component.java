// Stand-in for Minecraft's chat Component: literal or translated text with an optional colour.
package net.minecraft.network.chat;

import net.minecraft.ChatFormatting;
import net.minecraft.client.resources.language.I18n;

public final class Component {
    private final String text;
    private final boolean translate;
    private Integer color;

    private Component(String text, boolean translate) {
        this.text = text;
        this.translate = translate;
    }

    public static Component literal(String text) { return new Component(text, false); }

    public static Component translatable(String key) { return new Component(key, true); }

    public Component withStyle(ChatFormatting format) {
        this.color = format.getColor();
        return this;
    }

    /** The text colour set by a style, or null. */
    public Integer getColor() { return color; }

    /** The text in the selected language; a key without a translation stays as it is. */
    public String getString() { return translate ? I18n.get(text) : text; }

    @Override
    public String toString() { return getString(); }
}
