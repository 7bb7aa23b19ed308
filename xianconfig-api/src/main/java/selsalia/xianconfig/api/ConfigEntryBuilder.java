/*
 * Turns a key and a default value into a ConfigEntry through chained setters. A static factory
 * picks the typed builder for the value kind; each setter stores one setting in the shared
 * BaseBuilder fields and returns the same builder; build() passes them all to the entry. The
 * subclasses only fix the generic value type and the class the entry reports. The entry's first
 * stored value is always def, while defaultValue(T) changes only the value used by reset() and as
 * the fallback when calibration yields null.
 */
package selsalia.xianconfig.api;

import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;
import java.util.function.Function;

import net.minecraft.network.chat.Component;

import selsalia.xianconfig.impl.BoxedValue;

/**
 * Fluent builders for config entries.
 */
public final class ConfigEntryBuilder {

    private ConfigEntryBuilder() {}

    // ---------------- Factories ----------------

    public static BooleanBuilder booleanField(String key, boolean def) {
        return new BooleanBuilder(key, def);
    }

    public static IntBuilder intField(String key, int def) {
        return new IntBuilder(key, def);
    }

    public static LongBuilder longField(String key, long def) {
        return new LongBuilder(key, def);
    }

    public static DoubleBuilder doubleField(String key, double def) {
        return new DoubleBuilder(key, def);
    }

    public static FloatBuilder floatField(String key, float def) {
        return new FloatBuilder(key, def);
    }

    public static TextBuilder stringField(String key, String def) {
        // A null default becomes "", so both the stored and the default value of a text entry
        // start non-null.
        return new TextBuilder(key, def == null ? "" : def);
    }

    public static <E extends Enum<E>> EnumBuilder<E> enumField(String key, Class<E> enumClass, E def) {
        return new EnumBuilder<>(key, enumClass, def);
    }

    public static ListBuilder stringListField(String key, List<String> def) {
        // A null default becomes a new empty ArrayList; a non-null list is passed on as given,
        // without a copy here.
        return new ListBuilder(key, def == null ? new ArrayList<>() : def);
    }

    // ---------------- Shared base ----------------

    @SuppressWarnings("unchecked")
    public abstract static class BaseBuilder<T, B extends BaseBuilder<T, B>> {
        protected final String key;
        protected final T def;
        /**
         * Generic type handed to the entry; for lists it keeps the String element type, which the
         * Class from typeClass() cannot carry.
         */
        protected final Type valueType;

        protected String section = "";
        protected String sectionKey = "";
        protected String name = "";
        protected String tooltip = "";
        protected boolean persist = true;
        protected Double min;
        protected Double max;
        protected Double step;
        /**
         * For non-numeric values ConfigEntry ignores this mode, since it only calibrates Number
         * candidates.
         */
        protected CalibrationMode calibrate = CalibrationMode.CLAMP;
        protected final List<Validator<T>> validators = new ArrayList<>();
        /**
         * Starts equal to def; overriding it does not change the value first stored in the entry.
         */
        protected T defaultValue;
        protected Consumer<T> saveConsumer;
        protected String unit;
        /**
         * Stays null until set; build() copies it only when it is neither null nor empty.
         */
        protected String unitKey;
        protected Function<Double, String> unitFormat;
        protected Function<Double, Component> unitComponentFormat;

        protected BaseBuilder(String key, T def, Type valueType) {
            this.key = key;
            this.def = def;
            this.defaultValue = def;
            this.valueType = valueType;
        }

        /**
         * The numeric and boolean builders return primitive classes such as int.class, which
         * ConfigEntry.isNumeric() also accepts.
         */
        protected abstract Class<T> typeClass();

        public B section(String section) { this.section = section; return (B) this; }
        public B sectionKey(String sectionKey) { this.sectionKey = sectionKey; return (B) this; }
        public B name(String name) { this.name = name; return (B) this; }
        public B tooltip(String tooltip) { this.tooltip = tooltip; return (B) this; }
        public B persist(boolean persist) { this.persist = persist; return (B) this; }
        public B calibrate(CalibrationMode mode) { this.calibrate = mode; return (B) this; }
        /**
         * Bounds and step stay null until set; null means no limit when ConfigEntry calibrates.
         */
        public B min(double min) { this.min = min; return (B) this; }
        public B max(double max) { this.max = max; return (B) this; }
        public B step(double step) { this.step = step; return (B) this; }
        public B defaultValue(T defaultValue) { this.defaultValue = defaultValue; return (B) this; }
        public B saveConsumer(Consumer<T> consumer) { this.saveConsumer = consumer; return (B) this; }
        /**
         * Validators run in the order they were added, and the entry reports the first failure.
         * ConfigEntry copies this list with List.copyOf, so validators added after build() never
         * reach an entry already built, and a null validator makes build() throw.
         */
        public B validator(Validator<T> validator) { this.validators.add(validator); return (B) this; }
        public B unit(String unit) { this.unit = unit; return (B) this; }
        public B unitKey(String unitKey) { this.unitKey = unitKey; return (B) this; }
        public B unitFormat(Function<Double, String> formatter) { this.unitFormat = formatter; return (B) this; }
        public B unitComponentFormat(Function<Double, Component> formatter) { this.unitComponentFormat = formatter; return (B) this; }

