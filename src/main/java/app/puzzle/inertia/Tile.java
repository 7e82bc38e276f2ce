/*
 * One mutable grid cell; the puzzle changes its type in place, so the Tile objects in the grid
 * stay the same.
 */
package app.puzzle.inertia;

import app.puzzle.PuzzleCell;

public final class Tile extends PuzzleCell {

    private TileType type;

    public Tile(TileType type) {
        super();
        this.type = type;
    }

    public final TileType getType() {
        return this.type;
    }

    public final void setType(TileType type) {
        this.type = type;
    }
}
