/*
 * Holds the game's shared state as static fields behind a single INSTANCE. initialize stores the
 * platform services, reads the preferences and does the rest of the one-time setup. It then opens
 * either a queued puzzle or the puzzle selection screen. GameApp's lifecycle callbacks reach this
 * class through pauseGame, resumeGame and renderFrame. The current screen, the preferences and the
 * tween manager are shared with every caller. The preferences hold the session playtime, the
 * version strings and the queued-puzzle flag and key.
 */
package app.main;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.utils.I18NBundle;

import aurelienribon.tweenengine.TweenManager;

import app.ads.AdCallback;
import app.ads.AdController;
import app.ads.AdLoader;
import app.ads.AdPlacement;
import app.callback.PuzzleLoader;
import app.callback.ScreenHost;
import app.debug.DebugInputProcessor;
import app.migration.MigrationManager;
import app.progress.BackKeyHandler;
import app.progress.DailyPuzzleController;
import app.progress.DebugSettings;
import app.progress.PurchaseController;
import app.progress.SaveManager;
import app.puzzle.Puzzle;
import app.puzzle.PuzzlePack;
import app.puzzle.PuzzlePacks;
import app.puzzle.PuzzleType;
import app.screen.PuzzleScreen;
import app.puzzle.util.Platform;
import app.puzzle.util.Point;
import app.screen.AfterBuyScreen;
import app.screen.BaseScreen;
import app.screen.PackBuyScreen;
import app.screen.PuzzleSelectScreen;
import app.screen.result.ConsolePanel;
import app.tween.accessor.ActorAccessor;
import app.tween.accessor.FloatAccessor;
import app.tween.accessor.IntPositionAccessor;
import app.tween.accessor.Vector2Accessor;
import app.ui.assets.AssetController;

import kotlin.text.StringsKt;

import java.util.List;
import java.util.Objects;

public final class GameState {

	/**
	 * These fields are static, so every reference to the class sees the same values; most of them
	 * stay null until initialize assigns them.
	 */
	private static Platform platform;
	private static ScreenHost actionResolver;
	private static PuzzleLoader iapProvider;
	private static AdLoader adProvider;
	private static AdCallback analyticsProvider;
	private static AdPlacement consentManager;
	private static AdController gameServicesProvider;

	private static DailyPuzzleController dailyPuzzleController;
	private static BackKeyHandler backKeyHandler;
	private static BaseScreen screen;
	private static ConsolePanel debugLog;
	private static SaveManager savedGameProcessor;
	private static long sessionStartMillis;
	private static Preferences prefs;
	private static PurchaseController progressTracker;


	public final static GameState INSTANCE = new GameState();
	/** The Kotlin companion name callers use. */
	public static final GameState Companion = INSTANCE;
	/**
	 * The multiplexer built in setScreen offers input to this processor first.
	 */
	private static final DebugInputProcessor globalInput = new DebugInputProcessor();
	/**
	 * Advanced once per frame in renderFrame, before the screen renders.
	 */
	private static TweenManager ticker = new TweenManager();

	/** i18n and l10n */
	public static I18NBundle localization;

	private GameState() {
	}

