/*
 * Wraps a list of TileChange entries as a PuzzleComponent and returns the same list it was given.
 */
package app.io.range;

import app.puzzle.PuzzleComponent;

import java.util.List;

public final class TileDataHolder extends PuzzleComponent {
    public final List<TileChange> getTileData() {
        return this.tileData;
    }

    private final List<TileChange> tileData;

    public TileDataHolder(List<TileChange> tileData) {
        super();
        this.tileData = tileData;
    }
}
