package com.jalnotec.jutils;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;

/**
 * Utility class for generating random passwords using a secure random number generator.
 */
public final class PasswordGenerator {

    /**
     * Throws even when reached through reflection, so no instance of this class can exist.
     */
    private PasswordGenerator() {
        throw new UnsupportedOperationException("This is a utility class and cannot be instantiated");
    }

    // --- Character type flags ---
    public static final int LOWERCASE = 1 << 0; // 0001
    public static final int UPPERCASE = 1 << 1; // 0010
    public static final int NUMBERS   = 1 << 2; // 0100
    public static final int SYMBOLS   = 1 << 3; // 1000
    /**
     * Bits outside ALL are ignored by generate.
     */
    public static final int ALL       = LOWERCASE | UPPERCASE | NUMBERS | SYMBOLS; // 1111

    private static final String LOWERCASE_CHARS = "abcdefghijklmnopqrstuvwxyz";
    private static final String UPPERCASE_CHARS = "ABCDEFGHIJKLMNOPQRSTUVWXYZ";
    private static final String NUMBER_CHARS    = "0123456789";
    // Note: Be cautious with symbols that might cause issues in specific contexts (e.g., SQL, HTML)
    private static final String SYMBOL_CHARS    = "!@#$%^&*()-_=+[]{}|;:\",./<>?";

    /**
     * A single shared instance drives both character selection and the final shuffle.
     */
    private static final Random RANDOM = new SecureRandom();

    /**
     * Generates a random password based on the specified length and character types.
     * Ensures that at least one character from each selected type is included.
     *
     * @param length The desired length of the password.
     * @param flags  A bitmask of flags indicating which character types to include
     * (OR'd together from {@link #LOWERCASE}, {@link #UPPERCASE},
     * {@link #NUMBERS}, {@link #SYMBOLS}).
     * @return The generated password string.
     * @throws IllegalArgumentException If length is not positive, if flags does not enable any character type,
     * or if length is smaller than the number of enabled character types.
     */
    public static String generate(int length, int flags) {
        if (length <= 0) {
            throw new IllegalArgumentException("Password length must be positive.");
        }
        // Check if at least one character type is enabled
        if ((flags & ALL) == 0) {
            // A flags value with no bit inside ALL, such as 1 << 4 alone, is rejected here.
            throw new IllegalArgumentException("At least one character type flag (LOWERCASE, UPPERCASE, NUMBERS, SYMBOLS) must be specified.");
        }

        StringBuilder availableChars = new StringBuilder(128); // Initial capacity estimate
        List<Character> requiredChars = new ArrayList<>(4);
        int requiredCount = 0;

        if ((flags & LOWERCASE) != 0) {
            availableChars.append(LOWERCASE_CHARS);
            // One character is drawn from each enabled set up front, which guarantees that every
            // selected type appears.
            requiredChars.add(LOWERCASE_CHARS.charAt(RANDOM.nextInt(LOWERCASE_CHARS.length())));
            requiredCount++;
        }
        if ((flags & UPPERCASE) != 0) {
            availableChars.append(UPPERCASE_CHARS);
            requiredChars.add(UPPERCASE_CHARS.charAt(RANDOM.nextInt(UPPERCASE_CHARS.length())));
            requiredCount++;
        }
        if ((flags & NUMBERS) != 0) {
            availableChars.append(NUMBER_CHARS);
            requiredChars.add(NUMBER_CHARS.charAt(RANDOM.nextInt(NUMBER_CHARS.length())));
            requiredCount++;
        }
        if ((flags & SYMBOLS) != 0) {
            availableChars.append(SYMBOL_CHARS);
            requiredChars.add(SYMBOL_CHARS.charAt(RANDOM.nextInt(SYMBOL_CHARS.length())));
            requiredCount++;
        }

        // Ensure the total length can accommodate at least one of each required type
        if (length < requiredCount) {
            // With ALL, requiredCount is 4, so lengths 1 to 3 fail here. The check must follow the
            // flag tests because only they produce the count.
            throw new IllegalArgumentException(
                    "Password length (" + length + ") is too short to include one character from each of the " +
                    requiredCount + " required types.");
        }

        // Use StringBuilder for building the password efficiently
        StringBuilder password = new StringBuilder(length);

        // Add the guaranteed required characters first
        requiredChars.forEach(password::append);

        // Fill the rest of the password length with random characters from the available pool
        String allAvailableChars = availableChars.toString();
        // Remaining characters are drawn uniformly from the combined pool, so larger sets appear
        // more often. With ALL the pool has 26 + 26 + 10 + 28 = 90 characters; a length of 12
        // means 4 required characters plus 8 from the pool.
        for (int i = requiredCount; i < length; i++) {
            password.append(allAvailableChars.charAt(RANDOM.nextInt(allAvailableChars.length())));
        }

        // Convert StringBuilder content to a List of Characters for easy shuffling
        List<Character> passwordChars = new ArrayList<>(password.length());
        // The required characters sit at the front in a fixed type order; the shuffle that follows
        // moves them so their positions cannot be predicted.
        for(int i=0; i < password.length(); i++) {
            passwordChars.add(password.charAt(i));
        }

        // Shuffle the character list to ensure randomness of placement, especially the required chars
        Collections.shuffle(passwordChars, RANDOM);

        // Build the final password string from the shuffled list
        StringBuilder shuffledPassword = new StringBuilder(length);
        for (Character c : passwordChars) {
            shuffledPassword.append(c);
        }

        return shuffledPassword.toString();
    }
}
