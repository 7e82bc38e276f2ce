/*
 * Finds one logically forced move on a TicTacToePuzzle and can apply it. findHint tries three
 * rules in turn and returns the first Move found, or null. The rules are: an empty cell next to or
 * between two equal marks gets the other mark; a line already holding half its length of one mark
 * gets the other mark; and a trial fill that ends in a conflict rules out one mark for a cell. The
 * last rule writes temporary marks through the puzzle's setTile and reads isBlocked, so it depends
 * on setTile refreshing the puzzle's flags on every write. Moves store the first grid index in row
 * and the second in column, matching setTile(x, y).
 */
package app.tictactoe.io;

import app.puzzle.PuzzleBase;
import app.puzzle.util.Point;

import kotlin.jvm.internal.Intrinsics;

import java.util.HashSet;

public final class PuzzleSolver extends PuzzleBase {
    /**
     * Shared with the puzzle that built this solver; every rule reads it, and hint and
     * findForcedFill write to it.
     */
    private final TicTacToePuzzle puzzle;

    public PuzzleSolver(TicTacToePuzzle puzzle) {
        super(puzzle);

        Intrinsics.checkNotNullParameter(puzzle, "puzzle");
        this.puzzle = puzzle;
    }

    /**
     * Checks lines along y for each x first, then lines along x for each y, returning at the first
     * hit. A line with exactly half its length of one mark and fewer than half of the other must
     * get the other mark in its empty cells. Example: 6 cells with 3 crosses, 1 circle and empties
     * at y = 2 and 5 gives CIRCLE at y = 5, the last empty seen. With an odd length such as 5,
     * half is 2 by integer division.
     */
    private final Move findFullLine() {
        int xLimit = this.puzzle.getColumns();
        for (int x = 0; x < xLimit; ++x) {
            int crosses = 0;
            int circles = 0;
            // Keeps the last empty index seen. When a branch below fires, crosses + circles is below
            // the line length, so at least one cell is empty and this index points at it.
            int emptyIndex = 0;

            int yLimit = this.puzzle.getRows();
            for (int y = 0; y < yLimit; ++y) {
                Tile tile = this.puzzle.getTile(x, y);
                if (tile.getType().isCross()) {
                    ++crosses;
                } else if (tile.getType().isCircle()) {
                    ++circles;
                } else {
                    emptyIndex = y;
                }
            }

            // A line already over quota, such as 4 crosses in 6 cells, matches neither test and
            // yields no move.
            if (crosses == this.puzzle.getRows() / 2 && circles < this.puzzle.getRows() / 2) {
                return new Move(x, emptyIndex, Mark.CIRCLE, "Row full of crosses already");
            }

            if (circles == this.puzzle.getRows() / 2 && crosses < this.puzzle.getRows() / 2) {
                return new Move(x, emptyIndex, Mark.CROSS, "Row full of circles already");
            }
        }

        // Same rule with the roles of x and y swapped.
        int yLimit = this.puzzle.getRows();
        for (int y = 0; y < yLimit; ++y) {
            int crosses = 0;
            int circles = 0;
            int emptyIndex = 0;

            int columns = this.puzzle.getColumns();
            for (int x = 0; x < columns; ++x) {
                Tile tile = this.puzzle.getTile(x, y);
                if (tile.getType().isCross()) {
                    ++crosses;
                } else if (tile.getType().isCircle()) {
                    ++circles;
                } else {
                    emptyIndex = x;
                }
            }

            if (crosses == this.puzzle.getColumns() / 2 && circles < this.puzzle.getColumns() / 2) {
                return new Move(emptyIndex, y, Mark.CIRCLE, "Column full of crosses already");
            }

            if (circles == this.puzzle.getColumns() / 2 && crosses < this.puzzle.getColumns() / 2) {
                return new Move(emptyIndex, y, Mark.CROSS, "Column full of circles already");
            }
        }

        return null;
    }

