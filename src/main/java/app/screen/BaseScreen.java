package app.screen;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Image;

import app.main.AdPurchaseManager;
import app.main.GameState;
import app.progress.DebugSettings;
import app.puzzle.util.ScaleHelper;
import app.screen.result.ConsolePanel;
import app.ui.assets.AssetController;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.internal.DefaultConstructorMarker;

/**
 * Base class for all screens
 */
public abstract class BaseScreen implements Screen
{
	/**
	 * Shared ScreenMetrics. Its spacing getters read the static fields set by the most recent
	 * BaseScreen constructor, and isLandscape reads the live window size on each call.
	 */
	public static final ScreenMetrics companion = new ScreenMetrics(null);
	/**
	 * Whether drawShapes is called after the stage is drawn
	 */
	private final boolean drawDebugShapes;
	/**
	 * Width of the screen
	 */
	private int screenWidth;
	/**
	 * Height of the screen
	 */
	private int screenHeight;
	/**
	 * Side margin of the screen
	 */
	private float sideMargin;
	/**
	 * Width of the content, the screen width less two side margins on each side
	 */
	private float contentWidth;

	/**
	 * Game preferences
	 */
	private Preferences preferences;

	/**
	 * Holds only the full-screen background image. It is added to the stage before contentGroup,
	 * so it is drawn underneath it.
	 */
	private final Group backgroundGroup;
	/**
	 * Group holding the screen's actors and overlays.
	 */
	private Group contentGroup;
	/**
	 * Stage holding the background and content groups.
	 */
	private final Stage stage;
	/**
	 * True while the console panel is attached to contentGroup. Only toggleOverlay flips it.
	 */
	private boolean overlayVisible;
	/**
	 * The ShapeRenderer is built on the first getShapeRenderer call. Screens that never draw debug
	 * shapes never create one.
	 */
	private final Lazy<ShapeRenderer> shapeRendererLazy;

	// Queries the screen size once on class load; the values are not kept
	static
	{
		Gdx.graphics.getWidth();
		Gdx.graphics.getHeight();
	}

	public BaseScreen(String screenName, boolean drawDebugShapes)
	{
		this.drawDebugShapes = drawDebugShapes;
		screenWidth = Gdx.graphics.getWidth();
		screenHeight = Gdx.graphics.getHeight();
		sideMargin = AdPurchaseManager.INSTANCE.getSideMargin();
		contentWidth = AdPurchaseManager.INSTANCE.getContentWidth();
		preferences = GameState.INSTANCE.getPrefs();
		backgroundGroup = new Group();
		contentGroup = new Group();
		this.shapeRendererLazy = LazyKt.lazy(ShapeRendererFactory.INSTANCE);
		stage = new Stage();
		// The order of these two calls sets the draw order: background first, content on top.
		stage.addActor(backgroundGroup);
		stage.addActor(contentGroup);
		if (DebugSettings.INSTANCE.isEnabled())
		{
			stage.setDebugAll(true);
		}

		// Spacing scales with the longer side. For 1920x1080, max is 1920, so the limits passed
		// are 19.2 and 38.4. The fields are static, so every new screen overwrites them for all
		// screens.
		int max = Math.max(screenWidth, screenHeight);
		spacingSmall = ScaleHelper.instance.scaleWithinLimit(0.3f, max * 0.01f);
		spacingLarge = ScaleHelper.instance.scaleWithinLimit(0.7f, max * 0.02f);

		String name;
		// A square window is not landscape and gets the portrait background.
		if (companion.isLandscape())
		{
			name = "background_landscape";
		}
		else
		{
			name = "background_portrait";
		}

		Image background = new Image(AssetController.getRegionDrawable$default(AssetController.instance, name, null, 2, null));
		background.setPosition(0f, 0f);
		background.setSize(screenWidth, screenHeight);
		backgroundGroup.addActor(background);
	}

	public BaseScreen(String screenName)
	{
		this(screenName, false);
	}

	/**
	 * Constructor with default arguments; bit 2 of defaults means drawDebugShapes is false
	 */
	public BaseScreen(String screenName, boolean drawDebugShapes, int defaults, DefaultConstructorMarker marker)
	{
		this(screenName, (defaults & 2) != 0 ? false : drawDebugShapes);
	}

