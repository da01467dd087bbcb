// Stand-in for the framework's service registry: the scopes of services.
package io.helidon.service.registry;

import io.helidon.common.types.TypeName;

/**
 * Service scopes.
 */
public final class Service {
    private Service() {
    }

    /**
     * One instance for the registry.
     */
    public interface Singleton {
        /**
         * Type name of this scope.
         */
        TypeName TYPE = TypeName.create(Singleton.class);
    }

    /**
     * A new instance for each lookup.
     */
    public interface PerLookup {
        /**
         * Type name of this scope.
         */
        TypeName TYPE = TypeName.create(PerLookup.class);
    }
}
