/*
 * Plays Sudoku through the running game with the shared Play helpers: entering numbers and notes,
 * conflicts, undo, reset, saving on leaving and the tutorial. It also checks the bundled level
 * files. The static solutions and grid helpers are a small backtracking solver over a row-major
 * int grid, and SudokuRulesTest uses them too. Puzzle coordinates count y from the bottom, so
 * every conversion between the two flips the row.
 */
package app.sudoku;

import app.puzzle.PuzzleType;


import org.junit.jupiter.api.Test;

import java.util.List;
import java.util.Set;

import static app.tictactoe.Play.*;
import static org.junit.jupiter.api.Assertions.*;

/** What a Sudoku player does, driven through the running game. */
class SudokuTest {
    static final PuzzleType SUDOKU = PuzzleType.Sudoku;

    /** Counts the solutions of a grid (row-major from the top, 0 = empty) up to 2, keeping the first in solved. */
    static int solutions(int[] g, int[] solved) {
        // Picks the empty cell with the fewest candidates. bestCount starts at 10, above the
        // maximum of 9, so the first empty cell is always taken.
        int best = -1, bestCount = 10, bestMask = 0;
        for (int i = 0; i < 81; i++) {
            if (g[i] != 0) continue;
            int used = 0;
            for (int k = 0; k < 9; k++)
                used |= 1 << g[i / 9 * 9 + k] | 1 << g[k * 9 + i % 9] | 1 << g[(i / 27 * 3 + k / 3) * 9 + i % 9 / 3 * 3 + k % 3];
            // 0x3FE keeps bits 1 to 9, so bit 0 from empty cells drops out and the set bits are
            // the digits still allowed.
            int mask = ~used & 0x3FE;
            // A cell with no candidates gives a count of 0; once chosen, the loop below tries
            // nothing and this branch returns 0.
            if (Integer.bitCount(mask) < bestCount) { best = i; bestCount = Integer.bitCount(mask); bestMask = mask; }
        }
        if (best < 0) {
            // The grid is full, so this counts as one solution, and it is copied into solved each
            // time one is reached.
            if (solved != null) System.arraycopy(g, 0, solved, 0, 81);
            return 1;
        }
        int count = 0;
        // Stopping at two is enough to tell a unique grid from one that is not. Resetting g[best]
        // to 0 leaves g unchanged on return.
        for (int v = 1; v <= 9 && count < 2; v++)
            if ((bestMask & 1 << v) != 0) {
                g[best] = v;
                count += solutions(g, solved);
                g[best] = 0;
            }
        return count;
    }

    static int[] grid(SudokuPuzzle p) {
        int[] g = new int[81];
        for (int i = 0; i < 81; i++) {
            Integer v = p.getTile(i % 9, 8 - i / 9).getValue();
            // An empty tile (null) becomes 0.
            g[i] = v == null ? 0 : v;
        }
        return g;
    }

    private static void enter(int x, int y, int number) {
        tapCell(x, y);
        tap(String.valueOf(number));
    }

    @Test
    void everyLevelHasOneSolutionAndHarderPacksGiveFewerNumbers() {
        // Only non-daily packs are compared, in list order. Each pack's largest given count must
        // be below the previous pack's smallest, so if easy's least were 30, medium's most could
        // be at most 29. fewest starts at 81 so beginner always passes.
        int fewest = 81;
        for (String name : new String[]{"beginner", "easy", "medium", "hard", "extreme", "daily1", "daily2"}) {
            String[] lines = levels("sudoku", name);
            int most = 0, least = 81;
            for (String line : lines) {
                int[] g = grid(new SudokuPuzzle(line, false, null));
                int givens = (int) java.util.Arrays.stream(g).filter(v -> v != 0).count();
                most = Math.max(most, givens);
                least = Math.min(least, givens);
                assertEquals(1, solutions(g, null), line);
            }
            if (!name.startsWith("daily")) {
                assertTrue(most < fewest, name);
                fewest = least;
            }
        }
    }

