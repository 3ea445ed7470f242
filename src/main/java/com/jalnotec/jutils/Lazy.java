package com.jalnotec.jutils;

import java.util.Objects;
import java.util.function.Supplier;

/**
 * Provides thread-safe lazy initialization of a value.
 * The value is computed upon first access via {@link #get()}.
 * Subsequent calls return the same computed value.
 *
 * @param <T> The type of the lazily initialized value.
 */
public final class Lazy<T> implements Supplier<T> {

    /**
     * value is null until the first get() completes. Afterwards it holds either the computed
     * result or an InitializationException, and it is never reset.
     */
    private final Supplier<? extends T> supplier;
    private volatile Object value; // Use Object to allow storing a sentinel or a cached exception

    // Sentinel object marking the exception state
    private static final Object EXCEPTION_MARKER = new Object();

    /**
     * Creates a new Lazy instance with the given supplier.
     *
     * @param supplier The supplier function to compute the value. Must not be null.
     */
    public Lazy(Supplier<? extends T> supplier) {
        this.supplier = Objects.requireNonNull(supplier, "Supplier cannot be null");
        this.value = null; // Explicitly uninitialized state
    }

    /**
     * Returns the lazily initialized value.
     * If the value has not yet been initialized, the supplier is invoked to compute it.
     * This method is thread-safe (double-checked locking; failures are cached).
     *
     * @return The lazily initialized value.
     * @throws InitializationException if the supplier throws an exception during initialization, or if initialization
     * previously failed with an exception.
     */
    @Override
    public T get() {
        // Use local variable to minimize volatile reads
        Object localValue = value;
        // The volatile read lets the common path skip the lock once value is set. The second read
        // inside the lock stops two threads from both running the supplier.
        if (localValue == null) {
            synchronized (this) {
                localValue = value; // Re-read inside lock
                if (localValue == null) {
                    // Throwable, including Errors, is caught so that every failure is cached and
                    // the supplier never runs again after failing.
                    try {
                        localValue = supplier.get();
                    } catch (Throwable t) {
                        // Store exception information marker and exception itself
                        localValue = new InitializationException(t);
                        value = EXCEPTION_MARKER; // Mark exception state
                        value = localValue; // Store the exception

                        // Re-throw wrapped exception
                        throw (InitializationException) localValue;
                    }
                    // A supplier that returns null leaves value null, so the next get() runs the
                    // supplier again and isInitialized() stays false.
                    value = localValue; // Store the successfully computed value
                }
            }
        }

        // Check if initialization failed previously
        if (localValue == EXCEPTION_MARKER || localValue instanceof InitializationException) {
            // Retrieve the stored exception to rethrow it
            Object potentialException;
            // The failing thread writes the marker and then the exception under the lock, so
            // re-reading under the lock never sees the marker alone.
            synchronized (this) {
                potentialException = value;
            }
            // Every later caller gets the same exception instance that the first failing call
            // threw.
            if (potentialException  instanceof InitializationException) {
                 throw (InitializationException) potentialException ;
            } else {
                throw new IllegalStateException("Lazy initialization failed previously.");
            }
        }

        // Safe cast assuming successful initialization didn't return InitializationException
        @SuppressWarnings("unchecked")
        T result = (T) localValue;
        return result;
    }

    /**
     * Checks if the value has been initialized (either successfully or with failure).
     *
     * @return {@code true} if a value or a failure has been stored, {@code false} otherwise.
     */
    public boolean isInitialized() {
        return value != null; // A failed initialization stores the exception, so it counts as initialized
    }

     /**
      * Returns a string representation of this Lazy instance, including its state.
      *
      * @return A string identifying the state (e.g., "Lazy[Not Initialized]",
      * "Lazy[Value: ...]", "Lazy[Initialization Failed]").
      */
     @Override
     public String toString() {
         Object localValue = value;
         if (localValue == null) {
             return "Lazy[Not Initialized]";
         } else if (localValue == EXCEPTION_MARKER || localValue instanceof InitializationException) {
             return "Lazy[Initialization Failed]";
         } else {
             // The value's toString runs here without holding the lock.
             return "Lazy[Value: " + localValue + "]";
         }
     }


    /** Custom exception to wrap failures during lazy initialization. */
    public static class InitializationException extends RuntimeException {
        private static final long serialVersionUID = 1L;
        InitializationException(Throwable cause) {
            super("Lazy initialization failed: " + (cause != null ? cause.getMessage() : "Unknown cause"), cause);
        }
    }
}
