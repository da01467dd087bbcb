package io.helidon.faulttolerance;

import io.helidon.builder.api.Prototype;
import io.helidon.common.Generated;
import io.helidon.config.Config;
import io.helidon.config.ConfigBuilderSupport;

import java.time.Duration;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Objects;
import java.util.Optional;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.function.Supplier;

/**
 * Circuit breaker configuration.
 */
@Generated(value = "io.helidon.builder.codegen.BuilderCodegen", trigger = "io.helidon.faulttolerance.CircuitBreakerConfigBlueprint")
public interface CircuitBreakerConfig extends CircuitBreakerConfigBlueprint, Prototype.Api {

    /**
     * New fluent API builder.
     *
     * @return builder
     */
    static Builder builder() {
        return new Builder();
    }

    /**
     * Update builder with a prototype.
     *
     * @param instance instance to use for initialization
     * @return new builder instance
     */
    static Builder builder(CircuitBreakerConfig instance) {
        return builder().from(instance);
    }

    /**
     * Create prototype from config.
     *
     * @param config full config for the circuit breaker
     * @return circuit breaker config
     */
    static CircuitBreakerConfig create(Config config) {
        return builder().config(config).buildPrototype();
    }
    /**
     * Create prototype from config.
     *
     * @param config full config for the circuit breaker
     * @return circuit breaker config
     */
    @Deprecated
    static CircuitBreakerConfig create(io.helidon.common.config.Config config) {
        return create(Config.config(config));
    }

    /**
     * Create circuit breaker config from default configuration.
     *
     * @return circuit breaker config
     */
    static CircuitBreakerConfig create() {
        return builder().buildPrototype();
    }

    @Override
    Optional<String> name();

    @Override
    Duration delay();

    @Override
    int errorRatio();

    @Override
    int volume();

    @Override
    int successThreshold();

    @Override
    Optional<ExecutorService> executor();

    @Override
    Set<Class<? extends Throwable>> skipOn();

    @Override
    Set<Class<? extends Throwable>> applyOn();

    @Override
    boolean enableMetrics();

    /**
     * Fluent API builder for {@link CircuitBreakerConfig}, which can also build a {@link CircuitBreaker}.
     */
    class Builder extends BuilderBase<Builder, CircuitBreakerConfig> implements io.helidon.common.Builder<Builder, CircuitBreaker> {

        private Builder() {
        }

        @Override
        public CircuitBreakerConfig buildPrototype() {
            preBuildPrototype();
            validatePrototype();
            return new CircuitBreakerConfigImpl(this);
        }

        @Override
        public CircuitBreaker build() {
            return CircuitBreaker.create(buildPrototype());
        }
    }

