package io.helidon.faulttolerance;

import java.util.function.Supplier;

/**
 * Fallback: gives a value made from the exception when a call fails.
 *
 * @param <T> type of the result
 */
public interface Fallback<T> {
    /**
     * Create a fallback.
     *
     * @param config its configuration
     * @param <T>    type of the result
     * @return new fallback
     */
    static <T> Fallback<T> create(FallbackConfig<T> config) {
        return new FallbackImpl<>(config);
    }

    /**
     * Run the supplier; on a failure that the fallback treats, return the fallback's value instead.
     *
     * @param supplier the call
     * @return result of the call or of the fallback
     */
    T invoke(Supplier<? extends T> supplier);
}