	/**
	 * Starts the puzzle saved by queuePuzzle, if the flag is set. It returns true only when a
	 * PuzzleScreen has been set. For a key "T.p.3", T is parsed as a PuzzleType, p is matched
	 * against the legacy names of the visible packs, and 3 becomes the puzzle number.
	 */
	private final boolean startSavedPuzzle() {
		boolean started;
		if (GameState.INSTANCE.getPrefs().getBoolean("startPuzzle", false)) {
			// The flag is cleared before parsing, so a key that fails is tried on one launch only.
			GameState.INSTANCE.getPrefs().putBoolean("startPuzzle", false);
			GameState.INSTANCE.getPrefs().flush();
			try {
				// saved as "<puzzle type>.<pack legacy name>.<puzzle number>"
				List<String> splitPuzzleStartString = StringsKt.split(GameState.INSTANCE.getPrefs().getString("currentPuzzle"), new String[]{"."}, false, 0);
				String puzzleTypeName = splitPuzzleStartString.get(0);

				PuzzlePack puzzlePackObj;

				PuzzleType puzzleTypeObj = PuzzleType.valueOf(puzzleTypeName);


				puzzlePackObj = null;

				// Only visible packs are searched. If no legacy name matches, the pack stays null
				// and the method returns false without creating a puzzle.
				for(PuzzlePack puzzlePack: PuzzlePacks.instance.getVisiblePacks(puzzleTypeObj)) {
					if(Objects.equals(puzzlePack.getLegacyName(), splitPuzzleStartString.get(1))) {
						puzzlePackObj = puzzlePack;
						break;
					}
				}

				String puzzleNumber = splitPuzzleStartString.get(2);
				int puzzleNumberInt = Integer.parseInt(puzzleNumber);

				Puzzle puzzleLoaded = puzzlePackObj == null ? null : Puzzle.companion.createFromPack(puzzlePackObj, puzzleNumberInt);

				if (puzzleLoaded != null) {
					GameState.INSTANCE.setScreen(new PuzzleScreen(puzzleLoaded, puzzlePackObj, puzzleNumberInt));
					started = true;
				} else {
					started = false;
				}
				return started;
			} catch (ArrayIndexOutOfBoundsException e) {
				Gdx.app.log("Main", e.getMessage());
				GameState.INSTANCE.clearStartFlag();
				return false;
			} catch (IllegalArgumentException e) {
				Gdx.app.log("Main", e.getMessage());
				GameState.INSTANCE.clearStartFlag();
				return false;
			}
		}
		return false;
	}

	/**
	 * The first-installed version is written only while the stored value is missing or empty. The
	 * last-played version is overwritten on every start.
	 */
	private final void recordVersions() {
		String firstInstallVersion =GameState.INSTANCE.getPrefs().getString("firstInstalledVer", "");
		if (firstInstallVersion.equals("")) {
			GameState.INSTANCE.getPrefs().putString("firstInstalledVer", GameState.INSTANCE.getActionResolver().getTitle());
		}
		GameState.INSTANCE.getPrefs().putString("lastPlayedVer", GameState.INSTANCE.getActionResolver().getTitle());
		GameState.INSTANCE.getPrefs().flush();
	}

	/**
	 * Kotlin-style bridge for default arguments. When bit 4 of the mask is set, the caller left
	 * out report, so it becomes false: mask 4 logs without reporting, even if true was passed.
	 */
	public static void log$default(GameState gameState, String invoker, String text, boolean report, int mask, Object unused) {
		if ((mask & 4) != 0) {
			report = false;
		}
		gameState.log(invoker, text, report);
	}

	public final void setLocalization(I18NBundle bundle) {
		localization = bundle;
	}

	/**
	 * Swaps in a new screen and rebuilds input routing around it. The multiplexer offers each
	 * event to globalInput, then the screen's stage, then backKeyHandler, and stops at the first
	 * one that handles it.
	 */
	public final void setScreen(BaseScreen baseScreen) {
		// Screens are never shown again, so the one left is disposed once its frame or event is done.
		final BaseScreen left = screen;
		if (left != null) {
			Gdx.app.postRunnable(left::dispose);
		}
		screen = baseScreen;
		// This must come after the assignment above, since getScreen now returns the new screen.
		// backKeyHandler is created in initialize before its first setScreen call.
		Gdx.input.setInputProcessor(new InputMultiplexer(globalInput, INSTANCE.getScreen().getStage(), backKeyHandler));
		baseScreen.show();
	}

	public final void setBootstrap(Bootstrap bootstrap) {
	}

	/**
	 * Shows or hides the shared console panel as an overlay on the current screen.
	 */
	public final void attachDebugLog() {
		INSTANCE.getScreen().toggleOverlay(debugLog);
	}

	/**
	 * Adds the time since the session start to the stored total, then restarts the session clock
	 * so the same span is not counted twice. For example, a stored 60000 ms plus 10000 ms elapsed
	 * gives 70000 ms.
	 */
	public final void updatePlaytime() {
		INSTANCE.getPrefs().putLong("playtime", (System.currentTimeMillis() - sessionStartMillis) + GameState.INSTANCE.getPrefs().getLong("playtime", 0));
		INSTANCE.getPrefs().flush();

		sessionStartMillis = System.currentTimeMillis();
	}

