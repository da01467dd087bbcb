package io.helidon.faulttolerance;

import io.helidon.builder.api.Prototype;

import java.time.Duration;
import java.util.Optional;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * {@link CircuitBreaker} configuration.
 */
interface CircuitBreakerConfigBlueprint extends Prototype.Factory<CircuitBreaker> {
    /**
     * Name of this circuit breaker instance.
     *
     * @return name of this circuit breaker instance
     */
    Optional<String> name();

    /**
     * The duration to wait before closing the circuit breaker after it has opened.
     * Defaults to 5 seconds.
     *
     * @return delay before closing circuit breaker from open state
     */
    Duration delay();

    /**
     * Error ratio percentage of this circuit breaker. Defaults to {@code 60}.
     *
     * @return error ratio percentage
     */
    int errorRatio();

    /**
     * Rolling window volume of this circuit breaker. Defaults to {@code 10}.
     *
     * @return rolling window volume
     */
    int volume();

    /**
     * Success threshold of this circuit breaker. Defaults to {@code 1}.
     *
     * @return success threshold
     */
    int successThreshold();

    /**
     * Executor service to run call mechanisms; a shared default when not set.
     *
     * @return executor service to run checks in
     */
    Optional<ExecutorService> executor();

    /**
     * Allow specific throwables from the source to be skipped.
     *
     * @return list of throwables not to be treated as errors
     */
    Set<Class<? extends Throwable>> skipOn();

    /**
     * Allow only specific throwables from the source to be applied.
     *
     * @return list of throwables acceptable to be treated as errors
     */
    Set<Class<? extends Throwable>> applyOn();

    /**
     * Enable metrics for this instance. Defaults to {@code false}; no metrics support is present.
     *
     * @return enable or disable use of metrics
     */
    boolean enableMetrics();

    /**
     * Sets the shared default executor when none is set.
     */
    class BuilderDecorator implements Prototype.BuilderDecorator<CircuitBreakerConfig.BuilderBase<?, ?>> {
        private static final ExecutorService DEFAULT_EXECUTOR = Executors.newCachedThreadPool(runnable -> {
            Thread thread = new Thread(runnable, "circuit-breaker");
            thread.setDaemon(true);
            return thread;
        });

        @Override
        public void decorate(CircuitBreakerConfig.BuilderBase<?, ?> target) {
            if (target.executor().isEmpty()) {
                target.executor(DEFAULT_EXECUTOR);
            }
        }
    }
}
