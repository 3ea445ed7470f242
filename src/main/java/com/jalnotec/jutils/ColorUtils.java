package com.jalnotec.jutils;

import java.util.Objects;
import java.util.Random;
import java.util.stream.IntStream;

/**
 * A comprehensive utility class for color manipulation in the ARGB (Alpha, Red, Green, Blue)
 * color model. This class stores colors as 32-bit integers.
 * Provides methods for creating, converting, getting/setting components,
 * blending, manipulating, and randomly generating colors. All operations are null-safe.
 */
public final class ColorUtils {

    // --- Predefined Common Colors ---
    public static final int BLACK = 0xFF000000;
    public static final int WHITE = 0xFFFFFFFF;
    public static final int RED = 0xFFFF0000;
    public static final int GREEN = 0xFF00FF00;
    public static final int BLUE = 0xFF0000FF;
    public static final int YELLOW = 0xFFFFFF00;
    public static final int CYAN = 0xFF00FFFF;
    public static final int MAGENTA = 0xFFFF00FF;
    public static final int TRANSPARENT = 0x00000000;

    // --- Constants for Color Channel Shifts and Masks ---
    private static final int ALPHA_SHIFT = 24;
    private static final int RED_SHIFT = 16;
    private static final int GREEN_SHIFT = 8;
    /**
     * BYTE_MASK also serves as the value 255 when float components are scaled to bytes.
     */
    private static final int BYTE_MASK = 0xFF;
    /**
     * The three coefficients sum to 1.0, so opaque white has brightness of about 1.0 and black
     * 0.0.
     */
    private static final float LUMINANCE_RED_COEFF = 0.2126f;
    private static final float LUMINANCE_GREEN_COEFF = 0.7152f;
    private static final float LUMINANCE_BLUE_COEFF = 0.0722f;

    // Inverse of 255.0f, to replace division with multiplication in performance-critical float conversions
    private static final float INV_BYTE_MAX = 1f / 255f; // Approx. 0.003921569f

    // --- Random Number Generator ---
    private static final Random RANDOM = new Random(); // Single instance is thread-safe and more efficient

    /**
     * Private constructor to prevent instantiation of this utility class.
     *
     * @throws UnsupportedOperationException always
     */
    private ColorUtils() {
        throw new UnsupportedOperationException("This is a utility class and cannot be instantiated");
    }

    // --- Conversion Methods (Hex String to Int and vice-versa) ---

    /**
     * Converts an integer color (ARGB) to a hexadecimal string representation (AARRGGBB).
     * E.g., for opaque red (0xFFFF0000), it returns "#FFFF0000".
     *
     * @param colorInt The ARGB integer to convert.
     * @return A hexadecimal string in the format "#AARRGGBB".
     */
    public static String toHex(int colorInt) {
        // This will be AARRGGBB.
        // "%08X" will add leading zeros if the color has leading zero alpha bytes.
        return String.format("#%08X", colorInt);
    }

