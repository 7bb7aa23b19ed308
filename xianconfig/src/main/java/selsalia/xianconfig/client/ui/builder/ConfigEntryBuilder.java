/*
 * Adapts a Component-label builder style onto selsalia.xianconfig.api.ConfigEntryBuilder. Each
 * start method returns a small wrapper that creates the matching api builder at once. That builder
 * takes the label's plain text as both key and display name. The wrapper then forwards each setter
 * and returns itself so calls chain, and its build returns whatever ConfigEntry the wrapped
 * builder produces. Tooltip Components are flattened to plain text on the way.
 */
package selsalia.xianconfig.client.ui.builder;

import java.util.List;
import java.util.function.Consumer;

import net.minecraft.network.chat.Component;

import selsalia.xianconfig.api.ConfigEntry;

/**
 * Has no fields, so the one instance held by ConfigBuilder can be shared by every category and
 * entry.
 */
public final class ConfigEntryBuilder {

    // 顶层入口：Boolean
    public BooleanFieldBuilder startBooleanToggle(Component label, boolean value) {
        return new BooleanFieldBuilder(label, value);
    }

    // 顶层入口：int
    public IntFieldBuilder startIntField(Component label, int value) {
        return new IntFieldBuilder(label, value);
    }

    // 顶层入口：long
    public LongFieldBuilder startLongField(Component label, long value) {
        return new LongFieldBuilder(label, value);
    }

    // 顶层入口：double
    public DoubleFieldBuilder startDoubleField(Component label, double value) {
        return new DoubleFieldBuilder(label, value);
    }

    // 顶层入口：float
    public FloatFieldBuilder startFloatField(Component label, float value) {
        return new FloatFieldBuilder(label, value);
    }

    // 顶层入口：String
    public StrFieldBuilder startStrField(Component label, String value) {
        return new StrFieldBuilder(label, value);
    }

    // 顶层入口：List<String>
    public StrListBuilder startStrList(Component label, List<String> value) {
        return new StrListBuilder(label, value);
    }

    // 顶层入口：enum（下拉）
    public <E extends Enum<E>> EnumFieldBuilder<E> startEnumDropdown(Component label, E value) {
        // value must be non-null, because its declaring class supplies the enum type and no
        // separate Class argument is taken.
        return new EnumFieldBuilder<>(label, value);
    }

    // ---- 工具方法 ----
    static String tooltipText(Component... tips) {
        // Joins the plain strings of the tips with newlines and drops styling: tips "Speed" and
        // "Range 1-10" give "Speed\nRange 1-10", and no tips give an empty string.
        StringBuilder sb = new StringBuilder();
        for (Component t : tips) {
            // The check is on the built length, not on the index, so an empty first tip adds no
            // separator: tips "" and "B" give "B", not "\nB".
            if (sb.length() > 0) sb.append('\n');
            sb.append(t.getString());
        }
        return sb.toString();
    }

    /* ===================== 具体字段 Builder ===================== */

    public static final class BooleanFieldBuilder {
        /**
         * Fully qualified because the api builder has the same simple name, ConfigEntryBuilder, as
         * the enclosing class.
         */
        private final selsalia.xianconfig.api.ConfigEntryBuilder.BooleanBuilder inner;

        BooleanFieldBuilder(Component label, boolean value) {
            // The label text is passed as the key and again as name, so two entries with the same
            // label text get the same key.
            this.inner = selsalia.xianconfig.api.ConfigEntryBuilder.booleanField(label.getString(), value)
                    .name(label.getString());
        }
        /**
         * All tips are merged into one string before forwarding, so a single call carries the
         * whole tooltip.
         */
        public BooleanFieldBuilder setTooltip(Component... tips) { inner.tooltip(tooltipText(tips)); return this; }
        public BooleanFieldBuilder setDefaultValue(boolean def) { inner.defaultValue(def); return this; }
        public BooleanFieldBuilder setSaveConsumer(Consumer<Boolean> consumer) { inner.saveConsumer(consumer); return this; }
        /**
         * Delegates entirely to the wrapped builder; the wrapper adds no checks of its own.
         */
        public ConfigEntry<Boolean> build() { return inner.build(); }
    }

