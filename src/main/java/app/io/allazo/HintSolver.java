/*
 * Finds one deducible move on an AllazoBoard and can apply it. nextHint tries six rule scanners in
 * a fixed order and returns the first non-null Hint. Each scanner walks the board with x over
 * getColumns and y over getRows, and stops at the first tile that matches. hint applies that move
 * through setTile and reports whether one was found, so a caller can loop until it returns false.
 * findIsolatedBlackIsland writes trial values into the shared board, inspects the cell marks, and
 * writes EMPTY back after each trial.
 */
package app.io.allazo;

import app.puzzle.PuzzleBase;
import app.puzzle.util.CardinalDirection;
import app.puzzle.util.Point;

import java.util.Set;

public final class HintSolver extends PuzzleBase {
  /**
   * The same board that is passed to super, kept with its AllazoBoard type so that getTile,
   * getIslandCells, getCandidateExtension and setTile can be called.
   */
  private final AllazoBoard puzzle;

  public HintSolver(AllazoBoard allazoBoard) {
    super(allazoBoard);
    this.puzzle = allazoBoard;
  }

  /**
   * Slides a 2x2 window whose top-left corner is (x, y). Both limits are one less than the board
   * size, so x+1 and y+1 stay on the board; on a 3x3 board x and y each run 0..1, which gives four
   * windows. If three corners are BLACK and the fourth is EMPTY, that fourth tile must become a
   * DOT.
   */
  private final Hint find2x2BlackRule() {
    int columns = this.puzzle.getColumns() - 1;
    // A board one column wide has no 2x2 window at all.
    if (columns <= 0) {
      return null;
    }
    int x = 0;
    while (true) {
      int nextX = x + 1;
      int rows = this.puzzle.getRows() - 1;
      if (rows > 0) {
        int y = 0;
        while (true) {
          int nextY = y + 1;
          Cell first = this.puzzle.getTile(x, y);
          Cell right = this.puzzle.getTile(nextX, y);
          Cell below = this.puzzle.getTile(x, nextY);
          Cell diagonal = this.puzzle.getTile(nextX, nextY);
          // Each of the four tests names which corner is the EMPTY one, and the hint goes to that
          // corner's coordinates.
          if (first.getType().isEmpty() && right.getType().isBlack() && below.getType().isBlack() && diagonal.getType().isBlack()) {
            return new Hint(x, y, CellType.DOT, "Has to be dot to prevent 2x2 black area");
          }
          if (first.getType().isBlack() && right.getType().isEmpty() && below.getType().isBlack() && diagonal.getType().isBlack()) {
            return new Hint(nextX, y, CellType.DOT, "Has to be dot to prevent 2x2 black area");
          }
          if (first.getType().isBlack() && right.getType().isBlack() && below.getType().isEmpty() && diagonal.getType().isBlack()) {
            return new Hint(x, nextY, CellType.DOT, "Has to be dot to prevent 2x2 black area");
          }
          if (first.getType().isBlack() && right.getType().isBlack() && below.getType().isBlack() && diagonal.getType().isEmpty()) {
            return new Hint(nextX, nextY, CellType.DOT, "Has to be dot to prevent 2x2 black area");
          }
          // The loops test their bound after the body; the rows > 0 guard above stops the body
          // from running on a board with no rows.
          if (nextY >= rows) {
            break;
          }
          y = nextY;
        }
      }
      if (nextX >= columns) {
        return null;
      }
      x = nextX;
    }
  }

