package app.puzzle.util;

import com.badlogic.gdx.graphics.Color;

/**
 * Fifteen lightened preset colors; the position of each color in the array is fixed by the order
 * below.
 */
public final class LightPalette {
    /**
     * Must stay above the static block: static initializers run in textual order, and the block
     * calls lighten on this instance.
     */
    public static final LightPalette instance = new LightPalette();
    public static final LightPalette Companion = instance;
    private static Color[] lightColors;

    static {
        LightPalette lightPalette = instance;
        // Slots run from red at index 0 to white at index 14; reordering changes which color each
        // index yields.
        Color[] colorArr = new Color[15];
        Color color = Color.RED;
        colorArr[0] = lightPalette.lighten(color);
        Color color2 = Color.GREEN;
        colorArr[1] = lightPalette.lighten(color2);
        Color color3 = Color.YELLOW;
        colorArr[2] = lightPalette.lighten(color3);
        Color color4 = Color.BLUE;
        colorArr[3] = lightPalette.lighten(color4);
        Color color5 = Color.CYAN;
        colorArr[4] = lightPalette.lighten(color5);
        Color color6 = Color.ORANGE;
        colorArr[5] = lightPalette.lighten(color6);
        Color color7 = Color.MAGENTA;
        colorArr[6] = lightPalette.lighten(color7);
        Color color8 = Color.GRAY;
        colorArr[7] = lightPalette.lighten(color8);
        Color color9 = Color.MAROON;
        colorArr[8] = lightPalette.lighten(color9);
        Color color10 = Color.TEAL;
        colorArr[9] = lightPalette.lighten(color10);
        Color color11 = Color.PINK;
        colorArr[10] = lightPalette.lighten(color11);
        Color color12 = Color.PURPLE;
        colorArr[11] = lightPalette.lighten(color12);
        Color color13 = Color.OLIVE;
        colorArr[12] = lightPalette.lighten(color13);
        Color color14 = Color.NAVY;
        colorArr[13] = lightPalette.lighten(color14);
        // White stays white: 1 * 0.75 + 0.25 = 1.
        Color color15 = Color.WHITE;
        colorArr[14] = lightPalette.lighten(color15);
        lightColors = colorArr;
    }

    private LightPalette() {
    }

    // Blends the color a quarter of the way toward white, fully opaque.
    private final Color lighten(Color color) {
        // Example: a channel of 0 becomes 0.25 and 0.5 becomes 0.625; the source alpha is ignored.
        return new Color((color.r * (1 - 0.25f)) + 0.25f, (color.g * (1 - 0.25f)) + 0.25f, (color.b * (1 - 0.25f)) + 0.25f, 1.0f);
    }

    public final Color[] getLightColors() {
        // Returns the shared array itself, so writing into it changes the palette for every
        // caller.
        return lightColors;
    }
}