    /**
     * Converts a hexadecimal color string (RGB, ARGB, RRGGBB, or AARRGGBB) to an integer color (ARGB).
     * Supports 3-digit, 4-digit, 6-digit, and 8-digit hex formats.
     * E.g., "#F00" (red) becomes 0xFFFF0000. "#FF00" (opaque alpha + red) becomes 0xFFFF0000.
     *
     * @param hexColor The hexadecimal string to convert. Must start with '#'.
     * @return The ARGB integer representation of the color.
     * @throws IllegalArgumentException if the hex string format is invalid (e.g., missing '#', incorrect length, invalid chars).
     */
    public static int fromHex(String hexColor) {
        // Null and anything shorter than '#' plus three digits are rejected before substring is
        // called.
        if (hexColor == null || !hexColor.startsWith("#") || hexColor.length() < 4) {
            throw new IllegalArgumentException("Invalid hex format: " + hexColor + ". Must start with # and have 3, 4, 6, or 8 hex digits.");
        }

        String hex = hexColor.substring(1); // Remove '#'
        int len = hex.length();

        // Bad digits in any branch are reported with the full string, while an unsupported length
        // falls through to the final throw.
        try {
            if (len == 3) { // RGB format (e.g., "#F00")
                char r = hex.charAt(0);
                char g = hex.charAt(1);
                char b = hex.charAt(2);
                // Each shorthand digit is doubled, so "#F80" becomes "FF8800" and then 0xFFFF8800.
                hex = new String(new char[]{r, r, g, g, b, b}); // Expand to RRGGBB
                // Parsing as a long avoids overflow, because eight hex digits such as "FF000000"
                // exceed Integer.MAX_VALUE; the cast keeps the low 32 bits.
                return (int) (0xFF000000L | Long.parseLong(hex, 16)); // Add opaque alpha
            }
            if (len == 4) { // ARGB format (e.g., "#FF00")
                char a = hex.charAt(0);
                char r = hex.charAt(1);
                char g = hex.charAt(2);
                char b = hex.charAt(3);
                // "#8F00" expands to "88FF0000", a red with alpha 0x88.
                hex = new String(new char[]{a, a, r, r, g, g, b, b}); // Expand to AARRGGBB (ARGB int)
                // The long is narrowed to the same bit pattern, so alphas of 0x80 and above give
                // negative ints.
                return (int) Long.parseLong(hex, 16); // Cast to int to fill 32-bit integer
            }
            if (len == 6) { // RRGGBB format (e.g., "#FF00FF")
                // Six digits carry no alpha, so 0xFF is ORed into the top byte to make the colour
                // opaque.
                return (int) (0xFF000000L | Long.parseLong(hex, 16)); // Add opaque alpha
            }
            if (len == 8) { // AARRGGBB format (e.g., "#FF00FFFF")
                return (int) Long.parseLong(hex, 16); // Cast to int to fill 32-bit integer
            }
        } catch (NumberFormatException e) {
            // The parse error is rethrown as IllegalArgumentException with its cause, so callers
            // handle one exception type.
            throw new IllegalArgumentException("Invalid hex characters in string: " + hexColor, e);
        }
        // Reached for lengths 5, 7 and above 8.
        throw new IllegalArgumentException("Invalid hex length: " + len + ". Must be 3, 4, 6, or 8 hex digits after #.");
    }

    // --- Component Extraction and Creation ---

    /**
     * Creates an ARGB integer color from individual integer components.
     * Values outside 0-255 for each component will be clamped.
     *
     * @param alpha Alpha component (0-255). Clamps values outside this range.
     * @param red Red component (0-255). Clamps values outside this range.
     * @param green Green component (0-255). Clamps values outside this range.
     * @param blue Blue component (0-255). Clamps values outside this range.
     * @return The ARGB integer representation of the color.
     */
    public static int argb(int alpha, int red, int green, int blue) {
        // Clamping every component keeps it within its own byte, so an out-of-range value never
        // spills into a neighbouring channel.
        alpha = clamp(alpha, 0, 255);
        red = clamp(red, 0, 255);
        green = clamp(green, 0, 255);
        blue = clamp(blue, 0, 255);
        // An alpha of 128 or more sets the sign bit, so opaque colours are negative ints.
        return (alpha << ALPHA_SHIFT) | (red << RED_SHIFT) | (green << GREEN_SHIFT) | blue;
    }

    /**
     * Creates an ARGB integer color from float components (0.0f-1.0f).
     * Values outside 0.0-1.0 for each component will be clamped.
     *
     * @param alpha Float component for alpha (0.0-1.0). Clamps values outside this range.
     * @param red Float component for red (0.0-1.0). Clamps values outside this range.
     * @param green Float component for green (0.0-1.0). Clamps values outside this range.
     * @param blue Float component for blue (0.0-1.0). Clamps values outside this range.
     * @return The ARGB integer representation of the color.
     */
    public static int argb(float alpha, float red, float green, float blue) {
        // Components are clamped before scaling, so the value is never negative and truncation
        // rounds half up: 0.5f maps to 127.5 + 0.5 = 128.
        return argb(
                (int) (clamp(alpha, 0f, 1f) * BYTE_MASK + 0.5f), // Add 0.5 for rounding before cast
                (int) (clamp(red, 0f, 1f) * BYTE_MASK + 0.5f),
                (int) (clamp(green, 0f, 1f) * BYTE_MASK + 0.5f),
                (int) (clamp(blue, 0f, 1f) * BYTE_MASK + 0.5f)
        );
    }

    /**
     * Creates an opaque ARGB integer color (Alpha = 255) from RGB integer components.
     *
     * @param red Red component (0-255). Clamps values outside this range.
     * @param green Green component (0-255). Clamps values outside this range.
     * @param blue Blue component (0-255). Clamps values outside this range.
     * @return The ARGB integer representation of the opaque color.
     */
    public static int rgb(int red, int green, int blue) {
        return argb(255, red, green, blue);
    }

