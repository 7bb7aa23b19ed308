package selsalia.xianconfig.impl;

import selsalia.xianconfig.api.ConfigValue;

/** Value bridge that holds its own value (entries made by builders). */
public final class BoxedValue<T> implements ConfigValue<T> {
    /**
     * Holds the value directly. get and set neither copy it nor reject null.
     */
    private T value;

    public BoxedValue(T value) {
        this.value = value;
    }

    @Override
    public T get() {
        return value;
    }

    @Override
    public void set(T value) {
        this.value = value;
    }
}
