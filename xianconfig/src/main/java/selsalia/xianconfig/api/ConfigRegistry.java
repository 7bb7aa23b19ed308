/*
 * A process-wide registry of config instances, indexed by mod id and by config class in
 * registration order. Every method is static synchronized, so registration and lookups are
 * serialized on the class. register rejects a duplicate mod id, resolves the file, and creates and
 * loads the instance before adding it to either map. A load that throws therefore leaves nothing
 * registered.
 */
package selsalia.xianconfig.api;

import java.nio.file.Path;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Optional;

import selsalia.xianconfig.impl.ConfigFileIO;
import selsalia.xianconfig.impl.ReflectiveSpecBuilder;

public final class ConfigRegistry {
    private static final Map<String, ConfigInstance<?>> CONFIGS = new LinkedHashMap<>();
    /**
     * A later registration with the same class replaces the earlier one here, while the mod-id map
     * keeps both.
     */
    private static final Map<Class<?>, ConfigInstance<?>> BY_CLASS = new LinkedHashMap<>();

    private ConfigRegistry() {
    }

    public static synchronized <T> ConfigInstance<T> register(ConfigSpec<T> spec) {
        if (CONFIGS.containsKey(spec.modId())) {
            throw new IllegalStateException("Config already registered for modId: " + spec.modId());
        }
        Path file = ConfigFileIO.resolve(spec.fileName());
        ConfigInstance<T> instance = new ConfigInstance<>(spec, spec.instance(), file);
        instance.load();
        CONFIGS.put(spec.modId(), instance);
        BY_CLASS.put(spec.configClass(), instance);
        return instance;
    }

    /**
     * Builds the spec by reflection on the class, then follows the same rules as register.
     */
    public static synchronized <T> ConfigInstance<T> registerPojo(Class<T> clazz) {
        ConfigSpec<T> spec = ReflectiveSpecBuilder.build(clazz);
        return register(spec);
    }

    @SuppressWarnings("unchecked")
    public static synchronized <T> ConfigHolder<T> getConfigHolder(Class<T> clazz) {
        return (ConfigHolder<T>) BY_CLASS.get(clazz);
    }

    public static synchronized Optional<ConfigInstance<?>> get(String modId) {
        return Optional.ofNullable(CONFIGS.get(modId));
    }

    /**
     * Read-only views over the live map rather than copies, so they reflect later registrations.
     */
    public static synchronized Collection<ConfigInstance<?>> all() {
        return Collections.unmodifiableCollection(CONFIGS.values());
    }

    public static synchronized Map<String, ConfigInstance<?>> asMap() {
        return Collections.unmodifiableMap(CONFIGS);
    }
}
