/*
 * Tests PasswordGenerator.generate(length, flags), where flags is a bit mask of character types.
 * The password must have the requested length, contain at least one character of each chosen type
 * and no other types. A length too short to hold one of each chosen type is rejected, as is a mask
 * with no known type: 3 fails with ALL while 4 passes.
 */
package com.jalnotec.jutils;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class PasswordGeneratorTest {

    /**
     * The symbol set the tests check against: a password built with SYMBOLS must contain at least
     * one of these.
     */
    private static final String SYMBOLS = "!@#$%^&*()-_=+[]{}|;:\",./<>?";

    @Test
    void p1_generateWithEveryType() {
        String password = PasswordGenerator.generate(12, PasswordGenerator.ALL);
        assertEquals(12, password.length());
        assertTrue(password.chars().anyMatch(Character::isLowerCase), password);
        assertTrue(password.chars().anyMatch(Character::isUpperCase), password);
        assertTrue(password.chars().anyMatch(Character::isDigit), password);
        assertTrue(password.chars().anyMatch(c -> SYMBOLS.indexOf(c) >= 0), password);
    }

    @Test
    void onlyTheChosenTypesAppear() {
        // Output is random, so each check runs twenty times to catch a type that shows up only
        // sometimes.
        for (int i = 0; i < 20; i++) {
            String digits = PasswordGenerator.generate(8, PasswordGenerator.NUMBERS);
            assertTrue(digits.matches("[0-9]{8}"), digits);
            // Bits outside ALL are ignored.
            String mixed = PasswordGenerator.generate(2, PasswordGenerator.UPPERCASE | PasswordGenerator.SYMBOLS | 1 << 6);
            // With length 2 and two chosen types, each type must fill exactly one position, so the
            // password is one uppercase letter and one symbol.
            assertEquals(2, mixed.length());
            assertTrue(mixed.chars().anyMatch(Character::isUpperCase), mixed);
            assertTrue(mixed.chars().anyMatch(c -> SYMBOLS.indexOf(c) >= 0), mixed);
        }
    }

    @Test
    void badLengthOrFlagsThrow() {
        assertThrows(IllegalArgumentException.class, () -> PasswordGenerator.generate(0, PasswordGenerator.ALL));
        assertThrows(IllegalArgumentException.class, () -> PasswordGenerator.generate(-4, PasswordGenerator.ALL));
        assertThrows(IllegalArgumentException.class, () -> PasswordGenerator.generate(8, 0));
        // 1 << 4 sets only a bit outside ALL, which leaves no type once masked, so it fails just
        // like 0.
        assertThrows(IllegalArgumentException.class, () -> PasswordGenerator.generate(8, 1 << 4));
        assertThrows(IllegalArgumentException.class, () -> PasswordGenerator.generate(3, PasswordGenerator.ALL));
        assertEquals(4, PasswordGenerator.generate(4, PasswordGenerator.ALL).length());
    }
}