        @SuppressWarnings("unchecked")
        public ConfigEntry<T> build() {
            // Each call wraps def in a new BoxedValue, so two build() calls yield entries with
            // separate values that still compare equal by key.
            ConfigEntry<T> entry = new ConfigEntry<>(
                    key, section, name, tooltip,
                    new BoxedValue<>(def),
                    valueType, typeClass(),
                    defaultValue, persist, calibrate,
                    min, max, step,
                    validators);
            // An empty sectionKey falls back to the section, e.g. section("Render") alone gives
            // sectionKey "Render", from which ensureTranslationKeys later derives
            // "text.<modId>.category.Render".
            entry.setSectionKey(sectionKey.isEmpty() ? section : sectionKey);
            if (saveConsumer != null) {
                // Adapts the typed consumer to the Consumer<Object> the entry stores; the cast is
                // unchecked, so a value of the wrong type is not caught on this line.
                entry.setSaveConsumer(v -> saveConsumer.accept((T) v));
            }
            if (unit != null) {
                entry.setUnit(unit);
            }
            // Left unset when empty, so the entry keeps its own "" default.
            if (unitKey != null && !unitKey.isEmpty()) {
                entry.setUnitKey(unitKey);
            }
            if (unitFormat != null) {
                entry.setUnitFormatter(unitFormat);
            }
            if (unitComponentFormat != null) {
                entry.setUnitComponentFormatter(unitComponentFormat);
            }
            return entry;
        }
    }

    // ---------------- Typed builders ----------------

    public static final class BooleanBuilder extends BaseBuilder<Boolean, BooleanBuilder> {
        BooleanBuilder(String key, boolean def) { super(key, def, boolean.class); }
        /**
         * Reports boolean.class even though the value is held boxed as Boolean.
         */
        @Override protected Class<Boolean> typeClass() { return boolean.class; }
    }

    public static final class IntBuilder extends BaseBuilder<Integer, IntBuilder> {
        IntBuilder(String key, int def) { super(key, def, int.class); }
        @Override protected Class<Integer> typeClass() { return int.class; }
    }

    public static final class LongBuilder extends BaseBuilder<Long, LongBuilder> {
        LongBuilder(String key, long def) { super(key, def, long.class); }
        @Override protected Class<Long> typeClass() { return long.class; }
    }

    public static final class DoubleBuilder extends BaseBuilder<Double, DoubleBuilder> {
        DoubleBuilder(String key, double def) { super(key, def, double.class); }
        @Override protected Class<Double> typeClass() { return double.class; }
    }

    public static final class FloatBuilder extends BaseBuilder<Float, FloatBuilder> {
        FloatBuilder(String key, float def) { super(key, def, float.class); }
        @Override protected Class<Float> typeClass() { return float.class; }
    }

    public static final class TextBuilder extends BaseBuilder<String, TextBuilder> {
        TextBuilder(String key, String def) { super(key, def, String.class); }
        @Override protected Class<String> typeClass() { return String.class; }
    }

    public static final class EnumBuilder<E extends Enum<E>> extends BaseBuilder<E, EnumBuilder<E>> {
        private final Class<E> enumClass;

        EnumBuilder(String key, Class<E> enumClass, E def) {
            // The enum class serves as both the generic value type and the reported class.
            super(key, def, enumClass);
            this.enumClass = enumClass;
        }
        @Override protected Class<E> typeClass() { return enumClass; }
    }

    public static final class ListBuilder extends BaseBuilder<List<String>, ListBuilder> {
        /**
         * The anonymous TypeToken subclass captures the full List<String> type, which a plain
         * class literal cannot express.
         */
        private static final Type LIST_TYPE = new TypeToken<List<String>>() {}.getType();

        ListBuilder(String key, List<String> def) {
            super(key, def, LIST_TYPE);
        }
        @Override
        @SuppressWarnings("unchecked")
        protected Class<List<String>> typeClass() {
            // The cast goes through Class<?> because List.class has the raw type Class<List>; at
            // runtime only the erased List is known.
            return (Class<List<String>>) (Class<?>) List.class;
        }
    }
}
