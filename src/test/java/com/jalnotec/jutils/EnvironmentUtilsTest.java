/*
 * Checks EnvironmentUtils against the running JVM's own system properties and environment, so the
 * tests pass on whatever machine runs them instead of expecting one OS. The OS and architecture
 * names are read once and lower-cased. Each predicate is compared with a substring or pattern test
 * on them, or with the matching property or constant.
 */
package com.jalnotec.jutils;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.util.Locale;
import java.util.Map;
import java.util.Optional;

import org.junit.jupiter.api.Test;

class EnvironmentUtilsTest {

    /**
     * Locale.ENGLISH keeps lower-casing free of locale rules such as the Turkish dotted i, which
     * would break matches like "windows".
     */
    private static final String OS = System.getProperty("os.name").toLowerCase(Locale.ENGLISH);
    private static final String ARCH = System.getProperty("os.arch").toLowerCase(Locale.ENGLISH);

    @Test
    void e1_osChecksAgreeWithOsName() {
        assertEquals(OS.contains("windows"), EnvironmentUtils.isWindows());
        assertEquals(OS.contains("linux"), EnvironmentUtils.isLinux());
        assertEquals(OS.contains("mac"), EnvironmentUtils.isMacOs());
        assertEquals(OS.contains("sunos") || OS.contains("solaris"), EnvironmentUtils.isSolaris());
        assertEquals(OS.contains("freebsd"), EnvironmentUtils.isFreeBSD());
        assertEquals(OS.contains("openbsd"), EnvironmentUtils.isOpenBSD());
        assertEquals(OS.contains("aix"), EnvironmentUtils.isAix());
        // The tests run on a standard JVM, so isAndroid must be false.
        assertFalse(EnvironmentUtils.isAndroid());
        // Any OS not named Windows is expected to count as Unix-like.
        assertEquals(!OS.contains("windows"), EnvironmentUtils.isUnixLike());
    }

    @Test
    void e2_architectureChecksAgreeWithOsArch() {
        assertEquals(ARCH.contains("64"), EnvironmentUtils.is64Bit());
        assertEquals(ARCH.startsWith("arm"), EnvironmentUtils.isArm());
        // The JVM reports 64-bit ARM as "aarch64", which does not start with "arm", so only
        // isArm64 holds for it.
        assertEquals(ARCH.equals("aarch64"), EnvironmentUtils.isArm64());
        // 32-bit x86 appears as "x86" or i386 to i686.
        assertEquals(ARCH.equals("x86") || ARCH.matches("i\\d86"), EnvironmentUtils.isX86());
        if (ARCH.equals("amd64") || ARCH.equals("x86_64") || ARCH.equals("aarch64")) {
            // A 64-bit machine of either kind is neither 32-bit x86 nor 32-bit ARM.
            assertTrue(EnvironmentUtils.is64Bit());
            assertFalse(EnvironmentUtils.isX86());
            assertFalse(EnvironmentUtils.isArm());
        }
    }

    @Test
    void e3_systemInformation() {
        assertEquals(System.getProperty("os.name"), EnvironmentUtils.getOsName());
        assertEquals(System.getProperty("os.version"), EnvironmentUtils.getOsVersion());
        assertEquals(System.getProperty("os.arch"), EnvironmentUtils.getOsArch());
        assertEquals(System.getProperty("java.vm.name"), EnvironmentUtils.getJvmName());
        assertEquals(System.getProperty("java.version"), EnvironmentUtils.getJavaVersion());
        assertEquals(System.getProperty("user.home"), EnvironmentUtils.getUserHomeDirectory());
        assertEquals(System.getProperty("java.io.tmpdir"), EnvironmentUtils.getTempDirectory());
        assertEquals(File.separator, EnvironmentUtils.getFileSeparator());
        assertEquals(File.pathSeparator, EnvironmentUtils.getPathSeparator());
        assertEquals(System.lineSeparator(), EnvironmentUtils.getLineSeparator());
    }

    @Test
    void e4_environmentVariables() {
        // Needs at least one environment variable to be set; the first entry found serves as a
        // name known to be present.
        Map.Entry<String, String> set = System.getenv().entrySet().iterator().next();
        assertEquals(Optional.of(set.getValue()), EnvironmentUtils.getEnvironmentVariable(set.getKey()));
        // An unset variable gives Optional.empty rather than null, while a null name throws.
        assertEquals(Optional.empty(), EnvironmentUtils.getEnvironmentVariable("JUTILS_TEST_SURELY_UNSET_42"));
        assertThrows(NullPointerException.class, () -> EnvironmentUtils.getEnvironmentVariable(null));
    }
}