	public final Stage getStage()
	{
		return stage;
	}

	protected final float getContentWidth()
	{
		return contentWidth;
	}

	protected final Group getContentGroup()
	{
		return contentGroup;
	}

	protected final int getScreenHeight()
	{
		return screenHeight;
	}

	protected final int getScreenWidth()
	{
		return screenWidth;
	}

	private final ShapeRenderer getShapeRenderer()
	{
		return shapeRendererLazy.getValue();
	}

	protected final float getSideMargin()
	{
		return sideMargin;
	}

	protected final Preferences getPreferences()
	{
		return preferences;
	}

	public abstract void navigateBack();

	/**
	 * Re-creates the Screen; used upon resize
	 */
	public abstract BaseScreen recreate();

	/**
	 * Draws debug shape renderer shapes. Called after all stage actors are drawn.
	 *
	 * @param renderer The renderer object
	 */
	public void drawShapes(ShapeRenderer renderer)
	{
	}

	/**
	 * Only the flag is checked, not the panel itself. The same panel must therefore be passed on
	 * the call that hides it as on the call that showed it.
	 */
	public final void toggleOverlay(ConsolePanel panel)
	{
		if (overlayVisible)
		{
			contentGroup.removeActor(panel);
		}
		else
		{
			contentGroup.addActor(panel);
		}
		overlayVisible ^= true;
	}

	@Override
	public void dispose()
	{
		stage.dispose();
		if (shapeRendererLazy.isInitialized())
		{
			getShapeRenderer().dispose();
		}
	}

	@Override
	public void hide()
	{
	}

	@Override
	public void pause()
	{
	}

	@Override
	public void render(float delta)
	{
		// Only the two groups are advanced, not the whole stage. Debug shapes are drawn after
		// stage.draw so they appear over every actor.
		backgroundGroup.act(delta);
		contentGroup.act(delta);
		stage.draw();
		if (drawDebugShapes)
		{
			drawShapes(getShapeRenderer());
		}
	}

	/**
	 * Each resize to a new size replaces this screen with a fresh instance, so all size-derived
	 * fields and layout are rebuilt from the new window size. The resize libGDX sends right after
	 * create, at the size the screen was built for, keeps it and the dialog it may have opened.
	 */
	@Override
	public void resize(int width, int height)
	{
		// Re-create screen with new dimensions
		if (width != screenWidth || height != screenHeight)
		{
			// Fonts and styles are sized from the window, so their caches go with the old size.
			AssetController.instance.dispose();
			GameState.INSTANCE.setScreen(recreate());
		}
	}

	@Override
	public void resume()
	{
	}

	@Override
	public void show()
	{
	}

	/**
	 * Static and written by every BaseScreen constructor. Read them through companion or the
	 * static getters.
	 */
	private static float spacingSmall;
	private static float spacingLarge;

	public static final class ScreenMetrics {
		private ScreenMetrics()
		{
		}

		public ScreenMetrics(DefaultConstructorMarker marker)
		{
			this();
		}

		public final float getSpacingLarge()
		{
			return BaseScreen.getSpacingLarge();
		}

		public final float getSpacingSmall()
		{
			return BaseScreen.getSpacingSmall();
		}

		public final boolean isLandscape()
		{
			// Equal width and height counts as portrait.
			return Gdx.graphics.getWidth() > Gdx.graphics.getHeight();
		}

		public final float getSpacing()
		{
			return BaseScreen.getSpacingSmall();
		}

		public final float getMargin()
		{
			return BaseScreen.getSpacingLarge();
		}

		public final float getSmallButtonPadding()
		{
			return BaseScreen.getSpacingSmall();
		}

		public final float getMediumButtonPadding()
		{
			return BaseScreen.getSpacingLarge();
		}

		// Wide windows get 10 level buttons a row
		public final boolean isLargeScreen()
		{
			return isLandscape();
		}

		// Boards are rotated to lie wide in a landscape window
		public final boolean defaultRotated()
		{
			return isLandscape();
		}
	}

	public static final float getSpacingLarge()
	{
		return spacingLarge;
	}

	public static final float getSpacingSmall()
	{
		return spacingSmall;
	}
}
