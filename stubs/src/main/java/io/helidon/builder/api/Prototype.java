// Stand-in for the framework's builder API: the contracts of prototypes (configs) and their builders.
package io.helidon.builder.api;

/**
 * Prototype contracts.
 */
public final class Prototype {
    private Prototype() {
    }

    /**
     * Marker of a prototype.
     */
    public interface Api {
    }

    /**
     * Builder of a prototype.
     *
     * @param <B> type of the builder
     * @param <P> type of the prototype
     */
    public interface Builder<B, P> {
        /**
         * This builder, typed.
         *
         * @return this builder
         */
        @SuppressWarnings("unchecked")
        default B self() {
            return (B) this;
        }

        /**
         * Build the prototype.
         *
         * @return prototype
         */
        P buildPrototype();
    }

    /**
     * Changes a builder before its prototype is built.
     *
     * @param <T> type of the builder
     */
    public interface BuilderDecorator<T> {
        /**
         * Change the builder.
         *
         * @param target builder
         */
        void decorate(T target);
    }

    /**
     * A prototype that creates its runtime type.
     *
     * @param <R> runtime type
     */
    public interface Factory<R> {
        /**
         * Create the runtime type.
         *
         * @return new instance
         */
        R build();
    }
}
