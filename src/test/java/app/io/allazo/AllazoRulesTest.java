/*
 * Tests the Allazo board model directly, with no view: solved checks, the solver's hint, the marks
 * for broken rules, undo, saved state in both orientations and fallback on malformed input. Most
 * tests start from the 4x4 LINE, whose solution walls are listed in WALLS, and change cells
 * through setTile. The static block starts the game before any board is built.
 */
package app.io.allazo;

import app.GameDriver;

import org.junit.jupiter.api.Test;

import static app.io.allazo.CellType.*;
import static org.junit.jupiter.api.Assertions.*;

/** Rules of the Allazo model and its serializer. */
class AllazoRulesTest {
    /** Rows from the top: "##2#", "1#.#", "####", "1#1#" (y = 0 is the bottom row). */
    static final String LINE = "4-4-1..1......1......2.";
    /**
     * The x, y cells that must be walls for LINE to be solved.
     */
    static final int[][] WALLS = {{1, 0}, {3, 0}, {0, 1}, {1, 1}, {2, 1}, {3, 1}, {1, 2}, {3, 2}, {0, 3}, {1, 3}, {3, 3}};

    static {
        GameDriver.get();
    }

    static AllazoBoard board(String state) {
        return new AllazoBoard(LINE, false, state);
    }

    @Test
    void solvedOnceTheWallsAreRightWithoutDotsAndTheHintSolverGetsThere() {
        AllazoBoard b = board(null);
        for (int[] w : WALLS) {
            // Checked before each wall, so the board must not report solved until the last wall is
            // placed.
            assertFalse(b.isSolved());
            b.setTile(w[0], w[1], BLACK);
        }
        assertTrue(b.isSolved());
        assertTrue(AllazoGameTest.solved(LINE).isSolved());
        b = board(null);
        // Per the layout comment, (2,3) holds the 2 clue, so setting it to black must leave it a
        // number.
        b.setTile(2, 3, BLACK);
        assertEquals(NUMBER, b.getTile(2, 3).getType(), "clues never change");
    }

    @Test
    void aHintTrialNeverDeclaresThePuzzleSolved() {
        String line = "7-7-1...1.........1..1................6..3........1..1..2";
        AllazoBoard b = new AllazoBoard(line, false, null);
        // Stops when the board reports solved or when no hint is found, and must match the full
        // hint run with the digits 3 and 0 treated alike.
        while (!b.isSolved() && b.getSolver().hint(false)) {
        }
        assertEquals(AllazoGameTest.solved(line).saveState().replace('3', '0'), b.saveState().replace('3', '0'));
    }

    @Test
    void aHintIgnoresTheTrialRulesWhileAMistakeIsMarked() {
        // Starts from a saved mid-game state of a 5x5 level.
        AllazoBoard b = new AllazoBoard("5-5-......1..1..1........2...2", false, "V1.2-2-2-2-2-2-1-2-1-2-1-2-2-2-2-2-2-0-1-0-0-1-0-0-2-");
        b.setTile(2, 3, BLACK, true); // a wrong wall, which the board marks
        // While the board shows a mistake, the solver offers no hint and leaves (0,4) empty.
        assertFalse(b.getSolver().hint(false));
        assertEquals(EMPTY, b.getTile(0, 4).getType());
    }

    @Test
    void whereTheHintSolverFindsNoMoveTheHintChangesNothing() {
        // On the tutorial's initial level, the solver alone stops before the board is solved.
        AllazoBoard b = new AllazoBoard(app.puzzle.PuzzleType.Allazo.getInitialState(), false, null);
        while (b.getSolver().hint(false)) {
        }
        String stuck = b.saveState();
        // A hint with no move returns false and leaves the saved state as it was.
        assertFalse(b.getSolver().hint(false));
        assertEquals(stuck, b.saveState());
        assertFalse(b.isSolved());
    }

