package com.jalnotec.jutils;

/**
 * A utility class for performing bitwise operations on integer and long primitives.
 * This class contains only static methods for common bit manipulation tasks,
 * including setting, clearing, toggling, and checking individual bits, as well
 * as counting set bits and performing bitwise rotations. All operations are null-safe.
 */
public final class BitUtils {

    /**
     * Private constructor to prevent instantiation of this utility class.
     *
     * @throws UnsupportedOperationException always
     */
    private BitUtils() {
        // Throwing here also stops instantiation through reflection, not only through ordinary
        // code.
        throw new UnsupportedOperationException("This is a utility class and cannot be instantiated");
    }

    // --- isSet ---

    /**
     * Checks if the bit at a specific zero-based index is set (equal to 1) in an integer.
     * The index is 0-based, starting from the least significant bit (LSB).
     *
     * @param number The integer to check.
     * @param k The zero-based index of the bit to check (0-31).
     * @return {@code true} if the bit is 1, {@code false} if it is 0.
     * @throws IndexOutOfBoundsException if k is outside the 0-31 range.
     */
    public static boolean isSet(int number, int k) {
        // Java uses only the low five bits of an int shift distance, so without this check 1 << 32
        // would equal 1 and k = 32 would quietly address bit 0 instead of failing.
        checkIntBitBounds(k); // Use helper for validation
        // Compared with != 0 rather than > 0 because for k = 31 the mask is Integer.MIN_VALUE,
        // which is negative.
        return (number & (1 << k)) != 0;
    }

    /**
     * Checks if the bit at a specific zero-based index is set (equal to 1) in a long.
     * The index is 0-based, starting from the least significant bit (LSB).
     *
     * @param number The long to check.
     * @param k The zero-based index of the bit to check (0-63).
     * @return {@code true} if the bit is 1, {@code false} if it is 0.
     * @throws IndexOutOfBoundsException if k is outside the 0-63 range.
     */
    public static boolean isSet(long number, int k) {
        // A long shift keeps only the low six bits of its distance, so k = 64 would wrap to bit 0
        // without this check.
        checkLongBitBounds(k); // Use helper for validation
        // The literal must be 1L; with an int 1 the shift would stay 32-bit and k = 40 would test
        // bit 8.
        return (number & (1L << k)) != 0;
    }

    // --- set ---

    /**
     * Sets the bit at a specific zero-based index to 1 in an integer.
     *
     * @param number The integer to modify.
     * @param k The zero-based index of the bit to set (0-31).
     * @return The new integer with the specified bit set to 1.
     * @throws IndexOutOfBoundsException if k is outside the 0-31 range.
     */
    public static int set(int number, int k) {
        checkIntBitBounds(k); // Use helper for validation
        // Setting a bit that is already set returns the input unchanged; k = 31 makes the result
        // negative.
        return number | (1 << k);
    }

    /**
     * Sets the bit at a specific zero-based index to 1 in a long.
     *
     * @param number The long to modify.
     * @param k The zero-based index of the bit to set (0-63).
     * @return The new long with the specified bit set to 1.
     * @throws IndexOutOfBoundsException if k is outside the 0-63 range.
     */
    public static long set(long number, int k) {
        checkLongBitBounds(k); // Use helper for validation
        // 1L keeps the mask 64 bits wide, so indexes 32-63 reach the upper half of the long.
        return number | (1L << k);
    }

    // --- clear ---

    /**
     * Resets (clears) the bit at a specific zero-based index to 0 in an integer.
     *
     * @param number The integer to modify.
     * @param k The zero-based index of the bit to clear (0-31).
     * @return The new integer with the specified bit set to 0.
     * @throws IndexOutOfBoundsException if k is outside the 0-31 range.
     */
    public static int clear(int number, int k) {
        checkIntBitBounds(k); // Use helper for validation
        // The complement turns the single-bit mask into all ones except bit k, so every other bit
        // passes through. For example, clear(0b1111, 1) gives 0b1101.
        return number & ~(1 << k);
    }

    /**
     * Resets (clears) the bit at a specific zero-based index to 0 in a long.
     *
     * @param number The long to modify.
     * @param k The zero-based index of the bit to clear (0-63).
     * @return The new long with the specified bit set to 0.
     * @throws IndexOutOfBoundsException if k is outside the 0-63 range.
     */
    public static long clear(long number, int k) {
        checkLongBitBounds(k); // Use helper for validation
        // The mask is built from 1L so that bits 32-63 can be cleared at all.
        return number & ~(1L << k);
    }

    // --- toggle ---

