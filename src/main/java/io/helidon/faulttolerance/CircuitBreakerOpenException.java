package io.helidon.faulttolerance;

/**
 * A call rejected while the circuit breaker is open.
 */
public class CircuitBreakerOpenException extends RuntimeException {
    /**
     * Create the exception.
     *
     * @param message message
     */
    public CircuitBreakerOpenException(String message) {
        super(message);
    }
}
