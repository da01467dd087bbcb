/*
 * Holds a bulkhead's two limits, limit and queueLength, as an immutable value made by a builder.
 * builder() starts from the defaults 10 and 10, and buildPrototype runs the two hooks, both empty
 * here, before copying the fields into a BulkheadConfigImpl. build(), on the builder or on a built
 * config, passes that value to Bulkhead.create. create() gives a config with all defaults.
 */
package io.helidon.faulttolerance;

import io.helidon.builder.api.Prototype;

import java.util.Objects;

/**
 * Configuration of {@link io.helidon.faulttolerance.Bulkhead}.
 *
 * @see io.helidon.faulttolerance.Bulkhead#create(BulkheadConfig)
 */
public interface BulkheadConfig extends BulkheadConfigBlueprint, Prototype.Api {
    /**
     * Each call returns a fresh builder, so setters on one builder never affect another.
     */
    static Builder builder() {
        return new Builder();
    }

    /**
     * All defaults: limit 10 and queueLength 10.
     */
    static BulkheadConfig create() {
        return builder().buildPrototype();
    }

    /**
     * Maximal number of calls that run at once.
     * Default value is {@code 10}.
     *
     * @return maximal number of running calls
     */
    @Override
    int limit();

    /**
     * Maximal number of calls that wait for a place.
     * Default value is {@code 10}.
     *
     * @return maximal number of waiting calls
     */
    @Override
    int queueLength();

    /**
     * BUILDER is the concrete builder type, which the setters return through self() so that calls
     * can be chained.
     */
    abstract class BuilderBase<BUILDER extends BuilderBase<BUILDER, PROTOTYPE>, PROTOTYPE extends BulkheadConfig>
            implements Prototype.Builder<BUILDER, PROTOTYPE> {
        /**
         * Nothing validates these values, so any int set here reaches BulkheadImpl as it is.
         */
        private int limit = 10;
        private int queueLength = 10;

        protected BuilderBase() {
        }

        public BUILDER limit(int limit) {
            this.limit = limit;
            return self();
        }

        public BUILDER queueLength(int queueLength) {
            this.queueLength = queueLength;
            return self();
        }

        public int limit() {
            return limit;
        }

        public int queueLength() {
            return queueLength;
        }

        @Override
        public String toString() {
            return "BulkheadConfigBuilder{limit=" + limit + ",queueLength=" + queueLength + "}";
        }

        protected void preBuildPrototype() {
        }

        protected void validatePrototype() {
        }

        /**
         * The fields are final and copied from the builder when this object is made, so later
         * setter calls on the builder do not change a built config.
         */
        protected static class BulkheadConfigImpl implements BulkheadConfig {
            private final int limit;
            private final int queueLength;

            protected BulkheadConfigImpl(BulkheadConfig.BuilderBase<?, ?> builder) {
                limit = builder.limit();
                queueLength = builder.queueLength();
            }

            /**
             * Each call makes a new Bulkhead with its own semaphore, so two bulkheads built from
             * one config do not share places.
             */
            @Override
            public Bulkhead build() {
                return Bulkhead.create(this);
            }

            @Override
            public int limit() {
                return limit;
            }

            @Override
            public int queueLength() {
                return queueLength;
            }

            @Override
            public String toString() {
                return "BulkheadConfig{limit=" + limit + ",queueLength=" + queueLength + "}";
            }

            @Override
            public boolean equals(Object o) {
                if (o == this) {
                    return true;
                }
                if (o instanceof BulkheadConfig other) {
                    return limit == other.limit() && queueLength == other.queueLength();
                }
                return false;
            }

            @Override
            public int hashCode() {
                return Objects.hash(limit, queueLength);
            }
        }
    }

    class Builder extends BuilderBase<Builder, BulkheadConfig> implements io.helidon.common.Builder<Builder, Bulkhead> {
        private Builder() {
        }

        @Override
        public BulkheadConfig buildPrototype() {
            preBuildPrototype();
            validatePrototype();
            return new BuilderBase.BulkheadConfigImpl(this);
        }

        @Override
        public Bulkhead build() {
            return Bulkhead.create(buildPrototype());
        }
    }
}
