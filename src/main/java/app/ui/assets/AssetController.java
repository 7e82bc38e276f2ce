/*
 * Loads and caches the UI's graphical assets on top of a libGDX AssetManager: sprite sheet
 * atlases, texture regions, nine-patch drawables and FreeType-generated bitmap fonts. init must
 * run first. It installs the loaders and synchronously loads the UI atlas, whose "error" region is
 * the fallback for failed region and nine-patch lookups. Region and nine-patch lookups are
 * memoised in static maps keyed by lower-cased name. Fonts are cached per font type and text size,
 * and are sized from the screen dimensions and pixel density. dispose empties the font caches and
 * the theme's style maps.
 */
package app.ui.assets;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.assets.loaders.TextureLoader;
import com.badlogic.gdx.assets.loaders.resolvers.InternalFileHandleResolver;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.g2d.freetype.FreeTypeFontGenerator;
import com.badlogic.gdx.graphics.g2d.freetype.FreeTypeFontGeneratorLoader;
import com.badlogic.gdx.graphics.g2d.freetype.FreetypeFontLoader;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.scenes.scene2d.utils.NinePatchDrawable;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.GdxRuntimeException;

import app.ui.UiTheme;
import kotlin.collections.MapsKt;

import java.util.EnumMap;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

public final class AssetController {

    /**
     * Set by init. Every atlas load and lookup goes through it, so nothing here works before init.
     */
    private static AssetManager manager;

    /**
     * Three names for the same single object, for callers that reach it as instance, INSTANCE or
     * Companion.
     */
    public static final AssetController instance = new AssetController();
    public static final AssetController INSTANCE = instance;
    public static final AssetController Companion = instance;

    /**
     * Only sheets passed to registerAtlas appear here. A sheet that is only queued has no entry,
     * so lookups against it miss.
     */
    private static final Map<SpriteSheet, TextureAtlas> atlases = new EnumMap<>(SpriteSheet.class);
    /**
     * Keyed by lower-cased region name alone, not by sheet, so a name keeps whichever region was
     * first found for it.
     */
    private static final Map<String, TextureRegion> regions = new HashMap<>();
    /**
     * Also keyed by lower-cased name only. Failed lookups store the error patch, so each missing
     * name is logged once.
     */
    private static final Map<String, NinePatchDrawable> patches = new HashMap<>();

    /**
     * One FreeType generator per font type, created on first use in generateFont and reused
     * afterwards.
     */
    private static final Map<FontType, FreeTypeFontGenerator> generators = new EnumMap<>(FontType.class);
    private static final Map<FontType, Map<TextSize, BitmapFont>> fonts = new LinkedHashMap<>();

    static {
        // One font cache per font type, filled lazily by text size
        for (FontType fontType : FontType.values()) {
            fonts.put(fontType, new EnumMap<TextSize, BitmapFont>(TextSize.class));
        }
    }

    /**
     * Shared, and rewritten on every generateFont call, which sets each field it relies on before
     * generating.
     */
    private static final FreeTypeFontGenerator.FreeTypeFontParameter fontParameter = new FreeTypeFontGenerator.FreeTypeFontParameter();

    private AssetController() {
        /* no instance */
    }


    /**
     * Returns a drawable using the specified region name from the specified {@link SpriteSheet}.
     *
     * @param name        the name of the region to retrieve
     * @param spriteSheet the spritesheet the region is contained within
     * @return a new drawable constructed using the specified texture region
     * @see #getRegion
     */
    public TextureRegionDrawable getRegionDrawable(final String name, final SpriteSheet spriteSheet) {
        return new TextureRegionDrawable(getRegion(name, spriteSheet));
    }

