package com.jalnotec.jutils;

import java.util.Objects;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;
import java.util.function.Predicate;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * A utility class designed to execute operations (tasks) and automatically retry them on failure
 * for a specified number of times, with optional delays between attempts.
 * <p>
 * This class provides a fluent API to configure retry behavior, including the number of attempts,
 * delay strategies (fixed or exponential backoff), and predicates to determine which exceptions
 * or results should trigger a retry.
 * <p>
 * Example Usage:
 * <pre><code>
 * // Retry a network call up to 5 times, waiting 1 second between attempts
 * try {
 *     String result = Retry.withDefaults()
 *         .maxAttempts(5)
 *         .delay(1, TimeUnit.SECONDS)
 *         .retryOnException(ex -> ex instanceof IOException) // Only retry on IOException
 *         .execute(() -> callRemoteService());
 *     System.out.println("Operation succeeded: " + result);
 * } catch (Exception e) {
 *     System.err.println("Operation failed after multiple retries: " + e.getMessage());
 * }
 *
 * // Retry with exponential backoff if the result is null
 * try {
 *     Optional<Data> data = Optional.ofNullable(
 *         Retry.withDefaults()
 *             .maxAttempts(3)
 *             .exponentialBackoff(500, TimeUnit.MILLISECONDS, 2.0) // 500ms, 1000ms
 *             .retryOnResult(Objects::isNull) // Retry if the result is null
 *             .execute(() -> fetchDataOrNull())
 *     );
 *     data.ifPresent(d -> System.out.println("Data retrieved: " + d));
 * } catch (Exception e) {
 *     System.err.println("Failed to retrieve data: " + e.getMessage());
 * }
 * </code></pre>
 */
public final class Retry {

    private static final Logger LOGGER = Logger.getLogger(Retry.class.getName());

    private int maxAttempts;
    private long delayMillis; // Base delay
    private double backoffMultiplier; // Multiplier for exponential backoff (>1.0)
    private Predicate<Exception> shouldRetryOnException;
    private Predicate<Object> shouldRetryOnResult;

    // Private constructor for use by withDefaults()
    private Retry() {
        // The count includes the first call, so 3 means at most two retries.
        this.maxAttempts = 3; // Default: 3 attempts in total (1 initial + 2 retries)
        this.delayMillis = 0; // Default: No delay
        this.backoffMultiplier = 1.0; // Default: Fixed delay (no backoff)
        this.shouldRetryOnException = (e) -> true; // Default: Retry on any exception
        this.shouldRetryOnResult = (r) -> false; // Default: Don't retry based on successful result
    }

    /**
     * Creates a Retry instance with default settings.
     * Defaults: 3 max attempts, 0 delay, no backoff, retry on any exception, don't retry on result.
     *
     * @return A new Retry instance with default configuration.
     */
    public static Retry withDefaults() {
        return new Retry();
    }

    /**
     * Sets the maximum number of attempts (including the initial one).
     *
     * @param maxAttempts The total number of times the operation should be attempted. Must be >= 1.
     * @return The Retry instance for fluent chaining.
     * @throws IllegalArgumentException if maxAttempts is less than 1.
     */
    public Retry maxAttempts(int maxAttempts) {
        // Rejecting values below 1 guarantees the loop body runs at least once.
        if (maxAttempts < 1) {
            throw new IllegalArgumentException("Maximum attempts must be at least 1.");
        }
        this.maxAttempts = maxAttempts;
        return this;
    }

