package com.jalnotec.jutils;

import java.lang.reflect.Array;
import java.util.Collection;
import java.util.Comparator;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.concurrent.Callable;
import java.util.function.Consumer;
import java.util.function.Function;
import java.util.function.Supplier;

/**
 * Utility class for common object operations, such as null checks, defaults,
 * default checking, and equality checks.
 */
public final class ObjectUtils {

    /**
     * Throws even when reached through reflection, so no instance of this class can exist.
     */
    private ObjectUtils() {
        throw new UnsupportedOperationException("This is a utility class and cannot be instantiated");
    }

    // --- Default Value Logic ---

    /**
     * Returns the specified {@code fallback} value if {@code value} is {@code null}, otherwise
     * returns {@code value}.
     *
     * @param value    The value to check.
     * @param fallback The fallback value to return if {@code value} is {@code null}. Can be {@code null}.
     * @param <T>      The type of the value.
     * @return {@code value} if not null, otherwise {@code fallback}.
     */
    public static <T> T defaultIfNull(T value, T fallback) {
        return (value != null) ? value : fallback;
    }

    /**
     * Returns the value obtained via the {@code supplier} if {@code value} is {@code null}, otherwise
     * returns {@code value}. Useful for default values that are expensive to create or depend on other state.
     *
     * @param value    The value to check.
     * @param supplier The supplier function that provides the fallback value if {@code value} is {@code null}. Must not be {@code null}.
     * @param <T>      The type of the value.
     * @return {@code value} if not null, otherwise the result of {@code supplier.get()}.
     * @throws NullPointerException if supplier is null.
     */
    public static <T> T defaultIfNullGet(T value, Supplier<? extends T> supplier) {
        Objects.requireNonNull(supplier, "Supplier cannot be null");
        // The supplier runs only when value is null, so its cost is paid only then.
        return (value != null) ? value : supplier.get();
    }

    /**
     * Checks if an object is considered empty.
     * Handles {@code null}, empty {@link CharSequence}s, empty {@link Collection}s,
     * empty {@link Map}s, and empty arrays. Also checks for an empty {@link Optional}.
     * Any other non-null object is considered not empty.
     *
     * @param obj The object to check. Can be {@code null}.
     * @return {@code true} if the object is null or considered empty, {@code false} otherwise.
     */
    public static boolean isNullOrEmpty(Object obj) {
        if (obj == null) {
            return true;
        }
        // A present Optional is never looked into, so Optional.of("") counts as not empty.
        if (obj instanceof Optional<?> opt) { // Check first
            return opt.isEmpty();
        }
        // Only length counts, so a string of spaces is not empty.
        if (obj instanceof CharSequence seq) {
            return seq.length() == 0;
        }
        if (obj instanceof Collection<?> col) {
            return col.isEmpty();
        }
        if (obj instanceof Map<?, ?> map) {
            return map.isEmpty();
        }
        // Array.getLength covers primitive arrays as well as object arrays, which a cast to
        // Object[] would not.
        if (obj.getClass().isArray()) {
            // Check array length
            return Array.getLength(obj) == 0;
        }
        // Not null, not recognized empty type (including non-empty Optional)
        return false;
    }

    /**
     * Returns the specified {@code fallback} value if {@code value} is considered {@linkplain #isNullOrEmpty(Object) null or empty},
     * otherwise returns {@code value}.
     *
     * @param value    The value to check. Can be {@code null}.
     * @param fallback The fallback value to return if {@code value} is null or empty. Can be {@code null}.
     * @param <T>      The type of the value.
     * @return {@code value} if not null or empty, otherwise {@code fallback}.
     */
    public static <T> T defaultIfEmpty(T value, T fallback) {
        // Uses the isNullOrEmpty rules, so an empty string, collection, map, array or Optional
        // selects fallback.
        return isNullOrEmpty(value) ? fallback : value;
    }

     /**
     * Returns the value obtained via the {@code supplier} if {@code value} is considered
     * {@linkplain #isNullOrEmpty(Object) null or empty}, otherwise returns {@code value}.
     *
     * @param value    The value to check.
     * @param supplier The supplier function that provides the fallback value if {@code value} is null or empty. Must not be {@code null}.
     * @param <T>      The type of the value.
     * @return {@code value} if not null or empty, otherwise the result of {@code supplier.get()}.
     * @throws NullPointerException if supplier is null.
     */
    public static <T> T defaultIfEmptyGet(T value, Supplier<? extends T> supplier) {
        Objects.requireNonNull(supplier, "Supplier cannot be null");
        // The supplier runs only when value is null or empty under the isNullOrEmpty rules.
        return isNullOrEmpty(value) ? supplier.get() : value;
    }


