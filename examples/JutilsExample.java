/*
 * Runs one call of each jutils helper on fixed inputs and prints the result beside a label, so the
 * output shows them side by side. The calls are independent. The retry block shares a counter with
 * its task to report how many attempts it took. The Lazy block prints the holder before and after
 * get() so any change in its text can be seen.
 */
import com.jalnotec.jutils.BitUtils;
import com.jalnotec.jutils.ColorUtils;
import com.jalnotec.jutils.FileUtils;
import com.jalnotec.jutils.Lazy;
import com.jalnotec.jutils.PasswordGenerator;
import com.jalnotec.jutils.Retry;
import com.jalnotec.jutils.SimpleMemoryCache;

import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * A short tour of jutils: each line calls one helper on a value set here and prints what comes
 * back. Run it after {@code mvn -B verify} with
 * {@code java -cp target/classes examples/JutilsExample.java}.
 */
public class JutilsExample {

    public static void main(String[] args) throws Exception {
        String path = "/home/user/reports/Summary.2024.PDF";
        System.out.println("file name:      " + FileUtils.getFileName(path));
        System.out.println("extension:      " + FileUtils.getFileExtension(path).orElse("(none)"));
        // 1536 / 1024 = 1.5, so FileUtilsTest expects this to print "1.5 KB".
        System.out.println("1536 bytes:     " + FileUtils.humanReadableFileSize(1536));

        int overlay = ColorUtils.fromHex("#80FF0000"); // half-transparent red
        // The short form "#00F" expands to 0xFF0000FF, opaque blue. ColorUtilsTest expects
        // 0x80FF0000 over blue to give 0xFF80007F: the source alpha 128/255 keeps 0x80 of the red,
        // and blue keeps the remaining 0x7F.
        int blended = ColorUtils.blend(overlay, ColorUtils.fromHex("#00F"));
        System.out.println("red over blue:  " + ColorUtils.toHex(blended));

        // Only the low nibble 1011 turns, becoming 0111, while the high nibble A stays, so this
        // prints 0xa7.
        System.out.println("rotate 0xAB:    0x" + Integer.toHexString(BitUtils.rotateLeft(0xAB, 1, 4))
                + " (low 4 bits left by 1)");

        System.out.println("password:       " + PasswordGenerator.generate(16, PasswordGenerator.ALL));

        // The lambda cannot reassign a captured local, so the count lives in a mutable
        // AtomicInteger.
        AtomicInteger attempts = new AtomicInteger();
        String answer = Retry.withDefaults()
                .maxAttempts(3)
                .delay(10, TimeUnit.MILLISECONDS)
                .execute(() -> {
                    // The first call counts 1 and throws. The second counts 2 and returns, within
                    // the three allowed, so this prints "ok after 2 attempts".
                    if (attempts.incrementAndGet() < 2) {
                        throw new IllegalStateException("not yet");
                    }
                    return "ok";
                });
        System.out.println("retry:          " + answer + " after " + attempts.get() + " attempts");

        SimpleMemoryCache<String, Integer> cache = new SimpleMemoryCache<>();
        // With a one-minute lifetime the entry is still present on the next line, so this prints
        // answer=42 and size 1; orElse(-1) is used only if the key were absent.
        cache.put("answer", 42, 1, TimeUnit.MINUTES);
        System.out.println("cache:          answer=" + cache.get("answer").orElse(-1) + ", size " + cache.size());

        Lazy<String> lazy = new Lazy<>(() -> "computed once");
        System.out.println("lazy before:    " + lazy);
        lazy.get();
        System.out.println("lazy after:     " + lazy);
    }
}
