/*
 * Drives Allazo levels through the running game by touch and checks the AllazoBoard behind the
 * view after each step. solved runs the board's solver hint until it stops and serves as both the
 * answer key and the solvability check. highlights reads the view's private highlights list
 * through reflection to count what is lit. The tests cover pack growth, the hidden Secret pack
 * revealed by three long presses on Beginner, tap cycles, drag painting, error marks, a single
 * hint, save and resume, reset, solving and the tutorial.
 */
package app.io.allazo;

import app.allazo.tutorial.PuzzleBoardView;
import app.puzzle.PuzzlePacks;
import app.puzzle.PuzzleType;
import app.screen.PackSelectScreen;
import app.ui.dialog.TilePuzzleBoard;

import com.badlogic.gdx.math.Vector2;

import org.junit.jupiter.api.Test;

import java.util.List;

import static app.tictactoe.Play.*;
import static org.junit.jupiter.api.Assertions.*;

/** Allazo played through the running game, by touch. */
class AllazoGameTest {
    /**
     * Puzzle type passed to every Play helper in this class.
     */
    static final PuzzleType T = PuzzleType.Allazo;

    /** The board after the project's HintSolver has run out of moves. */
    static AllazoBoard solved(String line) {
        AllazoBoard b = new AllazoBoard(line, false, null);
        // Each successful hint applies a move, and the loop ends at the first hint that returns
        // false.
        while (b.getSolver().hint(false)) {
        }
        return b;
    }

    static int highlights(TilePuzzleBoard view) throws Exception {
        // The field is private to TilePuzzleBoard, so it is opened by reflection; if the field is
        // renamed, this throws NoSuchFieldException.
        java.lang.reflect.Field f = TilePuzzleBoard.class.getDeclaredField("highlights");
        f.setAccessible(true);
        // Read on the game thread through game.call.
        return game.call(() -> ((List<?>) f.get(view)).size());
    }

    @Test
    void packsGrowAndTheirLevelsSolveAndSecretShowsAfterThreeLongPresses() {
        String[] names = {"beginner", "easy", "medium", "hard", "extreme", "daily1", "daily2", "secret"};
        int size = 0;
        for (String name : names) {
            String[] lines = levels("allazo2", name);
            // Only the first and the last level of each pack are checked for solvability.
            for (String line : new String[]{lines[0], lines[lines.length - 1]}) {
                assertTrue(solved(line).isSolved(), line);
            }
            // Area of the pack's first level; the board is built twice, once for its columns and
            // once for its rows.
            int area = new AllazoBoard(lines[0], false, null).getColumns() * new AllazoBoard(lines[0], false, null).getRows();
            // Packs whose names start with d or s, the daily and secret ones, skip the growth
            // check, but size still takes the largest area seen in any pack.
            if (!name.startsWith("d") && !name.startsWith("s")) assertTrue(area > size, name);
            size = Math.max(size, area);
        }
        game.resetPrefs();
        game.run(() -> game.prefs().putBoolean("Allazo_firstTimeTutorial", true));
        game.show(game.call(() -> new PackSelectScreen(T)));
        assertNull(game.find("Secret"));
        // Three long presses on Beginner must reveal Secret both on screen and among the type's
        // visible packs.
        for (int i = 0; i < 3; i++) game.longPress(game.find("Beginner"));
        assertNotNull(game.find("Secret"));
        assertTrue(PuzzlePacks.instance.getVisiblePacks(T).stream().anyMatch(p -> p.getName().equals("Secret")));
    }

