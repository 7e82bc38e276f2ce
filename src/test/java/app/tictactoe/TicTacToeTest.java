/*
 * Plays TicTacToe through the running game with the shared Play helpers and checks every bundled
 * level file. It covers the tap cycle, that givens and counters ignore taps, overfull row marks,
 * undo, the hint, solving, reset, saving on leaving and the tutorial. solved() builds the
 * reference answer by applying hints until none applies.
 */
package app.tictactoe;

import app.puzzle.PuzzleType;
import app.tictactoe.io.Mark;
import app.tictactoe.io.TicTacToePuzzle;


import org.junit.jupiter.api.Test;

import java.util.List;

import static app.tictactoe.Play.*;
import static org.junit.jupiter.api.Assertions.*;

/** What a TicTacToe player does, driven through the running game. */
class TicTacToeTest {
    static final PuzzleType TTT = PuzzleType.TicTacToe;

    /**
     * hint(false) places a mark itself, so the loop body is empty. It stops when hint returns
     * false, solved or stuck, and callers check isSolved.
     */
    private static TicTacToePuzzle solved(String line) {
        TicTacToePuzzle p = new TicTacToePuzzle(line, false, null);
        while (p.getSolver().hint(false)) {
        }
        return p;
    }

    @Test
    void everyLevelOfEveryPackIsSolvedToTheEndByTheHintLogic() {
        String[] names = {"beginner", "easy", "medium", "hard", "extreme", "bonus", "daily1", "daily2"};
        int size = 0;
        for (int pack = 0; pack < names.length; pack++) {
            String name = names[pack];
            // levels also asserts the line count of each file.
            String[] lines = levels("tictactoe", name);
            int largest = 0;
            for (String line : lines) {
                TicTacToePuzzle p = solved(line);
                // Every level must be square and fully solved by hints alone.
                assertEquals(p.getColumns(), p.getRows(), line);
                assertTrue(p.isSolved(), line);
                largest = Math.max(largest, p.getColumns());
            }
            // Only the first five packs, beginner to extreme, must not shrink; size still carries
            // over into bonus and the dailies without a check.
            if (pack < 5) assertTrue(largest >= size, "boards grow with the pack");
            size = largest;
        }
    }

    @Test
    void tapsCycleOpenCellsGivensIgnoreTapsRuleBreakersAreMarkedAndTheHintPlacesOneMark() {
        TicTacToePuzzle puzzle = (TicTacToePuzzle) open(TTT, "Beginner", 1);
        // y is the first row whose column 0 is a given, and x the first open cell in that row.
        int n = puzzle.getColumns(), y = 0;
        while (!puzzle.getTile(0, y).isLocked()) y++;
        int x = 0;
        while (puzzle.getTile(x, y).isLocked()) x++;
        // Taps cycle an open cell from empty to cross to circle and back to empty.
        for (Mark expected : new Mark[]{Mark.CROSS, Mark.CIRCLE, Mark.EMPTY}) {
            tapCell(x, y);
            assertEquals(expected, puzzle.getTile(x, y).getType());
        }
        Mark given = puzzle.getTile(0, y).getType();
        tapCell(0, y);
        // tapCell shifts TicTacToe boards by one column, so x = -1 hits the counter column.
        // Neither this tap nor the tap on the given changes the state from a fresh load.
        tapCell(-1, y); // the counter column
        assertEquals(given, puzzle.getTile(0, y).getType());
        assertEquals(new TicTacToePuzzle(puzzle.getPuzzleString(), false, null).saveState(), puzzle.saveState());

        // the given's mark in every open cell of its row makes the row overfull
        int taps = 0;
        for (int i = 0; i < n; i++)
            if (!puzzle.getTile(i, y).isLocked())
                for (int t = given == Mark.CROSS ? 1 : 2; t > 0; t--, taps++) tapCell(i, y);
        // Exactly the tiles holding the given's mark are blocked.
        for (int i = 0; i < n; i++) assertEquals(puzzle.getTile(i, y).getType() == given, puzzle.isBlocked(i, y));
        for (; taps > 0; taps--) tap("Undo");
        assertFalse(puzzle.isBlocked(0, y));

        // TicTacToe's image buttons are back, hint, info and settings, so index 1 is the hint.
        game.tap(imageButton(1));
        TicTacToePuzzle answer = solved(puzzle.getPuzzleString());
        int placed = 0;
        for (int i = 0; i < n * n; i++) {
            Mark mark = puzzle.getTile(i % n, i / n).getType();
            if (mark != Mark.EMPTY && !puzzle.getTile(i % n, i / n).isLocked()) {
                placed++;
                assertEquals(answer.getTile(i % n, i / n).getType(), mark);
            }
        }
        // The hint placed exactly one mark, and it matches the reference answer.
        assertEquals(1, placed);
    }

    @Test
    void solvingLocksTheBoardKeepsTheStarsAndOpensTheResultPanel() {
        TicTacToePuzzle puzzle = (TicTacToePuzzle) open(TTT, "Beginner", 3);
        TicTacToePuzzle answer = solved(puzzle.getPuzzleString());
        for (int x = 0; x < puzzle.getColumns(); x++)
            for (int y = 0; y < puzzle.getRows(); y++)
                if (!puzzle.getTile(x, y).isLocked())
                    for (int t = answer.getTile(x, y).getType() == Mark.CROSS ? 1 : 2; t > 0; t--) tapCell(x, y);
        assertSolvedScreen(puzzle, pack(TTT, "Beginner"), 3);
    }

    @Test
    void undoResetAndSaveOnLeavingThenResume() {
        TicTacToePuzzle puzzle = (TicTacToePuzzle) open(TTT, "Easy", 2);
        int x = 0;
        while (puzzle.getTile(x, 0).isLocked()) x++;
        tapCell(x, 0);
        tap("Undo");
        assertEquals(Mark.EMPTY, puzzle.getTile(x, 0).getType());
        tapCell(x, 0);
        // Index 3 is settings, which holds Reset puzzle.
        game.tap(imageButton(3));
        tap("Reset puzzle");
        assertEquals(Mark.EMPTY, puzzle.getTile(x, 0).getType());
        tapCell(x, 0);
        tapCell(x, 0);
        // Two taps leave a circle. The board is fetched again because reopening shows a new
        // screen.
        assertEquals(puzzle.saveState(), saveAndReopen(2).saveState());
        assertEquals(Mark.CIRCLE, ((TicTacToePuzzle) board().getPuzzle()).getTile(x, 0).getType());
    }

    @Test
    void theTutorialRunsFromThePackListAndFromHelp() {
        List<String> boards = walkTutorial(TTT);
        // The tutorial has 14 steps: the first shows the type's initial line fresh, and the last
        // holds its solved state.
        assertEquals(14, boards.size());
        String line = PuzzleType.TicTacToe.getInitialState();
        assertEquals(new TicTacToePuzzle(line, false, null).saveState(), boards.get(0));
        assertTrue(new TicTacToePuzzle(line, false, boards.get(13)).isSolved());
        open(TTT, "Beginner", 4);
        // Index 2 is the info button in a TicTacToe level.
        tutorialFromHelp(2);
    }
}