  /**
   * For each DOT or NUMBER tile, counts the sides closed by a BLACK neighbor or the board edge.
   * With three sides closed, the one open side is the tile's only link, so an EMPTY neighbor there
   * must become a DOT. For example, a corner tile already has two sides closed by the edge, so one
   * BLACK neighbor is enough to force the other.
   */
  private final Hint findUnconnectedDot() {
    int columns = this.puzzle.getColumns();
    if (columns <= 0) {
      return null;
    }
    int x = 0;
    while (true) {
      int nextX = x + 1;
      int rows = this.puzzle.getRows();
      if (rows > 0) {
        int y = 0;
        while (true) {
          int nextY = y + 1;
          Cell cell = this.puzzle.getTile(x, y);
          if (cell.getType().isDot() || cell.getType().isNumber()) {
            // Count the sides closed by black tiles or the board edge
            CardinalDirection[] directions = CardinalDirection.values();
            int length = directions.length;
            int index = 0;
            int closedSides = 0;
            while (index < length) {
              CardinalDirection direction = directions[index];
              index++;
              int neighborX = x + direction.getOffset().getX();
              int neighborY = y + direction.getOffset().getY();
              if (this.puzzle.isInBounds(neighborX, neighborY)) {
                Cell neighbor = this.puzzle.getTile(neighborX, neighborY);
                if (neighbor.getType().isBlack()) {
                  closedSides++;
                }
              } else {
                closedSides++;
              }
            }
            // A second pass finds the open side. If that neighbor is not EMPTY, there is no hint
            // and the scan moves on to the next tile.
            if (closedSides == 3) {
              CardinalDirection[] directions2 = CardinalDirection.values();
              int length2 = directions2.length;
              int index2 = 0;
              while (index2 < length2) {
                CardinalDirection direction2 = directions2[index2];
                index2++;
                int neighborX2 = x + direction2.getOffset().getX();
                int neighborY2 = y + direction2.getOffset().getY();
                if (this.puzzle.isInBounds(neighborX2, neighborY2)) {
                  Cell neighbor2 = this.puzzle.getTile(neighborX2, neighborY2);
                  if (neighbor2.getType().isEmpty()) {
                    return new Hint(neighborX2, neighborY2, CellType.DOT, "Would cause unconnected dot otherwise");
                  }
                }
              }
            }
          }
          if (nextY >= rows) {
            break;
          }
          y = nextY;
        }
      }
      if (nextX >= columns) {
        return null;
      }
      x = nextX;
    }
  }

  /**
   * When the island returned by getIslandCells for a NUMBER tile already has as many points as the
   * number, the island must stop growing. The first EMPTY tile found next to any island point is
   * therefore made BLACK. For example, a 3 whose island has 3 points blocks its empty neighbors
   * one hint at a time.
   */
  private final Hint findNumberSatisfied() {
    int columns = this.puzzle.getColumns();
    if (columns <= 0) {
      return null;
    }
    int x = 0;
    while (true) {
      int nextX = x + 1;
      int rows = this.puzzle.getRows();
      if (rows > 0) {
        int y = 0;
        while (true) {
          int nextY = y + 1;
          Cell cell = this.puzzle.getTile(x, y);
          if (cell.getType().isNumber()) {
            Set<Point> islandCells = this.puzzle.getIslandCells(x, y);
            // Which neighbor is reported first depends on the iteration order of the returned set.
            if (islandCells.size() == cell.getNumber().intValue()) {
              for (Point islandCell : islandCells) {
                CardinalDirection[] directions = CardinalDirection.values();
                int length = directions.length;
                int index = 0;
                while (index < length) {
                  CardinalDirection direction = directions[index];
                  index++;
                  int neighborX = islandCell.getX() + direction.getOffset().getX();
                  int neighborY = islandCell.getY() + direction.getOffset().getY();
                  if (this.puzzle.isInBounds(neighborX, neighborY)) {
                    Cell neighbor = this.puzzle.getTile(neighborX, neighborY);
                    if (neighbor.getType().isEmpty()) {
                      return new Hint(neighborX, neighborY, CellType.BLACK, "Number connected to right amount of tiles");
                    }
                  }
                }
              }
            }
          }
          if (nextY >= rows) {
            break;
          }
          y = nextY;
        }
      }
      if (nextX >= columns) {
        return null;
      }
      x = nextX;
    }
  }

  private final Hint findIsolatedBlackIsland() {
    int columns = this.puzzle.getColumns();
    // A mark already on the board would make every trial look like a conflict.
    if (columns <= 0 || hasMarkedCell()) {
      return null;
    }
    int x = 0;
    while (true) {
      int nextX = x + 1;
      int rows = this.puzzle.getRows();
      if (rows > 0) {
        int y = 0;
        while (true) {
          int nextY = y + 1;
          if (this.puzzle.getTile(x, y).getType().isEmpty()) {
            // Try both values and check whether the board reports a conflict
            this.puzzle.setTile(x, y, CellType.DOT, false);
            boolean hasMarkedCell = hasMarkedCell();
            // EMPTY is written back before the result is acted on, so the scan leaves the board as
            // it found it whether or not a hint follows.
            this.puzzle.setTile(x, y, CellType.EMPTY, false);
            if (hasMarkedCell) {
              return new Hint(x, y, CellType.BLACK, "Would cause isolated black islands otherwise");
            }
            // Trial BLACK: a conflict, as judged by hasUnsolvableNumber, means the tile must be a
            // DOT instead.
            this.puzzle.setTile(x, y, CellType.BLACK, false);
            boolean hasUnsolvableNumber = hasUnsolvableNumber();
            this.puzzle.setTile(x, y, CellType.EMPTY, false);
            if (hasUnsolvableNumber) {
              return new Hint(x, y, CellType.DOT, "Would cause unsolvable numbers otherwise");
            }
          }
          if (nextY >= rows) {
            break;
          }
          y = nextY;
        }
      }
      if (nextX >= columns) {
        return null;
      }
      x = nextX;
    }
  }

