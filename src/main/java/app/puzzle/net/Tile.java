/*
 * One mutable grid cell: its type is set once, while rotation, fixed and powered change during
 * play, with powered rewritten on each NetPuzzle.updatePower run.
 */
package app.puzzle.net;

import app.puzzle.PuzzleCell;

public final class Tile extends PuzzleCell {
    /**
     * Neither constructor sets this, so a new tile is unpowered until the puzzle's power pass
     * reaches it.
     */
    private boolean powered;
    private Rotation rotation;
    private final TileType type;
    private boolean fixed;

    public Tile(TileType type, Rotation rotation, boolean fixed) {
        super();
        this.type = type;
        this.rotation = rotation;
        this.fixed = fixed;
    }

    // Bit 4 of mask makes fixed default to false
    public Tile(TileType type, Rotation rotation, boolean fixed, int mask, kotlin.jvm.internal.DefaultConstructorMarker marker) {
        // Example: mask 4 with fixed true builds an unfixed tile; mask 0 keeps the fixed argument.
        this(type, rotation, (mask & 4) != 0 ? false : fixed);
    }

    public final boolean isPowered() {
        return this.powered;
    }

    public final Rotation getRotation() {
        return this.rotation;
    }

    public final TileType getType() {
        return this.type;
    }

    public final boolean isFixed() {
        return this.fixed;
    }

    public final void setPowered(boolean powered) {
        this.powered = powered;
    }


    public final void setFixed(boolean fixed) {
        this.fixed = fixed;
    }

    public final void setRotation(Rotation rotation) {

        this.rotation = rotation;
    }

}