	/**
	 * One-time setup; the order of the steps matters. The preferences must exist before
	 * recordVersions, the migrations and startSavedPuzzle read them. The tween accessors must be
	 * registered before any tween on those types is built. backKeyHandler must exist before the
	 * first setScreen.
	 */
	public final void initialize(Platform platform,
			AssetManager assetManager,
            ScreenHost actionResolver,
            PuzzleLoader iapProvider,
            AdLoader adProvider,
            AdPlacement consentManager, 
			AdController gameServicesProvider,
			AdCallback analyticsProvider) {
		GameState.platform = platform;
		GameState.actionResolver = actionResolver;
		GameState.iapProvider = iapProvider;
		GameState.adProvider = adProvider;
		GameState.consentManager = consentManager;
		GameState.gameServicesProvider = gameServicesProvider;
		GameState.analyticsProvider = analyticsProvider;

		// start the assetManager
		AssetController.instance.init(assetManager);

		// load debug settings
		DebugSettings.INSTANCE.load();

		Preferences prefs = Gdx.app.getPreferences("Puzzle Kingdom data");
		GameState.prefs = prefs;

		savedGameProcessor = new SaveManager();
		// The Bootstrap constructor reads the preferences, which are assigned just above.
		setBootstrap(new Bootstrap());
		// Starts the playtime clock that updatePlaytime and resumeGame later measure from.
		sessionStartMillis = System.currentTimeMillis();
		aurelienribon.tweenengine.Tween.registerAccessor(Point.class, new IntPositionAccessor());
		aurelienribon.tweenengine.Tween.registerAccessor(Vector2.class, new Vector2Accessor());
		aurelienribon.tweenengine.Tween.registerAccessor(aurelienribon.tweenengine.primitives.MutableFloat.class, new FloatAccessor());
		aurelienribon.tweenengine.Tween.registerAccessor(Actor.class, new ActorAccessor());
		// Order matters: contentWidth uses sideMargin and bannerOffset uses contentWidth. For
		// 1080x1920: sideMargin 32.4, padding 19.2, contentWidth 950.4, bannerOffset 118.8.
		AdPurchaseManager.INSTANCE.setSideMargin(Gdx.graphics.getWidth() * 0.03f);
		AdPurchaseManager.INSTANCE.setAdPadding(Gdx.graphics.getHeight() * 0.01f);
		AdPurchaseManager.INSTANCE.setContentWidth(Gdx.graphics.getWidth() - (4 * AdPurchaseManager.INSTANCE.getSideMargin()));
		AdPurchaseManager.INSTANCE.setBannerOffset(AdPurchaseManager.INSTANCE.getContentWidth() * 0.125f);
		
		I18NBundle bundle = I18NBundle.createBundle(Gdx.files.internal("i18n/LPKBundle"));
		setLocalization(bundle);

		backKeyHandler = new BackKeyHandler();
		// Catching BACK keeps the system from acting on it so the handler receives it.
		Gdx.input.setCatchKey(Input.Keys.BACK, true);

		// An existing console panel is kept, so lines it already logged survive a second
		// initialize.
		if (debugLog == null) {
			debugLog = new ConsolePanel();
		}

		// start the game services
		gameServicesProvider.start();

		consentManager.show();

		recordVersions();

		MigrationManager migrationManager = new MigrationManager();
		migrationManager.runMigrations();

		dailyPuzzleController = new DailyPuzzleController();
		getDailyPuzzleController().refreshDaily(false);
		progressTracker = new PurchaseController();
		// When ads are disabled, the invited_friends preference is also set to true.
		if (INSTANCE.getPrefs().getBoolean("ads_disabled", false)) {
			INSTANCE.getPrefs().putBoolean("invited_friends", true);
			INSTANCE.getPrefs().flush();
		}

		// Purchase setup is started here only on iOS.
		if (platform.isIos()) {
			progressTracker.setupPurchases(null);
		}
		
		// Falls back to the selection screen whenever no queued puzzle could be opened, including
		// when the key could not be parsed.
		if (startSavedPuzzle() == false) {
			GameState.INSTANCE.setScreen(new PuzzleSelectScreen());
		}
	}

	/**
	 * Deletes the pack's local file only for paid packs, and only when the file exists. Free packs
	 * and missing files are left alone.
	 */
	public final void deletePackFile(PuzzlePack puzzlePack) {
		FileHandle packFile = Gdx.files.local(AdPurchaseManager.INSTANCE.getPuzzleFilePath(puzzlePack));
		if (!puzzlePack.isFree() && packFile.exists()) {
			packFile.delete();
		}
	}

