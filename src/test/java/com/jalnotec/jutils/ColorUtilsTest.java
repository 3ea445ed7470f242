/*
 * Tests ColorUtils on colours packed into one int as 0xAARRGGBB, with alpha in the top byte.
 * Covers hex parsing and printing, building colours from int (0..255) or float (0..1) components
 * with clamping, reading and replacing single components, brightness checks and scaling, blending,
 * mixing, gradients and random colours. Expected values are written as hex literals so each
 * channel byte can be read off directly. The random tests assert only properties that hold for
 * every outcome.
 */
package com.jalnotec.jutils;

import static com.jalnotec.jutils.ColorUtils.BLACK;
import static com.jalnotec.jutils.ColorUtils.BLUE;
import static com.jalnotec.jutils.ColorUtils.GREEN;
import static com.jalnotec.jutils.ColorUtils.RED;
import static com.jalnotec.jutils.ColorUtils.TRANSPARENT;
import static com.jalnotec.jutils.ColorUtils.WHITE;
import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.HashSet;
import java.util.Set;
import java.util.stream.IntStream;

import org.junit.jupiter.api.Test;

class ColorUtilsTest {

    @Test
    void c1_hexConversion() {
        assertEquals("#FF00FF00", ColorUtils.toHex(GREEN));
        // toHex always writes eight digits including alpha, zero-padded, so 0x12 becomes
        // "#00000012".
        assertEquals("#00000012", ColorUtils.toHex(0x12));
        // The three-digit form doubles each digit and adds opaque alpha: F80 becomes FF 88 00 with
        // alpha FF. The four-digit form puts alpha first: 8F00 becomes alpha 88, then FF 00 00.
        // Lower-case digits are accepted.
        assertEquals(0xFFFF8800, ColorUtils.fromHex("#F80"));
        assertEquals(0x88FF0000, ColorUtils.fromHex("#8F00"));
        assertEquals(0xFF12AB56, ColorUtils.fromHex("#12ab56"));
        assertEquals(0x80123456, ColorUtils.fromHex("#80123456"));
        assertThrows(IllegalArgumentException.class, () -> ColorUtils.fromHex("red"));
    }

    @Test
    void badHexStringsThrow() {
        assertThrows(IllegalArgumentException.class, () -> ColorUtils.fromHex(null));
        // The leading "#" is required; 3, 4, 6 and 8 digits are accepted and 2, 5 and 9 are
        // rejected.
        assertThrows(IllegalArgumentException.class, () -> ColorUtils.fromHex("FF0000"));
        assertThrows(IllegalArgumentException.class, () -> ColorUtils.fromHex("#FF"));
        assertThrows(IllegalArgumentException.class, () -> ColorUtils.fromHex("#12345"));
        assertThrows(IllegalArgumentException.class, () -> ColorUtils.fromHex("#123456789"));
        // A non-hex digit is reported as IllegalArgumentException with the NumberFormatException
        // kept as its cause.
        IllegalArgumentException e = assertThrows(IllegalArgumentException.class, () -> ColorUtils.fromHex("#GG0000"));
        assertTrue(e.getCause() instanceof NumberFormatException);
    }

    @Test
    void c2_buildColours() {
        assertEquals(0x80FF4020, ColorUtils.argb(0x80, 0xFF, 0x40, 0x20));
        assertEquals(0xFF102030, ColorUtils.rgb(0x10, 0x20, 0x30));
        // Float components are scaled by 255 and rounded: 0.5 * 255 = 127.5, which becomes 128 =
        // 0x80.
        assertEquals(0x80FF0000, ColorUtils.argb(0.5f, 1f, 0f, 0f));
        assertEquals(0xFF0080FF, ColorUtils.rgb(0f, 0.5f, 1f));
    }

    @Test
    void componentsAreClamped() {
        // Int components are clamped to 0..255, so 300 and 256 become FF and -5 becomes 00. Float
        // components are clamped to 0..1, so alpha -1 becomes 00 and red 2 becomes FF.
        assertEquals(0xFF0080FF, ColorUtils.argb(300, -5, 128, 256));
        assertEquals(0x00FF00FF, ColorUtils.argb(-1f, 2f, -0.5f, 1.5f));
        assertEquals(0xFFFF0000, ColorUtils.setAlpha(RED, 999));
        assertEquals(0xFF000000, ColorUtils.setBlue(BLACK, -3f));
    }

