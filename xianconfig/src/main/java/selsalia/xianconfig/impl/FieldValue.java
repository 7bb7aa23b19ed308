/*
 * Exposes one reflective field of a given owner object through the ConfigValue get/set contract,
 * so reads and writes act directly on that object's current field value.
 */
package selsalia.xianconfig.impl;

import java.lang.reflect.Field;

import selsalia.xianconfig.api.ConfigValue;

/** Value bridge backed by a {@link Field}. */
public final class FieldValue<T> implements ConfigValue<T> {
    private final Object owner;
    private final Field field;

    public FieldValue(Object owner, Field field) {
        this.owner = owner;
        this.field = field;
    }

    @SuppressWarnings("unchecked")
    @Override
    public T get() {
        try {
            // The cast is unchecked because of erasure, so a value of the wrong type only fails
            // where the caller uses it.
            return (T) field.get(owner);
        } catch (IllegalAccessException e) {
            // Access failures are rethrown unchecked, so callers of get and set handle no checked
            // exception.
            throw new RuntimeException("Cannot read field " + field, e);
        }
    }

    @Override
    public void set(T value) {
        try {
            field.set(owner, value);
        } catch (IllegalAccessException e) {
            throw new RuntimeException("Cannot write field " + field, e);
        }
    }
}
