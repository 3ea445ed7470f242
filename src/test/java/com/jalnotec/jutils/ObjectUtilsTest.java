/*
 * Exercises the static helpers of ObjectUtils group by group: emptiness checks and defaults,
 * type-checked casts, null-aware equality and ordering, and wrappers that turn a thrown exception
 * into a RuntimeException or a default value. Several tests pass suppliers that throw
 * AssertionError, so a test fails if a fallback is built when it is not needed.
 */
package com.jalnotec.jutils;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import org.junit.jupiter.api.Test;

class ObjectUtilsTest {

    @Test
    void o1_nullAndEmptyDefaults() {
        // An empty string is empty, while a single space, tested below, is not, so no trimming
        // takes place.
        assertTrue(ObjectUtils.isNullOrEmpty(""));
        assertFalse(ObjectUtils.isNullOrEmpty("x"));
        assertEquals("fallback", ObjectUtils.defaultIfNull(null, "fallback"));
        assertEquals("value", ObjectUtils.defaultIfNull("value", "fallback"));
        assertEquals("made", ObjectUtils.defaultIfNullGet(null, () -> "made"));
        assertEquals("fallback", ObjectUtils.defaultIfEmpty("", "fallback"));
        // defaultIfEmpty works on collections as well as strings, and a non-empty list is returned
        // as given.
        assertEquals(List.of(1), ObjectUtils.defaultIfEmpty(List.of(1), List.of()));
        assertEquals("made", ObjectUtils.defaultIfEmptyGet("", () -> "made"));
    }

    @Test
    void everyKindIsNullOrEmptyKnows() {
        assertTrue(ObjectUtils.isNullOrEmpty(null));
        assertTrue(ObjectUtils.isNullOrEmpty(new StringBuilder()));
        assertFalse(ObjectUtils.isNullOrEmpty(" "));
        assertTrue(ObjectUtils.isNullOrEmpty(List.of()));
        assertFalse(ObjectUtils.isNullOrEmpty(List.of(0)));
        assertTrue(ObjectUtils.isNullOrEmpty(Map.of()));
        assertFalse(ObjectUtils.isNullOrEmpty(Map.of(1, 2)));
        // Arrays are judged by length, not content: an array holding a single 0 is not empty.
        assertTrue(ObjectUtils.isNullOrEmpty(new int[0]));
        assertFalse(ObjectUtils.isNullOrEmpty(new int[]{0}));
        assertTrue(ObjectUtils.isNullOrEmpty(new String[0]));
        assertTrue(ObjectUtils.isNullOrEmpty(Optional.empty()));
        // Only the Optional itself is checked, so an Optional holding an empty string is not
        // empty.
        assertFalse(ObjectUtils.isNullOrEmpty(Optional.of("")));
        // An Integer is none of the container kinds and counts as non-empty, so zero is not
        // treated as empty.
        assertFalse(ObjectUtils.isNullOrEmpty(0));
    }

    @Test
    void suppliersRunOnlyWhenNeeded() {
        // The supplier throws if it is ever called, proving the fallback is produced only when the
        // value is missing.
        assertEquals("value", ObjectUtils.defaultIfNullGet("value", () -> {
            throw new AssertionError("supplier must not run");
        }));
        assertEquals("value", ObjectUtils.defaultIfEmptyGet("value", () -> {
            throw new AssertionError("supplier must not run");
        }));
        // A null supplier is refused even though the value is present and the supplier would never
        // be used.
        assertThrows(NullPointerException.class, () -> ObjectUtils.defaultIfNullGet("value", null));
    }

    @Test
    void o2_typeSafeCasts() {
        Object text = "hello";
        assertEquals(Optional.of("hello"), ObjectUtils.safeCast(text, String.class));
        // safeCast accepts a supertype: a String cast to CharSequence succeeds.
        assertEquals(Optional.of("hello"), ObjectUtils.safeCast(text, CharSequence.class).map(Object::toString));
        assertEquals(Optional.empty(), ObjectUtils.safeCast(text, Integer.class));
        // A null object gives an empty Optional rather than an exception.
        assertEquals(Optional.empty(), ObjectUtils.safeCast(null, String.class));

        List<String> seen = new ArrayList<>();
        ObjectUtils.ifInstance(text, String.class, seen::add);
        // 42 is not a String, so the consumer is skipped and only "hello" reaches the list.
        ObjectUtils.ifInstance(42, String.class, seen::add);
        assertEquals(List.of("hello"), seen);

        assertEquals(Optional.of(5), ObjectUtils.mapIfInstance(text, String.class, String::length));
        assertEquals(Optional.empty(), ObjectUtils.mapIfInstance(42, String.class, String::length));
        // A mapper that returns null gives an empty Optional instead of failing.
        assertEquals(Optional.empty(), ObjectUtils.mapIfInstance(text, String.class, s -> null));
    }

