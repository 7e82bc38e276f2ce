/*
 * A grid cell with a changeable type, a fixed and possibly null number, and three error flags. The
 * board's marking passes set the flags, reset clears all three, and hasError is true when any of
 * them is set.
 */
package app.io.range;

import app.puzzle.PuzzleCell;

public final class Tile extends PuzzleCell {

    /**
     * Fixed at construction; a null value makes the board skip this tile in its number checks.
     */
    private final Integer number;

    private TileType type;
    private boolean touching;
    private boolean isolated;
    private boolean overflow;

    public Tile(TileType type, Integer number) {
        super();
        this.type = type;
        this.number = number;
    }

    public final Integer getNumber() {
        return number;
    }

    public final TileType getType() {
        return type;
    }

    public final boolean hasError() {
        return touching || overflow || isolated;
    }

    public final boolean isTouching() {
        return touching;
    }

    public final boolean isIsolated() {
        return isolated;
    }

    public final boolean isOverflow() {
        return overflow;
    }

    public final void reset() {
        touching = false;
        overflow = false;
        isolated = false;
    }

    public final void setTouching(boolean v) {
        touching = v;
    }

    public final void setIsolated(boolean b) {
        isolated = b;
    }

    public final void setOverflow(boolean b) {
        overflow = b;
    }

    public final void setType(TileType type) {
        this.type = type;
    }
}
