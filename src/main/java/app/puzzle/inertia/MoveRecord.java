/*
 * Holds one slide's snapshot for undo, mapping each cell on the path, start and end included, to
 * the tile type it had before the ball moved.
 */
package app.puzzle.inertia;

import app.puzzle.PuzzleComponent;
import app.puzzle.util.Point;

import java.util.Map;

public final class MoveRecord extends PuzzleComponent {

    private final Map<Point, TileType> cells;

    public MoveRecord(Map<Point, ? extends TileType> moveData) {
        super();
        this.cells = (Map<Point, TileType>) moveData;
    }

    public final Map<Point, TileType> getCells() {
        return this.cells;
    }
}