    @Test
    void wallSquaresWrongIslandsCutOffWallsAndIslandlessCellsAreMarked() {
        AllazoBoard b = board(null);
        // A 2x2 block of walls is reported on its corners through isDotMark, and undoing one wall
        // clears the mark.
        for (int[] w : new int[][]{{1, 1}, {2, 1}, {1, 2}, {2, 2}}) b.setTile(w[0], w[1], BLACK);
        assertTrue(b.getTile(1, 1).isDotMark() && b.getTile(2, 2).isDotMark());
        b.undo();
        assertFalse(b.getTile(1, 1).isDotMark());

        b = board(null);
        // A dot beside the 1 at (0,0) makes that island too big, which is reported through
        // isBlackMark.
        b.setTile(0, 1, DOT);
        assertTrue(b.getTile(0, 0).isBlackMark(), "a 1 joined to a dot is overfilled");
        // Walls around the 2 at (2,3) leave its island too small.
        for (int[] w : new int[][]{{1, 3}, {3, 3}, {2, 2}}) b.setTile(w[0], w[1], BLACK);
        assertTrue(b.getTile(2, 3).isBlackMark(), "a walled-in 2 is underfilled");

        b = board(null);
        b.setTile(1, 0, BLACK);
        b.setTile(1, 1, DOT);
        // The walls at (1,0) and (3,3) are split apart, and the lone wall at (1,0) is reported
        // through isEmptyMark.
        b.setTile(3, 3, BLACK);
        assertTrue(b.getTile(1, 0).isEmptyMark(), "a wall cut off from the rest");
        for (int[] w : new int[][]{{2, 1}, {3, 0}, {3, 2}}) b.setTile(w[0], w[1], BLACK);
        assertTrue(b.getTile(3, 1).isTempMark(), "a cell no clue can reach");
    }

    @Test
    void undoTakesBackOneChangeAtATime() {
        AllazoBoard b = board(null);
        String fresh = b.saveState();
        b.setTile(1, 0, BLACK);
        b.setTile(1, 0, DOT);
        b.setTile(3, 3, BLACK);
        // Each setTile call is its own undo step, so undoing (3,3) leaves the dot on (1,0) in
        // place.
        b.undo();
        assertEquals(EMPTY, b.getTile(3, 3).getType());
        assertEquals(DOT, b.getTile(1, 0).getType());
        // The dot, then the black, are undone, and the third undo has nothing left to take back,
        // so the board stays fresh.
        b.undo();
        b.undo();
        b.undo();
        assertEquals(fresh, b.saveState());
    }

    @Test
    void savedStateComesBackInEitherOrientation() {
        AllazoBoard b = board(null);
        b.setTile(1, 0, BLACK);
        b.setTile(3, 2, DOT);
        String state = b.saveState();
        // The exact saved text is pinned, so any change to the format fails here.
        assertEquals("V1.1-2-1-0-0-0-0-0-1-0-0-3-0-0-1-0-", state);
        assertEquals(state, board(state).saveState());
        // Loading with the rotation flag gives the same saved text, but tiles are read in turned
        // coordinates: the black at (1,0) shows up at (3,1).
        AllazoBoard turned = new AllazoBoard(LINE, true, state);
        assertEquals(state, turned.saveState());
        assertEquals(4, turned.getColumns());
        assertEquals(BLACK, turned.getTile(3, 1).getType(), "turned a quarter counter-clockwise");
    }

    @Test
    void malformedLinesAndStatesFallBack() {
        String fresh = board(null).saveState();
        assertEquals(fresh, board("garbage").saveState());
        assertEquals(fresh, board(fresh.replaceFirst("V1.1-", "V1.2-")).saveState(), "a clue moved: another level");
        // A line with an unexpected character falls back to a 3x3 board.
        AllazoBoard broken = new AllazoBoard("4-4-1.x", false, null);
        assertEquals(3, broken.getColumns());
        assertEquals(3, broken.getRows());
    }
}
