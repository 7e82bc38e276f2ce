package app.io.range;

import app.GameDriver;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.*;

/** Range rules of the model and its serializer, run on the game's render thread. */
class RangeRulesTest {

    /** File rows ". . . 3 .", ". . . . 8", ". . . . .", ". . . 5 .", ". 9 . . ."; model tiles[x][y] = file[x][y]. */
    private static final String LEVEL = "5-5-c3e8h5b9c";
    private static final int[][] SOLUTION = {{0, 2}, {1, 0}, {2, 3}, {3, 0}};

    private final GameDriver game = GameDriver.get();

    private PuzzleBoard board(boolean rotated, String state) {
        return game.call(() -> new PuzzleBoard(LEVEL, rotated, state));
    }

    private void place(PuzzleBoard board, int x, int y, TileType type, boolean snap) {
        game.run(() -> board.placeTile(x, y, type, snap, true));
    }

    @Test
    void solvedOnceEveryClueSeesItsCountWithoutDots() {
        PuzzleBoard board = board(false, null);
        for (int i = 0; i < SOLUTION.length; i++) {
            assertFalse(board.isSolved());
            place(board, SOLUTION[i][0], SOLUTION[i][1], TileType.BLACK, false);
        }
        assertTrue(board.isSolved());
    }

    @Test
    void adjacentBlacksImpossibleCluesAndCutOffTilesAreMarked() {
        PuzzleBoard board = board(false, null);
        // Blacks at (0, 1) and (1, 0) cut the corner tile (0, 0) off the other white tiles.
        place(board, 0, 1, TileType.BLACK, false);
        place(board, 1, 0, TileType.BLACK, false);
        assertTrue(board.getTile(0, 0).isIsolated());
        assertFalse(board.getTile(2, 2).isIsolated() || board.getTile(0, 1).isTouching());
        place(board, 1, 1, TileType.BLACK, false);
        assertTrue(board.getTile(0, 1).isTouching() && board.getTile(1, 1).isTouching());
        game.run(board::undo);
        assertFalse(board.getTile(0, 1).isTouching());
        // The 3 at (0, 3) sees too much once a row of dots joins it, and too little when walled in.
        PuzzleBoard other = board(false, null);
        place(other, 0, 2, TileType.DOT, false);
        place(other, 0, 1, TileType.DOT, false);
        place(other, 1, 3, TileType.DOT, false);
        assertTrue(other.getTile(0, 3).isOverflow());
        game.run(other::undo);
        assertFalse(other.getTile(0, 3).isOverflow());
        place(other, 0, 4, TileType.BLACK, false);
        place(other, 1, 3, TileType.BLACK, false);
        place(other, 0, 2, TileType.BLACK, false);
        assertTrue(other.getTile(0, 3).isOverflow());
    }

    @Test
    void undoTakesBackASnappedBlackWithItsDotsInOneStep() {
        PuzzleBoard board = board(false, null);
        String fresh = board.saveState();
        place(board, 2, 2, TileType.BLACK, true);
        assertEquals(TileType.DOT, board.getTile(2, 1).getType());
        assertEquals(TileType.DOT, board.getTile(1, 2).getType());
        game.run(board::undo);
        assertEquals(fresh, board.saveState());
        // A dot placed on the last snapped black first removes that black's dots.
        place(board, 2, 2, TileType.BLACK, true);
        place(board, 2, 2, TileType.DOT, false);
        assertEquals(TileType.EMPTY, board.getTile(2, 1).getType());
        game.run(board::undo);
        assertEquals(fresh, board.saveState());
    }

    @Test
    void savedStateComesBackInEitherOrientation() {
        PuzzleBoard board = board(false, null);
        place(board, 2, 2, TileType.BLACK, true);
        place(board, 4, 4, TileType.DOT, false);
        String state = board.saveState();
        assertTrue(state.startsWith("0.0."));
        assertEquals(state, board(false, state).saveState());
        PuzzleBoard rotated = board(true, state);
        assertEquals(state, rotated.saveState());
        assertEquals(TileType.BLACK, rotated.getTile(2, 2).getType());
    }

    @Test
    void malformedLinesAndStatesFallBackToTheLevel() {
        String fresh = board(false, null).saveState();
        assertEquals(fresh, board(false, "garbage").saveState());
        // A state whose clues sit elsewhere belongs to another level.
        assertEquals(fresh, board(false, fresh.replaceFirst("0-1-", "1-0-")).saveState());
        // Unknown symbols in a level line are skipped.
        assertEquals(fresh, game.call(() -> new PuzzleBoard("5-5-c3e8#h5b9c", false, null)).saveState());
    }
}
