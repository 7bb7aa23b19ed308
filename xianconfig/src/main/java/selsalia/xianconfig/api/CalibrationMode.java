/*
 * How ConfigEntry adjusts incoming numbers: left unchanged, clamped to bounds, or clamped and then
 * snapped to a step grid.
 */
package selsalia.xianconfig.api;

public enum CalibrationMode {
    NONE,
    CLAMP,
    SNAP
}
