package app.ui.dialog;

import com.badlogic.gdx.Input;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.CheckBox;
import com.badlogic.gdx.scenes.scene2d.ui.Slider;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;

import app.GameDriver;
import app.main.AdPurchaseManager;
import app.main.GameState;
import app.puzzle.PuzzlePack;
import app.puzzle.PuzzlePacks;
import app.puzzle.PuzzleType;
import app.puzzle.dots.view.DotPuzzleView;
import app.puzzle.util.PuzzleFitPrefs;
import app.screen.PuzzleScreen;

import org.junit.jupiter.api.Test;

import static app.tictactoe.Play.board;
import static app.tictactoe.Play.changeOneTile;
import static org.junit.jupiter.api.Assertions.*;

/** The in-puzzle settings dialog, driven by touch on a Range puzzle. */
class InPuzzleSettingsTest {

    private final GameDriver game = GameDriver.get();

    @Test
    void tileSizeAndFitAreKeptPerPackAndResetClearsTheBoardAndItsSave() {
        game.resetPrefs();
        PuzzlePack beginner = pack("Beginner"), easy = pack("Easy");
        open(beginner, 1);

        // Tapping the slider's left end picks the smallest tile size and turns "always fit" off.
        openSettings();
        Slider slider = game.findAll(Slider.class).get(0);
        Vector2 end = game.call(() -> slider.localToStageCoordinates(new Vector2(1, slider.getHeight() / 2)));
        game.tapAt(end.x, end.y);
        assertFalse(PuzzleFitPrefs.instance.isAlwaysFit(beginner));
        assertEquals(20, PuzzleFitPrefs.instance.getTileSize(beginner));
        assertEquals(20, board().getTileSize());
        assertTrue(PuzzleFitPrefs.instance.isAlwaysFit(easy), "another pack keeps its own setting");

        // The type's own option toggles the board's mode.
        DotPuzzleView view = (DotPuzzleView) board();
        boolean autoDots = view.isAutoSidemarkMode();
        game.tap(game.find("  Place dots around black tiles automatically"));
        assertEquals(!autoDots, view.isAutoSidemarkMode());

        // The next puzzle of the pack opens at the remembered size; "always fit" grows it again.
        game.key(Input.Keys.ESCAPE);
        open(beginner, 2);
        assertEquals(20, board().getTileSize());
        openSettings();
        game.tap(game.find("  " + text("settings.always-fit")));
        assertTrue(PuzzleFitPrefs.instance.isAlwaysFit(beginner));
        assertTrue(board().getTileSize() > 20);
        game.key(Input.Keys.ESCAPE);

        // A move, saved on leaving, comes back; "reset puzzle" clears both the board and the save.
        String fresh = board().getPuzzle().saveState();
        changeOneTile(fresh);
        game.key(Input.Keys.ESCAPE);
        game.tap(game.find(text("closepuzzle.save")));
        String key = AdPurchaseManager.INSTANCE.buildPuzzleKey(beginner, 2);
        open(beginner, 2);
        assertNotEquals(fresh, board().getPuzzle().saveState(), "the saved move is restored");
        openSettings();
        game.tap(game.find(text("settings.reset-puzzle")));
        assertEquals("", game.prefs().getString(key, ""));
        assertEquals(fresh, board().getPuzzle().saveState());
    }

    private void open(PuzzlePack pack, int number) {
        game.show(game.call(() -> PuzzleScreen.companion.create(pack, number)));
    }

    private PuzzlePack pack(String name) {
        return PuzzlePacks.instance.getVisiblePacks(PuzzleType.Range).stream()
                .filter(p -> p.getName().equals(name)).findFirst().orElseThrow();
    }

    private String text(String key) {
        return GameState.INSTANCE.getLocalization().get(key);
    }

    /** The settings icon is the rightmost image button of the top bar. */
    private void openSettings() {
        Actor settings = null;
        for (Button b : game.findAll(Button.class)) {
            if (!(b instanceof TextButton) && !(b instanceof CheckBox)
                    && (settings == null || stageX(b) > stageX(settings))) {
                settings = b;
            }
        }
        game.tap(settings);
        assertFalse(game.findAll(SettingsDialog.class).isEmpty());
    }

    private float stageX(Actor a) {
        return game.call(() -> a.localToStageCoordinates(new Vector2()).x);
    }

}
