/*
 * Callbacks InertiaPuzzle sends when a ball moves or resets, stops on a mine, or finishes a gem
 * combo.
 */
package app.puzzle.inertia;

import app.puzzle.util.Direction;
import app.puzzle.util.Point;

public interface PuzzleListener {

    void onBallMoving(Point position, Direction direction, int steps);

    void onBallStopped(int x, int y);

    void onComboChain(int chain);
}