  /**
   * When getCandidateExtension for a NUMBER tile has exactly as many points as the number, all of
   * those points are needed. The first EMPTY one is therefore made a DOT. A tile whose number is
   * null is skipped.
   */
  private final Hint findNumberCompletion() {
    int columns = this.puzzle.getColumns();
    if (columns <= 0) {
      return null;
    }
    int x = 0;
    while (true) {
      int nextX = x + 1;
      int rows = this.puzzle.getRows();
      if (rows > 0) {
        int y = 0;
        while (true) {
          int nextY = y + 1;
          Cell cell = this.puzzle.getTile(x, y);
          if (cell.getType().isNumber()) {
            Set<Point> candidateExtension = this.puzzle.getCandidateExtension(x, y);
            Integer number = cell.getNumber();
            if (number != null && candidateExtension.size() == number.intValue()) {
              for (Point point : candidateExtension) {
                if (this.puzzle.getTile(
                        point.getX(),
                        point.getY()).getType().isEmpty()) {
                  return new Hint(
                          point.getX(),
                          point.getY(),
                          CellType.DOT,
                          "Only way to complete the number");
                }
              }
            }
          }
          // Here the index moves forward before the bound test, but the loop exits right after the
          // test, so the same tiles are visited as in the other scanners.
          y = nextY;
          if (nextY >= rows) {
            break;
          }
        }
      }
      x = nextX;
      if (nextX >= columns) {
        return null;
      }
    }
  }

  /**
   * First pass: every point in any NUMBER tile's candidate extension is flagged as reachable in a
   * grid indexed [x][y]. Second pass: the first EMPTY tile that no extension covers is reported as
   * BLACK.
   */
  private final Hint findUnreachableTile() {
    int columns = this.puzzle.getColumns();
    // Every entry is set to FALSE, because the grid holds boxed Booleans whose default value,
    // null, would fail at booleanValue in the second pass.
    Boolean[][] reachable = new Boolean[columns][];
    for (int column = 0; column < columns; column++) {
      int rows = this.puzzle.getRows();
      Boolean[] reachableColumn = new Boolean[rows];
      for (int row = 0; row < rows; row++) {
        reachableColumn[row] = Boolean.FALSE;
      }
      reachable[column] = reachableColumn;
    }
    int columns2 = this.puzzle.getColumns();
    if (columns2 > 0) {
      int x = 0;
      while (true) {
        int nextX = x + 1;
        int rows2 = this.puzzle.getRows();
        if (rows2 > 0) {
          int y = 0;
          while (true) {
            int nextY = y + 1;
            if (this.puzzle.getTile(x, y).getType().isNumber()) {
              for (Point point : this.puzzle.getCandidateExtension(x, y)) {
                reachable[point.getX()][point.getY()] = Boolean.TRUE;
              }
            }
            if (nextY >= rows2) {
              break;
            }
            y = nextY;
          }
        }
        if (nextX >= columns2) {
          break;
        }
        x = nextX;
      }
    }
    // The second scan starts only after the first has covered all numbers, so every extension has
    // been counted before any tile is judged unreachable.
    int columns3 = this.puzzle.getColumns();
    if (columns3 <= 0) {
      return null;
    }
    int x = 0;
    while (true) {
      int nextX = x + 1;
      int rows3 = this.puzzle.getRows();
      if (rows3 > 0) {
        int y = 0;
        while (true) {
          int nextY = y + 1;
          if (this.puzzle.getTile(x, y).getType().isEmpty() && !reachable[x][y].booleanValue()) {
            return new Hint(x, y, CellType.BLACK, "Tile is unreachable");
          }
          if (nextY >= rows3) {
            break;
          }
          y = nextY;
        }
      }
      if (nextX >= columns3) {
        return null;
      }
      x = nextX;
    }
  }

