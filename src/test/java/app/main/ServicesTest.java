/*
 * Checks star bookkeeping, the scores and achievements reported to the desktop game services, and
 * the merging of cloud saves. Tests solve a puzzle with the F3 debug key on a newly shown puzzle
 * screen, then read the result back through StarManager and through the scores and achievements
 * the desktop services provider records. The cloud tests depend on freshStart wiping both the
 * preferences and the local cloud file, and on a restart reading that file back in.
 */
package app.main;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;

import app.GameDriver;
import app.desktop.DesktopGameServices;
import app.progress.SaveBlob;
import app.progress.SaveManager;
import app.puzzle.Puzzle;
import app.puzzle.PuzzlePack;
import app.puzzle.PuzzlePacks;
import app.puzzle.PuzzleType;
import app.puzzle.util.Platform;
import app.puzzle.util.StarManager;
import app.screen.PuzzleSelectScreen;
import app.screen.PuzzleScreen;

import org.junit.jupiter.api.Test;

import java.nio.charset.StandardCharsets;

import static org.junit.jupiter.api.Assertions.*;

/** Stars, game services and cloud save, through the running game and its stand-ins. */
class ServicesTest {

    private final GameDriver game = GameDriver.get();

    private static PuzzlePack pack(String name) {
        // Only the visible TicTacToe packs are searched; an unknown name throws instead of
        // returning null.
        for (PuzzlePack pack : PuzzlePacks.instance.getVisiblePacks(PuzzleType.TicTacToe)) {
            if (pack.getName().equals(name)) {
                return pack;
            }
        }
        throw new IllegalArgumentException(name);
    }

    private void solveWithF3(PuzzlePack pack, int n) {
        game.show(() -> new PuzzleScreen(Puzzle.companion.createFromPack(pack, n), pack, n));
        // F3 solves the shown puzzle; the three frames let the result be saved and reported before
        // it is read.
        game.key(Input.Keys.F3);
        game.frames(3);
    }

    private static DesktopGameServices services() {
        return (DesktopGameServices) GameState.INSTANCE.getGameServicesProvider();
    }

    /** A first start: no preferences, no cloud save. */
    private void freshStart() {
        game.resetPrefs();
        game.run(() -> Gdx.files.local(DesktopGameServices.CLOUD_FILE).delete());
        game.restart(Platform.DESKTOP);
    }

    @Test
    void solvingKeepsTheBestStarsAndReportsThemToTheGameServices() {
        freshStart();
        PuzzlePack beginner = pack("Beginner");
        game.run(() -> {
            // Puzzles 2 to 11 at 3 stars make 30 stars before puzzle 1 is solved, so every
            // reported total is 30 plus the new stars.
            for (int i = 2; i <= 11; i++) {
                game.prefs().putInteger("TicTacToe_Beginner_" + i + "_stars", 3);
            }
        });
        solveWithF3(beginner, 1);
        int stars = game.call(() -> StarManager.instance.getStars(beginner, 1));
        assertTrue(stars > 0);
        assertEquals(30 + stars, services().scores.get("LEADERBOARD_TOTAL_STARS_ID"));
        // The same total is also reported under the key returned for the TicTacToe product id.
        assertEquals(30 + stars, services().scores.get(AdPurchaseManager.INSTANCE.getPuzzleProductId(PuzzleType.TicTacToe)));
        assertTrue(services().achievements.contains("ACHIEVEMENT_30_STARS_ID"));

        // Saving 0 stars over a solved puzzle keeps the earlier count, because only the best
        // result is kept.
        game.run(() -> StarManager.instance.saveStars(beginner, 1, 0));
        assertEquals(stars, (int) game.call(() -> StarManager.instance.getStars(beginner, 1)));

        game.show(() -> new PuzzleSelectScreen());
        // The select screen shows the total as collected/maximum, for example "33/…" when puzzle 1
        // gave 3 stars.
        assertNotNull(game.find((30 + stars) + "/" + game.call(() -> StarManager.instance.getMaxStars())));
    }

    @Test
    void theFirstSolveIsUploadedAndMergedBackAtTheNextStart() {
        freshStart();
        PuzzlePack beginner = pack("Beginner");
        solveWithF3(beginner, 1);
        int stars = game.call(() -> StarManager.instance.getStars(beginner, 1));
        // The first solve writes the local cloud file, which the restart below reads back.
        assertTrue(game.call(() -> Gdx.files.local(DesktopGameServices.CLOUD_FILE).exists()));

        // This device loses puzzle 1 but has a better result for puzzle 2 than the cloud.
        game.resetPrefs();
        game.run(() -> game.prefs().putInteger("TicTacToe_Beginner_2_stars", 2));
        // The restart merges the cloud file with the reset preferences: puzzle 1 gets its stars
        // back from the cloud and puzzle 2 keeps the local 2.
        game.restart(Platform.DESKTOP);
        assertEquals(stars, (int) game.call(() -> StarManager.instance.getStars(beginner, 1)));
        assertEquals(2, (int) game.call(() -> StarManager.instance.getStars(beginner, 2)));
    }

    @Test
    void aSaveConflictKeepsTheBestOfBothAndAnUnreadableSaveIsRefused() {
        SaveManager saves = GameState.INSTANCE.getSavedGameProcessor();
        byte[] local = "{\"TicTacToe_Beginner_1_stars\":2.0,\"playtime\":5.0}".getBytes(StandardCharsets.UTF_8);
        byte[] remote = "{\"TicTacToe_Beginner_1_stars\":3.0,\"playtime\":9.0}".getBytes(StandardCharsets.UTF_8);
        // The merge keeps the higher value for each key, so the result has 3 stars over 2 and a
        // playtime of 9 over 5.
        SaveBlob merged = game.call(() -> saves.mergeProgress(local, remote));
        assertEquals(9, merged.getPlaytime());
        assertTrue(new String(merged.getData(), StandardCharsets.UTF_8).contains("\"TicTacToe_Beginner_1_stars\":3"));
        // An empty local save cannot be parsed, so the merge throws instead of returning the
        // remote data.
        assertThrows(RuntimeException.class, () -> game.call(() -> saves.mergeProgress(new byte[0], remote)));
    }
}
