package io.helidon.faulttolerance;

/**
 * A call rejected by a bulkhead.
 */
public class BulkheadException extends RuntimeException {
    /**
     * Create the exception.
     *
     * @param message message
     */
    public BulkheadException(String message) {
        super(message);
    }
}
