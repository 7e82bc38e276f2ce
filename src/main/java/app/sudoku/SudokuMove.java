/*
 * Immutable record of one undoable Sudoku edit. It holds the cell's two indices, a value, and
 * whether the edit was a pencil note. SudokuPuzzle passes its first tile index as row and its
 * second as col, and reads them back in the same order.
 */
package app.sudoku;

import app.puzzle.PuzzleComponent;

public final class SudokuMove extends PuzzleComponent {
    private final int row;

    private final int col;

    /**
     * For value edits this is the cell's value before the change, which may be null for an empty
     * cell; for note edits it is the note that was toggled.
     */
    private final Integer value;

    private final boolean note;

    public SudokuMove(final int row, final int col, final Integer value, final boolean note) {
        this.row = row;
        this.col = col;
        this.value = value;
        this.note = note;
    }

    public final int getRow() {
        return this.row;
    }

    public final int getCol() {
        return this.col;
    }

    public final Integer getValue() {
        return this.value;
    }

    public final boolean isNote() {
        return this.note;
    }
}