	public final void release() {
		// currently nothing
	}

	public final ScreenHost getActionResolver() {
		return actionResolver;
	}

	public final AdLoader getAdProvider() {
		return adProvider;
	}

	public final AdCallback getAnalyticsProvider() {
		return analyticsProvider;
	}

	public final AdPlacement getConsentManager() {
		return consentManager;
	}

	public final DailyPuzzleController getDailyPuzzleController() {
		return dailyPuzzleController;
	}

	public final AdController getGameServicesProvider() {
		return gameServicesProvider;
	}

	public final PuzzleLoader getIapProvider() {
		return iapProvider;
	}

	public final I18NBundle getLocalization() {
		return localization;
	}

	public final Platform getPlatform() {
		return platform;
	}

	public final Preferences getPrefs() {
		return prefs;
	}

	public final SaveManager getSavedGameProcessor() {
		return savedGameProcessor;
	}

	public final BaseScreen getScreen() {
		return screen;
	}

	public final TweenManager getTicker() {
		return ticker;
	}

	/**
	 * Always writes at error level to the libGDX log. It mirrors the line into the console panel
	 * once that exists, and sends it to the analytics callback as "[invoker] text" only when
	 * report is true.
	 */
	public final void log(String invoker, String text, boolean report) {
		Gdx.app.error(invoker, text);
		ConsolePanel consolePanel = debugLog;
		if (consolePanel != null) {
			consolePanel.log(invoker, text);
		}
		if (report) {
			getAnalyticsProvider().onAdFailed("[" + invoker + "] " + text);
		}
	}

	/** Kotlin's default report=false. */
	public final void log(String invoker, String text) {
		log(invoker, text, false);
	}

	/**
	 * A purchase whose token equals the stored one is ignored, so a repeated callback has no
	 * effect. Otherwise the token is stored, and the screen switches to AfterBuyScreen only if a
	 * PackBuyScreen is showing.
	 */
	public final void onPurchase(String iapName, String purchaseToken) {
		if (!Objects.equals(AdPurchaseManager.INSTANCE.getPurchaseToken(iapName), purchaseToken)) {
			System.out.println("Bought " + iapName);
			AdPurchaseManager.INSTANCE.setPurchaseToken(iapName, purchaseToken);
			if (INSTANCE.getScreen() instanceof PackBuyScreen) {
				INSTANCE.setScreen(new AfterBuyScreen(iapName, purchaseToken));
			}
		}
	}

	/**
	 * Playtime is saved on every pause, so a session ended while in the background is still
	 * counted.
	 */
	public final void pauseGame() {
		INSTANCE.getScreen().pause();
		INSTANCE.updatePlaytime();
	}

	/**
	 * Updates the tweens before the screen draws, so it draws this frame's tweened values. Both
	 * colour and depth buffers are cleared each frame.
	 */
	public final void renderFrame() {
		float delta = Gdx.graphics.getDeltaTime();
		ticker.update(delta);
		Gdx.gl.glClearColor(0.63529414f, 0.7490196f, 0.63529414f, 1.0f);
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT | GL20.GL_DEPTH_BUFFER_BIT);
		INSTANCE.getScreen().render(Gdx.graphics.getDeltaTime());
	}

	public final void clearStartFlag() {
		GameState.INSTANCE.getPrefs().putBoolean("startPuzzle", false);
		GameState.INSTANCE.getPrefs().flush();
	}

	/**
	 * Resets the session clock, so time spent paused is not added by the next updatePlaytime. Each
	 * resume is logged with report set to true.
	 */
	public final void resumeGame() {
		INSTANCE.getScreen().resume();
		log("Main", "Resume", true);
		sessionStartMillis = System.currentTimeMillis();
	}

	/**
	 * Stores the key in the "<type>.<pack legacy name>.<number>" form that startSavedPuzzle
	 * parses. It is started on the next initialize.
	 */
	public final void queuePuzzle(String puzzleKey) {
		GameState.INSTANCE.getPrefs().putString("currentPuzzle", puzzleKey);
		GameState.INSTANCE.getPrefs().putBoolean("startPuzzle", true);
		GameState.INSTANCE.getPrefs().flush();
	}
}
