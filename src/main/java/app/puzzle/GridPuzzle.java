/*
 * Base for puzzles laid out on a grid. It adds row and column counts that subclasses set, and a
 * bounds check over them.
 */
package app.puzzle;

/**
 * Base class for grid games such as Allazo or Fensalin.
 */
public abstract class GridPuzzle extends Puzzle {
    private int rows;

    private int columns;

    public final int getRows() {
        return this.rows;
    }

    public final int getColumns() {
        return this.columns;
    }

    /**
     * Zero-based: with 5 columns and 7 rows, (4, 6) is in bounds and (5, 0) is not.
     */
    public final boolean isInBounds(final int column, final int row) {
        return column >= 0 && row >= 0 && column < this.columns && row < this.rows;
    }

    protected final void setRows(final int rows) {
        this.rows = rows;
    }

    protected final void setColumns(final int columns) {
        this.columns = columns;
    }

    public GridPuzzle(final PuzzleType type, final boolean rotated, final String puzzleString, final String savedState) {
        super(type, rotated, puzzleString, savedState);
    }
}
