/*
 * Tests TicTacToePuzzle without the game screen. It covers the rule for a solved board, the
 * isBlocked marks for three alike or overfull lines, and undo one mark at a time but not across
 * initialize. It also covers the saved state and its fallback to the level, a non-square board, a
 * hint refused while a rule is broken, and the 3-wide empty board from an unparseable line. Most
 * tests use LINE with its known SOLUTION.
 */
package app.tictactoe;

import app.GameDriver;
import app.tictactoe.io.Mark;
import app.tictactoe.io.TicTacToePuzzle;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.*;

/** Rules of the TicTacToe model and its serializer. */
class TicTacToeRulesTest {
    // givens: O at (1,1) and (2,1), X at (0,0) and (3,0); solution rows from the top: oxxo oxxo xOOx XooX
    static final String LINE = "4_4_jaBCa";
    /**
     * Rows run from the top, so the row at y is SOLUTION[3 - y].
     */
    static final String[] SOLUTION = {"OXXO", "OXXO", "XOOX", "XOOX"};

    static {
        // Calls GameDriver.get() once as the class loads, before any test builds a puzzle; only
        // its side effects count.
        GameDriver.get();
    }

    /**
     * Writes the solution into every open tile except index skip = y * 4 + x. For example, skip 15
     * is (3, 3) at the top right and skip 7 is (3, 1). Locked givens are left alone.
     */
    private static void fill(TicTacToePuzzle p, int skip) {
        for (int y = 0; y < 4; y++)
            for (int x = 0; x < 4; x++)
                if (y * 4 + x != skip && !p.getTile(x, y).isLocked())
                    p.setTile(x, y, SOLUTION[3 - y].charAt(x) == 'X' ? Mark.CROSS : Mark.CIRCLE, true);
    }

    @Test
    void solvedOnlyWhenEveryCellIsFilledByTheRules() {
        TicTacToePuzzle p = new TicTacToePuzzle(LINE, false, null);
        fill(p, 15);
        assertFalse(p.isSolved());
        // SOLUTION[0] ends in O, so a cross at (3, 3) breaks the rules and a circle completes the
        // board.
        p.setTile(3, 3, Mark.CROSS, true);
        assertFalse(p.isSolved());
        p.setTile(3, 3, Mark.CIRCLE, true);
        assertTrue(p.isSolved());
    }

    @Test
    void threeAlikeAndOverfullLinesAreMarked() {
        TicTacToePuzzle p = new TicTacToePuzzle(LINE, false, null);
        p.setTile(0, 3, Mark.CROSS, true);
        p.setTile(1, 3, Mark.CROSS, true);
        assertFalse(p.isBlocked(0, 3));
        p.setTile(2, 3, Mark.CROSS, true); // three alike in the top row
        // Three crosses at the left of the top row mark (0, 3) as blocked, and clearing the third
        // removes the mark.
        assertTrue(p.isBlocked(0, 3));
        p.setTile(2, 3, Mark.EMPTY, true);
        assertFalse(p.isBlocked(0, 3));
        p.setTile(1, 0, Mark.CROSS, true); // three crosses in the bottom row of four
        // With the given crosses at (0, 0) and (3, 0), a third cross overfills a row of four. The
        // given circle at (1, 1), in another row, stays unmarked.
        assertTrue(p.isBlocked(0, 0));
        assertFalse(p.isBlocked(1, 1));
    }

    @Test
    void undoRestoresMarksOneAtATime() {
        TicTacToePuzzle p = new TicTacToePuzzle(LINE, false, null);
        p.setTile(0, 3, Mark.CROSS, true);
        p.setTile(0, 3, Mark.CIRCLE, true);
        // Each setTile is one step: the first undo restores the cross, the second empties the
        // tile, and a third leaves it empty.
        p.undo();
        assertEquals(Mark.CROSS, p.getTile(0, 3).getType());
        p.undo();
        p.undo();
        assertEquals(Mark.EMPTY, p.getTile(0, 3).getType());
        p.setTile(0, 3, Mark.CROSS, true);
        p.initialize();
        // Undo after initialize does not bring back the cross placed before it.
        p.undo();
        assertEquals(Mark.EMPTY, p.getTile(0, 3).getType());
    }

    @Test
    void savedStateRoundTripsAndABadStateFallsBackToTheLevel() {
        TicTacToePuzzle p = new TicTacToePuzzle(LINE, false, null);
        fill(p, 7);
        String state = p.saveState();
        TicTacToePuzzle resumed = new TicTacToePuzzle(LINE, false, state);
        assertEquals(state, resumed.saveState());
        // The skipped tile (3, 1) stays empty after resuming, and (0, 3) holds the circle from
        // SOLUTION[0].
        assertEquals(Mark.EMPTY, resumed.getTile(3, 1).getType());
        assertEquals(Mark.CIRCLE, resumed.getTile(0, 3).getType());
        // A state for a 6 by 6 board and a truncated state both load as the fresh level.
        assertEquals(new TicTacToePuzzle(LINE, false, null).saveState(), new TicTacToePuzzle(LINE, false, "6.6.0.0.1-2").saveState());
        assertEquals(new TicTacToePuzzle(LINE, false, null).saveState(), new TicTacToePuzzle(LINE, false, "4.4.0").saveState());
    }

    @Test
    void aNonSquareBoardParsesCountsAndSavesAlongItsOwnAxes() {
        TicTacToePuzzle p = new TicTacToePuzzle("4_2_H", false, null); // one cross, at the eighth cell
        assertEquals(4, p.getColumns());
        assertEquals(Mark.CROSS, p.getTile(3, 0).getType());
        // Per the messages, countCrossesInRow(3) is the count shown above column 3 and
        // countCrossesInColumn(0) the one beside row 0; each sees the single cross.
        assertEquals(1, p.countCrossesInRow(3), "the counter above column 3");
        assertEquals(1, p.countCrossesInColumn(0), "the counter beside row 0");
        assertEquals(0, p.countCirclesInRow(3) + p.countCirclesInColumn(1));
        p.setTile(0, 1, Mark.CIRCLE, true);
        String state = p.saveState();
        TicTacToePuzzle resumed = new TicTacToePuzzle("4_2_H", false, state);
        assertEquals(Mark.CIRCLE, resumed.getTile(0, 1).getType());
        assertEquals(state, resumed.saveState());
    }

    @Test
    void aHintIgnoresTheForcedFillRuleWhileAWrongMarkConflicts() {
        TicTacToePuzzle p = new TicTacToePuzzle("6_6_bJaccEcAaDCa", false, "6.6.0.0.2-0-3-0-0-3-1-1-4-3-4-2-4-2-1-0-0-3-4-1-1-4-1-2-1-0-2-0-0-3-1-4-2-1-0-2-.0.0");
        // The added circle breaks a rule, so hint(false) returns false and places no mark, and (1,
        // 0) stays empty.
        p.setTile(4, 5, Mark.CIRCLE, true); // three circles in a row
        assertFalse(p.getSolver().hint(false));
        assertEquals(Mark.EMPTY, p.getTile(1, 0).getType());
    }

    @Test
    void aMalformedLineGivesAnEmptyBoard() {
        TicTacToePuzzle p = new TicTacToePuzzle("garbage", false, null);
        // The unparseable line still yields a 3-column board, empty and unsolved.
        assertEquals(3, p.getColumns());
        assertEquals(Mark.EMPTY, p.getTile(1, 1).getType());
        assertFalse(p.isSolved());
    }
}
