package io.helidon.faulttolerance;

import io.helidon.builder.api.RuntimeType;

import java.time.Duration;
import java.util.Optional;

/**
 * Retry: calls again, after a delay, when a call fails.
 */
public interface Retry extends FtHandler, RuntimeType.Api<RetryConfig> {
    /**
     * Create a retry.
     *
     * @param config its configuration
     * @return new retry
     */
    static Retry create(RetryConfig config) {
        return new RetryImpl(config);
    }

    /**
     * When to call again.
     */
    interface RetryPolicy {
        /**
         * The delay before the next call.
         *
         * @param call number of calls that have failed
         * @return delay before the next call, or empty to stop
         */
        Optional<Duration> nextDelay(int call);
    }
}
