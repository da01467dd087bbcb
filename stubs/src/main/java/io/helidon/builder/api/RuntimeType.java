// Stand-in for the framework's builder API: the contract of a type created from a prototype.
package io.helidon.builder.api;

/**
 * Runtime type contracts.
 */
public final class RuntimeType {
    private RuntimeType() {
    }

    /**
     * A type created from a prototype.
     *
     * @param <P> type of the prototype
     */
    public interface Api<P> {
        /**
         * The prototype this instance was created from.
         *
         * @return prototype
         */
        P prototype();
    }
}
