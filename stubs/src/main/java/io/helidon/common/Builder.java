// Stand-in for the framework's common package: the contract of a builder.
package io.helidon.common;

/**
 * A builder.
 *
 * @param <B> type of the builder
 * @param <T> type it builds
 */
public interface Builder<B, T> {
    /**
     * Build the instance.
     *
     * @return built instance
     */
    T build();
}