    @Test
    void c3_readComponents() {
        int colour = 0x80FF4020;
        assertEquals(0x80, ColorUtils.getAlpha(colour));
        assertEquals(0xFF, ColorUtils.getRed(colour));
        assertEquals(0x40, ColorUtils.getGreen(colour));
        assertEquals(0x20, ColorUtils.getBlue(colour));
        // The float getters divide the byte by 255, so alpha 0x80 reads as 128/255.
        assertEquals(128 / 255f, ColorUtils.getAlphaFloat(colour), 1e-6f);
        assertEquals(1f, ColorUtils.getRedFloat(colour), 1e-6f);
        assertEquals(64 / 255f, ColorUtils.getGreenFloat(colour), 1e-6f);
        assertEquals(32 / 255f, ColorUtils.getBlueFloat(colour), 1e-6f);
        assertArrayEquals(new int[]{0x80, 0xFF, 0x40, 0x20}, ColorUtils.getARGBComponents(colour));
        assertArrayEquals(new float[]{128 / 255f, 1f, 64 / 255f, 32 / 255f}, ColorUtils.getARGBComponentsFloat(colour), 1e-6f);
    }

    @Test
    void c4_replaceOneComponent() {
        assertEquals(0x80FF0000, ColorUtils.setAlpha(RED, 0x80));
        assertEquals(0x00FF0000, ColorUtils.setAlpha(RED, 0f));
        assertEquals(0xFF120000, ColorUtils.setRed(BLACK, 0x12));
        assertEquals(0xFFFF0000, ColorUtils.setRed(BLACK, 1f));
        assertEquals(0xFF003400, ColorUtils.setGreen(BLACK, 0x34));
        assertEquals(0xFF008000, ColorUtils.setGreen(BLACK, 0.5f));
        assertEquals(0xFF000056, ColorUtils.setBlue(BLACK, 0x56));
        assertEquals(0xFFFFFF00, ColorUtils.setBlue(WHITE, 0f));
    }

    @Test
    void c5_brightness() {
        assertEquals(1f, ColorUtils.getBrightness(WHITE), 1e-5f);
        assertEquals(0f, ColorUtils.getBrightness(BLACK), 1e-6f);
        // Pure red's brightness is 0.2126, the red weight in Rec. 709 luminance.
        assertEquals(0.2126f, ColorUtils.getBrightness(RED), 1e-5f);
        assertTrue(ColorUtils.isDark(RED));
        assertTrue(ColorUtils.isDark(BLUE));
        assertTrue(ColorUtils.isLight(GREEN));
        assertFalse(ColorUtils.isLight(BLACK));
        // A grey of 54/255 ≈ 0.2118 has nearly red's brightness of 0.2126, so the two count as
        // similar within 0.01 although their hues differ.
        assertTrue(ColorUtils.isSimilar(RED, ColorUtils.rgb(54, 54, 54), 0.01f));
        assertFalse(ColorUtils.isSimilar(BLACK, WHITE, 0.5f));
        // The tolerance must lie within 0..1.
        assertThrows(IllegalArgumentException.class, () -> ColorUtils.isSimilar(RED, RED, 1.5f));
        assertThrows(IllegalArgumentException.class, () -> ColorUtils.isSimilar(RED, RED, -0.1f));
    }

    @Test
    void c6_adjustBrightness() {
        // Factor 2 doubles each colour channel and clamps it: 200→255 (FF), 100→200 (C8), 50→100
        // (64). The alpha stays FF.
        assertEquals(0xFFFFC864, ColorUtils.adjustBrightness(ColorUtils.rgb(200, 100, 50), 2f));
        // Factor 0.5 halves C8→64, 64→32 and 32→19, and alpha 0x80 passes through unchanged;
        // factor 0 zeroes the colour but still keeps that alpha.
        assertEquals(0x80643219, ColorUtils.adjustBrightness(0x80C86432, 0.5f));
        assertEquals(0x80000000, ColorUtils.adjustBrightness(0x80C86432, 0f));
        assertThrows(IllegalArgumentException.class, () -> ColorUtils.adjustBrightness(RED, -0.1f));
    }

    @Test
    void c7_blend() {
        // The half-transparent red is laid over blue and the result is opaque. An opaque source
        // hides the destination completely, and a transparent source leaves it as it was.
        assertEquals(0xFF80007F, ColorUtils.blend(0x80FF0000, BLUE));
        assertEquals(RED, ColorUtils.blend(RED, BLUE));
        assertEquals(GREEN, ColorUtils.blend(TRANSPARENT, GREEN));
        // With both alphas zero the result is TRANSPARENT, whatever colour bits the destination
        // holds.
        assertEquals(TRANSPARENT, ColorUtils.blend(TRANSPARENT, 0x00FFFFFF));
    }

