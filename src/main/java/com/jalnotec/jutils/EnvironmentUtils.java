package com.jalnotec.jutils;

import java.io.File;
import java.util.Locale;
import java.util.Objects;
import java.util.Optional;

/**
 * A utility class for querying the Java runtime environment and operating system properties.
 * Provides static methods to check the OS type, architecture, Java version, and other
 * system-related information in a null-safe manner.
 */
public final class EnvironmentUtils {

    // Pre-fetched system properties using Optional for explicit null-safety.
    private static final Optional<String> OS_NAME = Optional.ofNullable(System.getProperty("os.name"));
    /**
     * All of these are read once when the class loads; later System.setProperty calls are not
     * seen.
     */
    private static final Optional<String> OS_ARCH = Optional.ofNullable(System.getProperty("os.arch"));
    private static final Optional<String> OS_VERSION = Optional.ofNullable(System.getProperty("os.version"));
    private static final Optional<String> JAVA_VERSION = Optional.ofNullable(System.getProperty("java.version"));
    private static final Optional<String> JAVA_VM_NAME = Optional.ofNullable(System.getProperty("java.vm.name"));
    private static final Optional<String> USER_HOME = Optional.ofNullable(System.getProperty("user.home"));
    private static final Optional<String> TEMP_DIR = Optional.ofNullable(System.getProperty("java.io.tmpdir"));

    // Cached lowercase versions of properties for efficient, case-insensitive comparisons.
    private static final String OS_NAME_LOWER = OS_NAME.orElse("").toLowerCase(Locale.ENGLISH);
    /**
     * Locale.ENGLISH keeps lowercasing independent of the default locale; under a Turkish locale
     * "I" would not become "i". A missing property becomes the empty string.
     */
    private static final String OS_ARCH_LOWER = OS_ARCH.orElse("").toLowerCase(Locale.ENGLISH);
    private static final String JAVA_VM_NAME_LOWER = JAVA_VM_NAME.orElse("").toLowerCase(Locale.ENGLISH);

    /**
     * Private constructor to prevent instantiation of this utility class.
     */
    private EnvironmentUtils() {
        throw new UnsupportedOperationException("This is a utility class and cannot be instantiated");
    }

    // --- Operating System Checks ---

    /**
     * Checks if the operating system is Microsoft Windows.
     *
     * @return {@code true} if the OS is Windows, {@code false} otherwise.
     */
    public static boolean isWindows() {
        // With a missing os.name every OS check returns false instead of throwing.
        return OS_NAME_LOWER.contains("windows");
    }

    /**
     * Checks if the operating system is a Linux distribution.
     *
     * @return {@code true} if the OS is Linux, {@code false} otherwise.
     */
    public static boolean isLinux() {
        return OS_NAME_LOWER.contains("linux");
    }

    /**
     * Checks if the operating system is Apple macOS.
     *
     * @return {@code true} if the OS is macOS, {@code false} otherwise.
     */
    public static boolean isMacOs() {
        // After lowercasing, this matches both "Mac OS X" and names written as "macOS".
        return OS_NAME_LOWER.contains("mac os x") || OS_NAME_LOWER.contains("macos");
    }

    /**
     * Checks if the operating system is Solaris or its derivative, SunOS.
     *
     * @return {@code true} if the OS is Solaris/SunOS, {@code false} otherwise.
     */
    public static boolean isSolaris() {
        return OS_NAME_LOWER.contains("sunos") || OS_NAME_LOWER.contains("solaris");
    }

    /**
     * Checks if the operating system is FreeBSD.
     *
     * @return {@code true} if the OS is FreeBSD, {@code false} otherwise.
     */
    public static boolean isFreeBSD() {
        return OS_NAME_LOWER.contains("freebsd");
    }

    /**
     * Checks if the operating system is OpenBSD.
     *
     * @return {@code true} if the OS is OpenBSD, {@code false} otherwise.
     */
    public static boolean isOpenBSD() {
        return OS_NAME_LOWER.contains("openbsd");
    }
    
    /**
     * Checks if the operating system is AIX.
     *
     * @return {@code true} if the OS is AIX, {@code false} otherwise.
     */
    public static boolean isAix() {
        return OS_NAME_LOWER.contains("aix");
    }
    
    /**
     * Checks if the current JVM is running on Android. This is determined by checking
     * for the "dalvik" or "android" virtual machine names.
     *
     * @return {@code true} if the platform is Android, {@code false} otherwise.
     */
    public static boolean isAndroid() {
        // This check uses the VM name, not the OS name.
        return JAVA_VM_NAME_LOWER.contains("dalvik") || JAVA_VM_NAME_LOWER.contains("android");
    }

    /**
     * Checks if the operating system is a Unix-like system (Linux, macOS, Solaris, etc.).
     * This is a broader category often used for generic Unix syntax and utilities.
     *
     * @return {@code true} if the OS is generally considered Unix-like, {@code false} otherwise.
     */
    public static boolean isUnixLike() {
        // isAndroid is not part of this check.
        return isLinux() || isMacOs() || isSolaris() || isFreeBSD() || isOpenBSD() || isAix();
    }

    // --- Architecture Checks ---

