/*
 * Builds a ConfigSpec from a @Config class by reflection. It creates two instances of the class,
 * one for live values and one left untouched to supply defaults, then walks the declared fields.
 * It recurses into nested category objects and turns every other field into a ConfigEntry bound to
 * the live instance. Each entry then gets translation keys under the config name before the spec
 * is assembled.
 */
package selsalia.xianconfig.impl;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import selsalia.xianconfig.api.CalibrationMode;
import selsalia.xianconfig.api.Category;
import selsalia.xianconfig.api.Config;
import selsalia.xianconfig.api.ConfigEntry;
import selsalia.xianconfig.api.ConfigSpec;
import selsalia.xianconfig.api.Option;
import selsalia.xianconfig.api.Validator;

/** Scans a {@link Config} annotated class (recursively through {@link Category} containers) and
 *  produces a {@link ConfigSpec} via reflection. */
public final class ReflectiveSpecBuilder {
    private ReflectiveSpecBuilder() {}

    public static <T> ConfigSpec<T> build(Class<T> clazz) {
        Config cfg = clazz.getAnnotation(Config.class);
        if (cfg == null) {
            throw new IllegalArgumentException("@Config is required on " + clazz.getName());
        }
        // Each entry's default is read from the second object, which its FieldValue never writes,
        // so defaults keep the field initializer values.
        T instance = newInstance(clazz);
        T defaults = newInstance(clazz);

        String modId = cfg.name();
        // For example, name "foo" with an empty fileName gives "foo.json".
        String fileName = cfg.fileName().isEmpty() ? modId + ".json" : cfg.fileName();
        List<ConfigEntry<?>> entries = new ArrayList<>();
        scanType(clazz, instance, defaults, "", "", entries);
        for (ConfigEntry<?> entry : entries) {
            entry.ensureTranslationKeys(modId);
        }
        return new ConfigSpec<>(modId, fileName, cfg.version(), clazz, entries, instance, defaults);
    }

    private static void scanType(Class<?> type, Object instance, Object defaults,
            String categoryKey, String categoryName, List<ConfigEntry<?>> out) {
        for (Field field : type.getDeclaredFields()) {
            // Static fields are skipped, and transient fields are skipped too unless they carry
            // @Option.
            if (Modifier.isStatic(field.getModifiers())) continue;
            Option opt = field.getAnnotation(Option.class);
            if (opt == null && Modifier.isTransient(field.getModifiers())) continue;
            // Private fields stay reachable for the readField calls here and for the FieldValue
            // reads and writes later.
            field.setAccessible(true);

            if (isCategoryType(field.getType())) {
                Category cat = firstCategory(field);
                // Key and display name each fall back to the field name on their own, and a
                // @Category on the field wins over one on its type.
                String catKey = cat != null && !cat.key().isEmpty() ? cat.key() : field.getName();
                String catName = cat != null && !cat.name().isEmpty() ? cat.name() : field.getName();
                // The nested objects are read from both roots, so the category's entries bind to
                // the live nested object. Nested keys replace the outer key rather than extend it:
                // a category field "b" inside category "a" yields key "b".
                scanType(field.getType(), readField(field, instance), readField(field, defaults), catKey, catName, out);
            } else {
                out.add(buildEntry(field, opt, categoryKey, categoryName, instance, defaults));
            }
        }
    }

    @SuppressWarnings({"rawtypes", "unchecked"})
    private static <T> ConfigEntry<T> buildEntry(Field field, Option opt, String categoryKey, String categoryName,
            Object instance, Object defaults) {
        String key = opt != null && !opt.key().isEmpty() ? opt.key() : field.getName();
        String optSection = opt != null ? opt.section() : "";
        // An explicit @Option section overrides both the section key and the display section;
        // otherwise the enclosing category's key and name are used, both "" at top level.
        String sectionKey = !optSection.isEmpty() ? optSection : categoryKey;
        String section = !optSection.isEmpty() ? optSection : categoryName;
        String name = opt != null ? opt.name() : "";
        String tooltip = opt != null ? opt.tooltip() : "";
        // A field without @Option is persisted, uses CLAMP and has no min, max or step; a NaN
        // bound becomes null in the entry.
        boolean persist = opt == null || opt.persist();
        double min = opt != null ? opt.min() : Double.NaN;
        double max = opt != null ? opt.max() : Double.NaN;
        double step = opt != null ? opt.step() : Double.NaN;
        CalibrationMode mode = opt != null ? opt.calibrate() : CalibrationMode.CLAMP;

        Object def = readField(field, defaults);

        List<Validator<?>> validators = new ArrayList<>();
        if (opt != null) {
            for (Class<? extends Validator<?>> vc : opt.validators()) {
                try {
                    // Each validator class needs a no-arg constructor, and every field gets its
                    // own fresh instances.
                    validators.add(vc.getDeclaredConstructor().newInstance());
                } catch (Exception e) {
                    throw new RuntimeException("Cannot instantiate validator " + vc.getName(), e);
                }
            }
        }

        // An empty unit becomes null, while unitKey is passed through unchanged, so it stays ""
        // when absent.
        return new ConfigEntry(key, section, name, tooltip, new FieldValue<T>(instance, field),
                field.getGenericType(), field.getType(), def, persist, mode,
                Double.isNaN(min) ? null : min, Double.isNaN(max) ? null : max, Double.isNaN(step) ? null : step,
                validators)
                .setSectionKey(sectionKey)
                .setUnit(opt != null && !opt.unit().isEmpty() ? opt.unit() : null)
                .setUnitKey(opt != null ? opt.unitKey() : "");
    }

    private static Category firstCategory(Field field) {
        Category onField = field.getAnnotation(Category.class);
        if (onField != null) return onField;
        return field.getType().getAnnotation(Category.class);
    }

    /** A field is a category container (recurse) when its type is a static nested class that isn't a
     *  simple serializable scalar or collection. */
    private static boolean isCategoryType(Class<?> t) {
        // Primitives, enums, String, boxed numbers, collections and maps always become leaf
        // entries.
        if (t == null || t.isPrimitive() || t.isEnum()) return false;
        if (t == String.class || t == Boolean.class || t == Character.class || t == Void.class) return false;
        if (Number.class.isAssignableFrom(t)) return false;          // boxed numbers / BigDecimal / BigInteger
        if (Iterable.class.isAssignableFrom(t) || Map.class.isAssignableFrom(t)) return false;
        // Only static nested classes count, so a field typed as a top-level class or a non-static
        // inner class becomes a leaf entry.
        return Modifier.isStatic(t.getModifiers());
    }

    private static Object readField(Field field, Object owner) {
        try {
            return field.get(owner);
        } catch (IllegalAccessException e) {
            throw new RuntimeException("Cannot read field " + field, e);
        }
    }

    private static <T> T newInstance(Class<T> clazz) {
        try {
            // setAccessible allows a private no-arg constructor; any reflective failure, including
            // one thrown by the constructor, is wrapped in IllegalArgumentException.
            Constructor<T> ctor = clazz.getDeclaredConstructor();
            ctor.setAccessible(true);
            return ctor.newInstance();
        } catch (Exception e) {
            throw new IllegalArgumentException("Config class must have a no-arg constructor: " + clazz.getName(), e);
        }
    }
}
