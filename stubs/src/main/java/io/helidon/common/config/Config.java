// Stand-in for the framework's general config API: the supertype of io.helidon.config.Config.
package io.helidon.common.config;

/**
 * General configuration node.
 */
public interface Config {
}
