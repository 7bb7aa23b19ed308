// Stand-in for Minecraft's I18n: a key in the selected language, or the key itself.
package net.minecraft.client.resources.language;

import net.minecraft.client.Minecraft;

public final class I18n {
    private I18n() {}

    public static String get(String key) {
        // Minecraft's I18n.get also takes format arguments and fills them in; this stub takes
        // none.
        return Minecraft.getInstance().getLanguageManager().getOrDefault(key);
    }
}
