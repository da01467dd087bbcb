package io.helidon.faulttolerance;

import java.util.Set;
import java.util.function.Function;

/**
 * {@link Fallback} configuration.
 *
 * @param <T> type of the result when fallback is used
 */
interface FallbackConfigBlueprint<T> {
    /**
     * A function applied to a throwable produced by the execution that should return the value returned by
     * the fallback handler.
     *
     * @return fallback handler function
     */
    Function<Throwable, ? extends T> fallback();

    /**
     * Exceptions that should not be treated by the fallback.
     *
     * @return fallback should not treat these exceptions
     */
    Set<Class<? extends Throwable>> skipOn();

    /**
     * Exceptions that should be treated by the fallback.
     *
     * @return fallback should treat these exceptions
     */
    Set<Class<? extends Throwable>> applyOn();
}
