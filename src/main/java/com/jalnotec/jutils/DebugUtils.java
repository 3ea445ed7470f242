package com.jalnotec.jutils;

import java.util.Objects;
import java.util.concurrent.TimeUnit;
import java.util.function.Supplier;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * A utility class providing various tools for debugging Java applications.
 * Includes methods for timing code execution, conditionally logging messages,
 * and printing concise stack trace snippets.
 * All methods are static and null-safe where applicable.
 */
public final class DebugUtils {
	
	/**
     * A global logger instance used when a specific logger name is not provided.
     * This is a utility class, so a static logger is appropriate.
     */
    private static final Logger GLOBAL_LOGGER = Logger.getLogger(DebugUtils.class.getName());

    /**
     * Private constructor to prevent instantiation of this utility class.
     *
     * @throws UnsupportedOperationException always
     */
    private DebugUtils() {
        throw new UnsupportedOperationException("This is a utility class and cannot be instantiated");
    }

    /**
     * Represents the outcome of a timed execution, encapsulating both the
     * execution result and the duration of the operation.
     *
     * @param <T> The type of the result returned by the timed operation.
     */
    public static class ExecutionResult<T> {
        private final T result;
        private final long durationNanos;

        /**
         * Package-private constructor used by the timing utility.
         * This prevents manual instantiation by end-users and ensures consistency.
         *
         * @param result The result of the executed operation.
         * @param durationNanos The duration of the operation in nanoseconds.
         */
        ExecutionResult(T result, long durationNanos) {
            // The result reference is stored as given and may be null.
            this.result = result;
            this.durationNanos = durationNanos;
        }

        /**
         * Returns the result of the timed operation.
         *
         * @return The result of type {@code T}.
         */
        public T getResult() {
            return result;
        }

        /**
         * Returns the duration of the operation in nanoseconds.
         *
         * @return The duration in nanoseconds.
         */
        public long getDurationNanos() {
            return durationNanos;
        }

        /**
         * Returns the duration of the operation in the specified time unit.
         *
         * @param unit The time unit to convert the duration to (e.g., {@link TimeUnit#MILLISECONDS}).
         * @return The duration in the given unit.
         * @throws NullPointerException if {@code unit} is null.
         */
        public long getDuration(TimeUnit unit) {
            Objects.requireNonNull(unit, "TimeUnit cannot be null");
            // TimeUnit.convert truncates, so 1,999,999 ns reports as 1 millisecond.
            return unit.convert(durationNanos, TimeUnit.NANOSECONDS);
        }
    }

    /**
     * Measures and returns the execution time of a given {@code Runnable} task.
     * This variant is best for tasks that do not return a value.
     * Any exception thrown by the task propagates to the caller and no time is returned.
     *
     * @param task The {@code Runnable} task to be timed.
     * @return The execution time in nanoseconds.
     * @throws NullPointerException if {@code task} is null.
     */
    public static long measureExecutionTime(Runnable task) {
        Objects.requireNonNull(task, "Task (Runnable) cannot be null");
        // nanoTime has no meaning as an absolute value; only the difference between two readings
        // is used.
        long startTime = System.nanoTime();
        long endTime;
        try {
            task.run();
        } finally {
            endTime = System.nanoTime();
        }
        return endTime - startTime;
    }

    /**
     * Measures the execution time of a given {@code Supplier} task that returns a value.
     * This is a generic method perfect for timing operations that produce a result.
     *
     * @param <T> The type of the result returned by the task.
     * @param task The {@code Supplier} to be executed and timed.
     * @return An {@link ExecutionResult} object containing both the task's result and the duration.
     * @throws NullPointerException if {@code task} is null.
     */
    public static <T> ExecutionResult<T> measureExecutionTime(Supplier<T> task) {
        Objects.requireNonNull(task, "Task (Supplier) cannot be null");
        long startTime = System.nanoTime();
        // Initialised so both variables are definitely assigned for the code after the try.
        T result = null;
        long durationNanos = 0;
        try {
            // If the supplier throws, the duration is still computed in finally, but the exception
            // then propagates and no ExecutionResult is returned.
            result = task.get();
        } finally {
            long endTime = System.nanoTime();
            durationNanos = endTime - startTime;
        }
        return new ExecutionResult<>(result, durationNanos);
    }

    /**
     * Conditionally logs a message only if a specific named logger is enabled.
     * Uses a {@link Supplier} for the message to avoid unnecessary string
     * concatenation when logging is not active. This is the preferred way to log
     * expensive messages.
     * <p>Example: {@code DebugUtils.logIf(true, "com.myapp.MyClass", Level.INFO, () -> "User " + getUser() + " logged in.");}</p>
     *
     * @param condition The boolean condition that must be true for the message to be logged.
     * @param loggerName The name of the logger instance to use (e.g., a class's canonical name).
     * @param level The logging level (e.g., {@code Level.INFO}, {@code Level.SEVERE}).
     * @param messageSupplier A {@code Supplier} that provides the log message.
     */
    public static void logIf(boolean condition, String loggerName, Level level, Supplier<String> messageSupplier) {
        // Both arguments are checked even when condition is false.
        Objects.requireNonNull(level, "Logging level cannot be null");
        Objects.requireNonNull(messageSupplier, "Message supplier cannot be null");

        if (condition) {
            // A null or empty name falls back to the logger named after this class.
            Logger logger = (loggerName != null && !loggerName.isEmpty())
                    ? Logger.getLogger(loggerName)
                    : GLOBAL_LOGGER;
            
            // The supplier runs only after this check, so the message is built only when the level
            // is enabled.
            if (logger.isLoggable(level)) {
                logger.log(level, messageSupplier.get());
            }
        }
    }

    /**
     * Conditionally logs a message to the global logger if a condition is met.
     * This is a convenience overload for when a specific logger name is not required.
     *
     * @param condition The boolean condition that must be true for the message to be logged.
     * @param level The logging level.
     * @param messageSupplier A {@code Supplier} that provides the log message.
     */
    public static void logIf(boolean condition, Level level, Supplier<String> messageSupplier) {
        logIf(condition, null, level, messageSupplier);
    }
    
    /**
     * Prints a concise snippet of the current stack trace to the standard error stream.
     * This is useful for quick debugging to see the current call lineage without the
     * overhead and noise of a full stack trace.
     *
     * @param depth The maximum number of stack frames to print; non-positive values default to 5.
     */
    public static void printStackTraceSnippet(int depth) {
        // Zero or a negative depth is replaced by 5.
        if (depth <= 0) depth = 5; // Default to a sensible number
        StackTraceElement[] stackTrace = Thread.currentThread().getStackTrace();
        
        // Start at index 2 to skip Thread.getStackTrace and printStackTraceSnippet
        System.err.println("Stack trace snippet (depth: " + depth + "):");
        // Worked numbers: depth 5 prints indexes 2 through 6. The min keeps the loop inside the
        // array when the stack is shorter.
        for (int i = 2; i < Math.min(stackTrace.length, depth + 2); i++) {
            System.err.println("\tat " + stackTrace[i]);
        }
        if (stackTrace.length > depth + 2) {
            // The count excludes the two skipped frames and the printed ones, so 12 frames at
            // depth 5 report 5 more.
            System.err.println("... (" + (stackTrace.length - (depth + 2)) + " more)");
        }
    }
    
    /**
     * Prints a default-depth (5 frames) concise snippet of the current stack trace
     * to the standard error stream.
     */
    public static void printStackTraceSnippet() {
        // Calling through this overload adds one frame, so the first frame printed is this method
        // rather than its caller.
        printStackTraceSnippet(5);
    }
}