    /**
     * Creates an opaque ARGB integer color (Alpha = 1.0f) from RGB float components.
     *
     * @param red Float component for red (0.0-1.0). Clamps values outside this range.
     * @param green Float component for green (0.0-1.0). Clamps values outside this range.
     * @param blue Float component for blue (0.0-1.0). Clamps values outside this range.
     * @return The ARGB integer representation of the opaque color.
     */
    public static int rgb(float red, float green, float blue) {
        return argb(1f, red, green, blue);
    }

    // --- Component Getters (int 0-255) ---

    /**
     * Extracts the alpha component (0-255) from an ARGB integer color.
     * Uses an optimized unsigned right shift.
     *
     * @param colorInt The ARGB integer color.
     * @return The alpha value.
     */
    public static int getAlpha(int colorInt) {
        // >>> brings the top byte down without sign bits; the mask limits the result to 0-255
        // either way.
        return (colorInt >>> ALPHA_SHIFT) & BYTE_MASK; // Unsigned right shift for alpha
    }

    /**
     * Extracts the red component (0-255) from an ARGB integer color.
     *
     * @param colorInt The ARGB integer color.
     * @return The red component.
     */
    public static int getRed(int colorInt) {
        return (colorInt >>> RED_SHIFT) & BYTE_MASK;
    }

    /**
     * Extracts the green component (0-255) from an ARGB integer color.
     *
     * @param colorInt The ARGB integer color.
     * @return The green value.
     */
    public static int getGreen(int colorInt) {
        return (colorInt >>> GREEN_SHIFT) & BYTE_MASK;
    }

    /**
     * Extracts the blue component (0-255) from an ARGB integer color.
     *
     * @param colorInt The ARGB integer color.
     * @return The blue value.
     */
    public static int getBlue(int colorInt) {
        // No shift is needed because blue occupies the lowest byte.
        return colorInt & BYTE_MASK;
    }

    // --- Component Getters (float 0.0f-1.0f) ---

    /**
     * Extracts the alpha component (0.0f-1.0f) from an ARGB integer color.
     *
     * @param colorInt The ARGB integer color.
     * @return The alpha value as a float.
     */
    public static float getAlphaFloat(int colorInt) {
        // Multiplying by the precomputed inverse replaces one division per call; 0 maps to 0.0 and
        // 255 to 1.0 within float rounding.
        return getAlpha(colorInt) * INV_BYTE_MAX;
    }

    /**
     * Extracts the red component (0.0f-1.0f) from an ARGB integer color.
     *
     * @param colorInt The ARGB integer color.
     * @return The red value as a float.
     */
    public static float getRedFloat(int colorInt) {
        return getRed(colorInt) * INV_BYTE_MAX;
    }

    /**
     * Extracts the green component (0.0f-1.0f) from an ARGB integer color.
     *
     * @param colorInt The ARGB integer color.
     * @return The green value as a float.
     */
    public static float getGreenFloat(int colorInt) {
        return getGreen(colorInt) * INV_BYTE_MAX;
    }

    /**
     * Extracts the blue component (0.0f-1.0f) from an ARGB integer color.
     *
     * @param colorInt The ARGB integer color.
     * @return The blue value as a float.
     */
    public static float getBlueFloat(int colorInt) {
        return getBlue(colorInt) * INV_BYTE_MAX;
    }

    /**
     * Returns an array containing the ARGB components of an integer color as integers (0-255).
     * The array order is {alpha, red, green, blue}.
     *
     * @param colorInt The ARGB integer color.
     * @return A 4-element integer array: [alpha, red, green, blue].
     */
    public static int[] getARGBComponents(int colorInt) {
        return new int[]{
                getAlpha(colorInt),
                getRed(colorInt),
                getGreen(colorInt),
                getBlue(colorInt)
        };
    }

    /**
     * Returns an array containing the ARGB components of an integer color as floats (0.0f-1.0f).
     * The array order is {alpha, red, green, blue}.
     *
     * @param colorInt The ARGB integer color.
     * @return A 4-element float array: [alpha, red, green, blue].
     */
    public static float[] getARGBComponentsFloat(int colorInt) {
        return new float[]{
                getAlphaFloat(colorInt),
                getRedFloat(colorInt),
                getGreenFloat(colorInt),
                getBlueFloat(colorInt)
        };
    }


