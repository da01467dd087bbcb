package io.helidon.faulttolerance;

import io.helidon.builder.api.RuntimeType;

/**
 * Bulkhead: limits the calls that run at once, and queues a limited number of others.
 * A call for which there is no place and no room in the queue is rejected with {@link BulkheadException}.
 */
public interface Bulkhead extends FtHandler, RuntimeType.Api<BulkheadConfig> {
    /**
     * Create a bulkhead.
     *
     * @param config its configuration
     * @return new bulkhead
     */
    static Bulkhead create(BulkheadConfig config) {
        return new BulkheadImpl(config);
    }
}
