// Stand-in for the framework's service registry: a qualifier of a service.
package io.helidon.service.registry;

import io.helidon.common.types.TypeName;

/**
 * A qualifier.
 *
 * @param typeName type of the qualifier
 * @param value    its value
 */
public record Qualifier(TypeName typeName, String value) {
    /**
     * Create a qualifier.
     *
     * @param typeName type of the qualifier
     * @param value    its value
     * @return qualifier
     */
    public static Qualifier create(TypeName typeName, String value) {
        return new Qualifier(typeName, value);
    }
}