    @Test
    void numbersNotesConflictsAndUndoOnTheBoard() {
        SudokuPuzzle puzzle = (SudokuPuzzle) open(SUDOKU, "Beginner", 1);
        // x is the first open cell of the top row and gx the first given there.
        int x = 0, gx = 0;
        while (puzzle.getTile(x, 8).isFixed()) x++;
        while (!puzzle.getTile(gx, 8).isFixed()) gx++;
        // other is always a different digit: 9 becomes 1 and 4 becomes 5.
        int given = puzzle.getTile(gx, 8).getValue(), other = given % 9 + 1;
        enter(x, 8, other);
        assertEquals(other, puzzle.getTile(x, 8).getValue());
        // The cell is still selected, so tapping the same number again clears it.
        tap(String.valueOf(other));
        assertNull(puzzle.getTile(x, 8).getValue());
        enter(gx, 8, other);
        assertEquals(given, puzzle.getTile(gx, 8).getValue());

        enter(x, 8, given); // twice in the top row
        assertTrue(puzzle.getTile(x, 8).isConflict());
        assertTrue(puzzle.getTile(gx, 8).isConflict());
        tap("Undo");
        assertNull(puzzle.getTile(x, 8).getValue());
        assertFalse(puzzle.getTile(gx, 8).isConflict());

        // Sudoku's image buttons are back, info, settings and pencil, so index 3 turns on note
        // mode. Entering 1 and then tapping 2 and 1 toggles the notes to {2}.
        game.tap(imageButton(3)); // pencil
        enter(x, 8, 1);
        tap("2");
        tap("1");
        assertEquals(Set.of(2), puzzle.getTile(x, 8).getNotes());
        tap("Undo");
        assertEquals(Set.of(1, 2), puzzle.getTile(x, 8).getNotes());
    }

    @Test
    void solvingLocksTheBoardKeepsTheStarsAndOpensTheResultPanel() {
        SudokuPuzzle puzzle = (SudokuPuzzle) open(SUDOKU, "Beginner", 2);
        int[] g = grid(puzzle), solved = new int[81];
        // A clone is solved so that g keeps its zeros for the loop below.
        solutions(g.clone(), solved);
        int last = 80;
        while (g[last] != 0) last--;
        for (int i = 0; i < last; i++) {
            int cell = i;
            // Every empty cell before the last is filled directly; only the last goes in by
            // tapping, so the win goes through the board's input.
            if (g[i] == 0) game.run(() -> puzzle.setValue(cell % 9, 8 - cell / 9, solved[cell], true));
        }
        enter(last % 9, 8 - last / 9, solved[last]);
        assertSolvedScreen(puzzle, pack(SUDOKU, "Beginner"), 2);
    }

    @Test
    void undoResetAndSaveOnLeavingThenResume() {
        SudokuPuzzle puzzle = (SudokuPuzzle) open(SUDOKU, "Easy", 2);
        int x = 0;
        while (puzzle.getTile(x, 0).isFixed()) x++;
        int n = x + 1;
        while (puzzle.getTile(n, 0).isFixed()) n++;
        enter(x, 0, 4);
        game.tap(imageButton(2));
        tap("Reset puzzle");
        assertNull(puzzle.getTile(x, 0).getValue());
        // Undo after a reset does not restore the 4.
        tap("Undo");
        assertNull(puzzle.getTile(x, 0).getValue());
        enter(x, 0, 7);
        // With note mode on, the 3 goes into cell n as a note.
        game.tap(imageButton(3));
        enter(n, 0, 3);
        SudokuPuzzle resumed = (SudokuPuzzle) saveAndReopen(2);
        assertEquals(puzzle.saveState(), resumed.saveState());
        assertEquals(7, resumed.getTile(x, 0).getValue());
        assertEquals(Set.of(3), resumed.getTile(n, 0).getNotes());
    }

    @Test
    void theTutorialRunsFromThePackListAndFromHelp() {
        List<String> boards = walkTutorial(SUDOKU);
        assertEquals(4, boards.size());
        // The assertions check that step 1 shows a full grid, that step 2 shows notes, and that
        // the first and last steps show the same board.
        assertFalse(boards.get(1).split("\\.")[1].contains("0"), "the rules step shows a full grid");
        assertTrue(boards.get(2).contains(";246;"), "the notes step shows notes");
        assertEquals(boards.get(0), boards.get(3));
        open(SUDOKU, "Beginner", 3);
        // Index 1 is the info button in a Sudoku level.
        tutorialFromHelp(1);
    }
}
