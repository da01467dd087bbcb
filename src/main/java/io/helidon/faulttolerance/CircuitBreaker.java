package io.helidon.faulttolerance;

import io.helidon.builder.api.RuntimeType;

/**
 * Circuit breaker: stops calling a failing service for a while.
 * Closed, it runs calls and opens when too many of the last ones failed; open, it rejects calls with
 * {@link CircuitBreakerOpenException}; after the delay it is half-open, and closes again after enough successes.
 */
public interface CircuitBreaker extends FtHandler, RuntimeType.Api<CircuitBreakerConfig> {
    /**
     * Create a circuit breaker.
     *
     * @param config its configuration
     * @return new circuit breaker
     */
    static CircuitBreaker create(CircuitBreakerConfig config) {
        return new CircuitBreakerImpl(config);
    }
}