    // --- Color Manipulation Utilities ---

    /**
     * Calculates the perceived luminance (brightness) of an ARGB integer color,
     * based on the standard Rec. 709 (BT.709) color space coefficients for human vision.
     * The formula is L = 0.2126 * R + 0.7152 * G + 0.0722 * B.
     * This provides a more accurate measure of perceived brightness than simple color models like HSV.
     * The result is a float between 0.0 (black) and 1.0 (white).
     *
     * @param colorInt The ARGB integer color.
     * @return The perceived luminance (brightness) as a float (0.0-1.0).
     */
    public static float getBrightness(int colorInt) {
        // Alpha is never read here, so a fully transparent colour has the same brightness as its
        // opaque version.
        float r = getRedFloat(colorInt);
        float g = getGreenFloat(colorInt);
        float b = getBlueFloat(colorInt);
        // Worked numbers: pure red gives 0.2126, pure green 0.7152 and pure blue 0.0722.
        return LUMINANCE_RED_COEFF * r + LUMINANCE_GREEN_COEFF * g + LUMINANCE_BLUE_COEFF * b;
    }

    /**
     * Determines if a color is considered "dark" based on its perceived brightness.
     * Colors with brightness below 0.5f (a common visual perception threshold) are dark.
     *
     * @param colorInt The ARGB integer color.
     * @return {@code true} if the color is dark, {@code false} otherwise.
     */
    public static boolean isDark(int colorInt) {
        // With the 0.5f threshold, pure green counts as light and pure red or pure blue as dark.
        return getBrightness(colorInt) < 0.5f;
    }

    /**
     * Determines if a color is considered "light" based on its perceived brightness.
     * Colors with brightness greater than or equal to 0.5f are light.
     *
     * @param colorInt The ARGB integer color.
     * @return {@code true} if the color is light, {@code false} otherwise.
     */
    public static boolean isLight(int colorInt) {
        // Defined as the negation of isDark, so exactly one of the two is true for any colour.
        return !isDark(colorInt);
    }

    /**
     * Adjusts the perceived brightness of an ARGB integer color by a multiplicative factor.
     * This method scales the RGB components of the color towards white or black.
     * A factor > 1.0f brightens the color; a factor < 1.0f darkens it.
     * The alpha component is preserved.
     * E.g., factor 0.5f makes a color half as bright; factor 2.0f makes it twice as bright (clamped at 255).
     * This is a simple scaling of RGB, not a perceptually uniform adjustment (like via HSL/HSV).
     *
     * @param colorInt The ARGB integer color.
     * @param factor The brightness adjustment factor (must be non-negative).
     * @return The new color with adjusted brightness.
     * @throws IllegalArgumentException if {@code factor} is negative.
     */
    public static int adjustBrightness(int colorInt, float factor) {
        // Zero is allowed and yields black with the original alpha.
        if (factor < 0) {
            throw new IllegalArgumentException("Brightness adjustment factor cannot be negative.");
        }
        // Returns the input bit for bit and skips the rounding of the scaled path.
        if (factor == 1.0f) {
            return colorInt;
        }

        int a = getAlpha(colorInt); // Preserve alpha
        // Add 0.5f for rounding before casting to int
        int r = clamp((int) (getRed(colorInt) * factor + 0.5f), 0, 255);
        // Each channel is clamped on its own, so once one saturates the ratio between channels
        // changes: (200, 100, 50) times 2 gives (255, 200, 100).
        int g = clamp((int) (getGreen(colorInt) * factor + 0.5f), 0, 255);
        int b = clamp((int) (getBlue(colorInt) * factor + 0.5f), 0, 255);

        return argb(a, r, g, b);
    }

    /**
     * Sets the alpha (opacity) component of an ARGB integer color to a specific integer value (0-255).
     * Clamps the input `alpha` value to be within 0-255.
     *
     * @param colorInt The original ARGB integer color.
     * @param newAlpha The new alpha value (0-255).
     * @return The new color with the updated alpha.
     */
    public static int setAlpha(int colorInt, int newAlpha) {
        // Going through argb clamps newAlpha, so 300 becomes 255 and -5 becomes 0.
        return argb(newAlpha, getRed(colorInt), getGreen(colorInt), getBlue(colorInt));
    }

