package selsalia.xianconfig.client.ui.component;

import net.minecraft.client.resources.language.I18n;

/**
 * 配置项显示文本解析。
 * <p>支持 Minecraft 语言 key（如 {@code xianconfig.entry.foo}）；无对应条目时使用 fallback。
 */
public final class ConfigText {

    private ConfigText() {}

    public static String resolve(String translationKey, String fallback) {
        // A null or empty key skips the lookup and returns fallback unchanged, even if null.
        if (translationKey == null || translationKey.isEmpty()) {
            return fallback;
        }
        // I18n 缺省 key 返回原 key，据此判断是否存在译文
        return translationKey.equals(I18n.get(translationKey))
                ? fallback
                : I18n.get(translationKey);
    }
}
