package io.helidon.faulttolerance;

import java.util.function.Supplier;

/**
 * A fault tolerance handler: runs calls under its rule.
 */
public interface FtHandler {
    /**
     * Run the supplier under this handler's rule.
     *
     * @param supplier the call
     * @param <T>      type of its result
     * @return result of the call
     */
    <T> T invoke(Supplier<? extends T> supplier);
}
