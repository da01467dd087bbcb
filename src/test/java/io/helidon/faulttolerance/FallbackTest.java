/*
 * Checks that a Fallback built from FallbackConfig returns the supplier's value on success and the
 * fallback function's result on failure, and rethrows exceptions listed as skip-on. It also checks
 * that a builder given no fallback fails to build, while FallbackConfig.create() yields a handler
 * that passes values and exceptions straight through.
 */
package io.helidon.faulttolerance;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

class FallbackTest {
    @Test
    void failureGivesFallbackValue() {
        // The fallback function receives the thrown exception, so its message reaches the result:
        // "broken" becomes "fallback: broken".
        Fallback<String> fallback = Fallback.create(FallbackConfig.<String>builder()
                                                            .fallback(e -> "fallback: " + e.getMessage())
                                                            .build());
        assertEquals("value", fallback.invoke(() -> "value"));
        assertEquals("fallback: broken", fallback.invoke(() -> {
            throw new IllegalStateException("broken");
        }));
    }

    @Test
    void skipOnIsRethrownAndFallbackIsRequired() {
        Fallback<String> fallback = Fallback.create(FallbackConfig.<String>builder()
                                                            .fallback(e -> "fallback")
                                                            .addSkipOn(IllegalArgumentException.class)
                                                            .build());
        // IllegalArgumentException is listed as skip-on, so the fallback function is not applied
        // and the caller sees the original exception even though a fallback is set.
        assertThrows(IllegalArgumentException.class, () -> fallback.invoke(() -> {
            throw new IllegalArgumentException();
        }));

        // The builder requires a fallback, and the error message must name that property in double
        // quotes.
        RuntimeException e = assertThrows(RuntimeException.class, () -> FallbackConfig.<String>builder().build());
        assertTrue(e.getMessage().contains("\"fallback\""), e.getMessage());

        // Unlike the builder above, create() builds without a fallback, and the test expects such
        // a handler to rethrow failures unchanged.
        Fallback<String> passThrough = Fallback.create(FallbackConfig.create());
        assertEquals("value", passThrough.invoke(() -> "value"));
        assertThrows(UnsupportedOperationException.class, () -> passThrough.invoke(() -> {
            throw new UnsupportedOperationException();
        }));
    }
}