    /**
     * Sets the alpha (opacity) component of an ARGB integer color to a specific float value (0.0f-1.0f).
     * Clamps the input `newAlphaFloat` value to be within 0.0f-1.0f.
     *
     * @param colorInt The original ARGB integer color.
     * @param newAlphaFloat The new alpha value (0.0f-1.0f).
     * @return The new color with the updated alpha.
     */
    public static int setAlpha(int colorInt, float newAlphaFloat) {
        // Clamped to 0-1 and rounded half up as in the float argb overload, so 0.5f gives alpha
        // 128.
        return setAlpha(colorInt, (int) (clamp(newAlphaFloat, 0f, 1f) * BYTE_MASK + 0.5f)); // Add 0.5f for rounding
    }

    /**
     * Sets the red component of an ARGB integer color to a specific integer value (0-255).
     * Clamps the input `newRed` value to be within 0-255.
     *
     * @param colorInt The original ARGB integer color.
     * @param newRed The new red value (0-255).
     * @return The new color with the updated red component.
     */
    public static int setRed(int colorInt, int newRed) {
        return argb(getAlpha(colorInt), newRed, getGreen(colorInt), getBlue(colorInt));
    }

    /**
     * Sets the red component of an ARGB integer color to a specific float value (0.0f-1.0f).
     * Clamps the input `newRedFloat` value to be within 0.0f-1.0f.
     *
     * @param colorInt The original ARGB integer color.
     * @param newRedFloat The new red value (0.0f-1.0f).
     * @return The new color with the updated red component.
     */
    public static int setRed(int colorInt, float newRedFloat) {
        return setRed(colorInt, (int) (clamp(newRedFloat, 0f, 1f) * BYTE_MASK + 0.5f)); // Add 0.5f for rounding
    }

    /**
     * Sets the green component of an ARGB integer color to a specific integer value (0-255).
     * Clamps the input `newGreen` value to be within 0-255.
     *
     * @param colorInt The original ARGB integer color.
     * @param newGreen The new green value (0-255).
     * @return The new color with the updated green component.
     */
    public static int setGreen(int colorInt, int newGreen) {
        return argb(getAlpha(colorInt), getRed(colorInt), newGreen, getBlue(colorInt));
    }

    /**
     * Sets the green component of an ARGB integer color to a specific float value (0.0f-1.0f).
     * Clamps the input `newGreenFloat` value to be within 0.0f-1.0f.
     *
     * @param colorInt The original ARGB integer color.
     * @param newGreenFloat The new green value (0.0f-1.0f).
     * @return The new color with the updated green component.
     */
    public static int setGreen(int colorInt, float newGreenFloat) {
        return setGreen(colorInt, (int) (clamp(newGreenFloat, 0f, 1f) * BYTE_MASK + 0.5f)); // Add 0.5f for rounding
    }

    /**
     * Sets the blue component of an ARGB integer color to a specific integer value (0-255).
     * Clamps the input `newBlue` value to be within 0-255.
     *
     * @param colorInt The original ARGB integer color.
     * @param newBlue The new blue value (0-255).
     * @return The new color with the updated blue component.
     */
    public static int setBlue(int colorInt, int newBlue) {
        return argb(getAlpha(colorInt), getRed(colorInt), getGreen(colorInt), newBlue);
    }

    /**
     * Sets the blue component of an ARGB integer color to a specific float value (0.0f-1.0f).
     * Clamps the input `newBlueFloat` value to be within 0.0f-1.0f.
     *
     * @param colorInt The original ARGB integer color.
     * @param newBlueFloat The new blue value (0.0f-1.0f).
     * @return The new color with the updated blue component.
     */
    public static int setBlue(int colorInt, float newBlueFloat) {
        return setBlue(colorInt, (int) (clamp(newBlueFloat, 0f, 1f) * BYTE_MASK + 0.5f)); // Add 0.5f for rounding
    }

