/*
 * Builds an editing control for a config entry based on its declared type, and wires the control's
 * change callback to write the new value into the entry and then run onChanged. Types are tested
 * in order: boolean, integer types, floating types, String, enum, then List. Any other type gets a
 * read-only label showing the current value. Integer and floating entries share one stepper whose
 * double values are narrowed back to the entry's type. Floating entries default to a 0–100 range
 * when the entry gives no bounds.
 */
package selsalia.xianconfig.client.ui.component;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import net.minecraft.client.gui.Font;
import net.minecraft.network.chat.Component;

import selsalia.fluentui.client.ui.component.SelectDropdown;
import selsalia.fluentui.client.ui.component.Stepper;
import selsalia.fluentui.client.ui.component.TextBox;
import selsalia.fluentui.client.ui.component.Toggle;
import selsalia.fluentui.client.ui.element.Element;
import selsalia.xianconfig.api.ConfigEntry;

/**
 * 按字段类型创建对应控件，并把变化写回 {@link ConfigEntry}。
 */
@SuppressWarnings("unchecked")
public final class EntryWidgetFactory {

    /**
     * Width shared by the stepper, text box, dropdown and list controls.
     */
    public static final int CONTROL_W = 220;

    private EntryWidgetFactory() {}

    public static Element<?> create(ConfigEntry<?> entry, Font font,
                                    Runnable onChanged, Consumer<Component> rowTooltip) {
        Class<?> t = entry.type();
        if (t == boolean.class || t == Boolean.class) {
            return booleanWidget((ConfigEntry<Boolean>) entry, font, onChanged);
        }
        if (isInteger(t)) {
            return stepperWidget(entry, font, onChanged, Integer.MIN_VALUE, Integer.MAX_VALUE);
        }
        if (isFloating(t)) {
            return stepperWidget(entry, font, onChanged, 0, 100);
        }
        if (t == String.class) {
            return stringWidget((ConfigEntry<String>) entry, font, onChanged, rowTooltip);
        }
        if (t.isEnum()) {
            return enumWidget(entry, font, onChanged);
        }
        if (List.class.isAssignableFrom(t)) {
            return listWidget((ConfigEntry<List<String>>) entry, font, onChanged);
        }
        // 兜底：只读文本
        return new ConfigLabel(String.valueOf(entry.get()), 180, 20).font(font);
    }

    private static Element<?> booleanWidget(ConfigEntry<Boolean> entry, Font font, Runnable onChanged) {
        // Boolean.TRUE.equals treats a null value as off.
        Toggle toggle = new Toggle(40, 20).on(Boolean.TRUE.equals(entry.get()));
        toggle.font(font);
        toggle.onChange(() -> {
            entry.set(toggle.isOn());
            onChanged.run();
        });
        return toggle;
    }

    private static Element<?> stepperWidget(ConfigEntry<?> entry, Font font, Runnable onChanged,
                                            double defaultMin, double defaultMax) {
        // Bounds and step come from the entry when it sets them; otherwise the type defaults apply
        // and the step is 1.0. A value that is not a Number starts the stepper at min.
        double min = entry.min() != null ? entry.min().doubleValue() : defaultMin;
        double max = entry.max() != null ? entry.max().doubleValue() : defaultMax;
        double step = entry.step() != null ? entry.step().doubleValue() : 1.0;
        double value = entry.get() instanceof Number n ? n.doubleValue() : min;

        Stepper stepper = new Stepper(CONTROL_W).range(min, max).step(step).value(value).allowInput(true)
                .unit(unitText(entry, value));
        stepper.font(font);
        // The unit text is recomputed with each new value, because its formatters take the value
        // as input.
        stepper.onChanged(v -> {
            ((ConfigEntry<Object>) entry).set(convert(v, entry.type()));
            stepper.unit(unitText(entry, v));
            onChanged.run();
        });
        return stepper;
    }

    /** The unit after the value: the component formatter's text, else the string formatter's, else the static unit. */
    private static String unitText(ConfigEntry<?> entry, double v) {
        if (entry.unitComponentFormatter() != null) return entry.unitComponentFormatter().apply(v).getString();
        if (entry.unitFormatter() != null) return entry.unitFormatter().apply(v);
        // A missing static unit becomes an empty string, so resolve has a non-null fallback.
        return ConfigText.resolve(entry.unitKey(), entry.unit() == null ? "" : entry.unit());
    }

    private static Element<?> stringWidget(ConfigEntry<String> entry, Font font, Runnable onChanged,
                                           Consumer<Component> rowTooltip) {
        TextBox box = new TextBox(CONTROL_W, 20).text(entry.get()).placeholder(entry.tooltip());
        box.font(font);
        box.onChanged(s -> {
            // set reports whether the entry accepted the text. On rejection the row tooltip shows
            // the validation message after the "无效: " prefix. onChanged runs in both cases.
            boolean valid = entry.set(s);
            String tip = valid ? entry.tooltip()
                    : "无效: " + entry.validate(s).map(Component::getString).orElse("");
            rowTooltip.accept(Component.literal(tip));
            onChanged.run();
        });
        return box;
    }

    private static Element<?> enumWidget(ConfigEntry<?> entry, Font font, Runnable onChanged) {
        Class<?> etype = entry.type();
        Object[] constants = etype.getEnumConstants();
        List<String> options = new ArrayList<>();
        for (Object c : constants) {
            options.add(((Enum<?>) c).name());
        }
        Object current = entry.get();
        // Options are the constant names in declaration order, so dropdown index i maps directly
        // to constants[i]. A current value that is not an enum selects index 0, and an indexOf of
        // -1 is clamped to 0 below.
        int idx = current instanceof Enum<?> e ? options.indexOf(e.name()) : 0;
        SelectDropdown dropdown = new SelectDropdown(CONTROL_W)
                .options(options).selected(Math.max(0, idx));
        dropdown.font(font);
        dropdown.onChanged(i -> {
            ((ConfigEntry<Object>) entry).set(constants[i]);
            onChanged.run();
        });
        return dropdown;
    }

    private static Element<?> listWidget(ConfigEntry<List<String>> entry, Font font, Runnable onChanged) {
        ListExpandWidget widget = new ListExpandWidget(entry.get(), CONTROL_W, ListExpandWidget.FIELD_H, updated -> {
            // The entry stores a new ArrayList copy rather than the list passed to the callback.
            entry.set(new ArrayList<>(updated));
            onChanged.run();
        });
        widget.font(font);
        return widget;
    }

    private static Object convert(double v, Class<?> type) {
        // Narrowing casts truncate toward zero; for example, 3.7 becomes 3 for an int entry.
        // Double and any other type are returned as the double itself.
        if (type == byte.class || type == Byte.class) return (byte) v;
        if (type == short.class || type == Short.class) return (short) v;
        if (type == int.class || type == Integer.class) return (int) v;
        if (type == long.class || type == Long.class) return (long) v;
        if (type == float.class || type == Float.class) return (float) v;
        return v;
    }

    private static boolean isInteger(Class<?> t) {
        return t == byte.class || t == Byte.class
                || t == short.class || t == Short.class
                || t == int.class || t == Integer.class
                || t == long.class || t == Long.class;
    }

    private static boolean isFloating(Class<?> t) {
        return t == float.class || t == Float.class || t == double.class || t == Double.class;
    }
}
