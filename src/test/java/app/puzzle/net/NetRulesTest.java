/*
 * Builds NetPuzzle models directly on the game thread from level lines and optional saved states,
 * then checks power spread, solving with and without wrapping, undo and reset, save and reload on
 * a non-square board, and malformed input. net wraps the constructor in game.call. powered counts
 * lit tiles by scanning every cell. The tests share only the two constant states.
 */
package app.puzzle.net;

import app.puzzle.PuzzleType;

import org.junit.jupiter.api.Test;

import static app.tictactoe.Play.game;
import static org.junit.jupiter.api.Assertions.*;

/** Net rules of the model and its serializer, run on the game's render thread. */
class NetRulesTest {

    /** The tutorials' own solutions, as the tutorial steps leave them (rotation indexes, row 0 first). */
    static final String NET_SOLVED = "5.5.0.0.1-2-0-2-2-0-2-2-3-1-1-3-1-2-3-1-1-3-1-1-3-3-0-3-3-";
    /**
     * This state solves the WrappingNet level only when it is parsed with wrapping on, as the
     * first test shows.
     */
    static final String WRAP_SOLVED = "5.5.0.0.0-2-3-3-0-1-1-0-2-2-1-3-1-2-3-0-2-3-0-2-2-3-1-2-1-";

    /**
     * A null state gives the level as freshly loaded. The model is built through game.call, so
     * construction happens on the render thread.
     */
    static NetPuzzle net(String level, String state, boolean wrap) {
        return game.call(() -> new NetPuzzle(level, false, state, wrap));
    }

    /**
     * Scans columns × rows, so 25 on a 5×5 board means every tile carries power.
     */
    static int powered(NetPuzzle p) {
        int n = 0;
        for (int x = 0; x < p.getColumns(); x++) {
            for (int y = 0; y < p.getRows(); y++) {
                n += p.getTile(x, y).isPowered() ? 1 : 0;
            }
        }
        return n;
    }

    @Test
    void theTutorialSolutionsLightEveryTileAndWrappingNetNeedsItsEdges() {
        NetPuzzle net = net(PuzzleType.Net.getInitialState(), NET_SOLVED, false);
        assertTrue(net.isSolved());
        // 25 is the full 5×5 board given by the "5.5" at the head of the state.
        assertEquals(25, powered(net));
        NetPuzzle wrap = net(PuzzleType.WrappingNet.getInitialState(), WRAP_SOLVED, true);
        assertTrue(wrap.isSolved());
        // The same turns without the wrap: power stops at the border.
        NetPuzzle flat = net(PuzzleType.WrappingNet.getInitialState(), WRAP_SOLVED, false);
        assertFalse(flat.isSolved());
        assertTrue(powered(flat) < 25);
        // A fresh level lights only what reaches the centre.
        NetPuzzle fresh = net(PuzzleType.Net.getInitialState(), null, false);
        assertFalse(fresh.isSolved());
        // The centre tile (2, 2) is lit even before any turn, yet the board is not fully lit.
        assertTrue(fresh.getTile(2, 2).isPowered() && powered(fresh) < 25);
    }

    @Test
    void undoTurnsBackTheLastTurnOnlyAndResetForgetsTheHistory() {
        NetPuzzle p = net("4_3_41b1eab412b9", null, false);
        String fresh = p.saveState();
        // Two turns, then one undo: the state still differs. A second undo reaches the fresh
        // state, and a third undo with an empty history changes nothing.
        game.run(() -> NetPuzzle.rotateWithDefaults(p, 1, 2, Rotation.UP, false, false, 24, null));
        game.run(() -> NetPuzzle.rotateWithDefaults(p, 3, 0, Rotation.RIGHT, false, false, 24, null));
        game.run(p::undo);
        assertNotEquals(fresh, p.saveState());
        game.run(p::undo);
        assertEquals(fresh, p.saveState());
        game.run(p::undo);
        assertEquals(fresh, p.saveState());
        // initialize after a turn reloads the level and clears the history, so the following undo
        // has nothing to restore.
        game.run(() -> NetPuzzle.rotateWithDefaults(p, 1, 2, Rotation.UP, false, false, 24, null));
        game.run(p::initialize);
        game.run(p::undo);
        assertEquals(fresh, p.saveState());
    }

    @Test
    void savedTurnsAndLocksComeBackOnANonSquareBoard() {
        NetPuzzle p = net("4_3_41b1eab412b9", null, false);
        game.run(() -> {
            // A turn and a lock are both made, so the saved state must carry both kinds of data
            // back.
            NetPuzzle.rotateWithDefaults(p, 3, 2, Rotation.DOWN, false, false, 24, null);
            p.setTileFixed(3, 0, true);
        });
        String state = p.saveState();
        NetPuzzle back = net("4_3_41b1eab412b9", state, false);
        // The round trip must give back the same string, not just matching tiles.
        assertEquals(state, back.saveState());
        assertEquals(Rotation.DOWN, back.getTile(3, 2).getRotation());
        assertTrue(back.getTile(3, 0).isFixed());
    }

    @Test
    void aMalformedLineFailsAndAMalformedStateFallsBackToTheLevel() {
        // The constructor is called directly, off the game thread, because only the thrown
        // exception is checked.
        assertThrows(RuntimeException.class, () -> new NetPuzzle("3_3_12x456789", false, null, false));
        assertThrows(RuntimeException.class, () -> new NetPuzzle("3_x_123456789", false, null, false));
        // A state that does not fit the level is dropped, so the result equals the fresh level's
        // save.
        assertEquals(net("3_3_238aee234", null, true).saveState(), net("3_3_238aee234", "3.3.0.0.9", true).saveState());
    }
}