    public static final class IntFieldBuilder {
        /**
         * Same pattern as the boolean wrapper; the numeric wrappers also forward min, max and
         * step.
         */
        private final selsalia.xianconfig.api.ConfigEntryBuilder.IntBuilder inner;

        IntFieldBuilder(Component label, int value) {
            this.inner = selsalia.xianconfig.api.ConfigEntryBuilder.intField(label.getString(), value)
                    .name(label.getString());
        }
        /**
         * Forwarded unchanged with no check here, so setMin(10) then setMax(5) reaches the inner
         * builder as given.
         */
        public IntFieldBuilder setMin(int min) { inner.min(min); return this; }
        public IntFieldBuilder setMax(int max) { inner.max(max); return this; }
        public IntFieldBuilder setStep(int step) { inner.step(step); return this; }
        public IntFieldBuilder setDefaultValue(int def) { inner.defaultValue(def); return this; }
        public IntFieldBuilder setTooltip(Component... tips) { inner.tooltip(tooltipText(tips)); return this; }
        /**
         * The consumer takes a boxed Integer, matching the ConfigEntry<Integer> that build
         * returns.
         */
        public IntFieldBuilder setSaveConsumer(Consumer<Integer> consumer) { inner.saveConsumer(consumer); return this; }
        public ConfigEntry<Integer> build() { return inner.build(); }
    }

    public static final class LongFieldBuilder {
        /**
         * Mirrors the int wrapper with long bounds, step and values, passed on without narrowing.
         */
        private final selsalia.xianconfig.api.ConfigEntryBuilder.LongBuilder inner;

        LongFieldBuilder(Component label, long value) {
            this.inner = selsalia.xianconfig.api.ConfigEntryBuilder.longField(label.getString(), value)
                    .name(label.getString());
        }
        public LongFieldBuilder setMin(long min) { inner.min(min); return this; }
        public LongFieldBuilder setMax(long max) { inner.max(max); return this; }
        public LongFieldBuilder setStep(long step) { inner.step(step); return this; }
        public LongFieldBuilder setDefaultValue(long def) { inner.defaultValue(def); return this; }
        public LongFieldBuilder setTooltip(Component... tips) { inner.tooltip(tooltipText(tips)); return this; }
        public LongFieldBuilder setSaveConsumer(Consumer<Long> consumer) { inner.saveConsumer(consumer); return this; }
        public ConfigEntry<Long> build() { return inner.build(); }
    }

    public static final class DoubleFieldBuilder {
        /**
         * Mirrors the int wrapper with double values; fractional steps such as 0.1 are passed
         * through as given.
         */
        private final selsalia.xianconfig.api.ConfigEntryBuilder.DoubleBuilder inner;

        DoubleFieldBuilder(Component label, double value) {
            this.inner = selsalia.xianconfig.api.ConfigEntryBuilder.doubleField(label.getString(), value)
                    .name(label.getString());
        }
        public DoubleFieldBuilder setMin(double min) { inner.min(min); return this; }
        public DoubleFieldBuilder setMax(double max) { inner.max(max); return this; }
        public DoubleFieldBuilder setStep(double step) { inner.step(step); return this; }
        public DoubleFieldBuilder setDefaultValue(double def) { inner.defaultValue(def); return this; }
        public DoubleFieldBuilder setTooltip(Component... tips) { inner.tooltip(tooltipText(tips)); return this; }
        public DoubleFieldBuilder setSaveConsumer(Consumer<Double> consumer) { inner.saveConsumer(consumer); return this; }
        public ConfigEntry<Double> build() { return inner.build(); }
    }

