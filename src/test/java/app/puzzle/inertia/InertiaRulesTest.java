/*
 * Tests the Inertia model directly on the render thread using two small levels written as
 * width_height_cells. The puzzle helper attaches a listener that records moves, stops on mines and
 * combos as text, so the tests can assert which events happened. The move helper replays a move
 * the way the board does: after moveBall it collects each crossed cell and toggles the ball at the
 * end cell, so gems and score change only through those calls. Saved states are compared whole or
 * by the part after the last '.'.
 */
package app.puzzle.inertia;

import app.puzzle.util.Direction;
import app.puzzle.util.Point;

import org.junit.jupiter.api.Test;

import java.util.ArrayList;
import java.util.List;

import static app.tictactoe.Play.game;
import static org.junit.jupiter.api.Assertions.*;

/** Inertia rules of the model and its serializer, run on the game's render thread. */
class InertiaRulesTest {

    /** y2 = G . . W, y1 = . O G ., y0 = Q . . G */
    static final String A = "4_3_Q--G-OG-G--W";
    /** y3 = . G . W ., y2 = . . G O ., y1 = . M . W G, y0 = Q . G . O */
    static final String B = "5_4_Q-G-O-M-WG--GO--G-W-";

    /**
     * Filled by the listener of every puzzle the test builds; JUnit makes a new test instance per
     * test, so each starts empty.
     */
    final List<String> events = new ArrayList<>();

    InertiaPuzzle puzzle(String level, String state) {
        return game.call(() -> {
            InertiaPuzzle p = new InertiaPuzzle(level, false, state);
            p.addInertiaListener(new PuzzleListener() {
                public void onBallMoving(Point position, Direction direction, int steps) {
                    events.add("move " + steps);
                }

                public void onBallStopped(int x, int y) {
                    events.add("mine " + x + "," + y);
                }

                public void onComboChain(int chain) {
                    events.add("combo " + chain);
                }
            });
            return p;
        });
    }

    /** A move as the board plays it: the slide, then every crossed cell, the ball put down last. */
    static void move(InertiaPuzzle p, Direction d) {
        game.run(() -> {
            Point from = p.getBallPosition().copy();
            p.moveBall(d);
            Point to = p.getBallPosition();
            Point step = Direction.Companion.offsetFor(d);
            // Visits every cell after the start up to and including the end; a refused move leaves
            // from equal to to, so nothing is collected.
            for (Point c = from; !c.equals(to); ) {
                c = c.plus(step);
                p.collectAt(c.getX(), c.getY());
                if (c.equals(to)) {
                    p.toggleBallAt(c.getX(), c.getY());
                }
            }
        });
    }

    @Test
    void theBallSlidesUntilStoppedAndTheLastGemSolves() {
        InertiaPuzzle p = puzzle(A, null);
        // From the ball at (0, 0) in A, RIGHT crosses three cells to (3, 0), which is where the
        // first move ends.
        assertEquals(3, p.getDirectionCosts().get(Direction.RIGHT), "guiding lines from the start");
        move(p, Direction.RIGHT);
        assertEquals(new Point(3, 0), p.getBallPosition());
        move(p, Direction.UPLEFT);
        // From (3, 0), UPLEFT passes (2, 1) and stops at (1, 2) on the top edge.
        assertEquals(new Point(1, 2), p.getBallPosition(), "the edge stops the ball");
        assertFalse(p.isSolved());
        move(p, Direction.LEFT);
        assertTrue(p.isSolved());
        assertEquals(300, p.getProgress());
        assertEquals(3, p.getMoveCount());
        // Three moves each collect one gem at 100, giving 300 points, and that earns 2 stars.
        assertEquals(2, p.getStars(), "300 points is under the score star");
    }

    @Test
    void aMoveIntoAMineIsRefusedAndCountedAndGemsInOneMoveMakeACombo() {
        InertiaPuzzle p = puzzle(B, null);
        String fresh = p.saveState();
        move(p, Direction.UPRIGHT);
        // UPRIGHT from (0, 0) meets the mine at (1, 1): only the mine event fires, the ball stays
        // and the move still counts.
        assertEquals(List.of("mine 1,1"), events);
        assertEquals(new Point(0, 0), p.getBallPosition());
        assertEquals(1, p.getMoveCount());
        assertEquals(fresh.substring(fresh.lastIndexOf('.')), p.saveState().substring(p.saveState().lastIndexOf('.')));
        move(p, Direction.UP);
        move(p, Direction.RIGHT);
        // UP slides to (0, 3) and RIGHT picks up the gem at (1, 3), stopping at (2, 3) in front of
        // the wall at (3, 3): 100 points.
        assertEquals(100, p.getProgress());
        move(p, Direction.DOWN);
        assertTrue(events.contains("combo 2"));
        // DOWN from (2, 3) collects (2, 2) for 100 and (2, 0) for 200 as the second gem of a
        // combo: 100 + 300 = 400.
        assertEquals(400, p.getProgress(), "the second gem of a move is worth 200");
    }

    @Test
    void undoPutsBackTheGemsTheBallAndTheScore() {
        InertiaPuzzle p = puzzle(B, null);
        String fresh = p.saveState();
        move(p, Direction.UP);
        move(p, Direction.RIGHT);
        move(p, Direction.DOWN);
        game.run(p::undo);
        game.run(p::undo);
        game.run(p::undo);
        String back = p.saveState();
        assertEquals(fresh.substring(fresh.lastIndexOf('.')), back.substring(back.lastIndexOf('.')));
        assertEquals(0, p.getProgress());
        assertEquals(4, p.getGemsLeft());
        assertEquals(new Point(0, 0), p.getBallPosition());
        // After the undos the ball is back at (0, 0), next to the mine at (1, 1), so UPRIGHT costs
        // 0.
        assertEquals(0, p.getDirectionCosts().get(Direction.UPRIGHT), "the lines are drawn from the restored ball");
    }

    @Test
    void theSavedBoardComesBackInEitherOrientation() {
        InertiaPuzzle p = puzzle(B, null);
        move(p, Direction.UP);
        move(p, Direction.RIGHT);
        String state = p.saveState();
        // After UP and RIGHT the state begins with 100 points and 2 moves, as traced above.
        assertEquals("0.0.100.2.", state.substring(0, 10));
        InertiaPuzzle back = puzzle(B, state);
        assertEquals(state, back.saveState());
        assertEquals(new Point(2, 3), back.getBallPosition());
        InertiaPuzzle turned = game.call(() -> new InertiaPuzzle(B, true, state));
        // B is 5 × 4, so the rotated puzzle has 4 columns, yet it saves the same state and keeps 3
        // of the 4 gems left.
        assertEquals(4, turned.getColumns());
        assertEquals(state, turned.saveState());
        assertEquals(3, turned.getGemsLeft());
    }

    @Test
    void aMalformedLineFailsAndAMalformedStateFallsBackToTheLevel() {
        // A height that is not a number, and a cell list shorter than 4 × 3, both make the
        // constructor throw.
        assertThrows(RuntimeException.class, () -> new InertiaPuzzle("4_x_Q--G-OG-G--W", false, null));
        assertThrows(RuntimeException.class, () -> new InertiaPuzzle("4_3_Q--G", false, null));
        // A state whose score field is not a number is dropped, and the fresh level is loaded
        // instead.
        assertEquals(puzzle(A, null).saveState(), puzzle(A, "0.0.x.1.Q").saveState());
    }
}
