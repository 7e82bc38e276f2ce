/*
 * Immutable record of one recorded tile rotation: the column x, row y and the rotation the tile
 * had before it turned, which NetPuzzle's undo restores.
 */
package app.puzzle.net;

import app.puzzle.PuzzleComponent;

public final class Move extends PuzzleComponent {
    private final int x;
    private final int y;
    private final Rotation oldRotation;

    public Move(int x, int y, Rotation oldRotation) {
        super();
        this.x = x;
        this.y = y;
        this.oldRotation = oldRotation;
    }

    public final int getX() {
        return this.x;
    }

    public final int getY() {
        return this.y;
    }

    public final Rotation getOldRotation() {
        return this.oldRotation;
    }
}
