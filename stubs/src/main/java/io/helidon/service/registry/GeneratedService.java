// Stand-in for the framework's service registry: contracts of generated service descriptors.
package io.helidon.service.registry;

import io.helidon.common.types.TypeName;

/**
 * Generated service contracts.
 */
public final class GeneratedService {
    private GeneratedService() {
    }

    /**
     * A descriptor of a service created for each instance of another type.
     */
    public interface PerInstanceDescriptor {
        /**
         * The type an instance is created for.
         *
         * @return type name
         */
        TypeName createFor();
    }
}