    /**
     * Blends two colors using standard alpha compositing (Porter-Duff "over" operator).
     * The foreground color is composited over the background color.
     * The result assumes non-premultiplied alpha.
     *
     * @param foreground The ARGB integer color of the foreground (top) layer.
     * @param background The ARGB integer color of the background (bottom) layer.
     * @return The blended ARGB integer color.
     */
    public static int blend(int foreground, int background) {
        // All channels are converted to 0-1 floats first so the compositing formula can use alpha
        // as a fraction.
        float fgAlpha = getAlphaFloat(foreground);
        float bgAlpha = getAlphaFloat(background);

        float fgRed = getRedFloat(foreground);
        float bgRed = getRedFloat(background);

        float fgGreen = getGreenFloat(foreground);
        float bgGreen = getGreenFloat(background);

        float fgBlue = getBlueFloat(foreground);
        float bgBlue = getBlueFloat(background);

        // These calculations are for non-premultiplied alpha compositing, common for "over" blend.
        // (Cs,i * Ca) + (Cd,i * Cb * (1 - Ca)) / Cr (final color in non-premultiplied space)
        // where Cs is source color, Cd is destination color, Ca is source alpha, Cb is destination alpha, Cr is resultant alpha.

        float outAlpha = fgAlpha + bgAlpha * (1 - fgAlpha);
        // Two fully transparent inputs give outAlpha 0; the guard returns 0 for each channel
        // instead of dividing 0 by 0, so the result is transparent black.
        float outRed = (outAlpha == 0) ? 0 : (fgRed * fgAlpha + bgRed * bgAlpha * (1 - fgAlpha)) / outAlpha;
        float outGreen = (outAlpha == 0) ? 0 : (fgGreen * fgAlpha + bgGreen * bgAlpha * (1 - fgAlpha)) / outAlpha;
        float outBlue = (outAlpha == 0) ? 0 : (fgBlue * fgAlpha + bgBlue * bgAlpha * (1 - fgAlpha)) / outAlpha;

        // Worked cases: an opaque foreground gives outAlpha 1 and returns the foreground colour. A
        // foreground with alpha 0 gives the background's alpha and channels, within rounding.
        return argb(outAlpha, outRed, outGreen, outBlue);
    }

    /**
     * Mixes multiple ARGB integer colors by averaging their individual ARGB components.
     * This method computes the simple arithmetic mean of each channel (Alpha, Red, Green, Blue)
     * across all provided colors. This is a simple linear average, not perceptually
     * uniform mixing in a color space.
     *
     * @param colors Varargs array of ARGB integer colors to mix.
     * @return The resulting ARGB integer color representing the average.
     * @throws NullPointerException if {@code colors} array is null.
     */
    public static int mix(int... colors) {
        // Only a null array is rejected; an empty one is allowed and handled next.
        Objects.requireNonNull(colors, "Colors array cannot be null");
        if (colors.length == 0) {
            return TRANSPARENT; // Default to transparent for empty input
        }
        // A single colour is returned unchanged, without the float round trip.
        if (colors.length == 1) {
            return colors[0]; // Return the single color
        }

        // Sums are kept per channel and divided only once at the end.
        float totalA = 0, totalR = 0, totalG = 0, totalB = 0;

        for (int color : colors) {
            totalA += getAlpha(color);
            totalR += getRed(color);
            totalG += getGreen(color);
            totalB += getBlue(color);
        }

        int numColors = colors.length;
        // Rounded half up after division, so mixing BLACK and WHITE gives 127.5 + 0.5 = 128 per
        // channel, that is 0xFF808080.
        return argb(
                (int) (totalA / numColors + 0.5f),
                (int) (totalR / numColors + 0.5f),
                (int) (totalG / numColors + 0.5f),
                (int) (totalB / numColors + 0.5f)
        );
    }

