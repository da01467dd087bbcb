package io.helidon.faulttolerance;

import io.helidon.builder.api.Prototype;

/**
 * {@link Bulkhead} configuration.
 */
interface BulkheadConfigBlueprint extends Prototype.Factory<Bulkhead> {
    /**
     * Maximal number of calls that run at once. Defaults to {@code 10}.
     *
     * @return maximal number of running calls
     */
    int limit();

    /**
     * Maximal number of calls that wait for a place. Defaults to {@code 10}.
     *
     * @return maximal number of waiting calls
     */
    int queueLength();
}
