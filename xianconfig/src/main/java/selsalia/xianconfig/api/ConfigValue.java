/*
 * The storage slot for one entry's live value; ConfigEntry reads and writes the value only through
 * it.
 */
package selsalia.xianconfig.api;

public interface ConfigValue<T> {
    T get();

    void set(T value);
}
