package selsalia.xianconfig.api;

/**
 * Callback for entry changes; having a single method, it can be a lambda.
 */
@FunctionalInterface
public interface ConfigChangeListener {
    void onChanged(ConfigChangeEvent event);
}
