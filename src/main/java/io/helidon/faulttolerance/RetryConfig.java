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
import java.util.function.Supplier;

/**
 * Configuration of {@link io.helidon.faulttolerance.Retry}.
 *
 * @see io.helidon.faulttolerance.Retry#create(RetryConfig)
 */
@Generated(value = "io.helidon.builder.codegen.BuilderCodegen", trigger = "io.helidon.faulttolerance.RetryConfigBlueprint")
public interface RetryConfig extends RetryConfigBlueprint, Prototype.Api {
    static Builder builder() {
        return new Builder();
    }

    static Builder builder(RetryConfig instance) {
        return builder().from(instance);
    }

    static RetryConfig create(Config config) {
        return builder().config(config).buildPrototype();
    }

    @Deprecated
    static RetryConfig create(io.helidon.common.config.Config config) {
        return create(Config.config(config));
    }

    static RetryConfig create() {
        return builder().buildPrototype();
    }

    /**
     * Optional name of this retry.
     *
     * @return used name, or empty, if name was not defined
     */
    @Override
    Optional<String> name();

    /**
     * Defines a total number of calls to execute.
     * Default value is {@code 3}.
     *
     * @return the number of invocation attempts
     */
    @Override
    int calls();

    /**
     * The initial delay between retries.
     * Default value is 200 milliseconds.
     *
     * @return the initial delay between retries
     */
    @Override
    Duration delay();

    /**
     * Used to compute {@code delay} for next invocation.
     * Default value is {@code -1}.
     *
     * @return factor to use
     */
    @Override
    double delayFactor();

    /**
     * Used to compute {@code delay} for next invocation.
     *
     * @return jitter to use
     */
    @Override
    Duration jitter();

    /**
     * Total duration of all retries.
     * Default value is 1 second.
     *
     * @return the maximum overall duration of all attempted retries
     */
    @Override
    Duration overallTimeout();

    /**
     * Exceptions that should not be retried.
     *
     * @return skip retry
     */
    @Override
    Set<Class<? extends Throwable>> skipOn();

    /**
     * Exceptions that should be retried.
     *
     * @return retry
     */
    @Override
    Set<Class<? extends Throwable>> applyOn();

    /**
     * Configure the retry policy exactly.
     *
     * @return retry policy to use, or empty if not defined
     */
    @Override
    Optional<Retry.RetryPolicy> retryPolicy();

    /**
     * Whether to enable metrics collection.
     *
     * @return whether to collect metrics
     */
    @Override
    boolean enableMetrics();

