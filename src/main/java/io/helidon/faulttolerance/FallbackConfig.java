package io.helidon.faulttolerance;

import io.helidon.builder.api.Prototype;
import io.helidon.common.Errors;
import io.helidon.common.Generated;

import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Objects;
import java.util.Optional;
import java.util.Set;
import java.util.function.Function;

/**
 * Configuration of {@link Fallback}.
 *
 * @param <T> type of the result when fallback is used
 */
@Generated(value = "io.helidon.builder.codegen.BuilderCodegen", trigger = "io.helidon.faulttolerance.FallbackConfigBlueprint<T>")
public interface FallbackConfig<T> extends FallbackConfigBlueprint<T>, Prototype.Api {
    static <T> Builder<T> builder() {
        return new Builder<>();
    }

    static <T> Builder<T> builder(FallbackConfig<T> instance) {
        return FallbackConfig.<T>builder().from(instance);
    }

    static <T> FallbackConfig<T> create() {
        return FallbackConfig.<T>builder().fallback(throwable -> {
            throw throwable instanceof RuntimeException e ? e : new IllegalStateException(throwable);
        }).buildPrototype();
    }

    /**
     * A function applied to a throwable produced by the execution that should return the value returned by
     * the fallback handler.
     *
     * @return fallback handler function
     */
    @Override
    Function<Throwable, ? extends T> fallback();

    /**
     * Exceptions that should not be treated by the fallback.
     *
     * @return fallback should not treat these exceptions
     */
    @Override
    Set<Class<? extends Throwable>> skipOn();

    /**
     * Exceptions that should be treated by the fallback.
     *
     * @return fallback should treat these exceptions
     */
    @Override
    Set<Class<? extends Throwable>> applyOn();

    abstract class BuilderBase<T, BUILDER extends BuilderBase<T, BUILDER, PROTOTYPE>, PROTOTYPE extends FallbackConfig<T>>
            implements Prototype.Builder<BUILDER, PROTOTYPE> {
        private final Set<Class<? extends Throwable>> applyOn = new LinkedHashSet<>();
        private final Set<Class<? extends Throwable>> skipOn = new LinkedHashSet<>();
        private Function<Throwable, ? extends T> fallback;

        protected BuilderBase() {
        }

        public BUILDER from(FallbackConfig<T> prototype) {
            fallback(prototype.fallback());
            addSkipOn(prototype.skipOn());
            addApplyOn(prototype.applyOn());
            return self();
        }

        public BUILDER from(BuilderBase<T, ?, ?> builder) {
            builder.fallback().ifPresent(this::fallback);
            addSkipOn(builder.skipOn);
            addApplyOn(builder.applyOn);
            return self();
        }

        public BUILDER fallback(Function<Throwable, ? extends T> fallback) {
            Objects.requireNonNull(fallback);
            this.fallback = fallback;
            return self();
        }

        public BUILDER skipOn(Set<Class<? extends Throwable>> skipOn) {
            Objects.requireNonNull(skipOn);
            this.skipOn.clear();
            this.skipOn.addAll(skipOn);
            return self();
        }

        public BUILDER addSkipOn(Set<Class<? extends Throwable>> skipOn) {
            Objects.requireNonNull(skipOn);
            this.skipOn.addAll(skipOn);
            return self();
        }

        public BUILDER addSkipOn(Class<? extends Throwable> skipOn) {
            Objects.requireNonNull(skipOn);
            this.skipOn.add(skipOn);
            return self();
        }

        public BUILDER applyOn(Set<Class<? extends Throwable>> applyOn) {
            Objects.requireNonNull(applyOn);
            this.applyOn.clear();
            this.applyOn.addAll(applyOn);
            return self();
        }

        public BUILDER addApplyOn(Set<Class<? extends Throwable>> applyOn) {
            Objects.requireNonNull(applyOn);
            this.applyOn.addAll(applyOn);
            return self();
        }

        public BUILDER addApplyOn(Class<? extends Throwable> applyOn) {
            Objects.requireNonNull(applyOn);
            this.applyOn.add(applyOn);
            return self();
        }

        public Optional<Function<Throwable, ? extends T>> fallback() {
            return Optional.ofNullable(fallback);
        }

        public Set<Class<? extends Throwable>> skipOn() {
            return skipOn;
        }

        public Set<Class<? extends Throwable>> applyOn() {
            return applyOn;
        }

        @Override
        public String toString() {
            return "FallbackConfigBuilder{fallback=" + fallback + ",skipOn=" + skipOn + ",applyOn=" + applyOn + "}";
        }

        protected void preBuildPrototype() {
        }

        protected void validatePrototype() {
            Errors.Collector collector = Errors.collector();
            if (fallback == null) {
                collector.fatal(getClass(), "Property \"fallback\" must not be null, but not set");
            }
            collector.collect().checkValid();
        }

        protected static class FallbackConfigImpl<T> implements FallbackConfig<T> {
            private final Function<Throwable, ? extends T> fallback;
            private final Set<Class<? extends Throwable>> applyOn;
            private final Set<Class<? extends Throwable>> skipOn;

            protected FallbackConfigImpl(FallbackConfig.BuilderBase<T, ?, ?> builder) {
                fallback = builder.fallback().get();
                skipOn = Collections.unmodifiableSet(new LinkedHashSet<>(builder.skipOn()));
                applyOn = Collections.unmodifiableSet(new LinkedHashSet<>(builder.applyOn()));
            }

            @Override
            public Function<Throwable, ? extends T> fallback() {
                return fallback;
            }

            @Override
            public Set<Class<? extends Throwable>> skipOn() {
                return skipOn;
            }

            @Override
            public Set<Class<? extends Throwable>> applyOn() {
                return applyOn;
            }

            @Override
            public String toString() {
                return "FallbackConfig{fallback=" + fallback + ",skipOn=" + skipOn + ",applyOn=" + applyOn + "}";
            }

            @Override
            public boolean equals(Object o) {
                if (o == this) {
                    return true;
                }
                if (o instanceof FallbackConfig<?> other) {
                    return Objects.equals(fallback, other.fallback()) && Objects.equals(skipOn, other.skipOn())
                            && Objects.equals(applyOn, other.applyOn());
                }
                return false;
            }

            @Override
            public int hashCode() {
                return Objects.hash(fallback, skipOn, applyOn);
            }
        }
    }

    class Builder<T> extends BuilderBase<T, Builder<T>, FallbackConfig<T>>
            implements io.helidon.common.Builder<Builder<T>, FallbackConfig<T>> {
        private Builder() {
        }

        @Override
        public FallbackConfig<T> buildPrototype() {
            preBuildPrototype();
            validatePrototype();
            return new BuilderBase.FallbackConfigImpl<>(this);
        }

        @Override
        public FallbackConfig<T> build() {
            return buildPrototype();
        }
    }
}