    /**
     * Generates a lazy stream representing a smooth linear interpolation (gradient)
     * between two colors.
     *
     * @param startColor The starting ARGB integer color of the gradient.
     * @param endColor The ending ARGB integer color of the gradient.
     * @param steps The desired total number of steps in the gradient. Must be 2 or greater.
     * @return An IntStream of colors representing the gradient.
     * @throws IllegalArgumentException if {@code steps} is less than 2.
     */
    public static IntStream gradient(int startColor, int endColor, int steps) {
        // Two is the minimum because steps - 1 is used as a divisor below.
        if (steps < 2) {
            throw new IllegalArgumentException("Number of steps must be at least 2 for a gradient.");
        }

        // For steps = 3, step is 0.5 and t takes the values 0, 0.5 and 1.
        float step = 1f / (steps - 1); // Divide by (steps - 1) so t goes from 0 to 1

        float sA = getAlphaFloat(startColor);
        float sR = getRedFloat(startColor);
        float sG = getGreenFloat(startColor);
        float sB = getBlueFloat(startColor);

        float eA = getAlphaFloat(endColor);
        float eR = getRedFloat(endColor);
        float eG = getGreenFloat(endColor);
        float eB = getBlueFloat(endColor);

        // The deltas are computed once outside the stream and captured by the lambda as
        // effectively final locals.
        float deltaA = eA - sA;
        float deltaR = eR - sR;
        float deltaG = eG - sG;
        float deltaB = eB - sB;


        // The stream is lazy, so nothing is interpolated until it is consumed. Each element goes
        // through the float argb overload, which clamps and rounds.
        return IntStream.range(0, steps)
                .map(i -> {
                    float t = i * step; // Interpolation factor, 0.0 to 1.0

                    float currentA = sA + deltaA * t;
                    float currentR = sR + deltaR * t;
                    float currentG = sG + deltaG * t;
                    float currentB = sB + deltaB * t;

                    return argb(currentA, currentR, currentG, currentB);
                });
    }

    /**
     * Generates a lazy stream representing a smooth multi-stop gradient
     * interpolating through a defined array of {@code keyColors} with a fixed number of total steps.
     * The {@code steps} parameter specifies the total number of colors in the resulting stream.
     *
     * @param steps The desired total number of steps.
     * @param keyColors The array of ARGB integer colors (key points).
     * @return An IntStream of colors representing the multi-stop gradient.
     * @throws NullPointerException if {@code keyColors} array is null.
     * @throws IllegalArgumentException if {@code keyColors} array has less than 2 colors or if {@code steps} is less than {@code keyColors.length}.
     */
    public static IntStream multiStopGradient(int steps, int... keyColors) {
        Objects.requireNonNull(keyColors, "Key colors array cannot be null");
        int numKeys = keyColors.length;

        if (numKeys < 2) {
            throw new IllegalArgumentException("Gradient requires at least two key colors.");
        }
        // Every key colour must appear in the output, so there must be at least as many steps as
        // keys.
        if (steps < numKeys) {
            throw new IllegalArgumentException("Number of steps must be at least the number of key colors.");
        }
        if (steps == numKeys) {
            // With no room for intermediate colours, the keys are returned as they are.
            return IntStream.of(keyColors); // Directly return key colors if steps match keys
        }

        // Number of segments between keys
        int numSegments = numKeys - 1;

        // Distribute the (steps - 1) intervals across the segments, spreading any remainder
        int baseStepsPerSegment = (steps - 1) / numSegments; // Subtract 1 for overlap
        // Worked example: steps = 6 with 3 keys gives 2 segments. The five intervals split as base
        // 2 with remainder 1, so segment 0 gets 3 intervals and segment 1 gets 2.
        int remainderSteps = (steps - 1) % numSegments;


        // Generate segments
        return IntStream.range(0, numSegments)
                .flatMap(i -> {
                    int startColor = keyColors[i];
                    int endColor = keyColors[i + 1];
                    // Earlier segments take the extra intervals. Because steps - 1 is at least
                    // numSegments, every segment gets at least one interval, so the inner gradient
                    // always receives 2 or more steps.
                    int currentSegmentSteps = baseStepsPerSegment + (i < remainderSteps ? 1 : 0);

                    // Each segment interpolates (currentSegmentSteps + 1) colors including both key colors.
                    // All but the last segment drop their end color, since the next segment starts with it;
                    // the last segment keeps it so the stream ends on the final key color.
                    int generatedStepsInThisSegment = (i == numSegments - 1) ? currentSegmentSteps + 1 : currentSegmentSteps;

                    // Continuing the example, segment 0 builds 4 colours and keeps 3, and segment
                    // 1 builds 3 and keeps all 3, for 6 in total.
                    return gradient(startColor, endColor, currentSegmentSteps + 1)
                            .limit(generatedStepsInThisSegment); // Limit to the desired number of unique colors for this segment
                });
    }

    /**
     * Generates a random opaque ARGB integer color.
     * The alpha channel is always 255. Red, green, and blue components are random.
     *
     * @return A random opaque ARGB integer color.
     */
    public static int randomOpaque() {
        // nextInt(256) returns 0 to 255, so rgb never has to clamp.
        int r = RANDOM.nextInt(256);
        int g = RANDOM.nextInt(256);
        int b = RANDOM.nextInt(256);
        return rgb(r, g, b);
    }