    abstract class BuilderBase<BUILDER extends BuilderBase<BUILDER, PROTOTYPE>, PROTOTYPE extends RetryConfig>
            implements ConfigBuilderSupport.ConfiguredBuilder<BUILDER, PROTOTYPE> {
        private final Set<Class<? extends Throwable>> applyOn = new LinkedHashSet<>();
        private final Set<Class<? extends Throwable>> skipOn = new LinkedHashSet<>();
        private boolean enableMetrics = false;
        private Config config;
        private double delayFactor = -1.0;
        private Duration delay = Duration.parse("PT0.2S");
        private Duration jitter = Duration.parse("PT-1S");
        private Duration overallTimeout = Duration.parse("PT1S");
        private int calls = 3;
        private Retry.RetryPolicy retryPolicy;
        private String name;

        protected BuilderBase() {
        }

        public BUILDER from(RetryConfig prototype) {
            name(prototype.name());
            calls(prototype.calls());
            delay(prototype.delay());
            delayFactor(prototype.delayFactor());
            jitter(prototype.jitter());
            overallTimeout(prototype.overallTimeout());
            addSkipOn(prototype.skipOn());
            addApplyOn(prototype.applyOn());
            retryPolicy(prototype.retryPolicy());
            enableMetrics(prototype.enableMetrics());
            return self();
        }

        public BUILDER from(BuilderBase<?, ?> builder) {
            builder.name().ifPresent(this::name);
            calls(builder.calls());
            delay(builder.delay());
            delayFactor(builder.delayFactor());
            jitter(builder.jitter());
            overallTimeout(builder.overallTimeout());
            addSkipOn(builder.skipOn);
            addApplyOn(builder.applyOn);
            builder.retryPolicy().ifPresent(this::retryPolicy);
            enableMetrics(builder.enableMetrics());
            return self();
        }

        @Override
        @Deprecated
        public BUILDER config(io.helidon.common.config.Config config) {
            return config(Config.config(config));
        }

        @Override
        public BUILDER config(Config config) {
            Objects.requireNonNull(config);
            this.config = config;
            config.get("calls").as(Integer.class).ifPresent(this::calls);
            config.get("delay").as(Duration.class).ifPresent(this::delay);
            config.get("delay-factor").as(Double.class).ifPresent(this::delayFactor);
            config.get("jitter").as(Duration.class).ifPresent(this::jitter);
            config.get("overall-timeout").as(Duration.class).ifPresent(this::overallTimeout);
            config.get("enable-metrics").as(Boolean.class).ifPresent(this::enableMetrics);
            return self();
        }

        public BUILDER clearName() {
            name = null;
            return self();
        }

        public BUILDER name(String name) {
            Objects.requireNonNull(name);
            this.name = name;
            return self();
        }

        public BUILDER calls(int calls) {
            this.calls = calls;
            return self();
        }

        public BUILDER delay(Duration delay) {
            Objects.requireNonNull(delay);
            this.delay = delay;
            return self();
        }

        public BUILDER delayFactor(double delayFactor) {
            this.delayFactor = delayFactor;
            return self();
        }

        public BUILDER jitter(Duration jitter) {
            Objects.requireNonNull(jitter);
            this.jitter = jitter;
            return self();
        }

        public BUILDER overallTimeout(Duration overallTimeout) {
            Objects.requireNonNull(overallTimeout);
            this.overallTimeout = overallTimeout;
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

        public BUILDER clearRetryPolicy() {
            retryPolicy = null;
            return self();
        }

        public BUILDER retryPolicy(Retry.RetryPolicy retryPolicy) {
            Objects.requireNonNull(retryPolicy);
            this.retryPolicy = retryPolicy;
            return self();
        }

        public BUILDER enableMetrics(boolean enableMetrics) {
            this.enableMetrics = enableMetrics;
            return self();
        }

        public Optional<String> name() {
            return Optional.ofNullable(name);
        }

        public int calls() {
            return calls;
        }

        public Duration delay() {
            return delay;
        }

        public double delayFactor() {
            return delayFactor;
        }

        public Duration jitter() {
            return jitter;
        }

        public Duration overallTimeout() {
            return overallTimeout;
        }

        public Set<Class<? extends Throwable>> skipOn() {
            return skipOn;
        }

        public Set<Class<? extends Throwable>> applyOn() {
            return applyOn;
        }

        public Optional<Retry.RetryPolicy> retryPolicy() {
            return Optional.ofNullable(retryPolicy);
        }

        public boolean enableMetrics() {
            return enableMetrics;
        }

        public Optional<io.helidon.common.config.Config> config() {
            return Optional.ofNullable(config);
        }

        @Override
        public String toString() {
            return "RetryConfigBuilder{name=" + name + ",calls=" + calls + ",delay=" + delay + ",delayFactor="
                    + delayFactor + ",jitter=" + jitter + ",overallTimeout=" + overallTimeout + ",skipOn=" + skipOn
                    + ",applyOn=" + applyOn + ",retryPolicy=" + retryPolicy + ",enableMetrics=" + enableMetrics + "}";
        }

        protected void preBuildPrototype() {
            new RetryConfigBlueprint.BuilderDecorator().decorate(this);
        }

        protected void validatePrototype() {
        }

        // keeps the current value when the optional is empty
        BUILDER name(Optional<String> name) {
            Objects.requireNonNull(name);
            this.name = name.orElse(this.name);
            return self();
        }

        // keeps the current value when the optional is empty
        BUILDER retryPolicy(Optional<? extends Retry.RetryPolicy> retryPolicy) {
            Objects.requireNonNull(retryPolicy);
            this.retryPolicy = retryPolicy.map(Retry.RetryPolicy.class::cast)
                    .orElse(this.retryPolicy);
            return self();
        }

        protected static class RetryConfigImpl implements RetryConfig, Supplier<Retry> {
            private final boolean enableMetrics;
            private final double delayFactor;
            private final Duration delay;
            private final Duration jitter;
            private final Duration overallTimeout;
            private final int calls;
            private final Optional<Retry.RetryPolicy> retryPolicy;
            private final Optional<String> name;
            private final Set<Class<? extends Throwable>> applyOn;
            private final Set<Class<? extends Throwable>> skipOn;

            protected RetryConfigImpl(RetryConfig.BuilderBase<?, ?> builder) {
                name = builder.name();
                calls = builder.calls();
                delay = builder.delay();
                delayFactor = builder.delayFactor();
                jitter = builder.jitter();
                overallTimeout = builder.overallTimeout();
                skipOn = Collections.unmodifiableSet(new LinkedHashSet<>(builder.skipOn()));
                applyOn = Collections.unmodifiableSet(new LinkedHashSet<>(builder.applyOn()));
                retryPolicy = builder.retryPolicy();
                enableMetrics = builder.enableMetrics();
            }

            @Override
            public Retry build() {
                return Retry.create(this);
            }

            @Override
            public Retry get() {
                return build();
            }

            @Override
            public Optional<String> name() {
                return name;
            }

            @Override
            public int calls() {
                return calls;
            }

            @Override
            public Duration delay() {
                return delay;
            }

            @Override
            public double delayFactor() {
                return delayFactor;
            }

            @Override
            public Duration jitter() {
                return jitter;
            }

            @Override
            public Duration overallTimeout() {
                return overallTimeout;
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
            public Optional<Retry.RetryPolicy> retryPolicy() {
                return retryPolicy;
            }

            @Override
            public boolean enableMetrics() {
                return enableMetrics;
            }

            @Override
            public String toString() {
                return "RetryConfig{name=" + name + ",calls=" + calls + ",delay=" + delay + ",delayFactor="
                        + delayFactor + ",jitter=" + jitter + ",overallTimeout=" + overallTimeout + ",skipOn=" + skipOn
                        + ",applyOn=" + applyOn + ",retryPolicy=" + retryPolicy + ",enableMetrics=" + enableMetrics
                        + "}";
            }

            @Override
            public boolean equals(Object o) {
                if (o == this) {
                    return true;
                }
                if (o instanceof RetryConfig other) {
                    return Objects.equals(name, other.name()) && calls == other.calls()
                            && Objects.equals(delay, other.delay()) && delayFactor == other.delayFactor()
                            && Objects.equals(jitter, other.jitter())
                            && Objects.equals(overallTimeout, other.overallTimeout())
                            && Objects.equals(skipOn, other.skipOn()) && Objects.equals(applyOn, other.applyOn())
                            && Objects.equals(retryPolicy, other.retryPolicy())
                            && enableMetrics == other.enableMetrics();
                }
                return false;
            }

            @Override
            public int hashCode() {
                return Objects.hash(name, calls, delay, delayFactor, jitter, overallTimeout, skipOn, applyOn,
                        retryPolicy, enableMetrics);
            }
        }
    }

    class Builder extends BuilderBase<Builder, RetryConfig> implements io.helidon.common.Builder<Builder, Retry> {
        private Builder() {
        }

        @Override
        public RetryConfig buildPrototype() {
            preBuildPrototype();
            validatePrototype();
            return new BuilderBase.RetryConfigImpl(this);
        }

        @Override
        public Retry build() {
            return Retry.create(buildPrototype());
        }
    }
}
