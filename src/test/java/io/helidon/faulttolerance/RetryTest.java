/*
 * Exercises Retry handlers built from RetryConfig: retrying until success or until the call budget
 * runs out, a custom policy that replaces the call limit, the overall timeout, skip-on exceptions,
 * and a builder seeded from an existing config. It also checks the default delay arithmetic with a
 * factor and with jitter, and reading settings from a Config of key/values. Call counts are
 * measured by failingCalls, which counts how often an always-throwing supplier ran before the
 * exception escaped.
 */
package io.helidon.faulttolerance;

import io.helidon.config.Config;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.Supplier;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

class RetryTest {
    @Test
    void retriesUntilSuccessOrCalls() {
        // calls(3) counts every invocation including the first, so a supplier that fails twice and
        // then succeeds gives "ok" after 3 invocations.
        Retry retry = RetryConfig.builder().calls(3).delay(Duration.ofMillis(10)).build();
        AtomicInteger calls = new AtomicInteger();
        assertEquals("ok", retry.invoke(() -> {
            if (calls.incrementAndGet() < 3) {
                throw new IllegalStateException();
            }
            return "ok";
        }));
        assertEquals(3, calls.get());

        // An always-failing supplier runs exactly 3 times before its exception reaches the caller.
        assertEquals(3, failingCalls(retry, IllegalStateException::new));
    }

    @Test
    void givenPolicyIsFollowedExactly() {
        List<Integer> asked = new ArrayList<>();
        Retry retry = RetryConfig.builder()
                .calls(2)
                .retryPolicy(call -> {
                    asked.add(call);
                    return call < 4 ? Optional.of(Duration.ofMillis(1)) : Optional.empty();
                })
                .build();
        assertEquals(4, failingCalls(retry, IllegalStateException::new));
        assertEquals(List.of(1, 2, 3, 4), asked);
    }

    @Test
    void overallTimeoutSkipOnAndCopiedCalls() {
        Retry timed = RetryConfig.builder()
                .calls(10)
                .delay(Duration.ofMillis(100))
                .overallTimeout(Duration.ofMillis(250))
                .build();
        // With 100 ms between tries and a 250 ms overall limit, calls start at about 0, 100 and
        // 200 ms, and a fourth would start at 300 ms, past the limit; that gives 3 calls, not 10.
        assertEquals(3, failingCalls(timed, IllegalStateException::new));

        RetryConfig config = RetryConfig.builder()
                .delay(Duration.ofMillis(1))
                .addSkipOn(IllegalArgumentException.class)
                .buildPrototype();
        // A skip-on exception ends the retries after the first call, even with the default call
        // count.
        assertEquals(1, failingCalls(config.build(), IllegalArgumentException::new));

        // builder(config) starts from the prototype's values, so the delay and skip-on carry over
        // and only calls changes; an exception that is not skip-on therefore runs 5 times.
        Retry copied = RetryConfig.builder(config).calls(5).build();
        assertEquals(5, failingCalls(copied, IllegalStateException::new));
    }

    @Test
    void defaultPolicyDelays() {
        // defaultDelay(n) is the wait after failed call n, computed as delay times factor to the
        // power n-1: 10, 30 and 90 ms. Call 4 gets empty because calls(4) allows no fifth call.
        RetryImpl factor = new RetryImpl(RetryConfig.builder()
                                                 .calls(4)
                                                 .delay(Duration.ofMillis(10))
                                                 .delayFactor(3)
                                                 .buildPrototype());
        assertEquals(Optional.of(Duration.ofMillis(10)), factor.defaultDelay(1));
        assertEquals(Optional.of(Duration.ofMillis(30)), factor.defaultDelay(2));
        assertEquals(Optional.of(Duration.ofMillis(90)), factor.defaultDelay(3));
        assertEquals(Optional.empty(), factor.defaultDelay(4));

        // Jitter shifts the 100 ms base by at most 30 ms either way, so each delay must lie
        // between 70 and 130 ms. calls(1000) keeps every tested call below the limit, so none
        // returns empty.
        RetryImpl jitter = new RetryImpl(RetryConfig.builder()
                                                 .calls(1000)
                                                 .delay(Duration.ofMillis(100))
                                                 .jitter(Duration.ofMillis(30))
                                                 .buildPrototype());
        for (int call = 1; call < 1000; call++) {
            long millis = jitter.defaultDelay(call).orElseThrow().toMillis();
            assertTrue(millis >= 70 && millis <= 130, "delay " + millis);
        }
    }

    @Test
    void createFromConfig() {
        // Keys are the kebab-case property names, and durations are ISO-8601 strings, where
        // "PT0.5S" is 500 ms.
        RetryConfig config = RetryConfig.create(Config.create(Map.of(
                "calls", "5",
                "delay", "PT0.5S",
                "delay-factor", "1.5",
                "jitter", "PT0.1S",
                "overall-timeout", "PT10S",
                "enable-metrics", "true")));
        assertEquals(5, config.calls());
        assertEquals(Duration.ofMillis(500), config.delay());
        assertEquals(1.5, config.delayFactor());
        assertEquals(Duration.ofMillis(100), config.jitter());
        assertEquals(Duration.ofSeconds(10), config.overallTimeout());
        assertTrue(config.enableMetrics());

        // An empty config leaves every property at its default, so the result equals
        // RetryConfig.create(): 3 calls, 200 ms delay and 1 s overall timeout.
        RetryConfig defaults = RetryConfig.create(Config.create(Map.of()));
        assertEquals(RetryConfig.create(), defaults);
        assertEquals(3, defaults.calls());
        assertEquals(Duration.ofMillis(200), defaults.delay());
        assertEquals(Duration.ofSeconds(1), defaults.overallTimeout());
    }

    /**
     * Runs the retry on a supplier that throws a fresh exception from failure on each call,
     * requires the whole invocation to end in a RuntimeException, and returns how many times the
     * supplier ran.
     */
    private static int failingCalls(Retry retry, Supplier<RuntimeException> failure) {
        AtomicInteger calls = new AtomicInteger();
        assertThrows(RuntimeException.class, () -> retry.invoke(() -> {
            calls.incrementAndGet();
            throw failure.get();
        }));
        return calls.get();
    }
}
