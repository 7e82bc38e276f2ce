/*
 * Supplies primary fonts for drawing numbers on tiles and remembers the measured size of each
 * number from 0 to 35 for each font. prepareFont must run for a font before getNumberSize can
 * return real sizes; otherwise getNumberSize logs an error and returns a 20 by 20 fallback.
 * instance, INSTANCE and Companion all refer to the same object.
 */
package app.puzzle;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.badlogic.gdx.math.Vector2;

import app.ui.assets.AssetController;

import kotlin.collections.MapsKt;

import java.util.HashMap;

public final class TileFontManager {
  public static final TileFontManager instance = new TileFontManager();
  public static final TileFontManager INSTANCE = instance;
  public static final TileFontManager Companion = instance;
  /**
   * One layout object is reused for every measurement.
   */
  private static final GlyphLayout layout = new GlyphLayout();
  private static final HashMap<BitmapFont, HashMap<String, Vector2>> sizeCache = new HashMap();

  /** Returns the tile font of the given size, caching the measured sizes of the numbers 0 to 35. */
  public final BitmapFont prepareFont(int size) {
    BitmapFont font = AssetController.instance.getPrimaryFont(size);
    // Recolours the font to black on every call, whether or not its sizes are already cached.
    font.setColor(Color.BLACK);
    HashMap<String, Vector2> sizes;

    // Numbers are measured only the first time a given font is seen.
    if (!sizeCache.containsKey(font)) {
      sizes = new HashMap<>();

      for (int i = 0; i < 36; ++i) {
        String str = String.valueOf(i);
        layout.setText(font, str);
        sizes.put(str, new Vector2(layout.width, layout.height));
      }

      sizeCache.put(font, sizes);
    }

    return font;
  }

  public final Vector2 getNumberSize(BitmapFont font, String num) {
    if (!sizeCache.containsKey(font)) {
      Gdx.app.error("TileFontManager", "Asked for number size for unprocessed font");
      return new Vector2(20.0f, 20.0f);
    }

    HashMap<String, Vector2> sizes = MapsKt.getValue(sizeCache, font);
    // Only the strings "0" to "35" are cached, so "36" or a padded "05" gets the fallback size.
    if (!sizes.containsKey(num)) {
      Gdx.app.error("TileFontManager", "Asked for number size for unprocessed number");
      return new Vector2(20.0f, 20.0f);
    }
    // The cached Vector2 itself is returned, so changing it changes the size returned by later
    // calls.
    return MapsKt.getValue(sizes, num);
  }


  private TileFontManager() {
  }
}