    /**
     * Toggles (inverts) the bit at a specific zero-based index in an integer.
     * If the bit is 1, it becomes 0; if it is 0, it becomes 1.
     *
     * @param number The integer to modify.
     * @param k The zero-based index of the bit to toggle (0-31).
     * @return The new integer with the specified bit toggled.
     * @throws IndexOutOfBoundsException if k is outside the 0-31 range.
     */
    public static int toggle(int number, int k) {
        checkIntBitBounds(k); // Use helper for validation
        // XOR flips only bit k, so applying the same toggle twice restores the original value.
        return number ^ (1 << k);
    }

    /**
     * Toggles (inverts) the bit at a specific zero-based index in a long.
     * If the bit is 1, it becomes 0; if it is 0, it becomes 1.
     *
     * @param number The long to modify.
     * @param k The zero-based index of the bit to toggle (0-63).
     * @return The new long with the specified bit toggled.
     * @throws IndexOutOfBoundsException if k is outside the 0-63 range.
     */
    public static long toggle(long number, int k) {
        checkLongBitBounds(k); // Use helper for validation
        return number ^ (1L << k);
    }

    // --- countSetBits ---

    /**
     * Counts the number of bits that are set to 1 (Hamming weight) in an integer's
     * binary representation (two's complement), using {@link Integer#bitCount(int)}.
     *
     * @param number The integer to count bits in.
     * @return The number of set bits (0 to 32).
     */
    public static int countSetBits(int number) {
        // Negative inputs are counted in two's complement, so -1 gives 32 and Integer.MIN_VALUE
        // gives 1.
        return Integer.bitCount(number); // Use Java's built-in Integer.bitCount for int
    }

    /**
     * Counts the number of bits that are set to 1 (Hamming weight) in a long's
     * binary representation (two's complement), using {@link Long#bitCount(long)}.
     *
     * @param number The long to count bits in.
     * @return The number of set bits (0 to 64).
     */
    public static int countSetBits(long number) {
        // As with the int form, -1L gives 64.
        return Long.bitCount(number); // Use Java's built-in Long.bitCount for long
    }

    // --- rotateLeft / rotateRight ---

    /**
     * Rotates the bits of the given {@code int} value leftwards by the specified number of bits.
     * Bits that are shifted off the left end of the value are wrapped around to the right end.
     * This method supports negative rotation distances, where a negative distance is
     * equivalent to a positive rotation by (32 + distance).
     *
     * @param num The {@code int} value whose bits are to be rotated.
     * @param dist The number of bit positions to rotate leftwards. Can be positive or negative.
     * @return The value of {@code num} after it has been rotated left by {@code dist} bits.
     * @see Integer#rotateLeft(int, int)
     */
    public static int rotateLeft(int num, int dist) {
        // Integer.rotateLeft uses only the low five bits of dist, so 33 rotates like 1, and -1
        // rotates like 31, that is, one step right.
        return Integer.rotateLeft(num, dist);
    }

    /**
     * Rotates the bits of the given {@code long} value leftwards by the specified number of bits.
     * Bits that are shifted off the left end of the value are wrapped around to the right end.
     * This method supports negative rotation distances, where a negative distance is
     * equivalent to a positive rotation by (64 + distance).
     *
     * @param num The {@code long} value whose bits are to be rotated.
     * @param dist The number of bit positions to rotate leftwards. Can be positive or negative.
     * @return The value of {@code num} after it has been rotated left by {@code dist} bits.
     * @see Long#rotateLeft(long, int)
     */
    public static long rotateLeft(long num, int dist) {
        // Long.rotateLeft uses only the low six bits of dist, so 65 rotates like 1 and -1 like 63.
        return Long.rotateLeft(num, dist);
    }

    /**
     * Rotates the bits of the given {@code int} value rightwards by the specified number of bits.
     * Bits that are shifted off the right end of the value are wrapped around to the left end.
     * This method supports negative rotation distances, where a negative distance is
     * equivalent to a positive rotation by (32 + distance).
     *
     * @param num The {@code int} value whose bits are to be rotated.
     * @param dist The number of bit positions to rotate rightwards. Can be positive or negative.
     * @return The value of {@code num} after it has been rotated right by {@code dist} bits.
     * @see Integer#rotateRight(int, int)
     */
    public static int rotateRight(int num, int dist) {
        // Same distance wrapping as the int left rotation; rotateRight(x, d) equals rotateLeft(x,
        // -d).
        return Integer.rotateRight(num, dist);
    }

    /**
     * Rotates the bits of the given {@code long} value rightwards by the specified number of bits.
     * Bits that are shifted off the right end of the value are wrapped around to the left end.
     * This method supports negative rotation distances, where a negative distance is
     * equivalent to a positive rotation by (64 + distance).
     *
     * @param num The {@code long} value whose bits are to be rotated.
     * @param dist The number of bit positions to rotate rightwards. Can be positive or negative.
     * @return The value of {@code num} after it has been rotated right by {@code dist} bits.
     * @see Long#rotateRight(long, int)
     */
    public static long rotateRight(long num, int dist) {
        // As above, with a 64-bit period.
        return Long.rotateRight(num, dist);
    }

