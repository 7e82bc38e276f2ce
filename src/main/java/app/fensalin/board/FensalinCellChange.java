/*
 * An immutable record of one proposed cell update: two coordinates and the state to place there.
 * Hint groups carry lists of these, and FensalinHintFinder.hint applies them in list order.
 */
package app.fensalin.board;

/**
 * Captures a change to a Fensalin cell.
 */
public final class FensalinCellChange {
    private final int row;
    private final int col;
    private final FensalinCellState type;

    public FensalinCellChange(int row, int col, FensalinCellState type) {
        this.row = row;
        this.col = col;
        this.type = type;
    }

    public final int getRow() {
        return this.row;
    }

    public final int getCol() {
        return this.col;
    }

    public final FensalinCellState getType() {
        return this.type;
    }
}
