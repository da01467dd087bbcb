// Stand-in for the framework's common package: collects validation errors and fails on the fatal ones.
package io.helidon.common;

import java.util.ArrayList;
import java.util.List;

/**
 * Collected validation errors.
 */
public final class Errors {
    private final List<String> fatalMessages;

    private Errors(List<String> fatalMessages) {
        this.fatalMessages = fatalMessages;
    }

    /**
     * Create a new collector.
     *
     * @return collector
     */
    public static Collector collector() {
        return new Collector();
    }

    /**
     * Throw when any fatal error was collected.
     *
     * @throws IllegalStateException naming every fatal message
     */
    public void checkValid() {
        if (!fatalMessages.isEmpty()) {
            throw new IllegalStateException("Validation failed: " + String.join("; ", fatalMessages));
        }
    }

    /**
     * Collector of errors.
     */
    public static final class Collector {
        private final List<String> fatalMessages = new ArrayList<>();

        private Collector() {
        }

        /**
         * Add a fatal error.
         *
         * @param source  where the error comes from
         * @param message error message
         * @return this collector
         */
        public Collector fatal(Object source, String message) {
            fatalMessages.add(source + ": " + message);
            return this;
        }

        /**
         * Errors collected so far.
         *
         * @return errors
         */
        public Errors collect() {
            return new Errors(List.copyOf(fatalMessages));
        }
    }
}