    // --- Advanced Utilities ---

    /**
     * Safely casts an object to the target class.
     *
     * @param obj    The object to cast.
     * @param clazz  The target class. Must not be {@code null}.
     * @param <T>    The target type.
     * @return An {@link Optional} containing the cast object if it's an instance of the target class, otherwise {@link Optional#empty()}.
     * @throws NullPointerException if clazz is null.
     */
    public static <T> Optional<T> safeCast(Object obj, Class<T> clazz) {
        Objects.requireNonNull(clazz, "Target class cannot be null");
        // isInstance is false for null, so a null obj always yields an empty Optional. A primitive
        // class such as int.class never matches.
        if (clazz.isInstance(obj)) {
            // It's safe to cast here as we've checked the instance type
            return Optional.of(clazz.cast(obj));
        } else {
            return Optional.empty();
        }
    }

     /**
     * Executes the given action if the object is an instance of the specified class.
     * If the object is not an instance of the class, nothing happens.
     *
     * @param obj      The object to check.
     * @param clazz    The target class. Must not be {@code null}.
     * @param action   The action to perform with the object (as type T) if it's an instance.
     *                 Must not be {@code null}.
     * @param <T>      The target type.
     * @throws NullPointerException if clazz or action is null.
     */
    public static <T> void ifInstance(Object obj, Class<T> clazz, Consumer<? super T> action) {
        Objects.requireNonNull(clazz, "Target class cannot be null");
        Objects.requireNonNull(action, "Action cannot be null");
        // A null obj never triggers the action.
        if (clazz.isInstance(obj)) {
            action.accept(clazz.cast(obj));
        }
    }

    /**
     * Safely casts an object to the target class and applies a mapping function
     * if the cast is successful.
     *
     * @param obj      The object to cast.
     * @param clazz    The target class. Must not be {@code null}.
     * @param mapper   The function to apply to the cast object if it's an instance. Must not be {@code null}.
     * @param <T>      The type to cast to.
     * @param <R>      The result type of the mapping function.
     * @return An {@link Optional} containing the result of the mapping function if the cast was successful,
     * otherwise {@link Optional#empty()}. Note: Optional will be empty if mapper returns null.
     * @throws NullPointerException if clazz or mapper is null.
     */
    public static <T, R> Optional<R> mapIfInstance(Object obj, Class<T> clazz, Function<? super T, ? extends R> mapper) {
        Objects.requireNonNull(clazz, "Target class cannot be null");
        Objects.requireNonNull(mapper, "Mapper function cannot be null");
        if (clazz.isInstance(obj)) {
            // ofNullable turns a null mapper result into an empty Optional, so an empty result
            // cannot tell a failed cast from a null mapping.
            return Optional.ofNullable(mapper.apply(clazz.cast(obj)));
        } else {
            return Optional.empty();
        }
    }

