// Stand-in for the framework's common package: a type token, created as new GenericType<X>() {}.
package io.helidon.common;

/**
 * Type token.
 *
 * @param <T> the type it stands for
 */
public class GenericType<T> {
    /**
     * Create a type token, as an anonymous subclass.
     */
    protected GenericType() {
    }
}
