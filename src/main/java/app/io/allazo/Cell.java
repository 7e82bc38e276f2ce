/*
 * Holds one board tile: an unchanging number, a changeable CellType, and four separate mark flags.
 * Three of the flags count as solid marks and one is a temporary mark. hasAnyMark reports any of
 * the four, hasSolidMark reports only the three solid ones, and clearMarks resets all four
 * together. HintSolver uses these flags to judge whether a trial placement left the board in
 * conflict.
 */
package app.io.allazo;

import app.puzzle.PuzzleCell;

public final class Cell extends PuzzleCell {
  /**
   * Set only in the constructor, since setType changes the type but nothing changes the number.
   */
  private final Integer number;
  private CellType type;
  private boolean dotMark;
  private boolean emptyMark;
  private boolean blackMark;
  private boolean tempMark;

  public Cell(CellType cellType, Integer num) {
    this.type = cellType;
    this.number = num;
  }

  public final Integer getNumber() {
    return this.number;
  }

  public final CellType getType() {
    return this.type;
  }

  public final boolean hasAnyMark() {
    return this.dotMark || this.blackMark || this.emptyMark || this.tempMark;
  }

  /**
   * Leaves out tempMark on purpose: HintSolver.hasUnsolvableNumber treats any solid mark as an
   * immediate conflict, but a temp mark only as a reason to check the 2x2 blocks around it.
   */
  public final boolean hasSolidMark() {
    return this.dotMark || this.blackMark || this.emptyMark;
  }

  public final boolean isDotMark() {
    return this.dotMark;
  }

  public final boolean isEmptyMark() {
    return this.emptyMark;
  }

  public final boolean isBlackMark() {
    return this.blackMark;
  }

  public final boolean isTempMark() {
    return this.tempMark;
  }

  public final void clearMarks() {
    this.dotMark = false;
    this.blackMark = false;
    this.emptyMark = false;
    this.tempMark = false;
  }

  public final void setDotMark(boolean dotMark) {
    this.dotMark = dotMark;
  }

  public final void setEmptyMark(boolean emptyMark) {
    this.emptyMark = emptyMark;
  }

  public final void setBlackMark(boolean blackMark) {
    this.blackMark = blackMark;
  }

  public final void setType(CellType cellType) {
    this.type = cellType;
  }

  public final void setTempMark(boolean tempMark) {
    this.tempMark = tempMark;
  }
}
