/*
 * Drives Fensalin levels through the running game with the touch, key and drag helpers statically
 * imported from Play, and checks the board model behind the view after each step. solved runs the
 * board's hint finder until it stops. Its result serves both as the answer key for tapping a level
 * to completion and as the proof that every packed level can be solved by hints alone. The tests
 * cover tap cycles, the auto-circle setting, drag painting, undo, reset, save and resume, solving
 * and the tutorial.
 */
package app.fensalin;

import app.fensalin.board.FensalinBoard;
import app.fensalin.board.FensalinCellState;
import app.fensalin.tutorial.FensalinBoardActor;
import app.puzzle.PuzzleType;
import app.ui.dialog.TilePuzzleBoard;

import com.badlogic.gdx.Input;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.ui.CheckBox;

import org.junit.jupiter.api.Test;

import java.util.List;

import static app.fensalin.board.FensalinCellState.*;
import static app.tictactoe.Play.*;
import static org.junit.jupiter.api.Assertions.*;

/** Fensalin played through the running game, by touch. */
class FensalinGameTest {
    /**
     * Puzzle type passed to every Play helper in this class.
     */
    static final PuzzleType T = PuzzleType.Fensalin;

    /** The board after the project's FensalinHintFinder has run out of deductions. */
    static FensalinBoard solved(String line) {
        // Built from the level line with no saved state.
        FensalinBoard b = new FensalinBoard(line, false, null);
        // An empty loop: each hint(false) call that returns true has applied a deduction, and the
        // loop ends at the first call that finds none.
        while (b.getHintFinder().hint(false)) {
        }
        return b;
    }

    @Test
    void packsGrowAndEveryLevelIsSolvedToTheEndByTheHintFinder() {
        // Ordered from smallest to largest; the daily packs are checked only for solvability, not
        // for size.
        String[] names = {"beginner", "easy", "medium", "hard", "extreme", "daily1", "daily2"};
        int size = 0;
        for (String name : names) {
            String[] lines = levels("fensalin", name);
            for (String line : lines) {
                FensalinBoard b = solved(line);
                // Every level must be square and fully solved by the hint finder alone; the line
                // is the failure message.
                assertTrue(b.isSolved() && b.getColumns() == b.getRows(), line);
                // size starts at 0, so any Beginner level passes, and every later non-daily level
                // must be wider than the bar set by the previous pack.
                if (!name.startsWith("daily")) assertTrue(b.getColumns() > size, name);
            }
            // Only a pack's first level sets the bar: for example, a 4-column first Beginner level
            // requires every Easy level to have at least 5 columns.
            if (!name.startsWith("daily")) size = new FensalinBoard(lines[0], false, null).getColumns();
        }
    }

    @Test
    void tapsCycleDragsPaintCirclesTheAutoCircleOptionIsKeptAndTheHintAppliesOneDeduction() {
        FensalinBoard b = (FensalinBoard) open(T, "Beginner", 1);
        FensalinBoardActor view = (FensalinBoardActor) board();
        // Forces auto-circle mode on, on the game thread, so the taps below start from a known
        // setting.
        game.run(() -> { if (!view.isAutoSidemarkMode()) view.toggleAutoSidemarkMode(); });
        String fresh = b.saveState();
        // With auto mode on, a tap blackens the cell and circles its neighbours at the same time.
        tapCell(1, 1);
        assertEquals(BLACK, b.getTile(1, 1).getState());
        assertEquals(CIRCLE, b.getTile(1, 2).getState(), "the neighbours are circled at once");
        tapCell(1, 1);
        assertEquals(CIRCLE, b.getTile(1, 1).getState());
        assertEquals(EMPTY, b.getTile(1, 2).getState(), "circling the black takes its circles back");
        tapCell(1, 1);
        // The third tap returns the cell to its starting state, so three taps make a full cycle.
        assertEquals(fresh, b.saveState());

        // auto circles off in the settings, remembered; adjacent blacks are marked at once
        game.tap(imageButton(3));
        // In the settings opened by the fourth image button, ticks the check box whose label
        // mentions circles; Escape then closes the settings.
        game.tap(game.findAll(CheckBox.class).stream().filter(c -> c.getText().toString().contains("circles")).findFirst().orElseThrow());
        game.key(Input.Keys.ESCAPE);
        assertFalse(view.isAutoSidemarkMode());
        // The default of true in this read means that a missing key would also fail the check.
        assertFalse(game.prefs().getBoolean("fensalinAutoSidemarkMode", true));
        tapCell(0, 0);
        tapCell(1, 0);
        assertTrue(b.getTile(0, 0).getWrong() && b.getTile(1, 0).getWrong());
        // Undoing the second black also clears the wrong mark on the first black.
        tap("Undo");
        assertFalse(b.getTile(0, 0).getWrong());

        // a drag from the black paints circles, never black
        Vector2 from = cellCenter(view, 0, 0), to = cellCenter(view, 0, 3);
        // A 12-step drag down column 0 from row 0 to row 3; every cell passed, the starting black
        // included, ends up circled.
        game.drag(from.x, from.y, to.x, to.y, 12);
        for (int y = 0; y < 4; y++) assertEquals(CIRCLE, b.getTile(0, y).getState(), "y=" + y);
        java.util.Set<String> seen = new java.util.HashSet<>();
        boolean repeated = false, marked = false;
        // Records whether any number repeats among the four circled cells and whether any of them
        // is flagged as a problem; the two results must agree.
        for (int y = 0; y < 4; y++) {
            repeated |= !seen.add(b.getTile(0, y).getNumber());
            marked |= b.getTile(0, y).getProblem();
        }
        assertEquals(repeated, marked, "repeated circled numbers are marked");

        game.tap(imageButton(3));
        tap("Reset puzzle");
        // Reset installs a new board object, so the reference is fetched again from the view.
        b = (FensalinBoard) board().getPuzzle();
        // The second image button is the hint.
        game.tap(imageButton(1));
        FensalinBoard answer = solved(b.getPuzzleString());
        int changed = 0;
        // Walks the 4x4 board in row order with x = i % 4 and y = i / 4; every marked cell must
        // agree with the answer on whether it is black.
        for (int i = 0; i < 16; i++) {
            FensalinCellState s = b.getTile(i % 4, i / 4).getState();
            if (s != EMPTY) {
                changed++;
                assertEquals(answer.getTile(i % 4, i / 4).getState().isBlack(), s.isBlack());
            }
        }
        // Between one and five changed cells counts as the single deduction that one hint should
        // apply.
        assertTrue(changed > 0 && changed < 6, "one deduction");
        // Turns auto mode back on, reversing the settings change made above.
        game.run(view::toggleAutoSidemarkMode);
    }