    /**
     * Slides a three-cell window along x for each y, then along y for each x. When two cells of
     * the window hold the same mark and the third is empty, the empty one gets the opposite mark,
     * since three equal marks in a line are a conflict. Example: EMPTY, CROSS, CROSS gives CIRCLE
     * on the first cell with reason Next to 2 CROSS.
     */
    private final Move findSandwich() {
        // Stopping two short keeps x + 2 inside the grid; with fewer than 3 columns the loop does
        // not run at all.
        int xLimit = this.puzzle.getColumns() - 2;
        for (int x = 0; x < xLimit; ++x) {
            int xL = x + 1;

            int yLimit = this.puzzle.getRows();
            for (int y = 0; y < yLimit; ++y) {
                Tile first = this.puzzle.getTile(x, y);
                Tile middle = this.puzzle.getTile(xL, y);
                int xR = x + 2;
                Tile last = this.puzzle.getTile(xR, y);
                // Each test needs the other two cells equal and non-empty, so at most one of the
                // three tests can match a window.
                if (first.getType().isEmpty() && middle.getType() == last.getType() && !middle.getType().isEmpty()) {
                    // The mark joins the reason as its constant name, for example CROSS.
                    return new Move(x, y, middle.getType().opposite(), "Next to 2 " + middle.getType());
                }

                if (middle.getType().isEmpty() && first.getType() == last.getType() && !first.getType().isEmpty()) {
                    return new Move(xL, y, first.getType().opposite(), "In-between 2 " + first.getType());
                }

                if (last.getType().isEmpty() && first.getType() == middle.getType() && !first.getType().isEmpty()) {
                    return new Move(xR, y, first.getType().opposite(), "Next to 2 " + first.getType());
                }
            }
        }

        // Same window scan with the roles of x and y swapped.
        int yLimit = this.puzzle.getRows() - 2;
        for (int y = 0; y < yLimit; ++y) {
            int yL = y + 1;

            int columns = this.puzzle.getColumns();
            for (int x = 0; x < columns; ++x) {
                Tile first = this.puzzle.getTile(x, y);
                Tile middle = this.puzzle.getTile(x, yL);
                int yR = y + 2;
                Tile last = this.puzzle.getTile(x, yR);
                if (first.getType().isEmpty() && middle.getType() == last.getType() && !middle.getType().isEmpty()) {
                    return new Move(x, y, middle.getType().opposite(), "Next to 2 " + middle.getType());
                }

                if (middle.getType().isEmpty() && first.getType() == last.getType() && !first.getType().isEmpty()) {
                    return new Move(x, yL, first.getType().opposite(), "In-between 2 " + first.getType());
                }

                if (last.getType().isEmpty() && first.getType() == middle.getType() && !first.getType().isEmpty()) {
                    return new Move(x, yR, first.getType().opposite(), "Next to 2 " + first.getType());
                }
            }
        }

        return null;
    }