    /**
     * Generates a random ARGB integer color (uniformly distributed across all 4 bytes).
     *
     * @return A random ARGB integer color.
     */
    public static int randomARGB() {
        // A simple way to get fully random ARGB is just to generate a random int
        // as all 32 bits map directly to the ARGB format.
        // The distribution will be uniform if RANDOM.nextInt() is uniform.
        return RANDOM.nextInt(); // This generates a random signed 32-bit int.
    }

    /**
     * Generates a random ARGB integer color that is biased towards
     * either generally light or dark, based on a perceived brightness threshold.
     * The generated colors will always be opaque.
     * Uses a retry mechanism to find a color matching the desired light/dark bias.
     *
     * @param preferLight If true, prefers generating light colors (brightness >= 0.5f);
     * if false, prefers generating dark colors (brightness < 0.5f).
     * @param maxAttempts The maximum number of attempts to generate a color
     * matching the desired light/dark bias. If exceeded, a random opaque color
     * is returned to prevent infinite loops, especially for very strict bias requests.
     * @return A random opaque ARGB integer color biased towards light or dark.
     */
    public static int randomBiased(boolean preferLight, int maxAttempts) {
        // A maxAttempts of zero or less skips the loop and returns an unbiased colour.
        for (int i = 0; i < maxAttempts; i++) {
            int color = randomOpaque(); // Generate a random opaque color
            boolean isActuallyLight = isLight(color); // Check its perceived brightness

            // If the perceived brightness matches our preference, return the color
            if (preferLight == isActuallyLight) {
                return color;
            }
        }
        // Fallback: If a color matching the bias couldn't be found within maxAttempts,
        // return a fully random opaque color to ensure termination.
        return randomOpaque();
    }

    /**
     * Generates a random ARGB integer color that is biased towards
     * either generally light or dark, based on a perceived brightness threshold.
     * The generated colors will always be opaque.
     * This is a convenience overload that uses a default number of max attempts (10).
     *
     * @param preferLight If true, prefers generating light colors; if false, prefers dark colors.
     * @return A random opaque ARGB integer color biased towards light or dark.
     */
    public static int randomBiased(boolean preferLight) {
        return randomBiased(preferLight, 10); // Default to 10 attempts
    }


    // --- Internal Private Helpers ---

    /**
     * Clamps an integer value to be within a specified range (min to max).
     *
     * @param val The value to clamp.
     * @param min The minimum allowed value.
     * @param max The maximum allowed value.
     * @return The clamped value.
     */
    private static int clamp(int val, int min, int max) {
        // If min is greater than max, the result is min.
        return Math.max(min, Math.min(val, max));
    }

    /**
     * Clamps a float value to be within a specified range (min to max).
     *
     * @param val The value to clamp.
     * @param min The minimum allowed value.
     * @param max The maximum allowed value.
     * @return The clamped value.
     */
    private static float clamp(float val, float min, float max) {
        // Math.min and Math.max return NaN for a NaN input, and the later (int) cast turns NaN
        // into 0, so a NaN component ends up as 0.
        return Math.max(min, Math.min(val, max));
    }

    /**
     * Determines if two colors are perceptually similar within a given tolerance,
     * based primarily on their brightness differences.
     * This method does not consider hue or saturation.
     *
     * @param color1 The first ARGB integer color.
     * @param color2 The second ARGB integer color.
     * @param tolerance The allowed brightness difference (0.0 to 1.0).
     * A smaller tolerance means stricter similarity.
     * @return {@code true} if the perceived brightness difference is within the tolerance, {@code false} otherwise.
     * @throws IllegalArgumentException if {@code tolerance} is outside the range 0.0-1.0.
     */
    public static boolean isSimilar(int color1, int color2, float tolerance) {
        // The range check runs first, so even identical colours throw for a tolerance outside 0-1.
        if (tolerance < 0 || tolerance > 1) {
            throw new IllegalArgumentException("Tolerance must be between 0.0 and 1.0");
        }
        float brightness1 = getBrightness(color1);
        float brightness2 = getBrightness(color2);
        // Only luminance is compared, so a grey whose brightness is close to 0.2126 is similar to
        // pure red within a small tolerance.
        return Math.abs(brightness1 - brightness2) <= tolerance;
    }
}
