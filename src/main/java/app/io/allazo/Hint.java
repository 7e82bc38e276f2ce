/*
 * An unchanging record of one suggested move: where it goes, the CellType to place, and a reason
 * that HintSolver prints in verbose mode. HintSolver fills row with its x loop index and column
 * with y, and hands them back to setTile in that same order.
 */
package app.io.allazo;

import app.puzzle.PuzzleComponent;

public final class Hint extends PuzzleComponent {
  private final String reason;
  private final int row;
  private final int column;
  private final CellType type;

  public Hint(int row, int column, CellType type, String reason) {
    this.row = row;
    this.column = column;
    this.type = type;
    this.reason = reason;
  }

  /** Kotlin's default argument: an undo record has no reason. */
  public Hint(int row, int column, CellType type) {
    this(row, column, type, null);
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

  public final CellType getType() {
    return this.type;
  }
}
