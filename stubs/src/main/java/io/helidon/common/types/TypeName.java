// Stand-in for the framework's common types package: the name of a type, equal by name.
package io.helidon.common.types;

/**
 * Name of a type.
 *
 * @param name fully qualified name
 */
public record TypeName(String name) {
    /**
     * Type name of a class.
     *
     * @param type class
     * @return its type name
     */
    public static TypeName create(Class<?> type) {
        return new TypeName(type.getCanonicalName());
    }

    /**
     * Type name from a fully qualified name.
     *
     * @param name fully qualified name
     * @return type name
     */
    public static TypeName create(String name) {
        return new TypeName(name);
    }
}
