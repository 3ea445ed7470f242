/*
 * Tests SimpleMemoryCache, a key-value store with an optional time to live for each entry: puts,
 * lookups through Optional or a default, removal, clearing and expiry. size and asMap show only
 * live entries. estimatedSize counts stored entries and loses an expired one only when it is
 * accessed or swept by cleanUpExpiredEntries.
 */
package com.jalnotec.jutils;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.util.Map;
import java.util.Optional;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.Test;

class SimpleMemoryCacheTest {

    @Test
    void m1_inMemoryCache() {
        SimpleMemoryCache<String, Integer> cache = new SimpleMemoryCache<>();
        cache.put("one", 1);
        // An entry with a one-minute time to live behaves like a permanent one for the length of
        // this test.
        cache.put("two", 2, 1, TimeUnit.MINUTES);
        cache.put("three", 3);
        assertEquals(Optional.of(1), cache.get("one"));
        assertEquals(2, cache.getOrDefault("two", -1));
        assertEquals(-1, cache.getOrDefault("four", -1));
        assertEquals(Optional.empty(), cache.get("four"));
        assertEquals(3, cache.size());
        assertEquals(3, cache.estimatedSize());
        assertEquals(Map.of("one", 1, "two", 2, "three", 3), cache.asMap());

        // Putting an existing key replaces its value without adding an entry.
        cache.put("one", 11);
        assertEquals(Optional.of(11), cache.get("one"));
        // remove returns the old value, then null once the key is gone.
        assertEquals(3, cache.remove("three"));
        assertNull(cache.remove("three"));
        // Nothing has expired, so the sweep leaves both entries in place.
        cache.cleanUpExpiredEntries();
        assertEquals(2, cache.size());
        cache.clear();
        assertEquals(0, cache.size());
        assertEquals(Map.of(), cache.asMap());
    }

    @Test
    void entriesExpireAfterTheirTimeToLive() throws InterruptedException {
        SimpleMemoryCache<String, String> cache = new SimpleMemoryCache<>();
        cache.put("short", "a", 20, TimeUnit.MILLISECONDS);
        cache.put("gone", "b", 20, TimeUnit.MILLISECONDS);
        cache.put("removed", "c", 20, TimeUnit.MILLISECONDS);
        cache.put("kept", "d");
        Thread.sleep(50);

        // All three 20 ms entries have expired after the 50 ms sleep, yet estimatedSize still
        // counts 4, so expiry is not applied in the background.
        assertEquals(4, cache.estimatedSize());
        assertEquals(Optional.empty(), cache.get("short"));
        assertEquals(3, cache.estimatedSize());
        assertEquals("x", cache.getOrDefault("gone", "x"));
        // Each access to an expired entry treats it as absent and drops it: get, getOrDefault and
        // remove take the count from 4 down to 1.
        assertNull(cache.remove("removed"));
        assertEquals(1, cache.estimatedSize());
        assertEquals(Map.of("kept", "d"), cache.asMap());

        cache.put("later", "e", 20, TimeUnit.MILLISECONDS);
        Thread.sleep(50);
        // estimatedSize still counts the expired "later" entry, while size reports only the one
        // live entry.
        assertEquals(2, cache.estimatedSize());
        assertEquals(1, cache.size());

        cache.put("again", "f", 20, TimeUnit.MILLISECONDS);
        Thread.sleep(50);
        // The sweep removes both expired entries, "later" and "again", leaving only "kept".
        cache.cleanUpExpiredEntries();
        assertEquals(1, cache.estimatedSize());
    }

    @Test
    void nullsAreRejected() {
        SimpleMemoryCache<String, String> cache = new SimpleMemoryCache<>();
        // Null keys, null values and a null time unit are all rejected with NullPointerException.
        assertThrows(NullPointerException.class, () -> cache.put(null, "v"));
        assertThrows(NullPointerException.class, () -> cache.put("k", null));
        assertThrows(NullPointerException.class, () -> cache.put("k", "v", 1, null));
        assertThrows(NullPointerException.class, () -> cache.get(null));
        assertThrows(NullPointerException.class, () -> cache.getOrDefault(null, "d"));
        assertThrows(NullPointerException.class, () -> cache.remove(null));
    }
}
