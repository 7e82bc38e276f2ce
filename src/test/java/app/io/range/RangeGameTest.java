/*
 * Plays Range through the running game using this class's own helpers. openBeginnerOne resets
 * preferences and navigates to Beginner 1, tapTile and tileCenter turn tile coordinates into stage
 * taps, and topBarButton picks top-bar icons by their position from the right. The tests read pack
 * files, cycle tiles, switch auto-dots off in settings, save, resume, reset and solve a level, and
 * walk the tutorial. Stage reads go through game.call and touches through GameDriver, with the
 * board model checked after each step.
 */
package app.io.range;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.CheckBox;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;

import app.GameDriver;
import app.puzzle.dots.view.DotPuzzleView;
import app.puzzle.dots.view.RangeTutorial;
import app.screen.PackSelectScreen;
import app.screen.PuzzleSelectScreen;
import app.screen.result.PuzzleResultPanel;
import app.ui.dialog.LockState;
import app.screen.PuzzleTutorialScreen;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.*;

/** Range played through the running game, by touch. */
class RangeGameTest {

    /**
     * The running game, shared by every test in this class.
     */
    private final GameDriver game = GameDriver.get();

    @Test
    void packsHoldTheirLevelsAndTheBoardsGrow() {
        String[] packs = {"beginner", "easy", "medium", "hard", "extreme", "daily1", "daily2"};
        int last = 0;
        for (String pack : packs) {
            // Reads the pack file on the game thread and builds one board per line to get each
            // area.
            int[] areas = game.call(() -> java.util.Arrays.stream(Gdx.files.internal("data/puzzles/rangepuzzles_" + pack + ".txt").readString().split("\n"))
                    .map(line -> new PuzzleBoard(line, false, null)).mapToInt(b -> b.getColumns() * b.getRows()).toArray());
            // Daily packs hold 366 levels; every other pack holds 25.
            assertEquals(pack.startsWith("daily") ? 366 : 25, areas.length, pack);
            for (int area : areas) {
                // Boards never shrink from Beginner 1 to Extreme 25.
                assertTrue(pack.startsWith("daily") || area >= last, pack);
                // Daily packs leave last untouched, so the chain runs from Beginner to Extreme
                // only; for example, if the last Medium area is 36, every Hard area must be at
                // least 36.
                last = pack.startsWith("daily") ? last : area;
            }
        }
    }

    @Test
    void tapsCycleDragsPaintAndErrorsShowWhileTheAutoDotsOptionIsRemembered() {
        DotPuzzleView view = openBeginnerOne();
        PuzzleBoard board = view.getBoard();
        String fresh = board.saveState();
        tapTile(view, 0, 4); // a clue
        assertEquals(fresh, board.saveState());

        // Auto-dots are on at first: a black dots its empty neighbours, a second tap undoes them.
        tapTile(view, 0, 0);
        assertEquals(TileType.BLACK, board.getTile(0, 0).getType());
        assertEquals(TileType.DOT, board.getTile(1, 0).getType());
        tapTile(view, 0, 0);
        assertEquals(TileType.DOT, board.getTile(0, 0).getType());
        assertEquals(TileType.EMPTY, board.getTile(1, 0).getType());
        // The third tap returns the tile to empty, completing the cycle.
        tapTile(view, 0, 0);
        assertEquals(fresh, board.saveState());

        // The option is switched off in the settings and kept in the preferences.
        game.tap(openSettings().stream().filter(b -> b instanceof CheckBox && ((CheckBox) b).getText().toString().contains("dots")).findFirst().orElseThrow());
        game.key(Input.Keys.ESCAPE);
        assertFalse(view.isAutoSidemarkMode());
        // The read defaults to true, so a missing rangeAutoSidemarkMode key also fails this check.
        assertFalse(game.prefs().getBoolean("rangeAutoSidemarkMode", true));

        // Two blacks side by side are marked at once.
        tapTile(view, 0, 0);
        tapTile(view, 1, 0);
        // Auto-dots are now off, so nothing separates the two blacks and both report isTouching.
        assertTrue(board.getTile(0, 0).isTouching() && board.getTile(1, 0).isTouching());

        // Dragging from a black paints dots over the tiles passed, never over a clue.
        Vector2 from = tileCenter(view, 1, 0), to = tileCenter(view, 1, 3);
        // A 12-step drag up column 1 from row 0 to row 3, where (1,3) is a clue.
        game.drag(from.x, from.y, to.x, to.y, 12);
        for (int y = 0; y < 3; y++) {
            assertEquals(TileType.DOT, board.getTile(1, y).getType(), "y=" + y);
        }
        assertEquals(TileType.NUMBER, board.getTile(1, 3).getType());
        // The dot painted over (1,0) replaces that black, so (0,0) no longer touches another
        // black.
        assertFalse(board.getTile(0, 0).isTouching());
    }

