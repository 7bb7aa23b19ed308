/*
 * Collects categories of config entries, a title, a parent screen and a save callback through
 * chained setters. build then passes them to a new ConfigGUIScreen. Categories keep the order in
 * which they were first requested, and the single ConfigEntryBuilder is shared by every caller.
 */
package selsalia.xianconfig.client.ui.builder;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

import selsalia.xianconfig.client.ui.screen.ConfigGUIScreen;

public final class ConfigBuilder {

    private final Map<String, ConfigCategory> categories = new LinkedHashMap<>();
    private final ConfigEntryBuilder entryBuilder = new ConfigEntryBuilder();

    private Screen parent;
    private Component title = Component.literal("Config");
    private Runnable savingRunnable;

    private ConfigBuilder() {}

    public static ConfigBuilder create() {
        return new ConfigBuilder();
    }

    public ConfigBuilder setParentScreen(Screen parent) {
        this.parent = parent;
        return this;
    }

    public ConfigBuilder setTitle(Component title) {
        this.title = title;
        return this;
    }

    public ConfigBuilder setSavingRunnable(Runnable runnable) {
        this.savingRunnable = runnable;
        return this;
    }

    public ConfigEntryBuilder entryBuilder() {
        return entryBuilder;
    }

    /** 获取（或创建）分类 */
    public ConfigCategory getOrCreateCategory(Component name) {
        // Categories are keyed by the name's plain text, so two Components with the same text but
        // different styling share one category, which keeps the first Component as its name.
        return categories.computeIfAbsent(name.getString(), k -> new ConfigCategory(name));
    }

    /** 构建 GUI */
    public Screen build() {
        // The category list is copied, so categories requested after build do not reach this
        // screen. parent and savingRunnable stay null if never set.
        return new ConfigGUIScreen(new ArrayList<>(categories.values()), title, savingRunnable, parent);
    }
}
