package app.main;

import com.badlogic.gdx.Files;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Application;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3ApplicationConfiguration;

import app.desktop.DesktopActionResolver;
import app.desktop.DesktopBilling;
import app.desktop.DesktopConsent;
import app.desktop.DesktopGameServices;
import app.desktop.DesktopRemoteLog;
import app.desktop.DesktopRewardedAds;
import app.puzzle.util.Platform;

/**
 * Starts the game in a desktop window with the desktop stand-ins of the platform services.
 * -Dapp.prefsDir=FOLDER keeps the preferences in that folder instead of the user's.
 */
public final class DesktopLauncher {

	public static void main(String[] args) {
		new Lwjgl3Application(createGame(Platform.DESKTOP), createConfig());
	}

	public static Lwjgl3ApplicationConfiguration createConfig() {
		Lwjgl3ApplicationConfiguration config = new Lwjgl3ApplicationConfiguration();
		config.setTitle("Puzzles");
		config.setWindowedMode(540, 900);
		config.setForegroundFPS(60);
		String prefsDir = System.getProperty("app.prefsDir");
		if (prefsDir != null) {
			config.setPreferencesConfig(prefsDir, Files.FileType.Absolute);
		}
		return config;
	}

	public static GameApp createGame(Platform platform) {
		return new GameApp(platform, new DesktopActionResolver(), new DesktopBilling(), new DesktopRewardedAds(),
				new DesktopConsent(), new DesktopGameServices(), new DesktopRemoteLog());
	}
}