    /**
     * Returns a drawable from the cache using the specified drawable name from the specified {@link SpriteSheet}. If the
     * region of specified name has no nine-patch splits, a regular {@link TextureRegionDrawable} will be returned instead,
     * see {@link #getRegion}.
     *
     * @param name        the name of the drawable to retrieve
     * @param spriteSheet the spritesheet the drawable is contained within
     * @return either a {@link TextureRegionDrawable} or a {@link NinePatchDrawable}
     */
    public Drawable getDrawable(final String name, final SpriteSheet spriteSheet) {
        // createPatch throws IllegalArgumentException when the region exists but has no nine-patch
        // splits, which lands in the plain region drawable below. A region missing altogether
        // still yields the error nine-patch instead.
        try {
            return getNinePatch(name, spriteSheet);
        } catch (IllegalArgumentException e) {
            return getRegionDrawable(name, spriteSheet);
        }
    }

    /**
     * Returns a {@link BitmapFont} for the specified {@link TextSize}.
     */
    public BitmapFont getFont(final TextSize textSize, final FontType fontType) {
        // The static block put an empty map here for every font type, so this lookup always finds
        // one.
        final Map<TextSize, BitmapFont> fontsByType = MapsKt.getValue(fonts, fontType);
        if (!fontsByType.containsKey(textSize)) {
            // Example: a 1920x1080 screen has ratio 1.78, above 1.6, so MD gives 1080 × 0.055 ×
            // 0.75 = 44.55, truncated to 44 unless the 15 cm cap is lower. Very small results are
            // raised to 6.
            final int size = Math.max(computeFontSize(textSize), 6);
            final Color color = new Color(0.7f, 0.7f, 0.7f, 1f);
            final BitmapFont font = generateFont(size, fontType, color);
            // Only the first request per type and size generates a font. Later requests reuse it
            // until dispose empties the map.
            fontsByType.put(textSize, font);
        }
        return MapsKt.getValue(fontsByType, textSize);
    }

    /**
     * Returns a {@link BitmapFont} of {@link FontType#PRIMARY}
     */
    public BitmapFont getPrimaryFont(float screenHeight) {
        // Not cached, so each call generates a new font. Example: a height of 1080 gives 360,
        // which generateFont renders at 90 and scales by 4. Heights under 30 stay at the minimum
        // size of 10.
        final int size = Math.max((int) (screenHeight / 3), 10);
        final Color color = new Color(0.7f, 0.7f, 0.7f, 1f);
        return generateFont(size, FontType.PRIMARY, color);
    }

    public NinePatchDrawable getNinePatch(final String name, final SpriteSheet spriteSheet) {
        final String lowerCaseName = name.toLowerCase(Locale.ROOT);
        if (!patches.containsKey(lowerCaseName)) {
            final TextureAtlas atlas = atlases.get(spriteSheet);
            // createPatch receives the name as given, while the cache key is lower-cased.
            final NinePatch foundPatch = atlas == null ? null : atlas.createPatch(name);
            final NinePatchDrawable patch;
            if (foundPatch == null) {
                Gdx.app.error("AssetController", "Failed to find ninepatch for " + name);
                // The fallback stretches the UI atlas "error" region as a nine-patch with 1 px
                // borders. getValue throws if the UI atlas was never registered.
                final NinePatch error = new NinePatch(MapsKt.getValue(atlases, SpriteSheet.UI).findRegion("error"), 1, 1, 1, 1);
                // Both branches scale by pixel density, so patch borders keep a similar physical
                // size across screens.
                error.scale(instance.getPixelScale(), instance.getPixelScale());
                patch = new NinePatchDrawable(error);
            } else {
                foundPatch.scale(instance.getPixelScale(), instance.getPixelScale());
                patch = new NinePatchDrawable(foundPatch);
            }
            patches.put(lowerCaseName, patch);
        }
        return patches.get(lowerCaseName);
    }

    public float getPixelScale() {
        // Density relative to 42 px/cm: for example, a screen at 84 px/cm gives 2.
        return Gdx.graphics.getPpcX() / 42f;
    }

