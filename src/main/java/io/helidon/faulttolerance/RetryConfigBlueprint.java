package io.helidon.faulttolerance;

import io.helidon.builder.api.Prototype;

import java.time.Duration;
import java.util.Optional;
import java.util.Set;

/**
 * {@link Retry} configuration.
 */
interface RetryConfigBlueprint extends Prototype.Factory<Retry> {
    /**
     * Optional name of this retry.
     *
     * @return used name, or empty, if name was not defined
     */
    Optional<String> name();

    /**
     * Defines a total number of calls to execute. Default value is {@code 3}.
     *
     * @return the number of invocation attempts
     */
    int calls();

    /**
     * The initial delay between retries. Default value is 200 milliseconds.
     *
     * @return the initial delay between retries
     */
    Duration delay();

    /**
     * Used to compute {@code delay} for next invocation; negative (the default {@code -1}) when not set.
     *
     * @return factor to use
     */
    double delayFactor();

    /**
     * Used to compute {@code delay} for next invocation; negative (the default {@code -1} second) when not set.
     *
     * @return jitter to use
     */
    Duration jitter();

    /**
     * Total duration of all retries. Default value is 1 second.
     *
     * @return the maximum overall duration of all attempted retries
     */
    Duration overallTimeout();

    /**
     * Exceptions that should not be retried.
     *
     * @return skip retry
     */
    Set<Class<? extends Throwable>> skipOn();

    /**
     * Exceptions that should be retried.
     *
     * @return retry
     */
    Set<Class<? extends Throwable>> applyOn();

    /**
     * Configure the retry policy exactly; when not set, a policy is made from calls, delay, delayFactor and jitter.
     *
     * @return retry policy to use, or empty if not defined
     */
    Optional<Retry.RetryPolicy> retryPolicy();

    /**
     * Whether to enable metrics collection; no metrics support is present.
     *
     * @return whether to collect metrics
     */
    boolean enableMetrics();

    /**
     * Leaves the builder as it is: the default policy is made by the retry from the built config,
     * so that a copied config given other calls does not keep a policy made from the old ones.
     */
    class BuilderDecorator implements Prototype.BuilderDecorator<RetryConfig.BuilderBase<?, ?>> {
        @Override
        public void decorate(RetryConfig.BuilderBase<?, ?> target) {
        }
    }
}
