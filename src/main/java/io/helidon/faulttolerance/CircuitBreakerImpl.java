/*
 * Keeps a closed, open or half-open state and a window of recent outcomes, both guarded by the
 * instance's monitor. invoke checks the state under the lock but runs the supplier outside it, so
 * a slow call does not block the others. record then updates the window or the half-open success
 * count. open hands a task to the config's executor, which switches the breaker to half-open after
 * the delay. An exception that ErrorChecker does not treat is recorded as a success.
 */
package io.helidon.faulttolerance;

import java.util.ArrayDeque;
import java.util.Deque;
import java.util.function.Supplier;

/**
 * Circuit breaker that keeps the outcomes of the last {@code volume} calls.
 */
class CircuitBreakerImpl implements CircuitBreaker {
    private enum State {
        CLOSED, OPEN, HALF_OPEN
    }

    private final CircuitBreakerConfig config;
    // outcomes of the last calls while closed, true for a failure
    private final Deque<Boolean> window = new ArrayDeque<>();
    private State state = State.CLOSED;
    private int successes;

    CircuitBreakerImpl(CircuitBreakerConfig config) {
        this.config = config;
    }

    @Override
    public CircuitBreakerConfig prototype() {
        return config;
    }

    @Override
    public <T> T invoke(Supplier<? extends T> supplier) {
        synchronized (this) {
            // Only OPEN rejects; in HALF_OPEN every call is let through.
            if (state == State.OPEN) {
                throw new CircuitBreakerOpenException("Circuit breaker" + config.name().map(" "::concat).orElse("")
                                                              + " is open");
            }
        }
        T result;
        try {
            result = supplier.get();
        } catch (RuntimeException e) {
            record(ErrorChecker.handles(e, config.skipOn(), config.applyOn()));
            throw e;
        }
        record(false);
        return result;
    }

    private synchronized void record(boolean failure) {
        if (state == State.HALF_OPEN) {
            if (failure) {
                open();
            } else if (++successes >= config.successThreshold()) {
                // The window is emptied, so counting starts over after closing.
                state = State.CLOSED;
                window.clear();
            }
        } else if (state == State.CLOSED) {
            window.addLast(failure);
            if (window.size() > config.volume()) {
                window.removeFirst();
            }
            long failures = window.stream().filter(Boolean::booleanValue).count();
            // It never opens before volume outcomes are held. With volume 4 and ratio 50, the
            // window [ok, fail, ok, fail] gives 2 * 100 >= 50 * 4, so it opens.
            if (window.size() >= config.volume() && failures * 100 >= (long) config.errorRatio() * window.size()) {
                open();
            }
        }
    }

    private void open() {
        state = State.OPEN;
        // orElseThrow fails if no executor is configured.
        config.executor().orElseThrow().submit(() -> {
            try {
                Thread.sleep(config.delay().toMillis());
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                // After an interrupted sleep the state stays OPEN.
                return;
            }
            synchronized (this) {
                successes = 0;
                state = State.HALF_OPEN;
            }
        });
    }
}
