package app.io.range;

/**
 * A single tile's change data. Essentially a point in 2d space and a tile type
 */
public final class TileChange {

    private final int row;
    private final int col;
    private final TileType oldType;

    /**
     * row is the first grid index and col the second. oldType is the type undo restores.
     */
    public TileChange(int row, int col, TileType oldType) {
        this.row = row;
        this.col = col;
        this.oldType = oldType;
    }

    public final int getRow() {
        return row;
    }

    public final int getCol() {
        return col;
    }

    public final TileType getOldType() {
        return oldType;
    }
}
