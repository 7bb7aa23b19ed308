package selsalia.xianconfig.api;

/**
 * One entry's change: the entry key with its value before and after.
 */
public record ConfigChangeEvent(String key, Object oldValue, Object newValue) {
}
