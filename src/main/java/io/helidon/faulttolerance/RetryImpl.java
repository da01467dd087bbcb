/*
 * Runs the supplier in a loop until it succeeds, giving the count of failed calls to the retry
 * policy. On a treated failure it rethrows the last exception when the policy stops, when the next
 * delay would pass overallTimeout counted from the first call, or when its sleep is interrupted.
 * The policy is chosen when the retry is constructed: the config's own, otherwise defaultDelay.
 */
package io.helidon.faulttolerance;

import java.time.Duration;
import java.util.Optional;
import java.util.concurrent.ThreadLocalRandom;
import java.util.concurrent.TimeUnit;
import java.util.function.Supplier;

/**
 * Retry that follows the config's policy, or one made from its calls, delay, delayFactor and jitter.
 */
class RetryImpl implements Retry {
    private final RetryConfig config;
    private final RetryPolicy policy;

    RetryImpl(RetryConfig config) {
        this.config = config;
        // The method reference reads this instance's config, so the default policy follows the
        // built config's calls, delay, delayFactor and jitter.
        this.policy = config.retryPolicy().orElse(this::defaultDelay);
    }

    @Override
    public RetryConfig prototype() {
        return config;
    }

    @Override
    public <T> T invoke(Supplier<? extends T> supplier) {
        long start = System.nanoTime();
        for (int call = 1; ; call++) {
            try {
                return supplier.get();
            } catch (RuntimeException e) {
                if (!ErrorChecker.handles(e, config.skipOn(), config.applyOn())) {
                    throw e;
                }
                Duration delay = policy.nextDelay(call).orElseThrow(() -> e);
                // Elapsed time plus the planned delay is checked, so a retry that would finish
                // sleeping after the timeout is not attempted.
                if (System.nanoTime() - start + delay.toNanos() > config.overallTimeout().toNanos()) {
                    throw e;
                }
                try {
                    TimeUnit.NANOSECONDS.sleep(delay.toNanos());
                } catch (InterruptedException interrupted) {
                    Thread.currentThread().interrupt();
                    throw e;
                }
            }
        }
    }

    Optional<Duration> defaultDelay(int call) {
        if (call >= config.calls()) {
            return Optional.empty();
        }
        Duration delay = config.delay();
        if (config.delayFactor() >= 0) {
            // With a delay of 100 ms and a factor of 2, calls 1, 2 and 3 give 100, 200 and 400 ms.
            delay = Duration.ofNanos((long) (delay.toNanos() * Math.pow(config.delayFactor(), call - 1)));
        }
        if (!config.jitter().isNegative()) {
            long jitter = config.jitter().toNanos();
            // nextLong excludes its upper bound, so jitter + 1 makes the range run from -jitter to
            // +jitter inclusive.
            delay = delay.plusNanos(ThreadLocalRandom.current().nextLong(-jitter, jitter + 1));
        }
        // Negative jitter can push the delay below zero, so it is clamped to zero.
        return Optional.of(delay.isNegative() ? Duration.ZERO : delay);
    }
}