    @Test
    void solvingLocksKeepsTheStarsAndUndoResetSaveAndResumeWork() {
        FensalinBoard b = (FensalinBoard) open(T, "Beginner", 2);
        FensalinBoard answer = solved(b.getPuzzleString());
        tapCell(2, 2);
        tapCell(2, 2);
        String moved = b.saveState();
        // saveAndReopen leaves level 2 and opens it again, and the moved state must come back
        // unchanged.
        assertEquals(moved, saveAndReopen(2).saveState());
        game.tap(imageButton(3));
        tap("Reset puzzle");
        b = (FensalinBoard) board().getPuzzle();
        // After reset, the board matches a freshly built board of the same puzzle.
        assertEquals(new FensalinBoard(b.getPuzzleString(), false, null).saveState(), b.saveState());
        // One tap on each cell that is black in the answer, since a single tap turns an empty cell
        // black.
        for (int i = 0; i < 16; i++)
            if (answer.getTile(i % 4, i / 4).getState().isBlack()) tapCell(i % 4, i / 4);
        assertSolvedScreen(b, pack(T, "Beginner"), 2);
        assertEquals("", game.prefs().getString("Fensalin.Beginner.2", ""));

        // an Extreme level is played to the end with the hint button alone
        FensalinBoard hard = (FensalinBoard) open(T, "Extreme", 1);
        // Taps the hint button until the level is solved, capped at 100 taps so that a stuck hint
        // ends in a failed assertion instead of an endless loop.
        for (int i = 0; i < 100 && !hard.isSolved(); i++) game.tap(imageButton(1));
        assertSolvedScreen(hard, pack(T, "Extreme"), 1);
    }

    @Test
    void theTutorialRunsFromThePackListAndFromHelp() {
        List<String> boards = walkTutorial(T);
        assertEquals(20, boards.size());
        assertEquals(new FensalinBoard(T.getInitialState(), false, null).saveState(), boards.get(0));
        // The last step must show the solved initial puzzle, with the digits 2 and 0 treated alike
        // in both saved states.
        assertEquals(solved(T.getInitialState()).saveState().replace('2', '0'), boards.get(19).replace('2', '0'));
        open(T, "Beginner", 3);
        // Opens Beginner 3 first so that tutorialFromHelp starts from inside a level.
        tutorialFromHelp(2);
    }

    private static Vector2 cellCenter(TilePuzzleBoard v, int x, int y) {
        // Converts a cell's centre from board-local tile coordinates to stage coordinates on the
        // game thread; cell (0,0) lies half a tile in from the view's origin.
        return game.call(() -> v.localToStageCoordinates(new Vector2((x + 0.5f) * v.getTileSize(), (y + 0.5f) * v.getTileSize())));
    }
}