    /**
     * Checks if the system architecture is 64-bit. This is a heuristic-based check
     * ("amd64", "x86_64", "aarch64"). For more detailed architecture info, use {@link #getOsArch()}.
     *
     * @return {@code true} if the architecture appears to be 64-bit, {@code false} otherwise.
     */
    public static boolean is64Bit() {
        // Any architecture string containing "64" matches, for example "x86_64", "aarch64" or
        // "ppc64le".
        return OS_ARCH_LOWER.contains("64") || OS_ARCH_LOWER.equals("amd64");
    }

    /**
     * Checks if the system architecture is an ARM-based processor.
     *
     * @return {@code true} if the architecture starts with "arm", {@code false} otherwise.
     */
    public static boolean isArm() {
        // "aarch64" does not start with "arm", so a 64-bit ARM system reports false here and true
        // only from isArm64.
        return OS_ARCH_LOWER.startsWith("arm");
    }

    /**
     * Checks if the system architecture is a 64-bit ARM processor (AArch64).
     *
     * @return {@code true} if the architecture is "aarch64", {@code false} otherwise.
     */
    public static boolean isArm64() {
        return OS_ARCH_LOWER.equals("aarch64");
    }

    /**
     * Checks if the system architecture is a 32-bit x86 processor.
     *
     * @return {@code true} if the architecture is "x86" or of the form "i?86", {@code false} otherwise.
     */
    public static boolean isX86() {
        // "i386" and "i686" pass the prefix and suffix test. "x86_64" does not, since it is
        // neither exactly "x86" nor ends in "86".
        return OS_ARCH_LOWER.equals("x86") || (OS_ARCH_LOWER.startsWith("i") && OS_ARCH_LOWER.endsWith("86"));
    }

    // --- General System Information Getters ---

    /**
     * Gets the raw operating system name as reported by the JVM.
     *
     * @return The OS name, or an empty string if unavailable.
     */
    public static String getOsName() {
        // Returns the raw value, not the lowercased copy used by the checks.
        return OS_NAME.orElse("");
    }

    /**
     * Gets the operating system version string.
     *
     * @return The OS version, or an empty string if unavailable.
     */
    public static String getOsVersion() {
        return OS_VERSION.orElse("");
    }

    /**
     * Gets the architecture of the operating system.
     *
     * @return The OS architecture (e.g., "amd64", "aarch64"), or an empty string if unavailable.
     */
    public static String getOsArch() {
        return OS_ARCH.orElse("");
    }

    /**
     * Gets the name of the Java Virtual Machine (JVM).
     *
     * @return The JVM name (e.g., "OpenJDK 64-Bit Server VM"), or an empty string if unavailable.
     */
    public static String getJvmName() {
        return JAVA_VM_NAME.orElse("");
    }

    /**
     * Gets the version of the Java Runtime Environment (JRE).
     *
     * @return The Java version (e.g., "17.0.1"), or an empty string if unavailable.
     */
    public static String getJavaVersion() {
        return JAVA_VERSION.orElse("");
    }

    /**
     * Gets the full path to the current user's home directory.
     *
     * @return The user's home directory path, or an empty string if unavailable.
     */
    public static String getUserHomeDirectory() {
        return USER_HOME.orElse("");
    }

    /**
     * Gets the default system directory for temporary files ("java.io.tmpdir").
     *
     * @return The path to the temporary directory, or an empty string if unavailable.
     */
    public static String getTempDirectory() {
        return TEMP_DIR.orElse("");
    }

    /**
     * Gets the OS-specific character used to separate elements in a file path
     * (e.g., '/' on Unix, '\' on Windows).
     *
     * @return The file separator character as a String.
     */
    public static String getFileSeparator() {
        return File.separator;
    }

    /**
     * Gets the OS-specific character used to separate elements in a path list
     * (e.g., ':' on Unix, ';' on Windows, typically used in environment variables like PATH).
     *
     * @return The path separator character as a String.
     */
    public static String getPathSeparator() {
        return File.pathSeparator;
    }

    /**
     * Gets the OS-specific character sequence for a newline.
     * This is a convenience method for {@link System#lineSeparator()}.
     *
     * @return The system's line separator.
     */
    public static String getLineSeparator() {
        return System.lineSeparator();
    }

    /**
     * Retrieves the value of an environment variable, returning an Optional to safely
     * handle cases where the variable is not set.
     *
     * @param variableName The name of the environment variable to retrieve.
     * @return An {@link Optional} containing the variable's value if it exists, otherwise an empty Optional.
     * @throws NullPointerException if {@code variableName} is null.
     */
    public static Optional<String> getEnvironmentVariable(String variableName) {
        Objects.requireNonNull(variableName, "Environment variable name cannot be null");
        try {
            // System.getenv returns null for an unset variable, which becomes an empty Optional.
            return Optional.ofNullable(System.getenv(variableName));
        } catch (SecurityException e) {
            // Security manager might prevent access to environment variables
            System.err.println("SecurityException accessing environment variable '" + variableName + "': " + e.getMessage());
            // A denied lookup is reported on stderr and then returns the same empty Optional as an
            // unset variable, so callers cannot tell the two apart.
            return Optional.empty();
        }
    }

}
