// Stand-in for the framework's config package: the contract of a builder that reads a config.
package io.helidon.config;

import io.helidon.builder.api.Prototype;

/**
 * Support for builders that can be updated from configuration.
 */
public final class ConfigBuilderSupport {
    private ConfigBuilderSupport() {
    }

    /**
     * A prototype builder that can be updated from configuration.
     *
     * @param <B> type of the builder
     * @param <P> type of the prototype
     */
    public interface ConfiguredBuilder<B, P> extends Prototype.Builder<B, P> {
        /**
         * Update the builder from configuration.
         *
         * @param config configuration
         * @return updated builder
         */
        B config(Config config);

        /**
         * Update the builder from general configuration.
         *
         * @param config configuration
         * @return updated builder
         */
        B config(io.helidon.common.config.Config config);
    }
}