    @Test
    void o3_equalityAndOrder() {
        assertTrue(ObjectUtils.isOneOf("b", "a", "b", "c"));
        assertFalse(ObjectUtils.isOneOf("d", "a", "b", "c"));
        // null matches a null candidate, so the membership test is null-aware.
        assertTrue(ObjectUtils.isOneOf(null, "a", null));
        // A null candidate array yields false instead of throwing.
        assertFalse(ObjectUtils.isOneOf("a", (String[]) null));
        assertTrue(ObjectUtils.areDifferent("a", null));
        assertFalse(ObjectUtils.areDifferent(null, null));

        // With reverseOrder, "b" against "a" is negative, the opposite of the natural-order result
        // checked next.
        assertTrue(ObjectUtils.compare("b", "a", Comparator.<String>reverseOrder()) < 0);
        assertTrue(ObjectUtils.compare("b", "a") > 0);
        assertEquals(0, ObjectUtils.compare("a", "a"));

        assertTrue(ObjectUtils.equalsBy(String::length, "abc", "xyz"));
        assertFalse(ObjectUtils.equalsBy(String::length, "abc", "xy"));
        assertEquals(Optional.of("first"), ObjectUtils.firstNonNull(null, "first", "second"));
        assertEquals(Optional.empty(), ObjectUtils.firstNonNull(null, null));
    }

    @Test
    void nullsComeFirst() {
        Comparator<String> byLength = Comparator.comparingInt(String::length);
        // Nulls sort first with the exact results -1, 1 and 0, both with a comparator and with
        // natural order. The String casts select the Comparable overload.
        assertEquals(-1, ObjectUtils.compare(null, "a", byLength));
        assertEquals(1, ObjectUtils.compare("a", null, byLength));
        assertEquals(0, ObjectUtils.compare(null, null, byLength));
        assertEquals(-1, ObjectUtils.compare(null, "a"));
        assertEquals(1, ObjectUtils.compare("a", (String) null));
        assertEquals(0, ObjectUtils.compare((String) null, null));
        // Two nulls are equal under equalsBy, while a null and a non-null value are not.
        assertTrue(ObjectUtils.equalsBy(String::length, null, null));
        assertFalse(ObjectUtils.equalsBy(String::length, "a", null));
    }

    @Test
    void o4_exceptionHelpers() {
        assertEquals("ok", ObjectUtils.tryOrWrap(() -> "ok", "unused"));
        IOException checked = new IOException("disk");
        // A checked IOException is wrapped in a RuntimeException that carries the given message
        // and keeps the original as its cause.
        RuntimeException wrapped = assertThrows(RuntimeException.class,
                () -> ObjectUtils.tryOrWrap(() -> {
                    throw checked;
                }, "reading failed"));
        assertEquals("reading failed", wrapped.getMessage());
        assertSame(checked, wrapped.getCause());

        IllegalStateException unchecked = new IllegalStateException("as is");
        // Unchecked exceptions pass through unwrapped, and the message argument then goes unused.
        assertSame(unchecked, assertThrows(IllegalStateException.class,
                () -> ObjectUtils.tryOrWrap(() -> {
                    throw unchecked;
                }, "unused")));

        assertEquals("ok", ObjectUtils.tryOrGet(() -> "ok", "default"));
        assertEquals("default", ObjectUtils.tryOrGet(() -> {
            throw new IOException("disk");
        }, "default"));
        // tryOrGet falls back on unchecked exceptions as well, not only checked ones.
        assertEquals("default", ObjectUtils.tryOrGet(() -> {
            throw new IllegalStateException();
        }, "default"));
        // The default replaces only a thrown exception, not a null result, which is returned as
        // is.
        assertNull(ObjectUtils.tryOrGet(() -> null, "default"));
    }
}