    @Test
    void solvingLocksTheBoardKeepsTheStarsAndUndoSaveResumeAndResetWork() {
        DotPuzzleView view = openBeginnerOne();
        PuzzleBoard board = view.getBoard();
        String fresh = board.saveState();
        tapTile(view, 2, 2);
        // Undo through the on-screen button, which must restore the fresh state.
        game.tap(game.find("Undo"));
        assertEquals(fresh, board.saveState());

        // A move saved on leaving comes back when the level is opened again; reset clears it.
        tapTile(view, 0, 0);
        String moved = board.saveState();
        // Escape leaves the level, Save keeps the move, and tapping 1 opens the level again.
        game.key(Input.Keys.ESCAPE);
        game.tap(game.find("Save"));
        game.tap(game.find("1"));
        // Reopening creates a new view, so it is looked up again.
        view = game.findAll(DotPuzzleView.class).get(0);
        assertEquals(moved, view.getBoard().saveState());
        openSettings();
        game.tap(game.find("Reset puzzle"));
        // Reset gives the view a new board, which is fetched again.
        board = view.getBoard();
        assertEquals(fresh, board.saveState());

        // The seven blacks that solve Beginner 1.
        int[][] blacks = {{0, 0}, {1, 2}, {1, 4}, {2, 1}, {3, 0}, {3, 4}, {4, 2}};
        for (int[] b : blacks) {
            tapTile(view, b[0], b[1]);
        }
        // Runs five frames before checking the solved state, the lock and the result panel.
        game.frames(5);
        assertTrue(board.isSolved());
        assertEquals(LockState.PermaLocked, view.getLockState());
        assertFalse(game.findAll(PuzzleResultPanel.class).isEmpty());
        String solved = board.saveState();
        tapTile(view, 2, 2);
        assertEquals(solved, board.saveState(), "a solved board takes no more taps");
        // Three stars are stored under Range_Beginner_1_stars.
        assertEquals(3, game.prefs().getInteger("Range_Beginner_1_stars", 0));
        assertEquals("", game.prefs().getString("Range.Beginner.1", ""));
    }

    @Test
    void theTutorialRunsFromThePackListAndFromHelpBackToThePacks() {
        game.resetPrefs();
        game.show(game.call(PuzzleSelectScreen::new));
        game.tap(game.find("Range"));
        game.tap(game.find("Tutorial"));
        assertInstanceOf(PuzzleTutorialScreen.class, game.screen());
        RangeTutorial tutorial = game.findAll(RangeTutorial.class).get(0);
        PuzzleBoard board = game.findAll(DotPuzzleView.class).get(0).getBoard();
        assertNotNull(game.find("Previous"));
        // Next is tapped 22 times; the step counter must follow each tap, and at step 2 the board
        // must show the solution.
        for (int step = 1; step < 23; step++) {
            game.tap(game.find("Next"));
            assertEquals(step, tutorial.getStep());
            if (step == 2) {
                assertTrue(board.isSolved(), "the finished puzzle is shown solved");
            }
        }
        // Previous from step 22 returns to step 21; Next and then Finish end on the pack list.
        game.tap(game.find("Previous"));
        assertEquals(21, tutorial.getStep());
        game.tap(game.find("Next"));
        game.tap(game.find("Finish"));
        assertInstanceOf(PackSelectScreen.class, game.screen());

        // From a level's help dialog to the tutorial, and Skip back to the packs.
        game.tap(game.find("Beginner"));
        game.tap(game.find("1"));
        // The second icon from the right opens the level's help dialog.
        game.tap(topBarButton(1));
        game.tap(game.find("To Tutorial"));
        assertInstanceOf(PuzzleTutorialScreen.class, game.screen());
        game.tap(game.find("Skip"));
        assertInstanceOf(PackSelectScreen.class, game.screen());
    }

    /** Range -> Beginner -> level 1 from the puzzle type list, with fresh preferences. */
    private DotPuzzleView openBeginnerOne() {
        game.resetPrefs();
        // Sets the first-time tutorial flag in the fresh preferences before the pack is opened.
        game.run(() -> game.prefs().putBoolean("Range_firstTimeTutorial", true));
        game.show(game.call(PuzzleSelectScreen::new));
        game.tap(game.find("Range"));
        game.tap(game.find("Beginner"));
        game.tap(game.find("1"));
        DotPuzzleView view = game.findAll(DotPuzzleView.class).get(0);
        // The tile coordinates used by the tests assume an unrotated board.
        assertFalse(view.getBoard().isRotated());
        return view;
    }

    private Vector2 tileCenter(DotPuzzleView view, int x, int y) {
        // Converts a tile's centre from board-local coordinates to stage coordinates on the game
        // thread.
        return game.call(() -> view.localToStageCoordinates(new Vector2((x + 0.5f) * view.getTileSize(), (y + 0.5f) * view.getTileSize())));
    }

    private void tapTile(DotPuzzleView view, int x, int y) {
        Vector2 p = tileCenter(view, x, y);
        // Taps at the tile's centre on the stage.
        game.tapAt(p.x, p.y);
    }

    /** The image buttons of the top bar, counted from the right (0 = settings, 1 = info). */
    private Button topBarButton(int fromRight) {
        // Keeps only the image buttons by dropping text buttons and check boxes, then sorts them
        // by stage x in descending order, so index 0 is the rightmost icon.
        java.util.List<Button> icons = new java.util.ArrayList<>();
        for (Button b : game.findAll(Button.class)) {
            if (!(b instanceof TextButton) && !(b instanceof CheckBox)) {
                icons.add(b);
            }
        }
        icons.sort((a, b) -> Float.compare(stageX(b), stageX(a)));
        return icons.get(fromRight);
    }

    private java.util.List<Button> openSettings() {
        game.tap(topBarButton(0));
        // Returns every button on the stage once the settings are open, so callers can pick
        // settings controls from the list.
        return game.findAll(Button.class);
    }

    private float stageX(Button b) {
        // Stage x of the button's local origin, read on the game thread.
        return game.call(() -> b.localToStageCoordinates(new Vector2()).x);
    }
}
