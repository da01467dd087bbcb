// Stand-in for the framework's common types package: a type with its type arguments, by name.
package io.helidon.common.types;

/**
 * A resolved type.
 *
 * @param name the type's name with its type arguments
 */
public record ResolvedType(String name) {
    /**
     * Resolved type from its name.
     *
     * @param name the type's name with its type arguments
     * @return resolved type
     */
    public static ResolvedType create(String name) {
        return new ResolvedType(name);
    }
}
