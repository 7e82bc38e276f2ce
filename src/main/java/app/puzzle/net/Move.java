package app.puzzle.net;

import app.puzzle.PuzzleComponent;

/**
 * Undo record for one rotation: which tile, and the rotation it had before the move.
 */
public final class Move extends PuzzleComponent {
    private final int row;
    private final int column;
    private final Rotation oldRotation;

    public Move(int row, int column, Rotation oldRotation) {
        super();
        this.row = row;
        this.column = column;
        this.oldRotation = oldRotation;
    }

    public final int getRow() {
        return this.row;
    }

    public final int getColumn() {
        return this.column;
    }

    public final Rotation getOldRotation() {
        return this.oldRotation;
    }
}
