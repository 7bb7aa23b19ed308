/*
 * Static factories that wrap simple checks as Validator lambdas. Each returns Optional.empty()
 * when the check passes and, on failure, the given message, wrapped as a literal Component unless
 * a Component is passed in.
 */
package selsalia.xianconfig.api;

import java.util.Objects;
import java.util.Optional;
import java.util.function.Predicate;
import java.util.regex.Pattern;

import net.minecraft.network.chat.Component;

/** 预置好用的校验器工厂 */
public final class Validators {
    private Validators() {}

    public static <T> Validator<T> notNull(String message) {
        return value -> value != null ? Optional.empty() : Optional.of(Component.literal(message));
    }

    public static Validator<String> regex(String pattern, String message) {
        // Compiled once when the factory is called, so a bad pattern fails here with
        // PatternSyntaxException rather than during validation; matches() needs the whole string
        // to match, so "\\d+" rejects "12a".
        Pattern p = Pattern.compile(pattern);
        return value -> p.matcher(value).matches() ? Optional.empty() : Optional.of(Component.literal(message));
    }

    public static Validator<String> minLength(int min, String message) {
        // A null value fails with the message instead of throwing.
        return value -> (value != null && value.length() >= min) ? Optional.empty() : Optional.of(Component.literal(message));
    }

    public static <T> Validator<T> is(Predicate<T> predicate, String message) {
        return value -> predicate.test(value) ? Optional.empty() : Optional.of(Component.literal(message));
    }

    // 支持直接传入 Component 的版本
    public static <T> Validator<T> is(Predicate<T> predicate, Component message) {
        return value -> predicate.test(value) ? Optional.empty() : Optional.of(message);
    }

    public static Validator<Object> equals(Object expected, String message) {
        // Objects.equals accepts null on either side: with expected null, only a null value
        // passes.
        return value -> Objects.equals(expected, value)
                ? Optional.empty()
                : Optional.of(Component.literal(message));
    }
}
