/*
 * Holds one setting: its key, display text, type, default, numeric bounds and validators. It reads
 * and writes the live value through a ConfigValue. Every write except forceSet goes through
 * calibrate, which may clamp or snap numbers, and a null result falls back to the default. set and
 * reset notify the entry's listeners with the key and the old and new values, while fromJson and
 * forceSet change the value silently. Translation keys start empty and are filled by
 * ensureTranslationKeys from the mod id and section key, so setSectionKey must run before it.
 */
package selsalia.xianconfig.api;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.Optional;
import java.util.function.Consumer;

import net.minecraft.network.chat.Component;

public final class ConfigEntry<T> {
    private final String key;
    private final String section;
    private final String name;
    private final String tooltip;
    private final ConfigValue<T> value;
    private final Type valueType;
    private final Class<T> type;
    private final T defaultValue;
    private final boolean persist;
    private final CalibrationMode calibrateMode;
    /**
     * Inclusive numeric bounds and a snap step; null means there is no bound on that side, and a
     * null or non-positive step means no snapping.
     */
    private final Double min;
    private final Double max;
    private final Double step;
    /**
     * Validators are copied into an immutable list at construction, so later changes to the
     * caller's list do not affect this entry.
     */
    private final List<Validator<T>> validators;
    /**
     * Listeners are kept in the order they were added and may be added at any time, even from
     * inside a callback, because fire iterates a copy.
     */
    private final List<ConfigChangeListener> listeners = new ArrayList<>();
    private Consumer<Object> saveConsumer;
    /**
     * Translation keys start empty; ensureTranslationKeys or the setters fill them, and the
     * setters turn null into an empty string.
     */
    private String sectionKey = "";
    private String sectionNameKey = "";
    private String nameKey = "";
    private String tooltipKey = "";

    public ConfigEntry(
            String key,
            String section,
            String name,
            String tooltip,
            ConfigValue<T> value,
            Type valueType,
            Class<T> type,
            T defaultValue,
            boolean persist,
            CalibrationMode calibrateMode,
            Double min,
            Double max,
            Double step,
            List<Validator<T>> validators) {
        this.key = key;
        this.section = section == null ? "" : section;
        this.name = name == null ? "" : name;
        this.tooltip = tooltip == null ? "" : tooltip;
        this.value = value;
        this.valueType = valueType;
        this.type = type;
        this.defaultValue = defaultValue;
        this.persist = persist;
        this.calibrateMode = calibrateMode;
        this.min = min;
        this.max = max;
        this.step = step;
        this.validators = validators == null ? List.of() : List.copyOf(validators);
    }

    public String key() {
        return key;
    }

    public String section() {
        return section;
    }

    /**
     * Falls back to the key when no display name was given.
     */
    public String name() {
        return name.isEmpty() ? key : name;
    }

    public String tooltip() {
        return tooltip;
    }

    public String sectionKey() {
        return sectionKey;
    }

    public String sectionNameKey() {
        return sectionNameKey;
    }

    public String nameKey() {
        return nameKey;
    }

    public String tooltipKey() {
        return tooltipKey;
    }

    public ConfigEntry<T> setSectionKey(String sectionKey) {
        this.sectionKey = sectionKey == null ? "" : sectionKey;
        return this;
    }

    public ConfigEntry<T> setSectionNameKey(String sectionNameKey) {
        this.sectionNameKey = sectionNameKey == null ? "" : sectionNameKey;
        return this;
    }

    public ConfigEntry<T> setNameKey(String nameKey) {
        this.nameKey = nameKey == null ? "" : nameKey;
        return this;
    }

    public ConfigEntry<T> setTooltipKey(String tooltipKey) {
        this.tooltipKey = tooltipKey == null ? "" : tooltipKey;
        return this;
    }

    /**
     * Fills only keys that are still empty, in this order because the tooltip key is derived from
     * the name key. Example: mod demo, section key video and key fov give
     * text.demo.option.video.fov, the same key with .@Tooltip appended as the tooltip key, and
     * text.demo.category.video as the section name key. An empty section key leaves the section
     * name key empty.
     */
    public void ensureTranslationKeys(String modId) {
        if (nameKey.isEmpty() && !key.isEmpty()) {
            nameKey = optionKey(modId, sectionKey, key);
        }
        if (tooltipKey.isEmpty() && !nameKey.isEmpty()) {
            tooltipKey = nameKey + ".@Tooltip";
        }
        if (sectionNameKey.isEmpty() && !sectionKey.isEmpty()) {
            sectionNameKey = "text." + modId + ".category." + sectionKey;
        }
    }

    /**
     * The section segment is left out when the section key is null or empty, which gives
     * text.<modId>.option.<entryKey>.
     */
    public static String optionKey(String modId, String sectionKey, String entryKey) {
        return "text." + modId + ".option." + (sectionKey != null && !sectionKey.isEmpty() ? sectionKey + "." : "") + entryKey;
    }

    public Class<T> type() {
        return type;
    }

    public Type valueType() {
        return valueType;
    }

    public T defaultValue() {
        return defaultValue;
    }

    public boolean persist() {
        return persist;
    }