    // Tries each empty cell of a nearly full line: if filling the rest of the line
    // with the other mark leaves a conflict, the cell must get the other mark.
    private final Move findForcedFill() {
        // A conflict already on the board would make every trial look blocked.
        if (this.hasBlockedCell()) {
            return null;
        }
        int xLimit = this.puzzle.getColumns();
        for (int x = 0; x < xLimit; ++x) {
            int crosses = 0;
            int circles = 0;

            int yLimit = this.puzzle.getRows();
            for (int y = 0; y < yLimit; ++y) {
                Tile tile = this.puzzle.getTile(x, y);
                if (tile.getType().isCross()) {
                    ++crosses;
                } else if (tile.getType().isCircle()) {
                    ++circles;
                }
            }

            // type is the mark with room for exactly one more in this line, half the length minus
            // one. Example: 6 cells with 2 crosses and 1 circle gives CROSS; if a cross goes in
            // one empty cell, the other 2 empties must be circles, and each such trial is tested
            // below. If both marks are at half minus one, CROSS is tried.
            Mark type = null;
            if (crosses == this.puzzle.getRows() / 2 - 1 && circles < this.puzzle.getRows() / 2) {
                type = Mark.CROSS;
            } else if (circles == this.puzzle.getRows() / 2 - 1 && crosses < this.puzzle.getRows() / 2) {
                type = Mark.CIRCLE;
            }

            if (type != null) {
                HashSet<Point> nullTiles = new HashSet<>();

                int yLimit0 = this.puzzle.getRows();
                for (int y = 0; y < yLimit0; ++y) {
                    // Cleared per candidate so the restore step undoes only this trial's fills.
                    nullTiles.clear();
                    if (this.puzzle.getTile(x, y).getType().isEmpty()) {
                        // addToUndo false keeps trial writes out of the history; each write still
                        // refreshes the puzzle's flags, so hasBlockedCell sees the trial board.
                        this.puzzle.setTile(x, y, type, false);

                        int yLimit1 = this.puzzle.getRows();
                        for (int y1 = 0; y1 < yLimit1; ++y1) {
                            if (this.puzzle.getTile(x, y1).getType().isEmpty()) {
                                this.puzzle.setTile(x, y1, type.opposite(), false);
                                // The candidate is already non-empty at this point, so it is never
                                // recorded here and is restored on its own.
                                nullTiles.add(new Point(x, y1));
                            }
                        }

                        // Checks the whole grid, not just this line, because a trial mark can also
                        // create three equal marks or an over-quota count in a crossing line.
                        boolean rowBlocked = this.hasBlockedCell();

                        // Restoring before the return leaves the board as it was whether or not a
                        // move is reported.
                        this.puzzle.setTile(x, y, Mark.EMPTY, false);
                        for (Point point : nullTiles) {
                            this.puzzle.setTile(point.getX(), point.getY(), Mark.EMPTY, false);
                        }

                        if (rowBlocked) {
                            // The candidate cannot take type without a conflict, so it must take
                            // the other mark.
                            return new Move(x, y, type.opposite(), "Otherwise column can not be completed");
                        }
                    }
                }
            }
        }

        int yLimit = this.puzzle.getRows();
        for (int y = 0; y < yLimit; ++y) {
            int crosses = 0;
            int circles = 0;

            int columns = this.puzzle.getColumns();
            for (int x = 0; x < columns; ++x) {
                Tile tile = this.puzzle.getTile(x, y);
                if (tile.getType().isCross()) {
                    ++crosses;
                } else if (tile.getType().isCircle()) {
                    ++circles;
                }
            }

            Mark type = null;
            // Same trial rule with the roles of x and y swapped.
            if (crosses == this.puzzle.getColumns() / 2 - 1 && circles < this.puzzle.getColumns() / 2) {
                type = Mark.CROSS;
            } else if (circles == this.puzzle.getColumns() / 2 - 1 && crosses < this.puzzle.getColumns() / 2) {
                type = Mark.CIRCLE;
            }

            if (type != null) {
                HashSet<Point> nullTiles = new HashSet<>();

                int xLimit0 = this.puzzle.getColumns();
                for (int x = 0; x < xLimit0; ++x) {
                    nullTiles.clear();
                    if (this.puzzle.getTile(x, y).getType().isEmpty()) {
                        this.puzzle.setTile(x, y, type, false);

                        int xLimit1 = this.puzzle.getColumns();
                        for (int x1 = 0; x1 < xLimit1; ++x1) {
                            if (this.puzzle.getTile(x1, y).getType().isEmpty()) {
                                this.puzzle.setTile(x1, y, type.opposite(), false);
                                nullTiles.add(new Point(x1, y));
                            }
                        }

                        boolean rowBlocked = this.hasBlockedCell();

                        this.puzzle.setTile(x, y, Mark.EMPTY, false);
                        for (Point point : nullTiles) {
                            this.puzzle.setTile(point.getX(), point.getY(), Mark.EMPTY, false);
                        }

                        if (rowBlocked) {
                            return new Move(x, y, type.opposite(), "Otherwise row can not be completed");
                        }
                    }
                }
            }
        }

        return null;
    }

    /**
     * Scans every cell with isBlocked and stops at the first hit; a board with no conflict returns
     * false.
     */
    private final boolean hasBlockedCell() {
        int xLimit = this.puzzle.getColumns();
        for (int x = 0; x < xLimit; ++x) {
            int yLimit = this.puzzle.getRows();
            for (int y = 0; y < yLimit; ++y) {
                if (this.puzzle.isBlocked(x, y)) {
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * Applies at most one move and returns true exactly when a move was found; with verbose set it
     * prints the move and reason first.
     */
    public final boolean hint(boolean verbose) {
        Move hint = this.findHint();
        if (hint != null) {
            if (verbose) {
                System.out.println("Setting " + hint.getRow() + "," + hint.getColumn() + " to " + hint.getType() + " because " + hint.getReason());
            }

            // Mask 8 forces addToUndo to true, so an applied hint can be undone like a user move.
            TicTacToePuzzle.setTile$default(this.puzzle, hint.getRow(), hint.getColumn(), hint.getType(), false, 8, null);
        }

        return hint != null;
    }

    /**
     * The order decides which rule wins when several apply; findForcedFill runs only when the
     * other two find nothing.
     */
    public Move findHint() {
        Move hint = this.findSandwich();
        if (hint == null) {
            hint = this.findFullLine();
        }

        if (hint == null) {
            hint = this.findForcedFill();
        }

        return hint;
    }

}
