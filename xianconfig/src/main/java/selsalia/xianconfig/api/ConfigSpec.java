/*
 * An immutable description of a config: mod id, file name, version, config class, entries, and
 * optional live and defaults objects. The entry list is copied at construction, so the set of
 * entries does not change after creation, though each entry's value still can.
 */
package selsalia.xianconfig.api;

import java.util.List;

public final class ConfigSpec<T> {
    private final String modId;
    private final String fileName;
    private final int version;
    private final Class<T> configClass;
    private final List<ConfigEntry<?>> entries;
    private final T instance;
    private final T defaultsInstance;

    public ConfigSpec(
            String modId,
            String fileName,
            int version,
            Class<T> configClass,
            List<ConfigEntry<?>> entries,
            T instance,
            T defaultsInstance) {
        this.modId = modId;
        this.fileName = fileName;
        this.version = version;
        this.configClass = configClass;
        // List.copyOf throws on a null list or a null element, so every entry must be non-null.
        this.entries = List.copyOf(entries);
        // Both objects may be null, which is what ConfigBuilder passes for configs without a
        // backing class.
        this.instance = instance;
        this.defaultsInstance = defaultsInstance;
    }

    public String modId() {
        return modId;
    }

    public String fileName() {
        return fileName;
    }

    public int version() {
        return version;
    }

    public Class<T> configClass() {
        return configClass;
    }

    public List<ConfigEntry<?>> entries() {
        return entries;
    }

    public T instance() {
        return instance;
    }

    public T defaultsInstance() {
        return defaultsInstance;
    }
}
