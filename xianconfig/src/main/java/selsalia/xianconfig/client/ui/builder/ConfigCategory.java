/*
 * Holds a display name and an ordered list of config entries for one category, appended to in call
 * order.
 */
package selsalia.xianconfig.client.ui.builder;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.chat.Component;

import selsalia.xianconfig.api.ConfigEntry;

public final class ConfigCategory {
    private final Component name;
    private final List<ConfigEntry<?>> entries = new ArrayList<>();

    /**
     * Package-private, so code outside this package gets categories through
     * ConfigBuilder.getOrCreateCategory.
     */
    ConfigCategory(Component name) { this.name = name; }

    public ConfigCategory addEntry(ConfigEntry<?> entry) { entries.add(entry); return this; }

    public Component name() { return name; }
    /**
     * Returns the live list, so changes made through it show up in the category.
     */
    public List<ConfigEntry<?>> entries() { return entries; }
}