    /**
     * Sets a fixed delay to be applied between retry attempts.
     *
     * @param delay    The amount of time to wait between attempts. Must be non-negative.
     * @param timeUnit The unit of the delay. Cannot be null.
     * @return The Retry instance for fluent chaining.
     * @throws IllegalArgumentException if delay is negative.
     * @throws NullPointerException     if timeUnit is null.
     */
    public Retry delay(long delay, TimeUnit timeUnit) {
        Objects.requireNonNull(timeUnit, "Time unit cannot be null");
        if (delay < 0) {
            throw new IllegalArgumentException("Delay cannot be negative.");
        }
        // toMillis truncates, so 1500 microseconds becomes 1 ms and anything under a millisecond
        // becomes 0, which skips sleeping entirely.
        this.delayMillis = timeUnit.toMillis(delay);
        // Whichever of delay or exponentialBackoff is called last wins; calling delay after
        // exponentialBackoff discards the multiplier.
        this.backoffMultiplier = 1.0; // Ensure no backoff if fixed delay is set
        return this;
    }

    /**
     * Configures the retry mechanism to use an exponential backoff strategy for delays.
     *
     * @param initialDelay The base delay before the first retry.
     * @param timeUnit     The unit of the initial delay. Cannot be null.
     * @param multiplier   The factor by which the delay increases after each attempt. Must be >= 1.0.
     * @return The Retry instance for fluent chaining.
     * @throws IllegalArgumentException if initialDelay is negative or multiplier is less than 1.0.
     * @throws NullPointerException     if timeUnit is null.
     */
    public Retry exponentialBackoff(long initialDelay, TimeUnit timeUnit, double multiplier) {
        Objects.requireNonNull(timeUnit, "Time unit cannot be null");
        if (initialDelay < 0) {
            throw new IllegalArgumentException("Initial delay cannot be negative.");
        }
        if (multiplier < 1.0) {
            throw new IllegalArgumentException("Backoff multiplier must be 1.0 or greater.");
        }
        // This replaces any delay set earlier. An initial delay of 0 stays 0 under any multiplier,
        // so no sleep ever happens.
        this.delayMillis = timeUnit.toMillis(initialDelay);
        this.backoffMultiplier = multiplier;
        return this;
    }


    /**
     * Specifies a predicate to determine if a caught exception should trigger a retry.
     * The predicate receives the caught exception and should return true to retry
     * or false to stop retrying and propagate the exception.
     * By default, all exceptions trigger a retry.
     *
     * @param predicate The predicate to test exceptions. Cannot be null.
     * @return The Retry instance for fluent chaining.
     * @throws NullPointerException if predicate is null.
     */
    public Retry retryOnException(Predicate<Exception> predicate) {
        Objects.requireNonNull(predicate, "Exception predicate cannot be null");
        this.shouldRetryOnException = predicate;
        return this;
    }

    /**
     * Specifies a predicate to determine if a successful result should trigger a retry.
     * The predicate receives the successful result object and should return true to retry
     * or false to stop retrying and return the result.
     * By default, no successful result triggers a retry.
     *
     * @param predicate The predicate to test results. Cannot be null.
     * @return The Retry instance for fluent chaining.
     * @throws NullPointerException if predicate is null.
     */
    public Retry retryOnResult(Predicate<Object> predicate) {
        Objects.requireNonNull(predicate, "Result predicate cannot be null");
        this.shouldRetryOnResult = predicate;
        return this;
    }

