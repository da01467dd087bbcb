package io.helidon.faulttolerance;

import java.util.function.Supplier;

/**
 * Fallback that applies the config's fallback function to a treated exception.
 *
 * @param <T> type of the result
 */
class FallbackImpl<T> implements Fallback<T> {
    private final FallbackConfig<T> config;

    FallbackImpl(FallbackConfig<T> config) {
        this.config = config;
    }

    @Override
    public T invoke(Supplier<? extends T> supplier) {
        try {
            return supplier.get();
        } catch (RuntimeException e) {
            if (ErrorChecker.handles(e, config.skipOn(), config.applyOn())) {
                return config.fallback().apply(e);
            }
            throw e;
        }
    }
}
