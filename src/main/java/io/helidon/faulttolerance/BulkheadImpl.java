/*
 * Limits concurrent calls with a fair semaphore of limit permits, and counts blocked callers in an
 * AtomicInteger checked against queueLength. invoke takes a place through enter, runs the supplier
 * and gives the permit back in finally, whether the supplier returns or throws.
 */
package io.helidon.faulttolerance;

import java.util.concurrent.Semaphore;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.Supplier;

/**
 * Bulkhead with a fair semaphore of {@code limit} places.
 */
class BulkheadImpl implements Bulkhead {
    private final BulkheadConfig config;
    private final Semaphore places;
    private final AtomicInteger waiting = new AtomicInteger();

    BulkheadImpl(BulkheadConfig config) {
        this.config = config;
        this.places = new Semaphore(config.limit(), true);
    }

    @Override
    public BulkheadConfig prototype() {
        return config;
    }

    @Override
    public <T> T invoke(Supplier<? extends T> supplier) {
        // enter runs before the try, so a rejected or interrupted call never releases a permit it
        // did not get.
        enter();
        try {
            return supplier.get();
        } finally {
            places.release();
        }
    }

    private void enter() {
        try {
            // with no timeout, a fair semaphore gives no place while other calls wait
            if (places.tryAcquire(0, TimeUnit.NANOSECONDS)) {
                return;
            }
            // With queueLength 1, the first blocked caller makes the count 1, which is not above
            // 1, so it waits. A second makes it 2, undoes that, and is rejected.
            if (waiting.incrementAndGet() > config.queueLength()) {
                waiting.decrementAndGet();
                throw new BulkheadException("Bulkhead queue is full");
            }
            try {
                places.acquire();
            } finally {
                waiting.decrementAndGet();
            }
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            throw new BulkheadException("Interrupted while waiting in the bulkhead queue");
        }
    }
}
