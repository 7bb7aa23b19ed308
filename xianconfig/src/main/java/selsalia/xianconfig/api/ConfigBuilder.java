/*
 * Collects a mod id, an optional file name and version, and a list of prebuilt entries, then turns
 * them into a registered config in a single register call. register chooses the file name and
 * builds a ConfigSpec with no backing object. It fills any missing translation keys on each entry
 * and hands the spec to ConfigRegistry, which loads it from disk. The setters may be called in any
 * order before register, and a second register with the same mod id is rejected by the registry.
 */
package selsalia.xianconfig.api;

import java.util.ArrayList;
import java.util.List;

public final class ConfigBuilder<T> {
    private final String modId;
    private final Class<T> clazz;
    private String fileName;
    private int version;
    private final List<ConfigEntry<?>> entries = new ArrayList<>();

    private ConfigBuilder(String modId, Class<T> clazz) {
        this.modId = modId;
        this.clazz = clazz;
    }

    /**
     * Builder with no config class; register then uses Void.class, so the registry's class lookup
     * keys this config by Void.class.
     */
    public static ConfigBuilder<Void> create(String modId) {
        return new ConfigBuilder<>(modId, null);
    }

    public static <T> ConfigBuilder<T> create(String modId, Class<T> clazz) {
        return new ConfigBuilder<>(modId, clazz);
    }

    public ConfigBuilder<T> fileName(String fileName) {
        this.fileName = fileName;
        return this;
    }

    public ConfigBuilder<T> version(int version) {
        this.version = version;
        return this;
    }

    public ConfigBuilder<T> entry(ConfigEntry<?> entry) {
        this.entries.add(entry);
        return this;
    }

    @SuppressWarnings("unchecked")
    public ConfigInstance<T> register() {
        // A null or empty file name falls back to the mod id plus .json, for example "demo"
        // becomes demo.json.
        String file = (fileName == null || fileName.isEmpty()) ? modId + ".json" : fileName;
        Class<T> effective = clazz != null ? clazz : (Class<T>) (Class<?>) Void.class;
        // Both object slots are null, so this config's values are held only by its entries.
        ConfigSpec<T> spec = new ConfigSpec<>(
                modId, file, version,
                effective,
                entries,
                null, null);
        // Runs before registration so every entry has its name, tooltip and section keys once the
        // instance is returned; keys that are already set are kept.
        for (ConfigEntry<?> entry : entries) {
            entry.ensureTranslationKeys(modId);
        }
        return ConfigRegistry.register(spec);
    }
}
