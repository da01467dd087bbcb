/*
 * Runs each fault tolerance handler on small suppliers and prints the outcomes. A circuit breaker
 * and a retry come from nodes of an in-memory Config, and a bulkhead and a fallback are built in
 * code. At the end a DependencyContext plays the registry's part: it answers each dependency from
 * a map keyed by contract type, and the descriptors' handlers then run one call each.
 */
import io.helidon.common.types.TypeName;
import io.helidon.config.Config;
import io.helidon.faulttolerance.Bulkhead;
import io.helidon.faulttolerance.BulkheadConfig;
import io.helidon.faulttolerance.BulkheadImpl__ServiceDescriptor;
import io.helidon.faulttolerance.CircuitBreaker;
import io.helidon.faulttolerance.CircuitBreakerConfig;
import io.helidon.faulttolerance.CircuitBreakerImpl__ServiceDescriptor;
import io.helidon.faulttolerance.CircuitBreakerOpenException;
import io.helidon.faulttolerance.Fallback;
import io.helidon.faulttolerance.FallbackConfig;
import io.helidon.faulttolerance.FtHandler;
import io.helidon.faulttolerance.Retry;
import io.helidon.faulttolerance.RetryConfig;
import io.helidon.faulttolerance.RetryImpl__ServiceDescriptor;
import io.helidon.service.registry.Dependency;
import io.helidon.service.registry.DependencyContext;

import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Builds each handler, loads configs from a Config, runs calls through them, and creates the handlers
 * through their service descriptors as a service registry would.
 */
public class Example {
    public static void main(String[] args) {
        Config config = Config.create(Map.of(
                "breaker.volume", "2",
                "breaker.error-ratio", "50",
                "breaker.delay", "PT0.1S",
                "retry.calls", "3",
                "retry.delay", "PT0.01S"));

        CircuitBreaker breaker = CircuitBreakerConfig.create(config.get("breaker")).build();
        System.out.println("breaker: " + breaker.prototype());
        // The breaker starts closed, so this success makes the window [success]: one entry, below
        // volume 2, so it cannot open yet.
        System.out.println("breaker call: " + breaker.invoke(() -> "ok"));
        // This failure fills the window to [success, failure]; 1 * 100 >= 50 * 2, so the breaker
        // opens and the next call is rejected without running its supplier.
        fail(breaker);
        try {
            breaker.invoke(() -> "never run");
        } catch (CircuitBreakerOpenException e) {
            System.out.println("breaker rejected: " + e.getMessage());
        }

        Retry retry = RetryConfig.create(config.get("retry")).build();
        AtomicInteger calls = new AtomicInteger();
        // Calls 1 and 2 throw and call 3 returns. With calls set to 3, defaultDelay gives 10 ms
        // after each of the first two failures and would stop after a third, so three runs is the
        // most this supplier gets.
        String retried = retry.invoke(() -> {
            if (calls.incrementAndGet() < 3) {
                throw new IllegalStateException("failure " + calls.get());
            }
            return "ok";
        });
        System.out.println("retry: " + retried + " after " + calls.get() + " calls");

        // With queue length 0, a call that found both places taken would be rejected at once
        // instead of waiting.
        Bulkhead bulkhead = BulkheadConfig.builder().limit(2).queueLength(0).build();
        System.out.println("bulkhead call: " + bulkhead.invoke(() -> 42));

        Fallback<String> fallback = Fallback.create(FallbackConfig.<String>builder()
                                                            .fallback(e -> "fallback for " + e.getMessage())
                                                            .build());
        // The supplier's exception reaches the fallback function, so this prints "fallback for
        // broken service".
        System.out.println("fallback: " + fallback.invoke(() -> {
            throw new IllegalStateException("broken service");
        }));

        // the service registry's part: hand in the config that each descriptor's dependency names
        Map<TypeName, Object> configs = Map.of(
                TypeName.create(CircuitBreakerConfig.class), CircuitBreakerConfig.create(),
                TypeName.create(RetryConfig.class), RetryConfig.create(),
                TypeName.create(BulkheadConfig.class), BulkheadConfig.create());
        // Looks up each request by its contract type. A contract missing from the map gives null,
        // and the unchecked cast needs the mapped value to have the type the caller expects.
        DependencyContext ctx = new DependencyContext() {
            @Override
            @SuppressWarnings("unchecked")
            public <T> T dependency(Dependency dependency) {
                return (T) configs.get(dependency.contract());
            }
        };
        FtHandler[] handlers = {
                CircuitBreakerImpl__ServiceDescriptor.INSTANCE.instantiate(ctx, null),
                RetryImpl__ServiceDescriptor.INSTANCE.instantiate(ctx, null),
                BulkheadImpl__ServiceDescriptor.INSTANCE.instantiate(ctx, null)};
        // With default configs the breaker starts closed, the retry's first call succeeds and the
        // bulkhead has free places, so each handler returns "ok".
        for (FtHandler handler : handlers) {
            System.out.println("from descriptor: " + handler.getClass().getSimpleName() + " -> "
                                       + handler.invoke(() -> "ok"));
        }
    }

    /**
     * Catches the supplier's own exception, which the breaker counts as a failure and rethrows
     * unchanged.
     */
    private static void fail(CircuitBreaker breaker) {
        try {
            breaker.invoke(() -> {
                throw new IllegalStateException("service down");
            });
        } catch (IllegalStateException e) {
            System.out.println("breaker call failed: " + e.getMessage());
        }
    }
}