    @Test
    void tapsCycleDragsPaintCluesHighlightErrorsShowAndTheHintAppliesOneForcedMove() throws Exception {
        AllazoBoard b = (AllazoBoard) open(T, "Beginner", 1);
        PuzzleBoardView view = (PuzzleBoardView) board();
        String fresh = b.saveState();
        int cx = 0, cy = 0;
        // Scans row by row for the first clue cell; x wraps to 0 and y advances at the end of each
        // row.
        while (b.getTile(cx, cy).getNumber() == null) if (++cx == b.getColumns()) { cx = 0; cy++; }
        tapCell(cx, cy);
        assertEquals(fresh, b.saveState(), "a clue takes no taps");
        assertTrue(highlights(view) > 0, "a tapped clue shows its area");
        // Then finds the first non-clue cell in that same row.
        int x = 0, y = cy;
        while (b.getTile(x, y).getNumber() != null) x++;
        // Three taps cycle an empty cell through black, then dot, then back to empty.
        for (CellType t : new CellType[]{CellType.BLACK, CellType.DOT, CellType.EMPTY}) {
            tapCell(x, y);
            assertEquals(t, b.getTile(x, y).getType());
        }
        // Undo steps back one tap at a time: first to dot, then two more undos reach the fresh
        // board.
        tap("Undo");
        assertEquals(CellType.DOT, b.getTile(x, y).getType());
        tap("Undo");
        tap("Undo");
        assertEquals(fresh, b.saveState());

        // a 2x2 of walls drawn by a tap and a drag is marked at once
        int wx = 0, wy = 0;
        // Tries each top-left corner in the first four columns and rows for a 2x2 block with no
        // clue; the last such block found is used.
        for (int i = 0; i < 16; i++) {
            int ix = i % 4, iy = i / 4;
            if (b.getTile(ix, iy).getNumber() == null && b.getTile(ix + 1, iy).getNumber() == null
                    && b.getTile(ix, iy + 1).getNumber() == null && b.getTile(ix + 1, iy + 1).getNumber() == null) { wx = ix; wy = iy; }
        }
        Vector2 from = cellCenter(view, wx, wy), to = cellCenter(view, wx + 1, wy);
        // A 6-step drag from the corner to its right neighbour paints both as walls, and two taps
        // then fill the lower row, completing the 2x2 block.
        game.drag(from.x, from.y, to.x, to.y, 6);
        tapCell(wx, wy + 1);
        tapCell(wx + 1, wy + 1);
        assertEquals(CellType.BLACK, b.getTile(wx + 1, wy).getType(), "the drag paints walls");
        // The wall square is reported through isDotMark on two diagonal corners.
        assertTrue(b.getTile(wx, wy).isDotMark() && b.getTile(wx + 1, wy + 1).isDotMark());
        game.run(view::clearHighlights);
        // Highlights are cleared first, so any count above zero after the long press comes from
        // the press itself.
        game.longPressAt(from.x, from.y);
        assertEquals(CellType.BLACK, b.getTile(wx, wy).getType());
        assertTrue(highlights(view) > 0, "a long-pressed wall shows its region");

        game.tap(imageButton(3));
        tap("Reset puzzle");
        b = (AllazoBoard) board().getPuzzle();
        // The second image button is the hint.
        game.tap(imageButton(1));
        AllazoBoard answer = solved(b.getPuzzleString());
        int changed = 0;
        // Indexes cells in row order with x = i % columns and y = i / columns; any wall or dot
        // must match the answer.
        for (int i = 0; i < b.getColumns() * b.getRows(); i++) {
            CellType t = b.getTile(i % b.getColumns(), i / b.getColumns()).getType();
            if (t == CellType.BLACK || t == CellType.DOT) {
                changed++;
                assertEquals(answer.getTile(i % b.getColumns(), i / b.getColumns()).getType().isBlack(), t.isBlack());
            }
        }
        // A single hint must change exactly one cell.
        assertEquals(1, changed, "one forced move");
    }

    @Test
    void solvingLocksKeepsTheStarsAndUndoResetSaveAndResumeWork() {
        AllazoBoard b = (AllazoBoard) open(T, "Beginner", 2);
        AllazoBoard answer = solved(b.getPuzzleString());
        int x = 0;
        while (b.getTile(x, 0).getNumber() != null) x++;
        tapCell(x, 0);
        tapCell(x, 0);
        String moved = b.saveState();
        // Leaving and reopening level 2 must bring the same state back.
        AllazoBoard again = (AllazoBoard) saveAndReopen(2);
        assertEquals(moved, again.saveState());
        game.tap(imageButton(3));
        tap("Reset puzzle");
        b = (AllazoBoard) board().getPuzzle();
        assertEquals(new AllazoBoard(b.getPuzzleString(), false, null).saveState(), b.saveState());
        // One tap on each cell that is black in the answer turns it from empty to black.
        for (int i = 0; i < b.getColumns(); i++)
            for (int j = 0; j < b.getRows(); j++)
                if (answer.getTile(i, j).getType().isBlack()) tapCell(i, j);
        assertSolvedScreen(b, pack(T, "Beginner"), 2);
        assertEquals("", game.prefs().getString("Allazo.Beginner.2", ""));

        // an Extreme level is played to the end with the hint button alone
        AllazoBoard hard = (AllazoBoard) open(T, "Extreme", 1);
        // Hint taps are capped at 200, so a stuck solver ends in a failed assertion.
        for (int i = 0; i < 200 && !hard.isSolved(); i++) game.tap(imageButton(1));
        assertSolvedScreen(hard, pack(T, "Extreme"), 1);
    }

    @Test
    void theTutorialRunsFromThePackListAndFromHelp() {
        List<String> boards = walkTutorial(T);
        assertEquals(24, boards.size());
        String line = T.getInitialState();
        assertEquals(new AllazoBoard(line, false, null).saveState(), boards.get(0));
        // Steps 2 and 22 of the tutorial hold the solution.
        for (int step : new int[]{2, 22}) {
            AllazoBoard shown = new AllazoBoard(line, false, boards.get(step));
            shown.setTile(1, 0, CellType.BLACK); // already black: runs the solved check
            assertTrue(shown.isSolved(), "step " + step + " shows the solution");
        }
        open(T, "Beginner", 3);
        tutorialFromHelp(2);
    }

    private static Vector2 cellCenter(TilePuzzleBoard v, int x, int y) {
        // Converts a cell's centre from tile coordinates to stage coordinates on the game thread.
        return game.call(() -> v.localToStageCoordinates(new Vector2((x + 0.5f) * v.getTileSize(), (y + 0.5f) * v.getTileSize())));
    }
}
