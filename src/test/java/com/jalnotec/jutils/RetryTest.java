/*
 * Tests the fluent Retry builder. withDefaults starts a configuration, setters for attempts, fixed
 * or exponential delay and exception and result predicates each return the builder, and execute
 * runs a Callable or Runnable until it succeeds, a predicate refuses a retry, or the attempts run
 * out. The defaults seen here are three attempts, with any exception retried. Timing is checked
 * only as a lower bound with System.nanoTime.
 */
package com.jalnotec.jutils;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.jupiter.api.Test;

class RetryTest {

    @Test
    void r1_succeedsAfterFailuresWithBackoff() throws Exception {
        AtomicInteger attempts = new AtomicInteger();
        long start = System.nanoTime();
        // With a 10 ms base and factor 2.0, the wait after failure n is 10 × 2^(n-1) ms, so two
        // failures cost at least 30 ms. retryOnResult(r -> false) accepts any returned value.
        String result = Retry.withDefaults()
                .maxAttempts(4)
                .exponentialBackoff(10, TimeUnit.MILLISECONDS, 2.0)
                .retryOnException(e -> e instanceof IOException)
                .retryOnResult(r -> false)
                .execute(() -> {
                    // Attempts 1 and 2 fail and attempt 3 succeeds, well within the limit of four.
                    if (attempts.incrementAndGet() < 3) {
                        throw new IOException("attempt " + attempts.get());
                    }
                    return "ok";
                });
        assertEquals("ok", result);
        assertEquals(3, attempts.get());
        // Two waits: 10 ms, then 20 ms.
        assertTrue(System.nanoTime() - start >= TimeUnit.MILLISECONDS.toNanos(30));
    }

    @Test
    void fixedDelayAndGivingUpWithTheLastException() {
        AtomicInteger attempts = new AtomicInteger();
        long start = System.nanoTime();
        // No maxAttempts is set, so the default of three applies: three attempts with two 15 ms
        // waits, 30 ms in all. The IOException from the last attempt is rethrown unwrapped.
        IOException last = assertThrows(IOException.class, () -> Retry.withDefaults()
                .delay(15, TimeUnit.MILLISECONDS)
                .execute(() -> {
                    throw new IOException("attempt " + attempts.incrementAndGet());
                }));
        assertEquals("attempt 3", last.getMessage());
        assertEquals(3, attempts.get());
        assertTrue(System.nanoTime() - start >= TimeUnit.MILLISECONDS.toNanos(30));
    }

    @Test
    void anExceptionThePredicateRefusesIsThrownAtOnce() {
        AtomicInteger attempts = new AtomicInteger();
        IllegalStateException refused = new IllegalStateException("fatal");
        // The predicate refuses IllegalStateException, so it is rethrown after the first attempt
        // even though five are allowed.
        assertSame(refused, assertThrows(IllegalStateException.class, () -> Retry.withDefaults()
                .maxAttempts(5)
                .retryOnException(e -> e instanceof IOException)
                .execute(() -> {
                    attempts.incrementAndGet();
                    throw refused;
                })));
        assertEquals(1, attempts.get());
    }

    @Test
    void resultPredicate() throws Exception {
        AtomicInteger counter = new AtomicInteger();
        // The counter returns 1, 2, 3 and the predicate asks for a retry while the result is below
        // 3, so execute returns 3 after three of the five attempts.
        assertEquals(3, Retry.withDefaults()
                .maxAttempts(5)
                .retryOnResult(r -> (Integer) r < 3)
                .execute(counter::incrementAndGet));
        // On the last attempt the result is returned even if the predicate still asks for a retry.
        counter.set(0);
        // Two attempts yield 1, then 2, and the 2 is returned.
        assertEquals(2, Retry.withDefaults()
                .maxAttempts(2)
                .retryOnResult(r -> true)
                .execute(counter::incrementAndGet));
    }

    @Test
    void runnableForm() throws Exception {
        AtomicInteger attempts = new AtomicInteger();
        // In the Runnable form an attempt succeeds when run returns without throwing, here on the
        // third of the default three attempts.
        Retry.withDefaults().execute(() -> {
            if (attempts.incrementAndGet() < 3) {
                throw new IllegalStateException("not yet");
            }
        });
        assertEquals(3, attempts.get());

        AtomicInteger failures = new AtomicInteger();
        // When every attempt fails, the last exception propagates after exactly maxAttempts runs,
        // here two.
        assertThrows(IllegalStateException.class, () -> Retry.withDefaults().maxAttempts(2).execute(() -> {
            failures.incrementAndGet();
            throw new IllegalStateException("always");
        }));
        assertEquals(2, failures.get());
    }

    @Test
    void badSettingsThrow() {
        Retry retry = Retry.withDefaults();
        // Settings are checked as they are set, not when execute runs: zero attempts, a negative
        // delay, a factor of 0.5 and null arguments all throw at once.
        assertThrows(IllegalArgumentException.class, () -> retry.maxAttempts(0));
        assertThrows(IllegalArgumentException.class, () -> retry.delay(-1, TimeUnit.SECONDS));
        assertThrows(NullPointerException.class, () -> retry.delay(1, null));
        assertThrows(IllegalArgumentException.class, () -> retry.exponentialBackoff(-1, TimeUnit.SECONDS, 2.0));
        assertThrows(IllegalArgumentException.class, () -> retry.exponentialBackoff(1, TimeUnit.SECONDS, 0.5));
        assertThrows(NullPointerException.class, () -> retry.retryOnException(null));
        assertThrows(NullPointerException.class, () -> retry.retryOnResult(null));
        assertThrows(NullPointerException.class, () -> retry.execute((Runnable) null));
    }
}
