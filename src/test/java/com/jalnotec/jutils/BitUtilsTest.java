/*
 * Pins BitUtils for int and long: testing, setting, clearing and toggling single bits with index
 * bounds, counting set bits, rotating the whole value, and rotating only the low width bits while
 * the higher bits stay as they were. Each test calls static methods on literal inputs, so every
 * expected value can be checked by hand in binary.
 */
package com.jalnotec.jutils;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class BitUtilsTest {

    @Test
    void b1_singleBitsOfIntAndLong() {
        assertTrue(BitUtils.isSet(0b1010, 1));
        assertFalse(BitUtils.isSet(0b1010, 2));
        assertEquals(0b1110, BitUtils.set(0b1010, 2));
        assertEquals(0b1000, BitUtils.clear(0b1010, 1));
        assertEquals(0b1011, BitUtils.toggle(0b1010, 0));
        // Bit 31 of an int is the sign bit, so setting it on 0 gives Integer.MIN_VALUE rather than
        // a positive power of two.
        assertEquals(Integer.MIN_VALUE, BitUtils.set(0, 31));
        assertTrue(BitUtils.isSet(Integer.MIN_VALUE, 31));

        assertTrue(BitUtils.isSet(1L << 40, 40));
        assertFalse(BitUtils.isSet(1L << 40, 8));
        assertEquals(1L << 40, BitUtils.set(0L, 40));
        assertEquals(0L, BitUtils.clear(1L << 63, 63));
        // Long.MAX_VALUE has every bit set except bit 63; toggling that bit sets all 64 bits,
        // which is -1L.
        assertEquals(-1L, BitUtils.toggle(Long.MAX_VALUE, 63));
    }

    @Test
    void bitIndexesOutsideTheRangeThrow() {
        // Valid indexes are 0..31 for int and 0..63 for long; 32, 64 and -1 are each one step
        // outside.
        assertThrows(IndexOutOfBoundsException.class, () -> BitUtils.isSet(1, 32));
        assertThrows(IndexOutOfBoundsException.class, () -> BitUtils.set(1, -1));
        assertThrows(IndexOutOfBoundsException.class, () -> BitUtils.clear(1L, 64));
        assertThrows(IndexOutOfBoundsException.class, () -> BitUtils.toggle(1L, -1));
    }

    @Test
    void b2_countSetBits() {
        assertEquals(3, BitUtils.countSetBits(0b10110));
        // In two's complement -1 has every bit set, so the count equals the width: 32 or 64.
        assertEquals(32, BitUtils.countSetBits(-1));
        assertEquals(64, BitUtils.countSetBits(-1L));
        assertEquals(1, BitUtils.countSetBits(Long.MIN_VALUE));
    }

    @Test
    void b3_rotateWholeValue() {
        // 0x80000001 has bits 31 and 0 set. Rotating left moves bit 31 round to bit 0 and bit 0 up
        // to bit 1, giving 0b11 = 3. Rotating right sends bit 0 to bit 31 and bit 31 to bit 30,
        // giving 0xC0000000.
        assertEquals(3, BitUtils.rotateLeft(0x80000001, 1));
        assertEquals(0xC0000000, BitUtils.rotateRight(0x80000001, 1));
        assertEquals(3L, BitUtils.rotateLeft(0x8000000000000001L, 1));
        assertEquals(0xC000000000000000L, BitUtils.rotateRight(0x8000000000000001L, 1));
    }

    @Test
    void b4_rotateLowBits() {
        assertEquals(0xA7, BitUtils.rotateLeft(0xAB, 1, 4));
        assertEquals(0xAD, BitUtils.rotateRight(0xAB, 1, 4));
        // The low nibble 0111 becomes 1110 (E) to the left and 1011 (B) to the right, and the high
        // F nibble is untouched.
        assertEquals(0xF00000000000000EL, BitUtils.rotateLeft(0xF000000000000007L, 1, 4));
        assertEquals(0xF00000000000000BL, BitUtils.rotateRight(0xF000000000000007L, 1, 4));
        // A width of 0 leaves no bits to rotate and is rejected.
        assertThrows(IllegalArgumentException.class, () -> BitUtils.rotateLeft(1, 1, 0));
    }

    @Test
    void lowBitRotationRules() {
        // Widths outside the range, for both directions and both types.
        assertThrows(IllegalArgumentException.class, () -> BitUtils.rotateLeft(1, 1, 33));
        assertThrows(IllegalArgumentException.class, () -> BitUtils.rotateRight(1, 1, -1));
        assertThrows(IllegalArgumentException.class, () -> BitUtils.rotateLeft(1L, 1, 65));
        assertThrows(IllegalArgumentException.class, () -> BitUtils.rotateRight(1L, 1, 0));
        // A negative distance rotates the other way; a multiple of the width changes nothing.
        assertEquals(0xAD, BitUtils.rotateLeft(0xAB, -1, 4));
        assertEquals(0xA7, BitUtils.rotateRight(0xAB, -1, 4));
        // Inside width 10, left by -3 is right by 3, so bit 0 wraps to bit 7, giving 0x80; right
        // by -3 is left by 3, giving 0x8.
        assertEquals(0x80L, BitUtils.rotateLeft(1L, -3, 10));
        assertEquals(0x8L, BitUtils.rotateRight(1L, -3, 10));
        // 8 and -4 are multiples of the width 4, so the value comes back unchanged.
        assertEquals(0xAB, BitUtils.rotateLeft(0xAB, 8, 4));
        assertEquals(0xABL, BitUtils.rotateRight(0xABL, -4, 4));
        // The full width behaves like the whole-value rotation.
        assertEquals(3, BitUtils.rotateLeft(0x80000001, 1, 32));
        assertEquals(0xC0000000, BitUtils.rotateRight(0x80000001, 1, 32));
        assertEquals(3L, BitUtils.rotateLeft(0x8000000000000001L, 1, 64));
        assertEquals(0xC000000000000000L, BitUtils.rotateRight(0x8000000000000001L, 1, 64));
    }
}
