/*
 * Checks the first screen after a desktop restart and the rebuild after a window resize. The first
 * test clears the start flag before restarting, then expects the puzzle-type list with one
 * progress button per row, a label for every puzzle type and the current version stored as the
 * last played. The second reads the private styles map of the shared label style cache by
 * reflection, resizes the window, and expects a new list screen at the new width while the old
 * stage is emptied.
 */
package app.main;

import com.badlogic.gdx.Gdx;

import app.GameDriver;
import app.desktop.DesktopActionResolver;
import app.puzzle.PuzzleType;
import app.puzzle.util.Platform;
import app.screen.BaseScreen;
import app.screen.PuzzleSelectScreen;
import app.ui.StyleCache;
import app.ui.UiTheme;
import app.ui.buttons.ProgressButton;

import org.junit.jupiter.api.Test;

import java.lang.reflect.Field;
import java.util.Map;

import static org.junit.jupiter.api.Assertions.*;

class StartTest {

    @Test
    void theGameStartsOnThePuzzleTypeListWithNineRows() {
        GameDriver game = GameDriver.get();
        game.run(() -> GameState.INSTANCE.clearStartFlag());
        game.restart(Platform.DESKTOP);
        assertInstanceOf(PuzzleSelectScreen.class, game.screen());
        // Nine progress buttons, one for each row of the list.
        assertEquals(9, game.findAll(ProgressButton.class).size());
        for (PuzzleType type : PuzzleType.values()) {
            assertNotNull(game.find(type.getEnumName()), type.getEnumName());
        }
        assertEquals(DesktopActionResolver.VERSION, game.prefs().getString("lastPlayedVer"));
    }

    @Test
    void resizingTheWindowRebuildsTheScreenAtTheNewSize() {
        GameDriver game = GameDriver.get();
        game.restart(Platform.DESKTOP);
        assertFalse(game.call(() -> {
            // Reflection reads the private styles map; a map that is not empty shows the resize
            // made at start-up kept the cached styles.
            Field styles = StyleCache.class.getDeclaredField("styles");
            styles.setAccessible(true);
            return ((Map<?, ?>) styles.get(UiTheme.INSTANCE.getLabelStyles())).isEmpty();
        }), "the resize at the built size keeps the shared styles");
        BaseScreen before = game.screen();
        game.run(() -> Gdx.graphics.setWindowedMode(600, 800));
        // Five frames let the resize event reach the game and the new screen be built.
        game.frames(5);
        try {
            assertNotSame(before, game.screen());
            assertEquals(0, game.call(() -> before.getStage().getActors().size), "the screen left is disposed");
            assertInstanceOf(PuzzleSelectScreen.class, game.screen());
            assertEquals(600, game.call(() -> game.screen().getStage().getWidth()));
        } finally {
            // Runs even when an assertion fails, putting the window back to 540 × 900 for the
            // tests that follow.
            game.run(() -> Gdx.graphics.setWindowedMode(540, 900));
            game.frames(5);
        }
    }
}
