/*
 * Tests DebugUtils: timing a Runnable or a value-returning task, logging only when a condition
 * holds, and printing a short stack trace to System.err. Two helpers redirect output so it can be
 * asserted. capture adds a collecting Handler to a logger and stops records going to parent
 * handlers. captureErr swaps System.err for a buffer for the length of one action. The timing
 * checks use only lower bounds, because sleep can overrun but never finishes early.
 */
package com.jalnotec.jutils;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.logging.Handler;
import java.util.logging.Level;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import org.junit.jupiter.api.Test;

class DebugUtilsTest {

    @Test
    void d1_measureExecutionTime() {
        // The sleep lasts at least 20 ms, so the measured time must be at least 20 ms in
        // nanoseconds.
        long nanos = DebugUtils.measureExecutionTime(() -> sleep(20));
        assertTrue(nanos >= TimeUnit.MILLISECONDS.toNanos(20), "took " + nanos + " ns");

        DebugUtils.ExecutionResult<String> result = DebugUtils.measureExecutionTime(() -> {
            sleep(20);
            return "done";
        });
        assertEquals("done", result.getResult());
        assertTrue(result.getDuration(TimeUnit.MILLISECONDS) >= 20);
    }

    @Test
    void failingTasks() {
        // Both forms let the task's failure through.
        IllegalStateException failure = new IllegalStateException("boom");
        // assertSame requires the very same exception instance, so it must not be wrapped. The
        // cast selects the Runnable overload; the uncast lambda resolves to the value-returning
        // one.
        assertSame(failure, assertThrows(IllegalStateException.class,
                () -> DebugUtils.measureExecutionTime((Runnable) () -> {
                    throw failure;
                })));
        assertSame(failure, assertThrows(IllegalStateException.class,
                () -> DebugUtils.measureExecutionTime(() -> {
                    throw failure;
                })));
    }

    @Test
    void d2_logIfOnNamedAndOwnLogger() {
        Logger named = Logger.getLogger("com.jalnotec.jutils.test.named");
        // The logger named after DebugUtils is the one that the overload without a logger name
        // writes to.
        Logger own = Logger.getLogger(DebugUtils.class.getName());
        List<String> namedMessages = capture(named);
        List<String> ownMessages = capture(own);

        DebugUtils.logIf(true, named.getName(), Level.INFO, () -> "to named");
        DebugUtils.logIf(true, Level.WARNING, () -> "to own");
        DebugUtils.logIf(false, named.getName(), Level.INFO, () -> "never");

        // Each list holds exactly one message, so the call with a false condition added nothing.
        assertEquals(List.of("to named"), namedMessages);
        assertEquals(List.of("to own"), ownMessages);
    }

    @Test
    void logIfBuildsNoMessageWhenNotLogging() {
        Logger logger = Logger.getLogger("com.jalnotec.jutils.test.quiet");
        List<String> messages = capture(logger);
        // With the level at WARNING, FINE is not loggable, so the second call must not build its
        // message either.
        logger.setLevel(Level.WARNING);
        // A one-element array, because the lambdas cannot assign a captured local.
        boolean[] built = {false};

        DebugUtils.logIf(false, logger.getName(), Level.SEVERE, () -> {
            built[0] = true;
            return "condition false";
        });
        DebugUtils.logIf(true, logger.getName(), Level.FINE, () -> {
            built[0] = true;
            return "level off";
        });

        assertFalse(built[0]);
        assertTrue(messages.isEmpty());
    }

    @Test
    void d3_printStackTraceSnippet() {
        String out = captureErr(() -> DebugUtils.printStackTraceSnippet(2));
        // \R matches any line break, so the split does not depend on the platform's line
        // separator.
        String[] lines = out.split("\\R");
        assertEquals("Stack trace snippet (depth: 2):", lines[0]);
        // The first frame shown is the caller, the lambda given to captureErr. Depth 2 gives a
        // header, two frames and a "... (N more)" line, four lines in all.
        assertTrue(lines[1].contains("DebugUtilsTest.lambda$d3_printStackTraceSnippet"), lines[1]);
        assertTrue(lines[2].startsWith("\tat "));
        assertTrue(lines[3].matches("\\.\\.\\. \\(\\d+ more\\)"), lines[3]);
        assertEquals(4, lines.length);
    }

    @Test
    void snippetDepthDefaultsToFive() {
        // Depth 0 falls back to 5 frames.
        String out = captureErr(() -> DebugUtils.printStackTraceSnippet(0));
        assertTrue(out.startsWith("Stack trace snippet (depth: 5):"));
        assertEquals(5, out.lines().filter(l -> l.startsWith("\tat ")).count());
        String viaDefault = captureErr(DebugUtils::printStackTraceSnippet);
        // Through the no-argument form, the first frame shown is that form itself, because it is
        // the caller of the depth-taking method.
        assertTrue(viaDefault.lines().skip(1).findFirst().orElseThrow().contains("DebugUtils.printStackTraceSnippet"));
    }

    private static List<String> capture(Logger logger) {
        List<String> messages = new ArrayList<>();
        // Without this the records would also reach the parent handlers and be printed; here they
        // are only collected.
        logger.setUseParentHandlers(false);
        logger.addHandler(new Handler() {
            @Override
            public void publish(LogRecord record) {
                messages.add(record.getMessage());
            }

            @Override
            public void flush() {
            }

            @Override
            public void close() {
            }
        });
        return messages;
    }

    private static String captureErr(Runnable action) {
        PrintStream original = System.err;
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        // Autoflush is on and UTF-8 is used both for writing and for decoding the buffer, so the
        // text survives unchanged.
        System.setErr(new PrintStream(buffer, true, StandardCharsets.UTF_8));
        try {
            action.run();
        } finally {
            System.setErr(original);
        }
        return buffer.toString(StandardCharsets.UTF_8);
    }

    private static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            // Restores the interrupt flag that Thread.sleep cleared when it threw.
            Thread.currentThread().interrupt();
        }
    }
}