  /**
   * True if any tile carries any mark, including a temp mark. findIsolatedBlackIsland uses it both
   * as a precondition and as the conflict test after a DOT trial.
   */
  private final boolean hasMarkedCell() {
    int columns = this.puzzle.getColumns();
    if (columns <= 0) {
      return false;
    }
    int x = 0;
    while (true) {
      int nextX = x + 1;
      int rows = this.puzzle.getRows();
      if (rows > 0) {
        int y = 0;
        while (true) {
          int nextY = y + 1;
          if (this.puzzle.getTile(x, y).hasAnyMark()) {
            return true;
          }
          if (nextY >= rows) {
            break;
          }
          y = nextY;
        }
      }
      if (nextX >= columns) {
        return false;
      }
      x = nextX;
    }
  }

  /**
   * Reports a conflict when any tile has a solid mark. A temp-marked tile is also a conflict when
   * a 2x2 block containing it has three BLACK corners and one EMPTY corner.
   */
  private final boolean hasUnsolvableNumber() {
    int columns = this.puzzle.getColumns();
    if (columns <= 0) {
      return false;
    }
    int x = 0;
    while (true) {
      int nextX = x + 1;
      int rows = this.puzzle.getRows();
      if (rows > 0) {
        int y = 0;
        while (true) {
          int nextY = y + 1;
          Cell cell = this.puzzle.getTile(x, y);
          if (cell.hasSolidMark()) {
            return true;
          }
          if (cell.isTempMark()) {
            // Check every 2x2 block that contains this tile
            for (Point offset : kotlin.collections.CollectionsKt.listOf(new Point[]{new Point(0, 0), new Point(0, -1),
                    new Point(-1, 0), new Point(-1, -1)})) {
              int baseX = offset.getX() + x;
              int baseY = offset.getY() + y;
              if (this.puzzle.isInBounds(baseX, baseY) && this.puzzle.isInBounds(baseX + 1, baseY + 1)) {
                Cell first = this.puzzle.getTile(baseX, baseY);
                Cell right = this.puzzle.getTile(baseX + 1, baseY);
                Cell below = this.puzzle.getTile(baseX, baseY + 1);
                Cell diagonal = this.puzzle.getTile(baseX + 1, baseY + 1);
                if (first.getType().isEmpty() && right.getType().isBlack() && below.getType().isBlack() && diagonal.getType().isBlack()) {
                  return true;
                }
                if (first.getType().isBlack() && right.getType().isEmpty() && below.getType().isBlack() && diagonal.getType().isBlack()) {
                  return true;
                }
                if (first.getType().isBlack() && right.getType().isBlack() && below.getType().isEmpty() && diagonal.getType().isBlack()) {
                  return true;
                }
                if (first.getType().isBlack() && right.getType().isBlack() && below.getType().isBlack() && diagonal.getType().isEmpty()) {
                  return true;
                }
              }
            }
          }
          if (nextY >= rows) {
            break;
          }
          y = nextY;
        }
      }
      if (nextX >= columns) {
        return false;
      }
      x = nextX;
    }
  }

  /**
   * Applies at most one move per call and returns true only when the board changed. The verbose
   * line prints getRow then getColumn, which hold the x and y used by the scanners.
   */
  public final boolean hint(boolean verbose) {
    Hint nextHint = nextHint();
    if (nextHint != null) {
      if (verbose) {
        System.out.println("Setting " + nextHint.getRow() + ',' + nextHint.getColumn() + " to " + nextHint.getType() + " because " + nextHint.getReason());
      }
      // Mask 8 leaves the last flag at the board's default value
      AllazoBoard.setTile$default(this.puzzle, nextHint.getRow(), nextHint.getColumn(), nextHint.getType(), false, 8, null);
    }
    return nextHint != null;
  }

  /**
   * The rules are tried in a fixed priority, and a later rule runs only when every earlier one
   * returns null, so when several apply, the earliest wins. findIsolatedBlackIsland returns null
   * whenever any mark is on the board, which leaves the decision to findNumberCompletion.
   */
  public Hint nextHint() {
    Hint hint = findNumberSatisfied();
    if (hint == null) {
      hint = find2x2BlackRule();
    }
    if (hint == null) {
      hint = findUnconnectedDot();
    }
    if (hint == null) {
      hint = findUnreachableTile();
    }
    if (hint == null) {
      hint = findIsolatedBlackIsland();
    }
    return hint == null ? findNumberCompletion() : hint;
  }
}
