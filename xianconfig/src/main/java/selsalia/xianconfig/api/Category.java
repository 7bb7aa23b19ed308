/*
 * Runtime annotation for a field or type that carries an optional display name, key and tooltip,
 * each empty by default.
 */
package selsalia.xianconfig.api;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target({ElementType.FIELD, ElementType.TYPE})
@Retention(RetentionPolicy.RUNTIME)
public @interface Category {
    String name() default "";

    String key() default "";

    String tooltip() default "";
}
