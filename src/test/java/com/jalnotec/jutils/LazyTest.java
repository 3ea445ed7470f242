/*
 * Checks Lazy through a counting supplier: the first get runs the supplier and caches its value, a
 * thrown exception is wrapped once and that same wrapper is rethrown later, and a null result is
 * not cached. isInitialized and toString report each of these states.
 */
package com.jalnotec.jutils;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.concurrent.atomic.AtomicInteger;

import org.junit.jupiter.api.Test;

class LazyTest {

    @Test
    void l1_valueComputedOnceOnFirstGet() {
        AtomicInteger calls = new AtomicInteger();
        // The supplier puts its call count into the value, so getting "value 1" twice proves the
        // second get reused the first result.
        Lazy<String> lazy = new Lazy<>(() -> "value " + calls.incrementAndGet());
        assertFalse(lazy.isInitialized());
        assertEquals("Lazy[Not Initialized]", lazy.toString());
        assertEquals(0, calls.get());

        assertEquals("value 1", lazy.get());
        assertEquals("value 1", lazy.get());
        assertEquals(1, calls.get());
        assertTrue(lazy.isInitialized());
        assertEquals("Lazy[Value: value 1]", lazy.toString());
    }

    @Test
    void aFailureIsKeptAndThrownAgain() {
        AtomicInteger calls = new AtomicInteger();
        IllegalStateException cause = new IllegalStateException("no connection");
        Lazy<String> lazy = new Lazy<>(() -> {
            calls.incrementAndGet();
            throw cause;
        });

        Lazy.InitializationException first = assertThrows(Lazy.InitializationException.class, lazy::get);
        Lazy.InitializationException second = assertThrows(Lazy.InitializationException.class, lazy::get);
        // A stored failure means the second get rethrows the very same InitializationException
        // instead of running the supplier again, as the count of 1 confirms.
        assertSame(first, second);
        assertSame(cause, first.getCause());
        assertEquals("Lazy initialization failed: no connection", first.getMessage());
        assertEquals(1, calls.get());
        // isInitialized is true after a failure too, so it reports a finished attempt, not that a
        // value exists.
        assertTrue(lazy.isInitialized());
        assertEquals("Lazy[Initialization Failed]", lazy.toString());
    }

    @Test
    void aNullResultIsNotKept() {
        AtomicInteger calls = new AtomicInteger();
        Lazy<String> lazy = new Lazy<>(() -> {
            calls.incrementAndGet();
            return null;
        });
        assertNull(lazy.get());
        assertNull(lazy.get());
        // Each get runs the supplier again because null counts as no result, so two gets mean two
        // calls.
        assertEquals(2, calls.get());
        assertFalse(lazy.isInitialized());
        assertThrows(NullPointerException.class, () -> new Lazy<String>(null));
    }
}
