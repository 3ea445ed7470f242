package com.jalnotec.jutils;

import java.util.Map;
import java.util.Optional;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;

/**
 * A thread-safe, in-memory cache utility using {@link ConcurrentHashMap} internally.
 * <p>
 * Supports optional time-based expiration (TTL - Time To Live) for entries.
 * Entries stored without a TTL will not expire based on time.
 * </p>
 * <p>
 * Uses lazy expiration: entries are checked for expiration upon retrieval
 * ({@link #get(Object)}, {@link #asMap()}, {@link #size()}) and removed if expired.
 * Also provides a manual cleanup method {@link #cleanUpExpiredEntries()}.
 * </p>
 *
 * @param <K> the type of keys used in the cache
 * @param <V> the type of values stored in the cache
 */
public class SimpleMemoryCache<K, V> {

    private final Map<K, CacheEntry<V>> cache = new ConcurrentHashMap<>();

    /**
     * Internal representation of a cache entry, holding the value and its optional expiration time.
     */
    private static class CacheEntry<T> {
        private final T value;
        private final long expirationTime; // epoch milliseconds, -1 if no expiration

        CacheEntry(T value, long timeToLiveMillis) {
            this.value = value;
            // A TTL of zero or less means no expiry. put rounds a positive TTL under a millisecond
            // up to 1, so such an entry still expires.
            this.expirationTime = timeToLiveMillis > 0 ? System.currentTimeMillis() + timeToLiveMillis : -1;
        }

        T getValue() {
            return value;
        }

        boolean isExpired() {
            // The comparison is strict, so an entry created at t with a 100 ms TTL is still valid
            // at exactly t + 100.
            return expirationTime >= 0 && System.currentTimeMillis() > expirationTime;
        }
    }

    /**
     * Puts a value into the cache with a specified time-to-live (TTL).
     *
     * @param key        The key for the cache entry.
     * @param value      The value to cache.
     * @param timeToLive The duration for which the entry should be considered valid.
     * @param unit       The time unit for the timeToLive parameter.
     * @throws NullPointerException if key, value or unit is null.
     */
    public void put(K key, V value, long timeToLive, TimeUnit unit) {
        if (key == null || value == null || unit == null) {
            throw new NullPointerException("Key, value, and unit cannot be null");
        }
        // A TTL near Long.MAX_VALUE ms overflows the sum in CacheEntry to a negative value.
        // isExpired treats that like -1, so the entry never expires.
        long timeToLiveMillis = unit.toMillis(timeToLive);
        if (timeToLive > 0 && timeToLiveMillis == 0) {
            timeToLiveMillis = 1;
        }
        CacheEntry<V> entry = new CacheEntry<>(value, timeToLiveMillis);
        cache.put(key, entry);
    }

    /**
     * Puts a value into the cache without an expiration time.
     * The entry will persist until explicitly removed or the cache is cleared.
     *
     * @param key   The key for the cache entry.
     * @param value The value to cache.
     * @throws NullPointerException if key or value is null.
     */
    public void put(K key, V value) {
        if (key == null || value == null) {
            throw new NullPointerException("Key and value cannot be null");
        }
        // TTL of -1 signifies no expiration
        CacheEntry<V> entry = new CacheEntry<>(value, -1);
        cache.put(key, entry);
    }

    /**
     * Retrieves a value from the cache if the key exists and the entry has not expired.
     * If the entry has expired, it is removed from the cache.
     *
     * @param key The key whose associated value is to be returned.
     * @return An {@link Optional} containing the value if present and not expired, otherwise {@link Optional#empty()}.
     * @throws NullPointerException if key is null.
     */
    public Optional<V> get(K key) {
        if (key == null) {
            throw new NullPointerException("Key cannot be null");
        }
        CacheEntry<V> entry = cache.get(key);
        if (entry != null) {
            if (entry.isExpired()) {
                // The two-argument remove deletes only this exact entry, so a fresh value stored
                // concurrently under the same key is kept.
                cache.remove(key, entry); // Lazy removal
                return Optional.empty();
            }
            return Optional.ofNullable(entry.getValue());
        }
        return Optional.empty();
    }

    /**
     * Retrieves a value from the cache if the key exists and the entry has not expired,
     * otherwise returns the given default value.
     * If the entry has expired, it is removed from the cache.
     *
     * @param key          The key whose associated value is to be returned.
     * @param defaultValue The value to return if the key is not present or the entry has expired.
     * @return The value associated with the key if present and not expired, otherwise the defaultValue.
     * @throws NullPointerException if key is null.
     */
    public V getOrDefault(K key, V defaultValue) {
        // An expired entry is removed as a side effect, and the default is returned.
        return get(key).orElse(defaultValue);
    }

    /**
     * Removes the mapping for a key from this cache if it is present.
     *
     * @param key The key whose mapping is to be removed from the cache.
     * @return The previous value associated with key, or null if there was no mapping.
     * Note: Returns null if the entry existed but was already expired.
     * @throws NullPointerException if key is null.
     */
    public V remove(K key) {
        if (key == null) {
            throw new NullPointerException("Key cannot be null");
        }
        CacheEntry<V> removedEntry = cache.remove(key);
        // An expired entry is still removed here, but it reports null as if it were absent.
        return (removedEntry != null && !removedEntry.isExpired()) ? removedEntry.getValue() : null;
    }

    /**
     * Clears all mappings from the cache.
     */
    public void clear() {
        cache.clear();
    }

    /**
     * Returns the number of mappings in the cache (approximate count if expiration occurs concurrently).
     * This operation involves a scan to remove expired entries before counting.
     *
     * @return The current size of the cache.
     */
    public long size() {
        // Cleanup expired entries before returning size for better accuracy
        cleanUpExpiredEntries();
        // Entries can expire or be added between the scan and the count, so the figure is only a
        // point-in-time value.
        return cache.size();
    }

    /**
     * Returns the number of mappings in the cache without cleanup (faster but might include expired entries).
     *
     * @return An estimate of the current size of the cache.
     */
    public long estimatedSize() {
        // Expired entries are counted until a get, size, asMap or cleanup removes them.
        return cache.size();
    }

    /**
     * Manually scans the cache and removes all expired entries.
     * This is called automatically by {@link #size()} and {@link #asMap()}.
     * Can be called periodically if needed for proactive memory management.
     */
    public void cleanUpExpiredEntries() {
        // ConcurrentHashMap iteration is weakly consistent, so entries put during the scan may or
        // may not be examined.
        cache.entrySet().removeIf(entry -> entry.getValue() == null || entry.getValue().isExpired());
    }


    /**
     * Returns a snapshot Map of the cache contents, excluding expired entries.
     * Triggers a cleanup of expired entries before creating the snapshot.
     *
     * @return A snapshot copy of the cache contents.
     */
    public Map<K, V> asMap() {
        // Entries can still expire between this scan and the stream below, which is why the filter
        // checks again.
        cleanUpExpiredEntries(); // Ensure map view is clean
        // The result is a separate ConcurrentHashMap, so changes to it do not affect the cache.
        // Keys are unique in the source, so toConcurrentMap never sees duplicates.
        return cache.entrySet().stream()
                .filter(entry -> entry.getValue() != null && !entry.getValue().isExpired()) // Redundant filter but safe
                .collect(Collectors.toConcurrentMap(
                        Map.Entry::getKey,
                        entry -> entry.getValue().getValue()
                ));
    }

}
