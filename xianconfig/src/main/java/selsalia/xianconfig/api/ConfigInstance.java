/*
 * A runtime handle for one registered config that ties together its spec, optional backing object
 * and resolved file. load reads the file and applies it to the entries through the codec, and
 * writes a file when nothing is read; save serializes the entries' current values. Per-key
 * operations find entries by a linear scan of the spec. Bulk operations reset, validate,
 * recalibrate or add listeners across every entry. Listeners attach to the entries themselves, so
 * events come from each entry's set and reset.
 */
package selsalia.xianconfig.api;

import com.google.gson.JsonObject;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;

import net.minecraft.network.chat.Component;

import selsalia.xianconfig.impl.ConfigFileIO;
import selsalia.xianconfig.impl.GsonCodec;

public final class ConfigInstance<T> implements ConfigHolder<T> {
    private final ConfigSpec<T> spec;
    /**
     * The backing object from the spec; it is null for configs made by ConfigBuilder, which passes
     * no object.
     */
    private final T instance;
    private final Path file;
    private final List<ConfigChangeListener> listeners = new ArrayList<>();

    /**
     * Package-private: instances are created by ConfigRegistry.register, which also performs the
     * first load.
     */
    ConfigInstance(ConfigSpec<T> spec, T instance, Path file) {
        this.spec = spec;
        this.instance = instance;
        this.file = file;
    }

    @Override
    public T getConfig() {
        return instance;
    }

    @Override
    public String getId() {
        return spec.modId();
    }

    @Override
    public Class<T> getConfigClass() {
        return spec.configClass();
    }

    @Override
    public Path getConfigPath() {
        return file;
    }

    @Override
    public void load() {
        // When nothing is read, the entries' current values are written out; during registration
        // these are their starting values.
        JsonObject obj = ConfigFileIO.read(file);
        if (obj == null) {
            save();
            return;
        }
        GsonCodec.apply(spec, obj);
    }

    @Override
    public void save() {
        ConfigFileIO.write(file, GsonCodec.toJson(spec));
    }

    @Override
    public void reload() {
        load();
    }

    public ConfigSpec<T> spec() {
        return spec;
    }

    public Path file() {
        return file;
    }

    public T get() {
        return instance;
    }

    /**
     * A linear scan in spec order; with duplicate keys the first match wins.
     */
    public Optional<ConfigEntry<?>> findEntry(String key) {
        for (ConfigEntry<?> e : spec.entries()) {
            if (e.key().equals(key)) {
                return Optional.of(e);
            }
        }
        return Optional.empty();
    }

    /**
     * Returns null both for an unknown key and for an entry whose value is null.
     */
    public Object getValue(String key) {
        return findEntry(key).map(ConfigEntry::get).orElse(null);
    }

    @SuppressWarnings("unchecked")
    public boolean set(String key, Object value) {
        Optional<ConfigEntry<?>> entry = findEntry(key);
        if (entry.isEmpty()) {
            return false;
        }
        return ((ConfigEntry<Object>) entry.get()).set(value);
    }

    public void reset(String key) {
        findEntry(key).ifPresent(ConfigEntry::reset);
    }

    public void resetAll() {
        for (ConfigEntry<?> e : spec.entries()) {
            e.reset();
        }
    }

    /**
     * reset and restoreDefaults both delegate to resetAll, which fires each entry's listeners.
     */
    @Override
    public void reset() {
        resetAll();
    }

    public void restoreDefaults() {
        resetAll();
    }

    @SuppressWarnings("unchecked")
    public Map<String, Component> validateAll() {
        Map<String, Component> errors = new LinkedHashMap<>();
        for (ConfigEntry<?> e : spec.entries()) {
            Component err = ((ConfigEntry<Object>) e).validate(e.get()).orElse(null);
            if (err != null) {
                errors.put(e.key(), err);
            }
        }
        return errors;
    }

    /**
     * Re-sets each entry to its own value so that set recalibrates it, and counts the entries
     * whose value changed by equals. Example: an int entry with max 10 that holds 15 after
     * forceSet becomes 10 and counts 1. Every entry fires its listeners, and a null value is
     * replaced by the default.
     */
    public int calibrateAll() {
        int count = 0;
        for (ConfigEntry<?> e : spec.entries()) {
            Object before = e.get();
            @SuppressWarnings("unchecked")
            ConfigEntry<Object> raw = (ConfigEntry<Object>) e;
            raw.set(before);
            if (!Objects.equals(before, e.get())) {
                count++;
            }
        }
        return count;
    }

    /**
     * Attaches the listener to every entry of the spec, whose list is fixed at construction, and
     * also keeps it in this instance's own list.
     */
    public void addChangeListener(ConfigChangeListener listener) {
        listeners.add(listener);
        for (ConfigEntry<?> e : spec.entries()) {
            e.addChangeListener(listener);
        }
    }

    @SuppressWarnings("unused")
    private void fire(ConfigChangeEvent event) {
        for (ConfigChangeListener l : new ArrayList<>(listeners)) {
            l.onChanged(event);
        }
    }
}
