/*
 * Runtime-retained field annotation that carries config metadata for one field: its key, grouping,
 * display text, whether it is written back, optional numeric bounds and step with a calibration
 * mode, and validator classes. Runtime retention lets reflection read it.
 */
package selsalia.xianconfig.api;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface Option {
    String key() default "";            // 可选：键名
    String section() default "";        // 分组名
    String name() default "";           // 显示名
    String tooltip() default "";        // 说明文本
    boolean persist() default true;     // 是否写回配置文件

    // ========== 数字类型可选属性 ==========
    double min() default Double.NaN;
    /**
     * Like min and step, this defaults to NaN, which is unequal to every number, itself included,
     * so code reading it must detect an unset value with Double.isNaN, never with ==.
     */
    double max() default Double.NaN;
    double step() default Double.NaN;
    CalibrationMode calibrate() default CalibrationMode.CLAMP; // 校准行为

    // ========== 校验器 ==========
    Class<? extends Validator<?>>[] validators() default {};
}