    /**
     * Executes the given operation (task) according to the configured retry policy.
     *
     * @param operation The operation to execute, represented as a Callable. Cannot be null.
     * @param <T>       The return type of the operation's result.
     * @return The result of the successful operation execution.
     * @throws NullPointerException       if operation is null.
     * @throws Exception                  Propagates the last exception encountered after all retry attempts fail.
     * @throws InterruptedException       if the operation itself is interrupted.
     */
    public <T> T execute(Callable<T> operation) throws Exception {
        Objects.requireNonNull(operation, "Operation cannot be null");

        int attempt = 0;
        // A local copy lets each execute call start again from the base delay, so the instance can
        // be reused.
        long currentDelayMillis = delayMillis;
        Exception lastException = null;

        while (attempt < maxAttempts) {
            attempt++;
            try {
                // The Runnable overload passes null here, so the result predicate is tested with
                // null on every attempt.
                T result = operation.call(); // Execute the task

                // Check if successful result should trigger a retry
                if (shouldRetryOnResult.test(result) && attempt < maxAttempts) {
                    LOGGER.log(Level.FINE, "Retry attempt {0}/{1} triggered by result: {2}",
                            new Object[]{attempt, maxAttempts, result});
                    // Record the result trigger so it can be thrown if the retry is interrupted
                    lastException = new RetryTriggeredByResultException("Retry triggered by result: " + result);
                } else {
                    // Also reached when the result predicate fires on the final attempt; that
                    // result is returned, not thrown.
                    return result; // Success, return result
                }
            } catch (InterruptedException e) {
                // If interrupted during the operation itself, re-interrupt and propagate immediately
                Thread.currentThread().interrupt();
                // An interrupt from the operation skips the exception predicate and any remaining
                // attempts.
                throw e;
            } catch (Exception e) {
                lastException = e; // Store the exception
                // The predicate runs even on the last attempt. Either way, the caller receives the
                // original exception, not a wrapper.
                if (!shouldRetryOnException.test(e) || attempt >= maxAttempts) {
                    throw e; // Should not retry for this exception type, or max attempts reached
                }
                // Retry messages are logged at FINE, so they only appear if this logger is enabled
                // at that level.
                LOGGER.log(Level.FINE, "Retry attempt {0}/{1} failed with exception: {2}",
                        new Object[]{attempt, maxAttempts, e.toString()});
            }

            // If we reach here, it means we need to retry (and attempts remain)
            if (attempt < maxAttempts) { // Double-check we need to delay
                try {
                    if (currentDelayMillis > 0) {
                        // Sleeping happens only between attempts, never after the final one.
                        TimeUnit.MILLISECONDS.sleep(currentDelayMillis);
                    }
                    // Calculate next delay for potential backoff
                    if (backoffMultiplier > 1.0) {
                        // With 500 ms and 2.0 the waits are 500, then 1000, then 2000 ms. The cast
                        // truncates, so 3 ms × 1.5 gives 4 ms, not 4.5.
                        currentDelayMillis = (long) (currentDelayMillis * backoffMultiplier);
                    }
                } catch (InterruptedException ie) {
                    // The interrupt flag is restored, but the caller receives the last recorded
                    // failure rather than an InterruptedException. This may be a
                    // RetryTriggeredByResultException if the last attempt failed only the result
                    // check.
                    Thread.currentThread().interrupt(); // Restore interrupted status
                    // Throw the last operational exception encountered, or a new one if none occurred.
                    throw Objects.requireNonNullElse(lastException, new RuntimeException("Retry interrupted, but no original exception recorded", ie));
                }
            }
            // Loop continues for the next attempt
        }

        // If the loop finishes without returning or throwing, throw the last exception encountered.
        throw Objects.requireNonNullElse(lastException,
                new RuntimeException("Retry logic finished unexpectedly after " + attempt + " attempts")
        );
    }

    // Special exception to track retries triggered by result predicate
    public static class RetryTriggeredByResultException extends RuntimeException {
        private static final long serialVersionUID = 1L;

        /**
         * This is unchecked, so it can be stored in lastException and rethrown without widening
         * the method signature.
         */
        public RetryTriggeredByResultException(String message) {
            super(message);
        }
    }


    /**
     * Executes the given Runnable operation according to the configured retry policy.
     * This is a convenience method for operations that don't return a value.
     *
     * @param operation The operation to execute. Cannot be null.
     * @throws NullPointerException       if operation is null.
     * @throws Exception                  Propagates the last exception encountered after all retry attempts fail.
     */
    public void execute(Runnable operation) throws Exception {
        Objects.requireNonNull(operation, "Operation cannot be null");
        // The operation is wrapped as a Callable returning null. A result predicate such as
        // Objects::isNull would therefore retry every attempt and finally return normally.
        execute(() -> { operation.run(); return null; });
    }
}
