package app.tictactoe;

import app.GameDriver;
import app.main.AdPurchaseManager;
import app.puzzle.Puzzle;
import app.puzzle.PuzzlePack;
import app.puzzle.PuzzlePacks;
import app.puzzle.PuzzleType;
import app.puzzle.ui.TicTacToeActor;
import app.puzzle.util.StarManager;
import app.screen.LevelSelectScreen;
import app.screen.PackSelectScreen;
import app.screen.result.PuzzleResultPanel;
import app.ui.dialog.LockState;
import app.ui.dialog.TilePuzzleBoard;
import app.ui.dialog.TutorialActor;
import app.screen.PuzzleScreen;
import app.screen.PuzzleTutorialScreen;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;

import java.util.ArrayList;
import java.util.List;

import static org.junit.jupiter.api.Assertions.*;

/** Player steps shared by the TicTacToe and Sudoku tests. */
public final class Play {
    public static final GameDriver game = GameDriver.get();

    /** The level lines of a bundled pack file: 366 in a daily file, 100 in Secret, 25 in the rest. */
    public static String[] levels(String saveKey, String pack) {
        String[] lines = game.call(() -> Gdx.files.internal("data/puzzles/" + saveKey + "puzzles_" + pack + ".txt").readString().trim().split("\n"));
        assertEquals(pack.startsWith("daily") ? 366 : pack.equals("secret") ? 100 : 25, lines.length, pack);
        return lines;
    }

    public static PuzzlePack pack(PuzzleType type, String name) {
        return PuzzlePacks.instance.getVisiblePacks(type).stream().filter(p -> p.getName().equals(name)).findFirst().orElseThrow();
    }

    /** Opens a level from its pack's level list, dropping a saved state and stars. */
    public static Puzzle open(PuzzleType type, String packName, int level) {
        PuzzlePack pack = pack(type, packName);
        game.run(() -> {
            game.prefs().remove(AdPurchaseManager.INSTANCE.buildPuzzleKey(pack, level));
            StarManager.instance.resetStars(pack, level);
        });
        game.show(game.call(() -> new LevelSelectScreen(pack)));
        game.tap(game.find(String.valueOf(level)));
        game.frames(2);
        return ((PuzzleScreen) game.screen()).getPuzzle();
    }

    public static TilePuzzleBoard board() {
        return game.findAll(TilePuzzleBoard.class).get(0);
    }

    /** Taps the tiles of the bottom row until one of them changes. */
    public static void changeOneTile(String fresh) {
        TilePuzzleBoard board = board();
        for (int x = 0; x < 10 && fresh.equals(board.getPuzzle().saveState()); x++) {
            float size = board.getTileSize(), tx = (x + 0.5f) * size;
            Vector2 p = game.call(() -> board.localToStageCoordinates(new Vector2(tx, size / 2)));
            game.tapAt(p.x, p.y);
        }
        assertNotEquals(fresh, board.getPuzzle().saveState());
    }

    /** Taps the middle of a cell (row 0 at the bottom); a TicTacToe board keeps its counters in column 0. */
    public static void tapCell(int x, int y) {
        Vector2 p = game.call(() -> {
            TilePuzzleBoard b = board();
            int shift = b instanceof TicTacToeActor ? 1 : 0;
            return b.localToStageCoordinates(new Vector2((x + shift + 0.5f) * b.getTileSize(), (y + 0.5f) * b.getTileSize()));
        });
        game.tapAt(p.x, p.y);
    }

    /** Image buttons in order: back, (hint,) info, settings (, pencil). */
    public static Button imageButton(int index) {
        return game.findAll(Button.class).stream().filter(b -> b.getClass() == Button.class).toList().get(index);
    }

    public static void tap(String text) {
        game.tap(game.find(text));
    }

    /** Leaves the level with Save and opens it again from the level list. */
    public static Puzzle saveAndReopen(int level) {
        game.tap(imageButton(0));
        tap("Save");
        assertInstanceOf(LevelSelectScreen.class, game.screen());
        tap(String.valueOf(level));
        game.frames(2);
        return ((PuzzleScreen) game.screen()).getPuzzle();
    }

    public static void assertSolvedScreen(Puzzle puzzle, PuzzlePack pack, int level) {
        game.frames(5);
        assertTrue(puzzle.isSolved());
        assertEquals(3, StarManager.instance.getStars(pack, level));
        assertFalse(game.findAll(PuzzleResultPanel.class).isEmpty());
        assertNotEquals(LockState.Unlocked, board().getLockState());
    }

    /**
     * Opens the tutorial from the pack list and walks it with Next, checking that every step shows
     * its text; goes back two steps with Previous, on to Finish and back to the packs. Returns the
     * board of every step.
     */
    public static List<String> walkTutorial(PuzzleType type) {
        game.show(game.call(() -> new PackSelectScreen(type)));
        tap("Tutorial");
        assertInstanceOf(PuzzleTutorialScreen.class, game.screen());
        TutorialActor tutorial = game.findAll(TutorialActor.class).get(0);
        Puzzle puzzle = board().getPuzzle();
        List<String> boards = new ArrayList<>();
        while (true) {
            assertTrue(game.call(() -> game.findAll(Label.class).stream().anyMatch(l -> tutorial.isAscendantOf(l)
                    && !(l.getParent() instanceof TextButton) && l.getText().length() > 20)));
            boards.add(game.call(puzzle::saveState));
            if (game.find("Finish") != null) break;
            tap("Next");
        }
        int last = boards.size() - 1;
        for (int step = last - 1; step >= last - 2; step--) {
            tap("Previous");
            assertEquals(step, tutorial.getStep());
            assertEquals(boards.get(step), game.call(puzzle::saveState));
        }
        tap("Next");
        tap("Next");
        assertEquals(boards.get(last), game.call(puzzle::saveState));
        tap("Finish");
        assertInstanceOf(PackSelectScreen.class, game.screen());
        return boards;
    }

    /** From an open level's help dialog to the tutorial, then Skip returns to the packs. */
    public static void tutorialFromHelp(int infoButton) {
        game.tap(imageButton(infoButton));
        tap("To Tutorial");
        assertInstanceOf(PuzzleTutorialScreen.class, game.screen());
        tap("Skip");
        assertInstanceOf(PackSelectScreen.class, game.screen());
    }
}
