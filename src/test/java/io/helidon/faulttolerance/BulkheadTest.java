/*
 * Checks a bulkhead with one place and a queue of one: a first call holds the place, a second
 * waits, and a third is rejected. It also checks that a call that throws gives its place back.
 */
package io.helidon.faulttolerance;

import java.util.concurrent.CompletableFuture;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

class BulkheadTest {
    @Test
    void secondCallWaitsAndThirdIsRejected() throws Exception {
        Bulkhead bulkhead = BulkheadConfig.builder().limit(1).queueLength(1).build();
        CountDownLatch running = new CountDownLatch(1);
        CountDownLatch release = new CountDownLatch(1);
        CompletableFuture<String> first = CompletableFuture.supplyAsync(() -> bulkhead.invoke(() -> {
            running.countDown();
            await(release);
            return "first";
        }));
        // Waits until the first call holds the only place.
        running.await();

        CompletableFuture<String> second = new CompletableFuture<>();
        Thread waiting = new Thread(() -> second.complete(bulkhead.invoke(() -> "second")));
        waiting.start();
        // Polls until the second thread blocks in acquire. By then the waiting count is 1, before
        // the third call is made.
        while (waiting.getState() != Thread.State.WAITING) {
            Thread.sleep(5);
        }
        // tryAcquire fails and the waiting count would be 2 > 1, so the call is rejected.
        assertThrows(BulkheadException.class, () -> bulkhead.invoke(() -> "third"));

        release.countDown();
        assertEquals("first", first.get(5, TimeUnit.SECONDS));
        assertEquals("second", second.get(5, TimeUnit.SECONDS));
    }

    @Test
    void failedCallGivesItsPlaceBack() {
        Bulkhead bulkhead = BulkheadConfig.builder().limit(1).queueLength(0).build();
        assertThrows(IllegalStateException.class, () -> bulkhead.invoke(() -> {
            throw new IllegalStateException();
        }));
        // With limit 1 and queue 0, this call would be rejected if the failed call had kept its
        // place.
        assertEquals("next", bulkhead.invoke(() -> "next"));
    }

    private static void await(CountDownLatch latch) {
        try {
            latch.await();
        } catch (InterruptedException e) {
            throw new IllegalStateException(e);
        }
    }
}
