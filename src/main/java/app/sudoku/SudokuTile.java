/*
 * One Sudoku cell. It holds an optional value (null means empty), a set of pencil notes, a
 * conflict flag set by SudokuPuzzle, and a fixed flag for given clues. The constructor logs values
 * outside 1 to 9 but keeps them.
 */
package app.sudoku;

import com.badlogic.gdx.Gdx;

import app.puzzle.PuzzleCell;

import java.util.HashSet;
import java.util.Set;

public final class SudokuTile extends PuzzleCell {
    private Integer value;
    /**
     * getNotes returns this same set, and SudokuPuzzle adds and removes notes on it directly.
     */
    private Set<Integer> notes;
    private boolean conflict;
    private boolean fixed;

    public SudokuTile(Integer value, boolean fixed) {
        this.value = value;
        this.fixed = fixed;
        this.notes = new HashSet<>();
        if (this.value != null) {
            // A bad value is only logged, never rejected or changed.
            if (this.value < 1 || this.value > 9) {
                Gdx.app.error("SudokuTile", "WARNING: Invalid value passed to SudokuTile " + this.value);
            }
        }
    }

    public final Integer getValue() {
        return this.value;
    }

    public final Set<Integer> getNotes() {
        return this.notes;
    }

    public final boolean isConflict() {
        return this.conflict;
    }

    public final boolean isFixed() {
        return this.fixed;
    }

    public final void setConflict(boolean conflict) {
        this.conflict = conflict;
    }

    public final void setValue(Integer value) {
        // No range check and no change to the notes; SudokuPuzzle's setValue calls this only for
        // non-fixed cells.
        this.value = value;
    }

    public final void setFixed(boolean fixed) {
        this.fixed = fixed;
    }
}