    /**
     * Extension for Helidon builder base for circuit breaker config.
     *
     * @param <BUILDER>   extending builder type
     * @param <PROTOTYPE> the prototype implemented by the builder
     * @see io.helidon.faulttolerance.CircuitBreakerConfig.Builder
     */
    @SuppressWarnings("unchecked")
    abstract class BuilderBase<BUILDER extends BuilderBase<BUILDER, PROTOTYPE>,
            PROTOTYPE extends CircuitBreakerConfig>
            implements ConfigBuilderSupport.ConfiguredBuilder<BUILDER, PROTOTYPE> {

        private final Set<Class<? extends Throwable>> applyOn = new LinkedHashSet<>();
        private final Set<Class<? extends Throwable>> skipOn = new LinkedHashSet<>();

        private boolean enableMetrics = false;
        private Config config;
        private Duration delay = Duration.ofSeconds(5);
        private ExecutorService executor;
        private int errorRatio = 60;
        private int successThreshold = 1;
        private int volume = 10;
        private String name;

        /**
         * Create a new builder base.
         */
        protected BuilderBase() {
        }

        /**
         * Update this builder from a prototype instance.
         *
         * @param prototype prototype to build from
         * @return updated builder instance
         */
        public BUILDER from(CircuitBreakerConfig prototype) {
            name(prototype.name());
            delay(prototype.delay());
            errorRatio(prototype.errorRatio());
            volume(prototype.volume());
            successThreshold(prototype.successThreshold());
            executor(prototype.executor());
            addSkipOn(prototype.skipOn());
            addApplyOn(prototype.applyOn());
            enableMetrics(prototype.enableMetrics());
            return self();
        }

        /**
         * Update builder from an existing instance - copy all changed values from that instance.
         *
         * @param builder builder to use as a source
         * @return updated builder instance
         */
        public BUILDER from(BuilderBase<?, ?> builder) {
            builder.name().ifPresent(this::name);
            delay(builder.delay());
            errorRatio(builder.errorRatio());
            volume(builder.volume());
            successThreshold(builder.successThreshold());
            builder.executor().ifPresent(this::executor);
            addSkipOn(builder.skipOn);
            addApplyOn(builder.applyOn);
            enableMetrics(builder.enableMetrics());
            return self();
        }

        /**
         * Update the builder from configuration.
         * <p>
         * Supports the following configuration elements:
         * <table class="config">
         * <caption>Optional configuration parameters</caption>
         * <tr>
         *     <th>key</th>
         *     <th>default value</th>
         *     <th>description</th>
         * </tr>
         * <tr>
         *     <td>delay</td>
         *     <td>PT5S</td>
         *     <td>The duration to wait before closing the circuit breaker after it has opened</td>
         * </tr>
         * <tr>
         *     <td>error-ratio</td>
         *     <td>60</td>
         *     <td>Error ratio percentage</td>
         * </tr>
         * <tr>
         *     <td>volume</td>
         *     <td>10</td>
         *     <td>Rolling window volume</td>
         * </tr>
         * <tr>
         *     <td>success-threshold</td>
         *     <td>1</td>
         *     <td>Success threshold</td>
         * </tr>
         * <tr>
         *     <td>enable-metrics</td>
         *     <td>false</td>
         *     <td>Whether to enable metrics with this instance</td>
         * </tr>
         * </table>
         *
         * @param config configuration
         * @return updated builder instance
         * @see io.helidon.faulttolerance.CircuitBreakerConfigBlueprint
         */
        @Override
        @Deprecated
        public BUILDER config(io.helidon.common.config.Config config) {
            return config(Config.config(config));
        }

        /**
         * Update the builder from configuration.
         * <p>
         * Supports the following configuration elements:
         * <table class="config">
         * <caption>Optional configuration parameters</caption>
         * <tr>
         *     <th>key</th>
         *     <th>default value</th>
         *     <th>description</th>
         * </tr>
         * <tr>
         *     <td>delay</td>
         *     <td>PT5S</td>
         *     <td>The duration to wait before closing the circuit breaker after it has opened</td>
         * </tr>
         * <tr>
         *     <td>error-ratio</td>
         *     <td>60</td>
         *     <td>Error ratio percentage</td>
         * </tr>
         * <tr>
         *     <td>volume</td>
         *     <td>10</td>
         *     <td>Rolling window volume</td>
         * </tr>
         * <tr>
         *     <td>success-threshold</td>
         *     <td>1</td>
         *     <td>Success threshold</td>
         * </tr>
         * <tr>
         *     <td>enable-metrics</td>
         *     <td>false</td>
         *     <td>Whether to enable metrics with this instance</td>
         * </tr>
         * </table>
         *
         * @param config configuration
         * @return updated builder instance
         * @see io.helidon.faulttolerance.CircuitBreakerConfigBlueprint
         */
        @Override
        public BUILDER config(Config config) {
            Objects.requireNonNull(config);
            this.config = config;
            config.get("delay").as(Duration.class).ifPresent(this::delay);
            config.get("error-ratio").as(Integer.class).ifPresent(this::errorRatio);
            config.get("volume").as(Integer.class).ifPresent(this::volume);
            config.get("success-threshold").as(Integer.class).ifPresent(this::successThreshold);
            config.get("enable-metrics").as(Boolean.class).ifPresent(this::enableMetrics);
            return self();
        }

        /**
         * Clear the name.
         *
         * @return updated builder instance
         * @see #name()
         */
        public BUILDER clearName() {
            this.name = null;
            return self();
        }

        /**
         * Name of this circuit breaker instance.
         *
         * @param name instance name
         * @return updated builder instance
         * @see io.helidon.faulttolerance.CircuitBreakerConfigBlueprint#name()
         */
        public BUILDER name(String name) {
            Objects.requireNonNull(name);
            this.name = name;
            return self();
        }

        /**
         * The duration to wait before closing the circuit breaker after it has opened.
         *
         * @param delay delay before closing circuit breaker from open state
         * @return updated builder instance
         * @see io.helidon.faulttolerance.CircuitBreakerConfigBlueprint#delay()
         */
        public BUILDER delay(Duration delay) {
            Objects.requireNonNull(delay);
            this.delay = delay;
            return self();
        }

        /**
         * Error ratio percentage of this circuit breaker.
         *
         * @param errorRatio error ratio percentage
         * @return updated builder instance
         * @see io.helidon.faulttolerance.CircuitBreakerConfigBlueprint#errorRatio()
         */
        public BUILDER errorRatio(int errorRatio) {
            this.errorRatio = errorRatio;
            return self();
        }

        /**
         * Rolling window volume of this circuit breaker.
         *
         * @param volume rolling window volume
         * @return updated builder instance
         * @see io.helidon.faulttolerance.CircuitBreakerConfigBlueprint#volume()
         */
        public BUILDER volume(int volume) {
            this.volume = volume;
            return self();
        }

        /**
         * Success threshold of this circuit breaker.
         *
         * @param successThreshold success threshold
         * @return updated builder instance
         * @see io.helidon.faulttolerance.CircuitBreakerConfigBlueprint#successThreshold()
         */
        public BUILDER successThreshold(int successThreshold) {
            this.successThreshold = successThreshold;
            return self();
        }

        /**
         * Clear the executor service.
         *
         * @return updated builder instance
         * @see #executor()
         */
        public BUILDER clearExecutor() {
            this.executor = null;
            return self();
        }

        /**
         * Executor service to run call mechanisms.
         *
         * @param executor executor service to run checks in (and the call itself when asynchronous)
         * @return updated builder instance
         * @see io.helidon.faulttolerance.CircuitBreakerConfigBlueprint#executor()
         */
        public BUILDER executor(ExecutorService executor) {
            Objects.requireNonNull(executor);
            this.executor = executor;
            return self();
        }

        /**
         * Allow specific throwables from the source to be skipped.
         *
         * @param skipOn list of throwables not to be treated as errors
         * @return modified builder so it can be used in fluent API
         * @see io.helidon.faulttolerance.CircuitBreakerConfigBlueprint#skipOn()
         */
        public BUILDER skipOn(Set<Class<? extends Throwable>> skipOn) {
            Objects.requireNonNull(skipOn);
            this.skipOn.clear();
            this.skipOn.addAll(skipOn);
            return self();
        }

        /**
         * Allow specific throwables from the source to be skipped.
         *
         * @param skipOn list of throwables not to be treated as errors
         * @return modified builder so it can be used in fluent API
         * @see io.helidon.faulttolerance.CircuitBreakerConfigBlueprint#skipOn()
         */
        public BUILDER addSkipOn(Set<Class<? extends Throwable>> skipOn) {
            Objects.requireNonNull(skipOn);
            this.skipOn.addAll(skipOn);
            return self();
        }

        /**
         * Allow specific throwables from the source to be skipped.
         *
         * @param skipOn list of throwables not to be treated as errors
         * @return modified builder so it can be used in fluent API
         * @see io.helidon.faulttolerance.CircuitBreakerConfigBlueprint#skipOn()
         */
        public BUILDER addSkipOn(Class<? extends Throwable> skipOn) {
            Objects.requireNonNull(skipOn);
            this.skipOn.add(skipOn);
            return self();
        }

        /**
         * Allow only specific throwables from the source to be applied.
         *
         * @param applyOn list of throwables acceptable to be treated as errors
         * @return modified builder so it can be used in fluent API
         * @see io.helidon.faulttolerance.CircuitBreakerConfigBlueprint#applyOn()
         */
        public BUILDER applyOn(Set<Class<? extends Throwable>> applyOn) {
            Objects.requireNonNull(applyOn);
            this.applyOn.clear();
            this.applyOn.addAll(applyOn);
            return self();
        }

        /**
         * Allow only specific throwables from the source to be applied.
         *
         * @param applyOn list of throwables acceptable to be treated as errors
         * @return modified builder so it can be used in fluent API
         * @see io.helidon.faulttolerance.CircuitBreakerConfigBlueprint#applyOn()
         */
        public BUILDER addApplyOn(Set<Class<? extends Throwable>> applyOn) {
            Objects.requireNonNull(applyOn);
            this.applyOn.addAll(applyOn);
            return self();
        }

        /**
         * Allow only specific throwables from the source to be applied.
         *
         * @param applyOn list of throwables acceptable to be treated as errors
         * @return modified builder so it can be used in fluent API
         * @see io.helidon.faulttolerance.CircuitBreakerConfigBlueprint#applyOn()
         */
        public BUILDER addApplyOn(Class<? extends Throwable> applyOn) {
            Objects.requireNonNull(applyOn);
            this.applyOn.add(applyOn);
            return self();
        }

        /**
         * Enable metrics for this instance.
         * Defaults to {@code false}.
         *
         * @param enableMetrics enable or disable use of metrics (if support for them is available)
         * @return updated builder instance
         * @see io.helidon.faulttolerance.CircuitBreakerConfigBlueprint#enableMetrics()
         */
        public BUILDER enableMetrics(boolean enableMetrics) {
            this.enableMetrics = enableMetrics;
            return self();
        }

        /**
         * Name of this circuit breaker instance.
         *
         * @return name of this circuit breaker instance
         * @see io.helidon.faulttolerance.CircuitBreakerConfigBlueprint#name()
         */
        public Optional<String> name() {
            return Optional.ofNullable(name);
        }

        /**
         * The duration to wait before closing the circuit breaker after it has opened.
         *
         * @return delay before closing circuit breaker from open state
         * @see io.helidon.faulttolerance.CircuitBreakerConfigBlueprint#delay()
         */
        public Duration delay() {
            return delay;
        }

        /**
         * Error ratio percentage of this circuit breaker.
         *
         * @return error ratio percentage
         * @see io.helidon.faulttolerance.CircuitBreakerConfigBlueprint#errorRatio()
         */
        public int errorRatio() {
            return errorRatio;
        }

        /**
         * Rolling window volume of this circuit breaker.
         *
         * @return rolling window volume
         * @see io.helidon.faulttolerance.CircuitBreakerConfigBlueprint#volume()
         */
        public int volume() {
            return volume;
        }

        /**
         * Success threshold of this circuit breaker.
         *
         * @return success threshold
         * @see io.helidon.faulttolerance.CircuitBreakerConfigBlueprint#successThreshold()
         */
        public int successThreshold() {
            return successThreshold;
        }

        /**
         * Executor service to run call mechanisms.
         *
         * @return executor service to run checks in (and the call itself when asynchronous)
         * @see io.helidon.faulttolerance.CircuitBreakerConfigBlueprint#executor()
         */
        public Optional<ExecutorService> executor() {
            return Optional.ofNullable(executor);
        }

        /**
         * Allow specific throwables from the source to be skipped.
         *
         * @return list of throwables not to be treated as errors
         * @see io.helidon.faulttolerance.CircuitBreakerConfigBlueprint#skipOn()
         */
        public Set<Class<? extends Throwable>> skipOn() {
            return skipOn;
        }

        /**
         * Allow only specific throwables from the source to be applied.
         *
         * @return list of throwables acceptable to be treated as errors
         * @see io.helidon.faulttolerance.CircuitBreakerConfigBlueprint#applyOn()
         */
        public Set<Class<? extends Throwable>> applyOn() {
            return applyOn;
        }

        /**
         * Enable metrics for this instance.
         * Defaults to {@code false}.
         *
         * @return enable or disable use of metrics (if support for them is available)
         * @see io.helidon.faulttolerance.CircuitBreakerConfigBlueprint#enableMetrics()
         */
        public boolean enableMetrics() {
            return enableMetrics;
        }

        /**
         * Configuration of this instance.
         *
         * @return configuration used, or empty if none was set
         */
        public Optional<io.helidon.common.config.Config> config() {
            return Optional.ofNullable(config);
        }

        @Override
        public String toString() {
            return "CircuitBreakerConfigBuilder"
                    + "{name=" + name
                    + ",delay=" + delay
                    + ",errorRatio=" + errorRatio
                    + ",volume=" + volume
                    + ",successThreshold=" + successThreshold
                    + ",executor=" + executor
                    + ",skipOn=" + skipOn
                    + ",applyOn=" + applyOn
                    + ",enableMetrics=" + enableMetrics
                    + "}";
        }

        /**
         * Pre-build decorator to allow manipulation of prototype state.
         */
        protected void preBuildPrototype() {
            new CircuitBreakerConfigBlueprint.BuilderDecorator().decorate(this);
        }

        /**
         * Validate the prototype.
         */
        protected void validatePrototype() {
        }

        BUILDER name(Optional<String> name) {
            Objects.requireNonNull(name);
            this.name = name.orElse(this.name);
            return self();
        }

        BUILDER executor(Optional<? extends ExecutorService> executor) {
            Objects.requireNonNull(executor);
            this.executor = executor.map(ExecutorService.class::cast)
                    .orElse(this.executor);
            return self();
        }

        /**
         * Immutable implementation of {@link CircuitBreakerConfig}.
         */
        protected static class CircuitBreakerConfigImpl implements CircuitBreakerConfig, Supplier<CircuitBreaker> {

            private final boolean enableMetrics;
            private final Duration delay;
            private final int errorRatio;
            private final int successThreshold;
            private final int volume;
            private final Optional<String> name;
            private final Optional<ExecutorService> executor;
            private final Set<Class<? extends Throwable>> applyOn;
            private final Set<Class<? extends Throwable>> skipOn;

            /**
             * Create an instance providing a builder.
             *
             * @param builder builder instance to be used to obtain prototype instance state
             */
            protected CircuitBreakerConfigImpl(CircuitBreakerConfig.BuilderBase<?, ?> builder) {
                this.name = builder.name();
                this.delay = builder.delay();
                this.errorRatio = builder.errorRatio();
                this.volume = builder.volume();
                this.successThreshold = builder.successThreshold();
                this.executor = builder.executor();
                this.skipOn = Collections.unmodifiableSet(new LinkedHashSet<>(builder.skipOn()));
                this.applyOn = Collections.unmodifiableSet(new LinkedHashSet<>(builder.applyOn()));
                this.enableMetrics = builder.enableMetrics();
            }

            @Override
            public CircuitBreaker build() {
                return CircuitBreaker.create(this);
            }

            @Override
            public CircuitBreaker get() {
                return build();
            }

            @Override
            public Optional<String> name() {
                return name;
            }

            @Override
            public Duration delay() {
                return delay;
            }

            @Override
            public int errorRatio() {
                return errorRatio;
            }

            @Override
            public int volume() {
                return volume;
            }

            @Override
            public int successThreshold() {
                return successThreshold;
            }

            @Override
            public Optional<ExecutorService> executor() {
                return executor;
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
            public boolean enableMetrics() {
                return enableMetrics;
            }

            @Override
            public String toString() {
                return "CircuitBreakerConfig"
                        + "{name=" + name
                        + ",delay=" + delay
                        + ",errorRatio=" + errorRatio
                        + ",volume=" + volume
                        + ",successThreshold=" + successThreshold
                        + ",executor=" + executor
                        + ",skipOn=" + skipOn
                        + ",applyOn=" + applyOn
                        + ",enableMetrics=" + enableMetrics
                        + "}";
            }

            @Override
            public boolean equals(Object o) {
                if (o == this) {
                    return true;
                }
                if (!(o instanceof CircuitBreakerConfig)) {
                    return false;
                }
                CircuitBreakerConfig other = (CircuitBreakerConfig) o;
                return Objects.equals(name, other.name())
                        && Objects.equals(delay, other.delay())
                        && errorRatio == other.errorRatio()
                        && volume == other.volume()
                        && successThreshold == other.successThreshold()
                        && Objects.equals(executor, other.executor())
                        && Objects.equals(skipOn, other.skipOn())
                        && Objects.equals(applyOn, other.applyOn())
                        && enableMetrics == other.enableMetrics();
            }

            @Override
            public int hashCode() {
                return Objects.hash(name,
                                    delay,
                                    errorRatio,
                                    volume,
                                    successThreshold,
                                    executor,
                                    skipOn,
                                    applyOn,
                                    enableMetrics);
            }

        }

    }

}
