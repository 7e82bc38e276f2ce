/*
 * Builds a fixed table of fifteen pastel colors once, at class load, by lightening standard libGDX
 * colors, and hands the table out through the single instance.
 */
package app.puzzle.util;

import com.badlogic.gdx.graphics.Color;

public final class LightPalette {
    /**
     * Must be declared before the static block, which calls lighten through it; Companion is the
     * same object under a second name.
     */
    public static final LightPalette instance = new LightPalette();
    public static final LightPalette Companion = instance;
    private static Color[] lightColors;

    static {
        LightPalette lightPalette = instance;
        // Index order fixes which color each position yields, from lightened red at 0 to lightened
        // white at 14.
        Color[] colorArr = new Color[15];
        colorArr[0] = lightPalette.lighten(Color.RED);
        colorArr[1] = lightPalette.lighten(Color.GREEN);
        colorArr[2] = lightPalette.lighten(Color.YELLOW);
        colorArr[3] = lightPalette.lighten(Color.BLUE);
        colorArr[4] = lightPalette.lighten(Color.CYAN);
        colorArr[5] = lightPalette.lighten(Color.ORANGE);
        colorArr[6] = lightPalette.lighten(Color.MAGENTA);
        colorArr[7] = lightPalette.lighten(Color.GRAY);
        colorArr[8] = lightPalette.lighten(Color.MAROON);
        colorArr[9] = lightPalette.lighten(Color.TEAL);
        colorArr[10] = lightPalette.lighten(Color.PINK);
        colorArr[11] = lightPalette.lighten(Color.PURPLE);
        colorArr[12] = lightPalette.lighten(Color.OLIVE);
        colorArr[13] = lightPalette.lighten(Color.NAVY);
        colorArr[14] = lightPalette.lighten(Color.WHITE);
        lightColors = colorArr;
    }

    private LightPalette() {
    }

    // Blends the color a quarter of the way toward white, fully opaque.
    private final Color lighten(Color color) {
        // Each channel becomes c * 0.75 + 0.25, so red (1, 0, 0) yields (1, 0.25, 0.25) and white
        // stays white; the source alpha is ignored.
        return new Color((color.r * (1 - 0.25f)) + 0.25f, (color.g * (1 - 0.25f)) + 0.25f, (color.b * (1 - 0.25f)) + 0.25f, 1.0f);
    }

    /**
     * Returns the stored array itself, so writing into it changes the palette for every caller.
     */
    public final Color[] getLightColors() {
        return lightColors;
    }
}
