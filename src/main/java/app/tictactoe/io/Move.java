/*
 * Immutable record of one cell assignment: two grid indices, a mark and an optional text reason.
 * The solver fills the reason for hints, while the puzzle's undo history stores a cell's previous
 * mark with a null reason.
 */
package app.tictactoe.io;

import app.puzzle.PuzzleComponent;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class Move extends PuzzleComponent {
    private final String reason;
    private final int row;
    private final int column;
    private final Mark type;

    public Move(int row, int column, Mark type, String reason) {
        Intrinsics.checkNotNullParameter(type, "type");
        this.row = row;
        this.column = column;
        this.type = type;
        this.reason = reason;
    }

    /**
     * When bit 8 of mask is set the given reason is dropped and null stored; other mask bits are
     * ignored.
     */
    public Move(int row, int column, Mark type, String reason, int mask, DefaultConstructorMarker marker) {
        this(row, column, type, (mask & 8) != 0 ? null : reason);
    }

    public final String getReason() {
        return this.reason;
    }

    public final int getRow() {
        return this.row;
    }

    public final int getColumn() {
        return this.column;
    }

    public final Mark getType() {
        return this.type;
    }
}
