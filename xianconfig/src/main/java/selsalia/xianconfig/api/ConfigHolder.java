/*
 * A common view of a registered config: its object, id, class and file path, plus load, save,
 * reload and reset operations.
 */
package selsalia.xianconfig.api;

import java.nio.file.Path;

public interface ConfigHolder<T> {
    T getConfig();

    String getId();

    Class<T> getConfigClass();

    Path getConfigPath();

    void load();

    void save();

    void reload();

    void reset();
}
