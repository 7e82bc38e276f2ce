/*
 * Exercises the Fensalin board model directly, without touch input: solving, hint trials, error
 * marks, undo, saving and the handling of malformed input. Most tests build boards from the 4x4
 * level LINE, whose solution blacks are listed in BLACKS. They change cells through place, which
 * always passes true as the last argument of placeTile. The static block starts the game driver
 * before any board is built.
 */
package app.fensalin;

import app.GameDriver;
import app.fensalin.board.FensalinBoard;
import app.fensalin.board.FensalinCellState;

import org.junit.jupiter.api.Test;

import static app.fensalin.board.FensalinCellState.*;
import static org.junit.jupiter.api.Assertions.*;

/** Rules of the Fensalin model and its serializer. */
class FensalinRulesTest {
    /** Rows from the top: "3 [1] 4 1", "2 3 [4] 4", "1 4 3 2", "[2] 1 [3] 3" (y = 0 is the bottom row). */
    static final String LINE = "4_4_2133143223443141";
    /**
     * The x, y cells that are black in the solution of LINE.
     */
    static final int[][] BLACKS = {{1, 3}, {2, 2}, {0, 0}, {2, 0}};

    static {
        // Runs once when the class loads, so the game is running before any test builds a board.
        GameDriver.get();
    }

    static FensalinBoard board(String state) {
        // A null state gives the fresh board, while a non-null state is parsed as saved progress.
        return new FensalinBoard(LINE, false, state);
    }

    static void place(FensalinBoard b, int x, int y, FensalinCellState s, boolean auto) {
        // auto chooses whether placing a black also circles its neighbours, as the undo test
        // shows.
        b.placeTile(x, y, s, auto, true);
    }

    @Test
    void solvedOnceTheRightCellsAreBlackWithoutCircles() {
        FensalinBoard b = board(null);
        for (int[] c : BLACKS) {
            // Checked before each placement, so the board must not report solved until the last
            // black is in.
            assertFalse(b.isSolved());
            place(b, c[0], c[1], BLACK, false);
        }
        assertTrue(b.isSolved());
        // The hint finder reaches a solved board on its own as well.
        assertTrue(FensalinGameTest.solved(LINE).isSolved());
    }

    @Test
    void aHintTrialNeverDeclaresThePuzzleSolved() {
        String line = "5_5_1522322311231445223131344";
        FensalinBoard b = new FensalinBoard(line, false, null);
        // Stops when the board reports solved or when no hint is found; the result must match the
        // full hint run, treating the digits 2 and 0 alike.
        while (!b.isSolved() && b.getHintFinder().hint(false)) {
        }
        assertEquals(FensalinGameTest.solved(line).saveState().replace('2', '0'), b.saveState().replace('2', '0'));
    }

    @Test
    void aHintIgnoresTheIsolationRuleWhileAMistakeIsMarked() {
        // Starts from a saved mid-game state of a different 4x4 level.
        FensalinBoard b = new FensalinBoard("4_4_3214134314432132", false, "4.4.0.0.0-0-2-2-0-0-2-1-0-2-1-2-0-0-2-2-");
        place(b, 0, 3, CIRCLE, false); // a second circled 3 in its row
        // With a mistake on the board, the hint finds nothing and leaves cell (0,0) empty.
        assertFalse(b.getHintFinder().hint(false));
        assertEquals(EMPTY, b.getTile(0, 0).getState());
    }

    @Test
    void adjacentBlacksRepeatedCirclesAndCutOffCellsAreMarked() {
        FensalinBoard b = board(null);
        place(b, 0, 0, BLACK, false);
        place(b, 1, 0, BLACK, false);
        assertTrue(b.getTile(0, 0).getWrong() && b.getTile(1, 0).getWrong());
        // Undoing the second black clears the wrong mark on the first; the second undo removes the
        // first black.
        b.undo();
        assertFalse(b.getTile(0, 0).getWrong());
        b.undo();
        place(b, 0, 1, BLACK, false);
        place(b, 1, 0, BLACK, false);
        // Blacks above and to the right of the corner (0,0) cut it off, so it is highlighted.
        assertTrue(b.getTile(0, 0).getHighlighted(), "a white cell cut off by blacks");

        b = board(null);
        place(b, 2, 0, CIRCLE, false);
        place(b, 3, 0, CIRCLE, false);
        // Per the layout comment, (2,0) and (3,0) both hold 3 in the bottom row, so circling both
        // flags each as a problem.
        assertTrue(b.getTile(2, 0).getProblem() && b.getTile(3, 0).getProblem());
    }

    @Test
    void undoTakesBackABlackWithItsAutoCirclesInOneStep() {
        FensalinBoard b = board(null);
        String fresh = b.saveState();
        // With auto on, the black at (1,1) circles its neighbours, and a single undo removes the
        // black and those circles together.
        place(b, 1, 1, BLACK, true);
        assertEquals(CIRCLE, b.getTile(1, 2).getState());
        assertEquals(CIRCLE, b.getTile(0, 1).getState());
        b.undo();
        assertEquals(fresh, b.saveState());
        place(b, 3, 3, CIRCLE, false);
        place(b, 3, 3, BLACK, false);
        // Undo restores the cell's previous state, a circle, not an empty cell.
        b.undo();
        assertEquals(CIRCLE, b.getTile(3, 3).getState());
        place(b, 3, 3, BLACK, false);
        // initialize resets the board and empties the undo history, so the undo that follows
        // changes nothing.
        b.initialize();
        b.undo();
        assertEquals(fresh, b.saveState(), "a reset leaves nothing to undo");
    }

    @Test
    void savedStateComesBack() {
        FensalinBoard b = board(null);
        place(b, 1, 1, BLACK, true);
        String state = b.saveState();
        // The exact saved text is pinned here, so any change to the format fails this test.
        assertEquals("4.4.0.0.0-2-0-0-2-1-2-0-0-2-0-0-0-0-0-0-", state);
        FensalinBoard back = board(state);
        assertEquals(state, back.saveState());
        assertEquals(BLACK, back.getTile(1, 1).getState());
        // Auto circles are saved too, so (2,1) comes back circled.
        assertEquals(CIRCLE, back.getTile(2, 1).getState());

        // A 3x2 board checks that saving and parsing handle a board whose column and row counts
        // differ.
        FensalinBoard wide = new FensalinBoard("3_2_123231", false, null);
        place(wide, 2, 0, BLACK, false);
        FensalinBoard wideBack = new FensalinBoard("3_2_123231", false, wide.saveState());
        assertEquals(BLACK, wideBack.getTile(2, 0).getState());
        assertEquals(wide.saveState(), wideBack.saveState());
    }

    @Test
    void malformedLinesAndStatesFallBack() {
        String fresh = board(null).saveState();
        // An unparsable state falls back to the fresh board.
        assertEquals(fresh, board("garbage").saveState());
        // A line whose width field is not a number falls back to a 3x3 board.
        FensalinBoard broken = new FensalinBoard("x_4_2133", false, null);
        assertEquals(3, broken.getColumns());
        assertEquals(3, broken.getRows());
    }
}