    @Test
    void c8_mix() {
        // Every channel, alpha included, is averaged. (0 + 255) / 2 = 127.5 comes out as 0x80, and
        // 255 / 3 = 85 = 0x55 for the three primaries.
        assertEquals(0xFF808080, ColorUtils.mix(BLACK, WHITE));
        assertEquals(0xFF555555, ColorUtils.mix(RED, GREEN, BLUE));
        assertEquals(0x12345678, ColorUtils.mix(0x12345678));
        // An empty argument list gives TRANSPARENT, while a null array throws.
        assertEquals(TRANSPARENT, ColorUtils.mix());
        assertThrows(NullPointerException.class, () -> ColorUtils.mix((int[]) null));
    }

    @Test
    void c9_gradients() {
        // Both end colours are included, so three steps give the end colours plus one midpoint,
        // 0x80 grey.
        assertArrayEquals(new int[]{BLACK, 0xFF808080, WHITE}, ColorUtils.gradient(BLACK, WHITE, 3).toArray());
        // The 5 intervals between 6 colours are split 3 and 2 over the two segments, with the
        // first segment getting the extra one here. White therefore lands at index 3, and the
        // white-to-red segment gets only its midpoint, 0xFFFF8080.
        assertArrayEquals(new int[]{BLACK, 0xFF555555, 0xFFAAAAAA, WHITE, 0xFFFF8080, RED},
                ColorUtils.multiStopGradient(6, BLACK, WHITE, RED).toArray());
        // Two key colours with a step count, the same as the two-colour gradient
        assertArrayEquals(new int[]{BLACK, 0xFF808080, WHITE}, ColorUtils.multiStopGradient(3, BLACK, WHITE).toArray());
    }

    @Test
    void gradientStepRules() {
        // At least 2 steps are needed; exactly 2 returns just the two end colours.
        assertThrows(IllegalArgumentException.class, () -> ColorUtils.gradient(BLACK, WHITE, 1));
        assertArrayEquals(new int[]{BLACK, WHITE}, ColorUtils.gradient(BLACK, WHITE, 2).toArray());
        // One key colour, or fewer steps than key colours, is rejected; a step count equal to the
        // number of keys returns the keys unchanged.
        assertThrows(IllegalArgumentException.class, () -> ColorUtils.multiStopGradient(5, RED));
        assertThrows(IllegalArgumentException.class, () -> ColorUtils.multiStopGradient(2, RED, GREEN, BLUE));
        assertArrayEquals(new int[]{RED, GREEN, BLUE}, ColorUtils.multiStopGradient(3, RED, GREEN, BLUE).toArray());
        // The 9 intervals divide evenly, 3 per segment, so the second key colour, GREEN, falls at
        // index 3 and the last, WHITE, at index 9.
        int[] tenSteps = ColorUtils.multiStopGradient(10, RED, GREEN, BLUE, WHITE).toArray();
        assertEquals(10, tenSteps.length);
        assertEquals(RED, tenSteps[0]);
        assertEquals(GREEN, tenSteps[3]);
        assertEquals(WHITE, tenSteps[9]);
    }

    @Test
    void c10_randomColours() {
        Set<Integer> seen = new HashSet<>();
        for (int i = 0; i < 20; i++) {
            // randomOpaque and randomBiased must always give alpha FF. seen.size() > 1 only checks
            // that randomARGB is not constant over 20 draws.
            assertEquals(0xFF, ColorUtils.getAlpha(ColorUtils.randomOpaque()));
            assertEquals(0xFF, ColorUtils.getAlpha(ColorUtils.randomBiased(i % 2 == 0)));
            seen.add(ColorUtils.randomARGB());
        }
        assertTrue(seen.size() > 1);
    }

    @Test
    void randomBiasedGivesTheKindAskedFor() {
        IntStream.range(0, 20).forEach(i -> {
            // With a second argument of 500, each result must be light or dark as requested; with
            // 0 it must still be opaque.
            assertTrue(ColorUtils.isLight(ColorUtils.randomBiased(true, 500)));
            assertTrue(ColorUtils.isDark(ColorUtils.randomBiased(false, 500)));
        });
        assertEquals(0xFF, ColorUtils.getAlpha(ColorUtils.randomBiased(true, 0)));
    }
}
