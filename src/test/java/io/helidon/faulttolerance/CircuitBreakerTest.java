/*
 * Traces the circuit breaker through its states with small volumes and short delays: opening,
 * rejecting, half-open recovery and reopening. It checks that skipOn and applyOn decide which
 * exceptions count as failures, and it reads settings and defaults from Config.
 */
package io.helidon.faulttolerance;

import io.helidon.config.Config;

import java.time.Duration;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

class CircuitBreakerTest {
    @Test
    void opensRejectsHalfOpensAndCloses() throws InterruptedException {
        CircuitBreaker breaker = CircuitBreakerConfig.builder()
                .volume(4)
                .errorRatio(50)
                .delay(Duration.ofMillis(100))
                .successThreshold(2)
                .build();
        // The window goes [ok], [ok, fail], [ok, fail, ok], [ok, fail, ok, fail]. At four entries
        // 2 * 100 >= 50 * 4, so the breaker opens.
        assertEquals("a", breaker.invoke(() -> "a"));
        fail(breaker);
        assertEquals("b", breaker.invoke(() -> "b"));
        fail(breaker);

        AtomicInteger runs = new AtomicInteger();
        assertThrows(CircuitBreakerOpenException.class, () -> breaker.invoke(runs::incrementAndGet));
        // The supplier never ran, so an open breaker rejects before calling it.
        assertEquals(0, runs.get());

        // 300 ms gives the executor's 100 ms timer time to set half-open.
        Thread.sleep(300);
        assertEquals("c", breaker.invoke(() -> "c"));
        // The second half-open success meets successThreshold 2, so the breaker closes with an
        // empty window.
        assertEquals("d", breaker.invoke(() -> "d"));
        // closed with an empty window: one failure does not open it
        fail(breaker);
        assertEquals("e", breaker.invoke(() -> "e"));
    }

    @Test
    void halfOpenFailureOpensAgain() throws InterruptedException {
        // With volume 1 and ratio 100, one failure fills the window at 100 * 1 >= 100 * 1 and
        // opens the breaker.
        CircuitBreaker breaker = CircuitBreakerConfig.builder()
                .volume(1)
                .errorRatio(100)
                .delay(Duration.ofMillis(50))
                .build();
        fail(breaker);
        Thread.sleep(200);
        // The breaker is half-open after the 50 ms delay, and a failure there opens it again at
        // once.
        fail(breaker);
        assertThrows(CircuitBreakerOpenException.class, () -> breaker.invoke(() -> "x"));
    }

    @Test
    void skipOnAndApplyOnExceptionsAreNotFailures() {
        CircuitBreaker skipping = CircuitBreakerConfig.builder()
                .volume(1)
                .errorRatio(100)
                .addSkipOn(IllegalArgumentException.class)
                .build();
        // The skipped exception is recorded as a success: 0 * 100 < 100 * 1, so the breaker stays
        // closed.
        assertThrows(IllegalArgumentException.class, () -> skipping.invoke(() -> {
            throw new IllegalArgumentException();
        }));
        assertEquals("runs", skipping.invoke(() -> "runs"));

        CircuitBreaker applying = CircuitBreakerConfig.builder()
                .volume(1)
                .errorRatio(100)
                .addApplyOn(IllegalStateException.class)
                .build();
        // IllegalArgumentException is not in applyOn, so it counts as a success, like the next
        // call.
        assertThrows(IllegalArgumentException.class, () -> applying.invoke(() -> {
            throw new IllegalArgumentException();
        }));
        assertEquals("runs", applying.invoke(() -> "runs"));
        // IllegalStateException is in applyOn, so the window becomes [fail] and the breaker opens.
        fail(applying);
        assertThrows(CircuitBreakerOpenException.class, () -> applying.invoke(() -> "x"));
    }

    @Test
    void createFromConfig() {
        // Kebab-case keys under the breaker node map to the config's properties.
        CircuitBreakerConfig config = CircuitBreakerConfig.create(Config.create(Map.of(
                "breaker.delay", "PT2S",
                "breaker.error-ratio", "30",
                "breaker.volume", "7",
                "breaker.success-threshold", "3",
                "breaker.enable-metrics", "true")).get("breaker"));
        assertEquals(Duration.ofSeconds(2), config.delay());
        assertEquals(30, config.errorRatio());
        assertEquals(7, config.volume());
        assertEquals(3, config.successThreshold());
        assertTrue(config.enableMetrics());

        // An empty Config gives the defaults.
        CircuitBreakerConfig defaults = CircuitBreakerConfig.create(Config.create(Map.of()));
        assertEquals(Duration.ofSeconds(5), defaults.delay());
        assertEquals(60, defaults.errorRatio());
        assertEquals(10, defaults.volume());
        assertEquals(1, defaults.successThreshold());
        assertFalse(defaults.enableMetrics());
    }

    private static void fail(CircuitBreaker breaker) {
        // Asserts that the breaker rethrows the supplier's exception itself, not a wrapper.
        assertThrows(IllegalStateException.class, () -> breaker.invoke(() -> {
            throw new IllegalStateException();
        }));
    }
}
