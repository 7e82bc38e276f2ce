/*
 * Builds SameGameModel objects on the game thread from level lines and optional saved states, then
 * checks falling tiles, scoring, stars, undo, save and reload, and malformed input. removeGroup
 * selects on its first call and removes on a second call at the same cell, so remove issues both
 * calls in one game.run. The tests share no state.
 */
package app.puzzle.sameGame;

import org.junit.jupiter.api.Test;

import static app.tictactoe.Play.game;
import static org.junit.jupiter.api.Assertions.*;

/** SameGame rules of the model and its serializer, run on the game's render thread. */
class SameGameRulesTest {

    static SameGameModel model(String level, String state) {
        // A null state gives the level as freshly loaded. The model is built through game.call, on
        // the render thread.
        return game.call(() -> new SameGameModel(level, false, state));
    }

    /** Selects the group at the cell, then removes it. */
    static void remove(SameGameModel m, int x, int y) {
        game.run(() -> {
            m.removeGroup(x, y);
            m.removeGroup(x, y);
        });
    }

    @Test
    void groupsFallAndColumnsCloseUntilTheBoardIsEmpty() {
        // v1, bottom row first: y0 = 0 2 2, y1 = 0 1 2, y2 = 1 2 2.
        SameGameModel m = model("3_3_022012122", null);
        // The first call only selects the group of two 0s at (0, 0) and (0, 1).
        game.run(() -> m.removeGroup(0, 0));
        assertEquals(2, m.getSelection().size());
        assertEquals(9, m.getRemainingTiles(), "the first tap only selects");
        game.run(() -> m.removeGroup(0, 0));
        assertEquals(1, m.getColorAt(0, 0), "the tile above falls into the gap");
        assertEquals(-1, m.getColorAt(0, 1));
        // The two-tile group scores 2² = 4.
        assertEquals(4, m.getProgress());
        // The 2 at (1, 0) joins (2, 0), (2, 1), (2, 2) and (1, 2): five tiles for 25 points.
        // Column 2 empties, and the 1 at (1, 1) drops to (1, 0).
        remove(m, 1, 0);
        assertEquals(1, m.getColorAt(1, 0), "the emptied column closes to the left");
        assertFalse(m.isSolved());
        // The last two 1s, at (0, 0) and (1, 0), form the final group.
        remove(m, 0, 0);
        assertTrue(m.isSolved());
        assertEquals(0, m.getRemainingTiles());
        // The score totals groups of 2, 5 and 2 tiles.
        assertEquals(4 + 25 + 4, m.getProgress());
        assertEquals(3, m.getStars());
        // v2, top row first, 0 = empty: clears in four removals.
        SameGameModel v2 = model("v2_4_3_223321211121", null);
        remove(v2, 0, 0);
        remove(v2, 0, 0);
        remove(v2, 1, 0);
        remove(v2, 0, 0);
        assertTrue(v2.isSolved() && v2.getRemainingTiles() == 0);
    }

    @Test
    void aLoneTileStaysAndTheGameEndsWithTilesLeftOnFewerStars() {
        // Three cells in one row. The tile at x = 2 is alone and can't be removed, while the pair
        // at x = 0 and x = 1 can.
        SameGameModel m = model("3_1_001", null);
        remove(m, 2, 0);
        assertEquals(3, m.getRemainingTiles());
        assertFalse(m.isSolved());
        remove(m, 0, 0);
        assertTrue(m.isSolved(), "no group of two is left");
        assertEquals(1, m.getRemainingTiles());
        // Ending with a tile left gives 1 star, against 3 for a cleared board above.
        assertEquals(1, m.getStars());
    }

    @Test
    void undoRestoresTheBoardAndTheScore() {
        SameGameModel m = model("3_3_022012122", null);
        String fresh = m.saveState();
        remove(m, 0, 0);
        remove(m, 1, 0);
        // Two removals and two undos return to the fresh board and zero score. The third undo,
        // with no history left, changes nothing.
        game.run(m::undo);
        game.run(m::undo);
        assertEquals(fresh, m.saveState());
        assertEquals(0, m.getProgress());
        game.run(m::undo);
        assertEquals(fresh, m.saveState());
    }

    @Test
    void theSavedBoardAndScoreComeBackOnANonSquareBoard() {
        SameGameModel m = model("v2_4_3_223321211121", null);
        remove(m, 0, 0);
        String state = m.saveState();
        SameGameModel back = model("v2_4_3_223321211121", state);
        assertEquals(state, back.saveState());
        // The reloaded model must report the same score and tile count it had when saved.
        assertEquals(9, back.getProgress());
        assertEquals(9, back.getRemainingTiles());
    }

    @Test
    void aMalformedLineFailsAndAMalformedStateFallsBackToTheLevel() {
        assertThrows(RuntimeException.class, () -> new SameGameModel("3_x_022012122", false, null));
        assertThrows(RuntimeException.class, () -> new SameGameModel("3_3_02201x122", false, null));
        // A state that can't be read falls back to the fresh level with a score of 0.
        SameGameModel m = model("3_3_022012122", "12.0_0_1+garbage");
        assertEquals(model("3_3_022012122", null).saveState(), m.saveState());
        assertEquals(0, m.getProgress());
    }
}
