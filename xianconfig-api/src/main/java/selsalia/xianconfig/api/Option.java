package selsalia.xianconfig.api;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Metadata for a single option field.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface Option {

    /** Explicit key; empty by default. */
    String key() default "";

    /** Section the option belongs to; empty by default. */
    String section() default "";

    /** Display name; empty by default. */
    String name() default "";

    /** Tooltip text; empty by default. */
    String tooltip() default "";

    /** Whether the option is persisted. */
    boolean persist() default true;

    /** Numeric lower bound; NaN = not set. */
    double min() default Double.NaN;

    /** Numeric upper bound; NaN = not set. */
    double max() default Double.NaN;

    /** Numeric step; NaN = not set. */
    double step() default Double.NaN;

    /** Calibration mode for numeric values. */
    CalibrationMode calibrate() default CalibrationMode.CLAMP;

    /** Custom validator classes. */
    Class<? extends Validator<?>>[] validators() default {};

    /** Unit suffix displayed after the value (e.g. " m/s", "s"). Empty = no suffix. */
    String unit() default "";

    /** Optional translation key for the unit suffix. Empty = no key. */
    String unitKey() default "";
}
