// Stand-in for the framework's service registry: interception metadata, which no code here uses.
package io.helidon.service.registry;

/**
 * Interception metadata.
 */
public interface InterceptionMetadata {
}