    public static final class FloatFieldBuilder {
        /**
         * Mirrors the double wrapper with float values.
         */
        private final selsalia.xianconfig.api.ConfigEntryBuilder.FloatBuilder inner;

        FloatFieldBuilder(Component label, float value) {
            this.inner = selsalia.xianconfig.api.ConfigEntryBuilder.floatField(label.getString(), value)
                    .name(label.getString());
        }
        public FloatFieldBuilder setMin(float min) { inner.min(min); return this; }
        public FloatFieldBuilder setMax(float max) { inner.max(max); return this; }
        public FloatFieldBuilder setStep(float step) { inner.step(step); return this; }
        public FloatFieldBuilder setDefaultValue(float def) { inner.defaultValue(def); return this; }
        public FloatFieldBuilder setTooltip(Component... tips) { inner.tooltip(tooltipText(tips)); return this; }
        public FloatFieldBuilder setSaveConsumer(Consumer<Float> consumer) { inner.saveConsumer(consumer); return this; }
        public ConfigEntry<Float> build() { return inner.build(); }
    }

    public static final class StrFieldBuilder {
        /**
         * String entries take no bounds or step; only the default, tooltip and save consumer can
         * be set.
         */
        private final selsalia.xianconfig.api.ConfigEntryBuilder.TextBuilder inner;

        StrFieldBuilder(Component label, String value) {
            this.inner = selsalia.xianconfig.api.ConfigEntryBuilder.stringField(label.getString(), value)
                    .name(label.getString());
        }
        public StrFieldBuilder setDefaultValue(String def) { inner.defaultValue(def); return this; }
        public StrFieldBuilder setTooltip(Component... tips) { inner.tooltip(tooltipText(tips)); return this; }
        public StrFieldBuilder setSaveConsumer(Consumer<String> consumer) { inner.saveConsumer(consumer); return this; }
        public ConfigEntry<String> build() { return inner.build(); }
    }

    public static final class StrListBuilder {
        /**
         * Like the string wrapper but for a list of strings; the given list object is handed
         * straight to the api factory.
         */
        private final selsalia.xianconfig.api.ConfigEntryBuilder.ListBuilder inner;

        StrListBuilder(Component label, List<String> value) {
            this.inner = selsalia.xianconfig.api.ConfigEntryBuilder.stringListField(label.getString(), value)
                    .name(label.getString());
        }
        public StrListBuilder setDefaultValue(List<String> def) { inner.defaultValue(def); return this; }
        public StrListBuilder setTooltip(Component... tips) { inner.tooltip(tooltipText(tips)); return this; }
        public StrListBuilder setSaveConsumer(Consumer<List<String>> consumer) { inner.saveConsumer(consumer); return this; }
        public ConfigEntry<List<String>> build() { return inner.build(); }
    }

    public static final class EnumFieldBuilder<E extends Enum<E>> {
        private final selsalia.xianconfig.api.ConfigEntryBuilder.EnumBuilder<E> inner;

        EnumFieldBuilder(Component label, E value) {
            // getDeclaringClass rather than getClass, so a constant with its own body still yields
            // the enum type; a null value throws NullPointerException here.
            this.inner = selsalia.xianconfig.api.ConfigEntryBuilder.enumField(label.getString(), value.getDeclaringClass(), value)
                    .name(label.getString());
        }
        public EnumFieldBuilder<E> setDefaultValue(E def) { inner.defaultValue(def); return this; }
        public EnumFieldBuilder<E> setTooltip(Component... tips) { inner.tooltip(tooltipText(tips)); return this; }
        /**
         * The consumer's type E matches the enum of the starting value, so the saved value needs
         * no cast.
         */
        public EnumFieldBuilder<E> setSaveConsumer(Consumer<E> consumer) { inner.saveConsumer(consumer); return this; }
        public ConfigEntry<E> build() { return inner.build(); }
    }
}
