/*
 * Serves as the libGDX entry point. The launcher passes platform, ad, purchase and service objects
 * to the constructor, which keeps them along with a new AssetManager. In create, all of these are
 * handed to GameState, which holds them from then on. Each lifecycle callback first runs the Game
 * superclass behaviour and then forwards to GameState or to its current screen.
 */
package app.main;

import com.badlogic.gdx.Game;
import com.badlogic.gdx.assets.AssetManager;

import app.ads.AdCallback;
import app.ads.AdController;
import app.ads.AdLoader;
import app.ads.AdPlacement;
import app.callback.PuzzleLoader;
import app.callback.ScreenHost;
import app.puzzle.util.Platform;

public final class GameApp extends Game {

	private final Platform platform;
	private final ScreenHost actionResolver;
	private final PuzzleLoader iapProvider;
	private final AdLoader adProvider;
	private final AdPlacement consentManager;
	private final AdController gameServicesProvider;
	private final AdCallback analyticsProvider;
	private final AssetManager assetManager;

	/**
	 * Only stores references here, while create does the setup that needs the libGDX runtime.
	 */
	public GameApp(Platform platform,
			ScreenHost actionResolver,
			PuzzleLoader iapProvider,
			AdLoader adProvider,
			AdPlacement consentManager,
			AdController gameServicesProvider,
			AdCallback analyticsProvider) {
		super();

		this.platform = platform;
		this.actionResolver = actionResolver;
		this.iapProvider = iapProvider;
		this.adProvider = adProvider;
		this.consentManager = consentManager;
		this.gameServicesProvider = gameServicesProvider;
		this.analyticsProvider = analyticsProvider;
		assetManager = new AssetManager();
	}

	@Override
	public void create() {
		GameState.INSTANCE.initialize(platform, assetManager, actionResolver, iapProvider, adProvider, consentManager, gameServicesProvider, analyticsProvider);
	}

	@Override
	public void dispose() {
		GameState.INSTANCE.release();
	}

	@Override
	public void pause() {
		super.pause();
		GameState.INSTANCE.pauseGame();
	}

	@Override
	public void render() {
		super.render();
		GameState.INSTANCE.renderFrame();
	}

	@Override
	public void resize(int width, int height) {
		super.resize(width, height);
		// This relies on GameState already holding a screen, because getScreen returns null until
		// setScreen has run at the end of initialize.
		GameState.INSTANCE.getScreen().resize(width, height);
	}

	@Override
	public void resume() {
		super.resume();
		GameState.INSTANCE.resumeGame();
	}

}