    public Double min() {
        return min;
    }

    public Double max() {
        return max;
    }

    public Double step() {
        return step;
    }

    /**
     * Primitive classes are checked separately because the builders store int.class and similar as
     * the type, and Number is not assignable from primitive classes.
     */
    public boolean isNumeric() {
        return Number.class.isAssignableFrom(type)
                || type == byte.class || type == short.class || type == int.class
                || type == long.class || type == float.class || type == double.class;
    }

    public T get() {
        return value.get();
    }

    /**
     * The calibrated value is stored and listeners are fired even when a validator rejects it; the
     * return value only reports whether it passed. A null input, or a null calibration result,
     * stores the default instead.
     */
    public boolean set(T newValue) {
        T old = value.get();
        T calibrated = calibrate(newValue);
        if (calibrated == null) {
            calibrated = defaultValue;
        }
        value.set(calibrated);
        fire(old, calibrated);
        return validate(calibrated).isEmpty();
    }

    /**
     * Applies the same calibration and null fallback as set, but fires no listeners and runs no
     * validators.
     */
    public void fromJson(T candidate) {
        T calibrated = calibrate(candidate);
        value.set(calibrated != null ? calibrated : defaultValue);
    }

    /**
     * Stores the value as is, with no calibration, no default fallback and no listeners.
     */
    public void forceSet(T v) {
        value.set(v);
    }

    /**
     * Fires an event even when the value already equals the default.
     */
    public void reset() {
        T old = value.get();
        value.set(defaultValue);
        fire(old, defaultValue);
    }

    /**
     * Runs the validators in the order they were added and returns the first error; an empty
     * result means all passed or there are none.
     */
    public Optional<Component> validate(T candidate) {
        for (Validator<T> v : validators) {
            Optional<Component> err = v.validate(candidate);
            if (err.isPresent()) {
                return err;
            }
        }
        return Optional.empty();
    }

    public void addChangeListener(ConfigChangeListener listener) {
        this.listeners.add(listener);
    }

    public void setSaveConsumer(Consumer<Object> consumer) {
        this.saveConsumer = consumer;
    }

    public Consumer<Object> saveConsumer() {
        return saveConsumer;
    }

    /**
     * Skips building an event when nobody listens; otherwise it iterates a copy, so a listener can
     * add listeners during dispatch without a ConcurrentModificationException.
     */
    private void fire(Object oldValue, Object newValue) {
        if (listeners.isEmpty()) {
            return;
        }
        ConfigChangeEvent event = new ConfigChangeEvent(key, oldValue, newValue);
        for (ConfigChangeListener l : new ArrayList<>(listeners)) {
            l.onChanged(event);
        }
    }

    /**
     * Non-numeric values and NONE mode pass through unchanged. Numbers are worked on as doubles,
     * with a missing bound treated as infinite.
     */
    private T calibrate(T candidate) {
        if (candidate == null || calibrateMode == CalibrationMode.NONE) {
            return candidate;
        }
        if (candidate instanceof Number n) {
            double v = n.doubleValue();
            double lo = min != null ? min : Double.NEGATIVE_INFINITY;
            double hi = max != null ? max : Double.POSITIVE_INFINITY;
            if (calibrateMode == CalibrationMode.CLAMP || calibrateMode == CalibrationMode.SNAP) {
                v = Math.max(lo, Math.min(hi, v));
            }
            // Snapping counts steps from min, or from 0 when min is unset, and then clamps again
            // because rounding can overshoot. Example: with min 0, max 10 and step 4, an input of
            // 10 gives round(2.5) = 3, so 12, which is clamped back to 10; an input of 9 becomes
            // 8.
            if (calibrateMode == CalibrationMode.SNAP && step != null && step > 0) {
                double base = min != null ? min : 0;
                v = base + Math.round((v - base) / step) * step;
                v = Math.max(lo, Math.min(hi, v));
            }
            // unchanged by the bounds: keep the exact value (a long above 2^53 loses bits as a double)
            if (v == n.doubleValue()) {
                return candidate;
            }
            // Casts back to the input's boxed type, so CLAMP with max 100 turns Integer 150 into
            // Integer 100; fractional results are truncated for integral types.
            return (T) convertNumber(v, n);
        }
        return candidate;
    }

    /**
     * Number subclasses not listed here fall through and come back as Double.
     */
    private static Object convertNumber(double v, Number original) {
        if (original instanceof Byte) {
            return (byte) v;
        }
        if (original instanceof Short) {
            return (short) v;
        }
        if (original instanceof Integer) {
            return (int) v;
        }
        if (original instanceof Long) {
            return (long) v;
        }
        if (original instanceof Float) {
            return (float) v;
        }
        return v;
    }

    @Override
    public String toString() {
        return "ConfigEntry{" + key + "=" + get() + ", valid=" + validate(get()).isEmpty() + "}";
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof ConfigEntry<?> that)) {
            return false;
        }
        // Equality and hash use only the key, so two entries with the same key are equal whatever
        // their value or type.
        return Objects.equals(key, that.key);
    }

    @Override
    public int hashCode() {
        return Objects.hash(key);
    }
}