    /**
     * Rotates a specified number of lowest-order bits of an {@code int} value leftwards.
     * Bits that are shifted off the left end of the specified bit range (`width` bits)
     * are wrapped around into the lowest-order bits of that range.
     * Bits outside the specified range are retained.
     * This method supports negative `dist` values where a negative rotation by 'd' is
     * equivalent to a positive rotation by `(width + d)`.
     *
     * @param num The {@code int} value whose bits will be rotated.
     * @param dist The number of bit positions to rotate leftwards. Can be a negative value for right rotation.
     * @param width The width (number of lowest-order bits) to consider for rotation.
     * Must be between 1 and 32 (inclusive).
     * @return The value of {@code num} after the specified bit range has been rotated left.
     * @throws IllegalArgumentException if {@code width} is not between 1 and 32 (inclusive).
     */
    public static int rotateLeft(int num, int dist, int width) {
        // Width is checked first so the mask arithmetic below never sees zero or a negative shift.
        if (width <= 0 || width > 32) {
            throw new IllegalArgumentException("Width must be between 1 and 32, inclusive.");
        }
        // Delegation is required, not just faster: 1 << 32 shifts by 0, so the mask below would be
        // 1 - 1 = 0 and every bit would be dropped.
        if (width == 32) {
            return Integer.rotateLeft(num, dist); // Optimize for full 32-bit
        }

        // Java's % keeps the sign of the dividend, so -1 % 5 is -1; the next line lifts it to 4,
        // leaving dist in 0 to width - 1.
        dist %= width; // Normalize distance
        if (dist < 0) dist += width;
        // A zero distance after normalisation, including any multiple of width, returns num with
        // all bits intact.
        if (dist == 0) return num;

        // Worked example: num = 0xAB, dist = 1, width = 4. The mask 0xF selects 1011, the two
        // shifted halves give 10110 | 1, masking leaves 0111, and the result is 0xA7.
        int mask = (1 << width) - 1; // Mask for the lowest 'width' bits
        int rotatedPart = num & mask;

        // Perform rotation within this part
        rotatedPart = (rotatedPart << dist) | (rotatedPart >>> (width - dist));
        rotatedPart &= mask; // Mask again to clear top bits from shift-in overflow

        // Combine the rotated part with the untouched top bits
        return (num & ~mask) | rotatedPart;
    }

    /**
     * Rotates a specified number of lowest-order bits of a {@code long} value leftwards.
     * Bits that are shifted off the left end of the specified bit range (`width` bits)
     * are wrapped around into the lowest-order bits of that range.
     * Bits outside the specified range are retained.
     * This method supports negative `dist` values where a negative rotation by 'd' is
     * equivalent to a positive rotation by `(width + d)`.
     *
     * @param num The {@code long} value whose bits will be rotated.
     * @param dist The number of bit positions to rotate leftwards. Can be a negative value for right rotation.
     * @param width The width (number of lowest-order bits) to consider for rotation.
     * Must be between 1 and 64 (inclusive).
     * @return The value of {@code num} after the specified bit range has been rotated left.
     * @throws IllegalArgumentException if {@code width} is not between 1 and 64 (inclusive).
     */
    public static long rotateLeft(long num, int dist, int width) {
        if (width <= 0 || width > 64) {
            throw new IllegalArgumentException("Width must be between 1 and 64, inclusive.");
        }
        // As in the int version, 1L << 64 shifts by 0, so the mask would be 0; the full-width case
        // must go to Long.rotateLeft.
        if (width == 64) {
            return Long.rotateLeft(num, dist); // Optimize for full 64-bit
        }

        // Negative distances normalise the same way; -3 with width 10 becomes 7.
        dist %= width; // Normalize distance
        if (dist < 0) dist += width;
        if (dist == 0) return num;

        // For width 63 the mask is Long.MAX_VALUE, and only the sign bit stays outside the
        // rotation.
        long mask = (1L << width) - 1L; // Mask for the lowest 'width' bits
        long rotatedPart = num & mask;

        // Perform rotation within this part
        rotatedPart = (rotatedPart << dist) | (rotatedPart >>> (width - dist));
        // The left shift carries up to dist bits past the width; clearing them keeps the bits
        // above the range exactly as they were in num.
        rotatedPart &= mask; // Mask again

        // Combine the rotated part with the untouched top bits
        return (num & ~mask) | rotatedPart;
    }