    public TextureRegion getRegion(final String name, final SpriteSheet spriteSheet) {
        final String lowerCaseName = name.toLowerCase(Locale.ROOT);
        if (!regions.containsKey(lowerCaseName)) {
            final TextureAtlas atlas = atlases.get(spriteSheet);
            // Unlike getNinePatch, this searches the atlas with the lower-cased name.
            final TextureRegion foundRegion = atlas == null ? null : atlas.findRegion(lowerCaseName);
            if (foundRegion != null) {
                final Texture texture = foundRegion.getTexture();
                // The filter is set on the whole atlas page texture, so it affects every region on
                // that page.
                texture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
                regions.put(name.toLowerCase(Locale.ROOT), foundRegion);
            } else {
                // A miss is not cached, so each later lookup of this name searches and logs again.
                Gdx.app.error("AssetController", "Could not find a texture by name " + name + " from " + spriteSheet);
            }
        }
        TextureRegion region = regions.get(lowerCaseName);
        if (region == null) {
            // Misses return the UI error region rather than null. This needs the UI atlas to be
            // registered, otherwise getValue throws.
            region = MapsKt.getValue(atlases, SpriteSheet.UI).findRegion("error");
        }
        return region;
    }

    /**
     * Clamps a pixel measurement so that element dimensions are not too large when using larger resolutions.
     */
    public float clampPixels(float maxCentimetres, float pixels) {
        // Example: 40 px/cm and maxCentimetres 15 caps the result at 600.
        final float computedPixels = toPixels(maxCentimetres);
        return computedPixels < pixels ? computedPixels : pixels;
    }

    public void init(final AssetManager manager) {
        this.manager = manager;
        final InternalFileHandleResolver resolver = new InternalFileHandleResolver();

        // Loaders are installed before anything is queued. Requests for .ttf BitmapFonts go to the
        // FreeType loader, and all paths resolve as internal files.
        manager.setLoader(FreeTypeFontGenerator.class, new FreeTypeFontGeneratorLoader(resolver));
        manager.setLoader(BitmapFont.class, ".ttf", new FreetypeFontLoader(resolver));
        manager.setLoader(Texture.class, new TextureLoader(resolver));

        // Error fallbacks need the UI atlas at once, so it loads blocking. The entity atlas and
        // debug textures are only queued, and the manager loads them on a later update or finish.
        loadAtlasBlocking(SpriteSheet.UI);

        queueAtlas(SpriteSheet.ENTITIES);

        queueDebugTextures();
    }

    public void dispose() {
        // Only the cached fonts are removed. The per-type maps stay, so getFont regenerates on the
        // next request.
        for (Map<TextSize, BitmapFont> fontsByType : fonts.values()) {
            fontsByType.clear();
        }
        UiTheme.INSTANCE.getLabelStyles().clear();
        UiTheme.INSTANCE.getButtonStyles().clear();
        UiTheme.INSTANCE.getTextButtonStyles().clear();
        UiTheme.INSTANCE.getTextFieldStyles().clear();
        UiTheme.INSTANCE.getCheckBoxStyles().clear();
        UiTheme.INSTANCE.getSelectBoxStyles().clear();
        UiTheme.INSTANCE.getWindowStyles().clear();
        UiTheme.INSTANCE.getListStyles().clear();
    }

    private void loadAtlasBlocking(final SpriteSheet spriteSheet) {
        queueAtlas(spriteSheet);
        // finishLoading waits for everything queued so far, not just this sheet. It must come
        // first because manager.get throws for an asset that is not yet loaded.
        manager.finishLoading();
        registerAtlas(spriteSheet);
    }

    private void queueAtlas(final SpriteSheet spriteSheet) {
        manager.load(spriteSheet.getPath(), TextureAtlas.class);
    }

    private void queueDebugTextures() {
        manager.load("textures/debug.png", Texture.class);
        manager.load("textures/grass.jpg", Texture.class);
    }

    private void registerAtlas(final SpriteSheet spriteSheet) {
        atlases.put(spriteSheet, manager.get(spriteSheet.getPath()));
    }

