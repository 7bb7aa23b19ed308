/*
 * Functional interface, so any lambda that maps a value to an optional Component can serve as a
 * validator, as the factories in Validators do.
 */
package selsalia.xianconfig.api;

import java.util.Optional;

import net.minecraft.network.chat.Component;

/**
 * 校验器：返回对用户友好的错误提示。
 * 返回 Optional.empty() 表示通过。
 */
@FunctionalInterface
public interface Validator<T> {
    Optional<Component> validate(T value);
}
