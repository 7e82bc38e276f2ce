package app.puzzle.sameGame;

import app.puzzle.util.Direction;

/**
 * Told of each tile the model moves, while the tile still holds its old cell.
 */
public interface TileMoveListener {
    void onTileMoved(SameGameTile tile, Direction direction, int distance);
}
