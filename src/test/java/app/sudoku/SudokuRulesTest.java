/*
 * Checks SudokuPuzzle directly, with no screen. It covers when a grid counts as solved, how
 * repeats are marked as conflicts, what undo reverts, how saved state round-trips, and what an
 * unparseable line produces. Most tests start from LINE, and solvedBut fills it from the answer
 * found by SudokuTest.solutions.
 */
package app.sudoku;

import app.GameDriver;

import org.junit.jupiter.api.Test;

import java.util.Set;

import static org.junit.jupiter.api.Assertions.*;

/** Rules of the Sudoku model and its serializer. */
class SudokuRulesTest {
    // the tutorial's level; first row from the top: ..2 .91 ..3, solution 842 591 673
    static final String LINE = "9_9_b2a9-1b3a1-9-7b5e8a4a2d9b7a6i9a7b2d8a6a9e1b5-3-4a7b4-8a9b";

    static {
        // Calls GameDriver.get() once as the class loads, before any test builds a puzzle; the
        // result is dropped, so only its side effects count.
        GameDriver.get();
    }

    /**
     * Grid index i runs row-major from the top, so it maps to column i % 9 and y = 8 - i / 9:
     * index 0 is (0, 8) and index 80 is (8, 0). Every cell except skip, givens included, is
     * written with its solution value.
     */
    private static SudokuPuzzle solvedBut(int skip) {
        SudokuPuzzle p = new SudokuPuzzle(LINE, false, null);
        int[] solved = new int[81];
        SudokuTest.solutions(SudokuTest.grid(p), solved);
        for (int i = 0; i < 81; i++)
            if (i != skip) p.setValue(i % 9, 8 - i / 9, solved[i], true);
        return p;
    }

    @Test
    void solvedOnlyWhenTheGridIsFullWithoutRepeats() {
        SudokuPuzzle p = solvedBut(0);
        assertFalse(p.isSolved());
        // A 7 already sits in the top row's solution 842 591 673, so this full grid has a repeat;
        // an 8 completes it.
        p.setValue(0, 8, 7, true);
        assertFalse(p.isSolved());
        p.setValue(0, 8, 8, true);
        assertTrue(p.isSolved());
    }

    @Test
    void repeatsInARowColumnOrBoxAreConflicts() {
        SudokuPuzzle p = new SudokuPuzzle(LINE, false, null);
        // Both copies of the 2 are flagged, while the given 9 at (4, 8) is not.
        p.setValue(0, 8, 2, true); // row and box with the given 2
        assertTrue(p.getTile(0, 8).isConflict());
        assertTrue(p.getTile(2, 8).isConflict());
        assertFalse(p.getTile(4, 8).isConflict());
        p.setValue(0, 8, null, true);
        // Clearing the 2 first also clears the flag on (2, 8).
        p.setValue(0, 1, 9, true); // column with the 9 at (0, 3)
        assertTrue(p.getTile(0, 3).isConflict());
        assertFalse(p.getTile(2, 8).isConflict());
    }

    @Test
    void undoCoversValuesAndNotesButNotAReset() {
        SudokuPuzzle p = new SudokuPuzzle(LINE, false, null);
        p.toggleNote(0, 8, 4, true);
        p.setValue(1, 8, 4, true);
        p.setValue(1, 8, 6, true);
        // Three undoable steps were made: the note, the 4 and the 6. The first undo brings back
        // the 4, and the next two remove the value and then the note.
        p.undo();
        assertEquals(4, p.getTile(1, 8).getValue());
        p.undo();
        p.undo();
        assertNull(p.getTile(1, 8).getValue());
        assertTrue(p.getTile(0, 8).getNotes().isEmpty());
        p.setValue(1, 8, 4, true);
        p.initialize();
        // Undo after initialize does not bring back the 4 placed before it.
        p.undo();
        assertNull(p.getTile(1, 8).getValue());
    }

    @Test
    void savedStateRoundTripsWithNotesAndABadStateFallsBackToTheLevel() {
        SudokuPuzzle p = solvedBut(0);
        p.toggleNote(0, 8, 8, true);
        p.toggleNote(0, 8, 3, true);
        String state = p.saveState();
        SudokuPuzzle resumed = new SudokuPuzzle(LINE, false, state);
        assertEquals(state, resumed.saveState());
        assertEquals(Set.of(3, 8), resumed.getTile(0, 8).getNotes());
        assertEquals(4, resumed.getTile(1, 8).getValue());
        // A state that does not parse, or a fresh state with its first 0 changed to 1, both load
        // as the untouched level.
        String fresh = new SudokuPuzzle(LINE, false, null).saveState();
        assertEquals(fresh, new SudokuPuzzle(LINE, false, "1.2").saveState());
        assertEquals(fresh, new SudokuPuzzle(LINE, false, fresh.replaceFirst("0", "1")).saveState());
    }

    @Test
    void aMalformedLineGivesABlankGrid() {
        SudokuPuzzle p = new SudokuPuzzle("garbage", false, null);
        assertEquals(9, p.getColumns());
        for (int i = 0; i < 81; i++) {
            assertNull(p.getTile(i % 9, i / 9).getValue());
            assertFalse(p.getTile(i % 9, i / 9).isFixed());
        }
    }
}