    private BitmapFont generateFont(final int size, final FontType fontType, final Color borderColor) {
        // Large fonts are generated at a reduced size and scaled up
        final int scale;
        // Example: size 100 gives scale 2, so glyphs render at 50 px with a border of 7 halved to
        // 3.5, then draw at twice that size. Size 250 gives scale 4 and a truncated 62 px.
        if (size > 200) {
            scale = 4;
        } else if (size > 80) {
            scale = 2;
        } else {
            scale = 1;
        }

        System.out.println("Generating font sized " + size + " with scale " + scale);


        if (!generators.containsKey(fontType)) {
            generators.put(fontType, new FreeTypeFontGenerator(Gdx.files.internal(fontType.getPath())));
        }

        final FreeTypeFontGenerator generator = generators.get(fontType);

        // Limits the size of the glyph page textures the generators pack into.
        FreeTypeFontGenerator.setMaxTextureSize(2048);
        // Bordered types get a border of 7% of the requested size, for example 3.08 at size 44.
        // Other types get none.
        fontParameter.borderWidth = fontType.isBordered() ? size * 0.07f : 0;
        fontParameter.borderColor = borderColor;
        fontParameter.size = size / scale;
        if (scale != 1) {
            fontParameter.borderWidth /= scale;
        }
        try {
            final BitmapFont font = generator.generateFont(fontParameter);
            if (scale != 1) {
                font.getData().setScale(scale, scale);
                // Linear filtering smooths glyphs that are drawn enlarged by the scale factor.
                font.getRegion().getTexture().setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
            }
            return font;
        } catch (GdxRuntimeException e) {
            Gdx.app.error("AssetController", "Failed to generate font, committing sudoku");
            System.err.println(e.getMessage());
            // After logging, the exception is rethrown, so callers of getFont and getPrimaryFont
            // see the failure.
            throw e;
        }
    }

    private int computeFontSize(final TextSize textSize) {
        // Screens with a ratio above 1.6 get 5.5% of the height per size unit instead of 4.4%. The
        // text size factor is applied next, and the result is capped at 15 cm.
        final float ratio = (float) Gdx.graphics.getWidth() / (float) Gdx.graphics.getHeight();
        final float scale = ratio <= 1.6f ? 0.044f : 0.055f;
        return (int) clampPixels(15f, Gdx.graphics.getHeight() * scale * textSize.getScale());
    }

    /**
     * Converts a length in centimetres into pixels using the horizontal pixel density of the screen.
     *
     * @param centimetres length in centimetres
     * @return centimetres converted into pixels
     */
    public float toPixels(final float centimetres) {
        // For example, 40 px/cm times 2.5 cm gives 100 px.
        return Gdx.graphics.getPpcX() * centimetres;
    }

    // Kotlin default-argument bridges: the sprite sheet defaults to UI (the only registered atlas).
    public static Drawable getDrawable$default(AssetController ac, String name, SpriteSheet sheet, int mask, Object marker) {
        return ac.getDrawable(name, SpriteSheet.UI);
    }

    public static Drawable getDrawable(AssetController ac, String name, SpriteSheet sheet, int mask, Object marker) {
        return ac.getDrawable(name, SpriteSheet.UI);
    }

    public Drawable getDrawable(final String name) {
        return getDrawable(name, SpriteSheet.UI);
    }

    public static TextureRegion getRegion$default(AssetController ac, String name, SpriteSheet sheet, int mask, Object marker) {
        return ac.getRegion(name, SpriteSheet.UI);
    }

    public static TextureRegion getRegion(AssetController ac, String name, SpriteSheet sheet, int mask, Object marker) {
        return ac.getRegion(name, SpriteSheet.UI);
    }

    public static TextureRegion getTextureRegion(AssetController ac, String name, SpriteSheet sheet, int mask, Object marker) {
        return ac.getRegion(name, SpriteSheet.UI);
    }

    public static NinePatchDrawable getNinePatch$default(AssetController ac, String name, SpriteSheet sheet, int mask, Object marker) {
        return ac.getNinePatch(name, SpriteSheet.UI);
    }

    public NinePatchDrawable getNinePatch(final String name) {
        return getNinePatch(name, SpriteSheet.UI);
    }

    public static TextureRegionDrawable getRegionDrawable$default(AssetController ac, String name, SpriteSheet sheet, int mask, Object marker) {
        return ac.getRegionDrawable(name, SpriteSheet.UI);
    }
}
