/*
 * Turns physical sizes in centimeters into pixels using the horizontal pixel density that libGDX
 * reports.
 */
package app.puzzle.util;

import com.badlogic.gdx.Gdx;

public final class ScaleHelper {
    public static final ScaleHelper instance = new ScaleHelper();

    private ScaleHelper() {
    }

    // Converts centimeters to pixels, capped at the given maximum.
    public final float scaleWithinLimit(float centimeters, float maxPixels) {
        // At 40 pixels per cm, 0.5 cm gives 20 pixels, but with a maximum of 16 the method returns
        // 16.
        float pixels = Gdx.graphics.getPpcX() * centimeters;
        if (pixels < maxPixels) {
            return pixels;
        }
        return maxPixels;
    }
}
