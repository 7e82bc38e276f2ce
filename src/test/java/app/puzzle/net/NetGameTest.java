/*
 * Plays the Net and WrappingNet puzzles through the running game with simulated taps and long
 * presses, and checks the model's saved state after each gesture. Each level line of every pack is
 * parsed through NetRulesTest.net to check that none starts solved and that pack boards grow. The
 * solve helper taps each cell until its tile reaches a target rotation index. longPressCell turns
 * a cell into stage coordinates the same way a tap on that cell would need.
 */
package app.puzzle.net;

import app.puzzle.PuzzleType;
import app.tutorial.wrapnet.NetActor;

import aurelienribon.tweenengine.primitives.MutableFloat;

import com.badlogic.gdx.math.Vector2;

import org.junit.jupiter.api.Test;

import java.util.List;

import static app.tictactoe.Play.*;
import static org.junit.jupiter.api.Assertions.*;

/** Net and WrappingNet played through the running game, by touch. */
class NetGameTest {

    @Test
    void packsGrowAndEveryLevelParsesUnlit() {
        // The size is reset for each key, so growth is checked within one puzzle type at a time.
        for (String key : new String[]{"net", "wrappingnet"}) {
            int size = 0;
            for (String name : new String[]{"beginner", "easy", "medium", "hard", "extreme", "daily1", "daily2"}) {
                String[] lines = levels(key, name);
                for (String line : lines) {
                    // The wrap flag is true only for the wrapping key, so each line is parsed with
                    // its own edge rule.
                    NetPuzzle p = NetRulesTest.net(line, null, key.equals("wrappingnet"));
                    assertFalse(p.isSolved(), line);
                    // Daily packs neither take part in the growth check nor update size, so a
                    // small daily board never lowers the bar.
                    if (!name.startsWith("daily")) {
                        // Column counts must not fall from beginner to extreme in file order: 5,
                        // 5, 7 passes, while 7 followed by 5 fails.
                        assertTrue(p.getColumns() >= size, line);
                        size = p.getColumns();
                    }
                }
            }
        }
    }

    @Test
    void netBeginnerOneTurnsLocksUndoesResumesResetsAndSolvesByTouch() {
        NetPuzzle p = (NetPuzzle) open(PuzzleType.Net, "Beginner", 1);
        String fresh = p.saveState();
        int before = p.getTile(2, 2).getRotation().getIndex();
        tapCell(2, 2);
        // A tap lowers the index by one, mod 4: 2 becomes 1, and 0 wraps round to 3.
        assertEquals((before + 3) % 4, p.getTile(2, 2).getRotation().getIndex(), "a tap turns a quarter clockwise");
        tap("Undo");
        // Undoing the single tap must give back the exact saved string, not just the same
        // rotation.
        assertEquals(fresh, p.saveState());

        longPressCell(0, 0);
        assertTrue(p.getTile(0, 0).isFixed());
        tapCell(0, 0);
        // Field 4 of the dot-separated state holds the rotation indexes, as in NetRulesTest's
        // constants. Only that field is compared, because the lock itself changed the state
        // elsewhere.
        assertEquals(fresh.split("\\.")[4], p.saveState().split("\\.")[4], "a locked tile ignores taps");
        tapCell(1, 0);
        String moved = p.saveState();
        // The reopened screen has a new model, so p is replaced and every later check reads the
        // reloaded puzzle.
        p = (NetPuzzle) saveAndReopen(1);
        assertEquals(moved, p.saveState());

        // This icon opens the dialog that offers "Reset puzzle".
        game.tap(imageButton(2));
        tap("Reset puzzle");
        // An Undo straight after the reset must not bring back the turned tile.
        tap("Undo");
        assertEquals(fresh, p.saveState(), "reset reloads the level and forgets the undo history");
        // The actor keeps its drawn angles in a private field, which is read by reflection on the
        // game thread.
        MutableFloat[][] angles = game.call(() -> {
            java.lang.reflect.Field f = NetActor.class.getDeclaredField("angles");
            f.setAccessible(true);
            return (MutableFloat[][]) f.get(board());
        });
        assertEquals(p.getTile(1, 0).getRotation().getAngle(), angles[1][0].floatValue(), "the drawn angle follows the reset");

        // There are nine indexes for a 3-column board, so i = 4 is the cell (1, 1).
        solve(p, "0-2-2-0-0-3-0-0-3");
        assertSolvedScreen(p, pack(PuzzleType.Net, "Beginner"), 1);
        // Once the level is solved, its saved progress under this key is gone.
        assertEquals("", game.prefs().getString("Net.Beginner.1", ""));
    }

    @Test
    void wrappingNetBeginnerOneIsSolvedAcrossItsEdges() {
        NetPuzzle p = (NetPuzzle) open(PuzzleType.WrappingNet, "Beginner", 1);
        solve(p, "1-3-1-0-2-1-1-1-3");
        assertSolvedScreen(p, pack(PuzzleType.WrappingNet, "Beginner"), 1);
        // The same turns, reparsed without wrapping, are not solved, so this solution depends on
        // links across the border.
        assertFalse(NetRulesTest.net(p.getPuzzleString(), p.saveState(), false).isSolved());
    }

    @Test
    void bothTutorialsRunToFinishAndFromHelp() {
        List<String> net = walkTutorial(PuzzleType.Net);
        // The entries serve as saved states, since they are passed to NetRulesTest.net as the
        // state argument.
        assertEquals(8, net.size());
        assertTrue(NetRulesTest.net(PuzzleType.Net.getInitialState(), net.get(2), false).isSolved(), "the finished puzzle is lit");
        List<String> wrap = walkTutorial(PuzzleType.WrappingNet);
        assertEquals(11, wrap.size());
        String last = wrap.get(wrap.size() - 1);
        assertTrue(NetRulesTest.net(PuzzleType.WrappingNet.getInitialState(), last, true).isSolved());
        // The final state ends with one flag per tile of the 5×5 board.
        assertTrue(last.endsWith(".1111111111111111111111111"), "every tile is locked by the last step");
        open(PuzzleType.Net, "Beginner", 2);
        tutorialFromHelp(1);
    }

    /** Taps each tile until it has its rotation index (row 0 first). */
    static void solve(NetPuzzle p, String rotations) {
        String[] r = rotations.split("-");
        for (int i = 0; i < r.length; i++) {
            // Row-major placement: with 3 columns, i = 5 gives x = 2 and y = 1.
            int x = i % p.getColumns(), y = i / p.getColumns();
            // The loop stops as soon as the puzzle is solved, so no tap lands after the solved
            // screen appears. Each target is read as a single digit, 0 to 3.
            while (!p.isSolved() && p.getTile(x, y).getRotation().getIndex() != r[i].charAt(0) - '0') {
                tapCell(x, y);
            }
        }
    }

    /**
     * The cell centre in board-local coordinates is ((x + 0.5) · tile size, (y + 0.5) · tile
     * size). With a tile size of 100, cell (0, 0) maps to (50, 50) before conversion to stage
     * coordinates.
     */
    static void longPressCell(int x, int y) {
        Vector2 c = game.call(() -> board().localToStageCoordinates(new Vector2((x + 0.5f) * board().getTileSize(), (y + 0.5f) * board().getTileSize())));
        game.longPressAt(c.x, c.y);
    }
}
