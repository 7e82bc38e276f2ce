/*
 * Holds one board cell: a fixed number label that is empty when the cell has none, a changeable
 * state, and three independent flags, wrong, problem and highlighted. Each flag has its own
 * setter, and clearFlags resets all three at once. hasFlag combines the flags for
 * FensalinHintFinder, and FensalinBoardActor draws wrong on black cells and problem on circled
 * cells, and turns highlighted cells into red highlights.
 */
package app.fensalin.board;

import app.puzzle.PuzzleCell;

import kotlin.jvm.internal.DefaultConstructorMarker;

/**
 * A single Fensalin puzzle cell.
 */
public final class FensalinCell extends PuzzleCell {
    private final String number;
    private FensalinCellState state;
    private boolean wrong;
    private boolean problem;
    private boolean highlighted;

    public FensalinCell(FensalinCellState type, String number) {
        this.state = type;
        this.number = number;
    }

    /** Kotlin's default argument: no number. */
    public FensalinCell(FensalinCellState type) {
        this(type, "");
    }

    // Default-argument constructor: bit 2 of the mask leaves the number empty.
    public FensalinCell(FensalinCellState type, String number, int mask, DefaultConstructorMarker marker) {
        this(type, (mask & 2) != 0 ? "" : number);
    }

    public final String getNumber() {
        return this.number;
    }

    public final FensalinCellState getState() {
        return this.state;
    }

    /**
     * True when at least one flag is set. FensalinHintFinder treats any such cell as a sign that
     * the board currently shows an error.
     */
    public final boolean hasFlag() {
        return this.wrong || this.problem || this.highlighted;
    }

    public final boolean getWrong() {
        return this.wrong;
    }

    public final boolean getProblem() {
        return this.problem;
    }

    public final boolean getHighlighted() {
        return this.highlighted;
    }

    public final void clearFlags() {
        this.wrong = false;
        this.problem = false;
        this.highlighted = false;
    }

    public final void setWrong(boolean wrong) {
        this.wrong = wrong;
    }

    public final void setProblem(boolean problem) {
        this.problem = problem;
    }

    public final void setHighlighted(boolean highlighted) {
        this.highlighted = highlighted;
    }

    public final void setState(FensalinCellState state) {
        this.state = state;
    }
}
