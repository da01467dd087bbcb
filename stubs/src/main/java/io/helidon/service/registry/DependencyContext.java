// Stand-in for the framework's service registry: hands in a service's dependencies.
package io.helidon.service.registry;

/**
 * Resolves dependencies of a service being created.
 */
public interface DependencyContext {
    /**
     * The value of a dependency.
     *
     * @param dependency dependency
     * @param <T>        its type
     * @return the value
     */
    <T> T dependency(Dependency dependency);
}
