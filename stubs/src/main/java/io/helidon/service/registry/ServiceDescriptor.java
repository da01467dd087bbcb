// Stand-in for the framework's service registry: the descriptor that a registry uses to create a service.
package io.helidon.service.registry;

import io.helidon.common.types.ResolvedType;
import io.helidon.common.types.TypeName;

import java.util.List;
import java.util.Optional;
import java.util.Set;

/**
 * Describes a service and creates its instances.
 *
 * @param <T> type of the service
 */
public interface ServiceDescriptor<T> {
    /**
     * Type of the service.
     *
     * @return service type
     */
    TypeName serviceType();

    /**
     * Type of this descriptor.
     *
     * @return descriptor type
     */
    TypeName descriptorType();

    /**
     * Scope of the service.
     *
     * @return scope type
     */
    TypeName scope();

    /**
     * Contracts the service provides.
     *
     * @return contracts
     */
    Set<ResolvedType> contracts();

    /**
     * Qualifiers of the service.
     *
     * @return qualifiers, none by default
     */
    default Set<Qualifier> qualifiers() {
        return Set.of();
    }

    /**
     * Dependencies of the service.
     *
     * @return dependencies
     */
    List<Dependency> dependencies();

    /**
     * Weight of the service among services of the same contract.
     *
     * @return weight
     */
    default double weight() {
        return 100;
    }

    /**
     * Run level of the service.
     *
     * @return run level, empty by default
     */
    default Optional<Double> runLevel() {
        return Optional.empty();
    }

    /**
     * Create an instance of the service.
     *
     * @param ctx         hands in the dependencies
     * @param interceptMeta interception metadata
     * @return new instance
     */
    Object instantiate(DependencyContext ctx, InterceptionMetadata interceptMeta);
}