    /**
     * Checks if an object is equal to any of the provided objects.
     *
     * @param target   The object to check.
     * @param options  The objects to compare against.
     * @param <T>      The type of objects being compared.
     * @return {@code true} if the target object is equal to at least one of the options, {@code false} otherwise.
     */
    @SafeVarargs
    public static <T> boolean isOneOf(T target, T... options) {
        // A null array matches nothing, not even a null target.
        if (options == null) {
            return false;
        }
        for (T option : options) {
            // Objects.equals treats two nulls as equal, so a null target matches a null option.
            if (Objects.equals(target, option)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Checks if two objects are not equal. This method handles null values correctly
     * (returns {@code true} if exactly one argument is null, {@code false} if both are null or both are non-null and equal).
     *
     * @param obj1 The first object.
     * @param obj2 The second object.
     * @return {@code true} if the objects are not equal, {@code false} otherwise.
     */
    public static <T> boolean areDifferent(T obj1, T obj2) {
        return !Objects.equals(obj1, obj2);
    }

    /**
     * Compares two objects using the provided comparator. Handles nulls:
     * null comes before non-null.
     *
     * @param c1         the first object
     * @param c2         the second object
     * @param comparator the comparator to use
     * @param <T>        the type of objects being compared
     * @return negative integer, zero, or positive integer if c1 is less than, equal to, or greater than c2.
     * @throws ClassCastException              if the objects are not mutually comparable by the comparator.
     * @throws NullPointerException            if comparator is null.
     */
    public static <T> int compare(T c1, T c2, Comparator<? super T> comparator) {
         Objects.requireNonNull(comparator, "Comparator cannot be null");
        // The identity check returns 0 for two nulls and for the same instance, without calling
        // the comparator.
        if (c1 == c2) {
            return 0;
        }
        // Use null check instead of Objects.compare to control null ordering (nulls first)
        if (c1 == null) {
            return -1;
        }
        // Past these checks the comparator only sees two non-null values, so it need not handle
        // null.
        if (c2 == null) {
            return 1;
        }
        // Now both are non-null
        return comparator.compare(c1, c2);
    }

    /**
     * Compares two {@link Comparable} objects naturally. Handles nulls: null comes before non-null.
     *
     * @param c1  the first object
     * @param c2  the second object
     * @param <T> the type of objects being compared (must extend Comparable)
     * @return negative integer, zero, or positive integer if c1 is less than, equal to, or greater than c2.
     * @throws ClassCastException if the objects are not mutually comparable.
     */
    public static <T extends Comparable<? super T>> int compare(T c1, T c2) {
        // Uses the same null ordering as the comparator overload: null sorts before any value, so
        // compare(null, "a") is -1.
        if (c1 == c2) {
            return 0;
        }
        if (c1 == null) {
            return -1;
        }
        if (c2 == null) {
            return 1;
        }
        // Use the natural comparison method
        return c1.compareTo(c2);
    }

    /**
     * Returns the first non-null object in the provided array, or {@link Optional#empty()} if all are null.
     *
     * @param <T>   The type of the objects.
     * @param items The objects to check.
     * @return An Optional containing the first non-null object, or Optional.empty().
     */
    @SafeVarargs
    public static <T> Optional<T> firstNonNull(T ... items) {
        if (items != null) {
            for (T item : items) {
                // Returns at the first non-null, so later items are not examined. An empty or null
                // array gives an empty Optional.
                if (item != null) {
                    return Optional.of(item);
                }
            }
        }
        return Optional.empty();
    }

    /**
     * Attempts to execute the given Callable. Runtime exceptions are rethrown as they are;
     * checked exceptions are wrapped in a RuntimeException with the provided message.
     *
     * @param callable The Callable to execute.
     * @param message The message for the wrapped RuntimeException.
     * @param <T> The return type of the callable.
     * @return The result of the callable if successful.
     * @throws java.lang.RuntimeException if the callable throws any exception.
     * @throws NullPointerException if callable or message is null.
     */
    public static <T> T tryOrWrap(Callable<T> callable, String message) {
        Objects.requireNonNull(callable, "Callable cannot be null");
        Objects.requireNonNull(message, "Message cannot be null");
        try {
            // Errors are not caught and propagate unchanged. Checked exceptions keep their cause
            // inside the wrapper.
            return callable.call();
        } catch (RuntimeException e) {
            // Without this clause, runtime exceptions would also be wrapped by the Exception
            // handler below.
            throw e; // rethrow runtime exceptions
        } catch (Exception e) {
            throw new RuntimeException(message, e);
        }
    }

    /**
     * Attempts to execute the given Callable. If it throws any exception,
     * the default value is returned instead.
     *
     * @param callable The Callable to execute.
     * @param defaultValue The value to return if the callable throws an exception.
     * @param <T> The return type of the callable.
     * @return The result of the callable or the default value, if the callable throws an exception.
     * @throws NullPointerException if callable is null.
     */
    public static <T> T tryOrGet(Callable<T> callable, T defaultValue) {
        Objects.requireNonNull(callable, "Callable cannot be null");
        try {
            // Any Exception, checked or runtime, yields defaultValue, while Errors still
            // propagate. A callable that returns null gives null, not defaultValue.
            return callable.call();
        } catch (Exception e) {
            return defaultValue;
        }
    }

    /**
     * Checks if two objects have the same value by comparing the result of a key extractor function. This method handles
     * null values correctly (returns true if both are null, false if exactly one is null, and true if both are non-null and
     * the result of the key extractor is equal).
     *
     * @param keyExtractor The function to extract a key from the objects. Must not be null.
     * @param obj1 The first object.
     * @param obj2 The second object.
     * @param <T> The type of the objects.
     * @param <K> The type of the key.
     * @return true if the objects have the same value, false otherwise.
     * @throws NullPointerException if keyExtractor is null.
     */
    public static <T, K> boolean equalsBy(Function<? super T, ? extends K> keyExtractor, T obj1, T obj2) {
        Objects.requireNonNull(keyExtractor, "Key extractor function cannot be null");
        if (obj1 == obj2) {
            // The identity check also covers the case where both are null, without calling the
            // extractor.
            return true; // Same object or both null
        }
        if (obj1 == null || obj2 == null) {
            return false; // Exactly one is null
        }
        // Both are non-null, compare keys
        K key1 = keyExtractor.apply(obj1);
        K key2 = keyExtractor.apply(obj2);
        // Keys of two non-null objects may themselves be null, and two null keys count as equal.
        return Objects.equals(key1, key2); // Objects.equals handles null keys for extractor
    }
}