    /**
     * Rotates a specified number of lowest-order bits of an {@code int} value rightwards.
     * Bits that are shifted off the right end of the specified bit range (`width` bits)
     * are wrapped around into the lowest-order bits of that range.
     * Bits outside the specified range are retained.
     * This method supports negative `dist` values where a negative rotation by 'd' is
     * equivalent to a positive rotation by `(width + d)`.
     *
     * @param num The {@code int} value whose bits will be rotated.
     * @param dist The number of bit positions to rotate rightwards. Can be a negative value for left rotation.
     * @param width The width (number of lowest-order bits) to consider for rotation.
     * Must be between 1 and 32 (inclusive).
     * @return The value of {@code num} after the specified bit range has been rotated right.
     * @throws IllegalArgumentException if {@code width} is not between 1 and 32 (inclusive).
     */
    public static int rotateRight(int num, int dist, int width) {
        if (width <= 0 || width > 32) {
            throw new IllegalArgumentException("Width must be between 1 and 32, inclusive.");
        }
        // 1 << 32 would give an empty mask, so full width must delegate.
        if (width == 32) {
            return Integer.rotateRight(num, dist); // Optimize for full 32-bit
        }

        // A negative right distance becomes the equivalent right rotation; -1 with width 4 becomes
        // 3.
        dist %= width; // Normalize distance
        if (dist < 0) dist += width;
        if (dist == 0) return num;

        // Worked example: num = 0xAB, dist = 1, width = 4. 1011 >>> 1 is 0101, 1011 << 3 is
        // 1011000, their OR masked to four bits is 1101, and the result is 0xAD.
        int mask = (1 << width) - 1; // Mask for the lowest 'width' bits
        int rotatedPart = num & mask;

        // Perform rotation within this part (reverse logic for right rotate)
        rotatedPart = (rotatedPart >>> dist) | (rotatedPart << (width - dist));
        // The left-shifted half reaches above the width, so those bits must be cleared before
        // merging with the untouched high bits.
        rotatedPart &= mask; // Mask again

        // Combine the rotated part with the untouched top bits
        return (num & ~mask) | rotatedPart;
    }

    /**
     * Rotates a specified number of lowest-order bits of a {@code long} value rightwards.
     * Bits that are shifted off the right end of the specified bit range (`width` bits)
     * are wrapped around into the lowest-order bits of that range.
     * Bits outside the specified range are retained.
     * This method supports negative `dist` values where a negative rotation by 'd' is
     * equivalent to a positive rotation by `(width + d)`.
     *
     * @param num The {@code long} value whose bits will be rotated.
     * @param dist The number of bit positions to rotate rightwards. Can be a negative value for left rotation.
     * @param width The width (number of lowest-order bits) to consider for rotation.
     * Must be between 1 and 64 (inclusive).
     * @return The value of {@code num} after the specified bit range has been rotated right.
     * @throws IllegalArgumentException if {@code width} is not between 1 and 64 (inclusive).
     */
    public static long rotateRight(long num, int dist, int width) {
        if (width <= 0 || width > 64) {
            throw new IllegalArgumentException("Width must be between 1 and 64, inclusive.");
        }
        // 1L << 64 would give an empty mask, so full width delegates to Long.rotateRight.
        if (width == 64) {
            return Long.rotateRight(num, dist); // Optimize for full 64-bit
        }

        dist %= width; // Normalize distance
        if (dist < 0) dist += width;
        if (dist == 0) return num;

        long mask = (1L << width) - 1L; // Mask for the lowest 'width' bits
        long rotatedPart = num & mask;

        // Perform rotation within this part (reverse logic for right rotate)
        rotatedPart = (rotatedPart >>> dist) | (rotatedPart << (width - dist));
        // Clears the bits pushed above the width by the left-shifted half before the high bits of
        // num are merged back.
        rotatedPart &= mask; // Mask again

        // Combine the rotated part with the untouched top bits
        return (num & ~mask) | rotatedPart;
    }

    // --- Private Helper Methods for Bounds Checking ---

    /**
     * Checks if the given bit index `k` is within the bounds for an `int`.
     *
     * @param k The bit index to check.
     * @throws IndexOutOfBoundsException if {@code k} is not between 0 and 31 (inclusive).
     */
    private static void checkIntBitBounds(int k) {
        // Negative indexes are rejected too; without this they would wrap, so -1 would address bit
        // 31.
        if (k < 0 || k >= Integer.SIZE) {
            throw new IndexOutOfBoundsException(
                    "Bit index k must be between 0 and " + (Integer.SIZE - 1) + ", inclusive. Found: " + k
            );
        }
    }

    /**
     * Checks if the given bit index `k` is within the bounds for a `long`.
     *
     * @param k The bit index to check.
     * @throws IndexOutOfBoundsException if {@code k} is not between 0 and 63 (inclusive).
     */
    private static void checkLongBitBounds(int k) {
        // Long.SIZE is 64; without this check -1 would address bit 63.
        if (k < 0 || k >= Long.SIZE) {
            throw new IndexOutOfBoundsException(
                    "Bit index k must be between 0 and " + (Long.SIZE - 1) + ", inclusive. Found: " + k
            );
        }
    }
}
