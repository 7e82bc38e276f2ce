/*
 * Drives the running game through three start-up flows by restarting it on a chosen platform and
 * tapping texts found on the stage. Each start first deletes the desktop cloud file, so progress
 * uploaded earlier cannot be merged into the new start. The first test walks the mobile prompt
 * chain: sign-in, then the store prompt once 201 stars are recorded, then a rating prompt whose
 * "not now" and "never" answers are written to preferences. The other two tests open the general
 * settings and the console, and toggle debug keys whose state outlasts a restart.
 */
package app.main;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;

import app.GameDriver;
import app.desktop.DesktopActionResolver;
import app.desktop.DesktopConsent;
import app.desktop.DesktopGameServices;
import app.progress.DebugSettings;
import app.puzzle.util.Platform;
import app.screen.result.ConsolePanel;
import app.ui.buttons.ProgressButton;

import org.junit.jupiter.api.Test;

import java.util.Comparator;

import static org.junit.jupiter.api.Assertions.*;

/** Start-up prompts, general settings and debug keys on the puzzle-type list. */
class PromptsTest {

    private final GameDriver game = GameDriver.get();

    /**
     * Looks up the text shown for a localization key, so buttons are found by the words they
     * display in the current language.
     */
    private static String text(String key) {
        return GameState.INSTANCE.getLocalization().get(key);
    }

    private void start(Platform platform) {
        game.run(() -> Gdx.files.local(DesktopGameServices.CLOUD_FILE).delete());
        game.restart(platform);
    }

    /** Gives TicTacToe 201 stars: 67 puzzles of the free packs with 3 stars. */
    private void give201Stars() {
        game.run(() -> {
            String[] packs = {"Beginner", "Easy", "Medium"};
            // Spreads 67 puzzles over the packs: i / 25 picks the pack and i % 25 + 1 the number,
            // so i = 66 gives Medium puzzle 17; 67 × 3 = 201 stars.
            for (int i = 0; i < 67; i++) {
                game.prefs().putInteger("TicTacToe_" + packs[i / 25] + "_" + (i % 25 + 1) + "_stars", 3);
            }
            // Flushed so the next restart reads these star counts from storage.
            game.prefs().flush();
        });
    }

    @Test
    void aMobileStartAsksToSignInThenForTheStoreThenForARating() {
        game.resetPrefs();
        start(Platform.ANDROID);
        game.tap(game.find(text("signin")));
        DesktopActionResolver resolver = (DesktopActionResolver) GameState.INSTANCE.getActionResolver();
        // The first request recorded by the desktop action resolver is the sign-in asked for by
        // the tap.
        assertEquals("sign in", resolver.requests.get(0));
        assertTrue(GameState.INSTANCE.getGameServicesProvider().isSignedIn());

        give201Stars();
        start(Platform.ANDROID);
        game.tap(game.find(text("tttl.open-app-store")));
        assertTrue(((DesktopActionResolver) GameState.INSTANCE.getActionResolver()).requests.contains("open the store page"));

        start(Platform.ANDROID);
        game.tap(game.find(text("common.not-now")));
        // "Not now" moves the threshold to 300, above the 201 stars held, so the next start shows
        // no rating prompt.
        assertEquals(300, game.prefs().getInteger("feedbackStarsNeeded"));
        start(Platform.ANDROID);
        assertNull(game.find(text("common.rate")));

        // A threshold of 200 is under the 201 stars held, which brings the rating prompt back on
        // the next start.
        game.run(() -> game.prefs().putInteger("feedbackStarsNeeded", 200));
        start(Platform.ANDROID);
        game.tap(game.find(text("common.never")));
        assertTrue(game.prefs().getBoolean("feedbackGiven"));
        // Clearing the flag set by "never" reopens the prompt so the rate button can be tested as
        // well.
        game.run(() -> game.prefs().putBoolean("feedbackGiven", false));
        start(Platform.ANDROID);
        game.tap(game.find(text("common.rate")));
        assertTrue(game.prefs().getBoolean("feedbackGiven"));
        assertTrue(((DesktopActionResolver) GameState.INSTANCE.getActionResolver()).requests.contains("open the rating page"));

        // A desktop start shows no rating prompt even though the stars are above the threshold.
        start(Platform.DESKTOP);
        assertNull(game.find(text("common.rate")));
    }

    @Test
    void generalSettingsAskForConsentAndTenTapsOpenTheConsole() {
        game.resetPrefs();
        start(Platform.DESKTOP);
        // The settings button is the rightmost image button of the top bar.
        Button settings = game.call(() -> game.findAll(Button.class).stream()
                .filter(b -> !(b instanceof TextButton) && !(b instanceof ProgressButton))
                .max(Comparator.comparing((Button b) -> b.localToStageCoordinates(new Vector2()).x)).get());
        game.tap(settings);
        game.tap(game.find(text("generalsettings.manage-consent")));
        // Counts the consent form requests made by the desktop consent manager; the tap must open
        // the form exactly once.
        assertEquals(1, ((DesktopConsent) GameState.INSTANCE.getConsentManager()).formRequests);

        // Nine taps leave the console closed and the tenth opens it, so the limit is checked just
        // under and at ten.
        for (int i = 0; i < 9; i++) {
            game.tap(game.find("Open console"));
        }
        assertTrue(game.findAll(ConsolePanel.class).isEmpty());
        game.tap(game.find("Open console"));
        assertEquals(1, game.findAll(ConsolePanel.class).size());
        game.run(() -> GameState.INSTANCE.log("Test", "a line for the console"));
        // Two frames let the console pick up the logged line before its labels are searched.
        game.frames(2);
        assertTrue(game.findAll(Label.class).stream().anyMatch(l -> l.getText().toString().contains("[Test] a line for the console")));
    }

    @Test
    void debugKeysShowTheHelpAndToggleTheLayoutLines() {
        start(Platform.DESKTOP);
        // F1 shows the debug key help and a second F1 hides it.
        game.key(Input.Keys.F1);
        assertNotNull(game.find("F1 - toggle this"));
        game.key(Input.Keys.F1);
        assertNull(game.find("F1 - toggle this"));

        // F2 turns on debug lines for every actor and stores the choice under debug_ui in the
        // LPK_debugging preferences, which is why the lines are still drawn after the restart.
        game.key(Input.Keys.F2);
        assertTrue(game.call(() -> GameState.INSTANCE.getScreen().getStage().isDebugAll()));
        assertTrue(game.call(() -> Gdx.app.getPreferences("LPK_debugging").getBoolean("debug_ui")));
        start(Platform.DESKTOP);
        assertTrue(game.call(() -> GameState.INSTANCE.getScreen().getStage().isDebugAll()));
        // A second F2 turns debugging off again, so the next start draws no layout lines.
        game.key(Input.Keys.F2);
        assertFalse(game.call(() -> DebugSettings.INSTANCE.isEnabled()));
    }
}
