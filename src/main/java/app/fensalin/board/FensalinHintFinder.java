/*
 * Searches a Fensalin board for one deduction and can apply it. findHint tries four rules in a
 * fixed order and stops at the first one that yields a TileGroup of cell changes with a reason
 * text. The first three circle a cell between two equal numbers, blacken a cell whose number is
 * already circled in its line, or circle the only free side of a circled cell blocked on three
 * sides. The fourth blackens each empty cell as a trial and watches for board flags. hint applies
 * the chosen changes, printing each one when debug is set.
 */
package app.fensalin.board;

import app.puzzle.PuzzleBase;
import app.puzzle.util.CardinalDirection;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Objects;

/**
 * Finds simple deduction steps on a Fensalin board and applies them.
 */
public final class FensalinHintFinder extends PuzzleBase {
    private final FensalinBoard board;

    public FensalinHintFinder(FensalinBoard puzzle) {
        super(puzzle);
        this.board = puzzle;
    }

    // Blackens the given cell and circles all of its empty neighbours.
    private final TileGroup buildCircleHint(int x, int y, String reason) {
        // The black change comes first in the list, so hint places it before the circles.
        // Neighbours that are off the board, black or already circled get no change.
        List<FensalinCellChange> list = new ArrayList<>(Arrays.asList(
            new FensalinCellChange(x, y, FensalinCellState.BLACK)));
        for (CardinalDirection cardinalDirection : CardinalDirection.values()) {
            int x2 = cardinalDirection.getOffset().getX() + x;
            int y2 = cardinalDirection.getOffset().getY() + y;
            if (this.board.isInBounds(x2, y2) && this.board.getTile(x2, y2).getState().isEmpty()) {
                list.add(new FensalinCellChange(x2, y2, FensalinCellState.CIRCLE));
            }
        }
        return new TileGroup(list, reason);
    }

    /**
     * Scans every horizontal run of three cells and then every vertical one. When the two outer
     * numbers are equal and the middle cell is empty, the middle cell is circled. Example: numbers
     * 3, 5, 3 at x 0, 1, 2 of row y, with (1, y) empty, give a single change circling (1, y). The
     * bound of columns minus 2 keeps x + 2 on the board, and a board under three cells wide skips
     * that pass.
     */
    private final TileGroup findSameNumberGap() {
        for (int x = 0; x < this.board.getColumns() - 2; x++) {
            int middleX = x + 1;
            for (int y = 0; y < this.board.getRows(); y++) {
                FensalinCell first = this.board.getTile(x, y);
                FensalinCell middle = this.board.getTile(middleX, y);
                FensalinCell last = this.board.getTile(x + 2, y);
                if (Objects.equals(first.getNumber(),
                    last.getNumber()) && middle.getState().isEmpty()) {
                    return new TileGroup(Collections.singletonList(new FensalinCellChange(middleX,
                        y, FensalinCellState.CIRCLE)), "Number is in-between 2 same numbers in the row");
                }
            }
        }
        for (int y = 0; y < this.board.getRows() - 2; y++) {
            int middleY = y + 1;
            for (int x = 0; x < this.board.getColumns(); x++) {
                FensalinCell first = this.board.getTile(x, y);
                FensalinCell middle = this.board.getTile(x, middleY);
                FensalinCell last = this.board.getTile(x, y + 2);
                if (Objects.equals(first.getNumber(),
                    last.getNumber()) && middle.getState().isEmpty()) {
                    return new TileGroup(Collections.singletonList(new FensalinCellChange(x,
                        middleY, FensalinCellState.CIRCLE)), "Number is in-between 2 same numbers in the column");
                }
            }
        }
        return null;
    }

    /**
     * For each x and then each y, collects the numbers of the circled cells in that line. It then
     * returns a blacken-and-circle hint for the first empty cell whose number is in that set. The
     * set is cleared per line so numbers never carry over. Example: a circled 4 at (2, 0) and an
     * empty 4 at (2, 3) blacken (2, 3) and circle its empty neighbours.
     */
    private final TileGroup findCircledDuplicate() {
        HashSet<String> circledNumbers = new HashSet<>();
        for (int x = 0; x < this.board.getColumns(); x++) {
            circledNumbers.clear();
            for (int y = 0; y < this.board.getRows(); y++) {
                FensalinCell tile = this.board.getTile(x, y);
                if (tile.getState().isCircle()) {
                    circledNumbers.add(tile.getNumber());
                }
            }
            for (int y = 0; y < this.board.getRows(); y++) {
                FensalinCell tile = this.board.getTile(x, y);
                if (tile.getState().isEmpty() && circledNumbers.contains(tile.getNumber())) {
                    return buildCircleHint(x, y, "Number is circled in the row");
                }
            }
        }
        for (int y = 0; y < this.board.getRows(); y++) {
            circledNumbers.clear();
            for (int x = 0; x < this.board.getColumns(); x++) {
                FensalinCell tile = this.board.getTile(x, y);
                if (tile.getState().isCircle()) {
                    circledNumbers.add(tile.getNumber());
                }
            }
            for (int x = 0; x < this.board.getColumns(); x++) {
                FensalinCell tile = this.board.getTile(x, y);
                if (tile.getState().isEmpty() && circledNumbers.contains(tile.getNumber())) {
                    return buildCircleHint(x, y, "Number is circled in the column");
                }
            }
        }
        return null;
    }

    /**
     * Looks for a circled cell with exactly three sides blocked by the border or by black cells,
     * and circles its remaining side if that side is empty. Example: a circled (0, 0) with a black
     * (1, 0) has two border sides plus one black side, so an empty (0, 1) is circled. A remaining
     * side that is already circled gives no hint.
     */
    private final TileGroup findSimpleIsolation() {
        for (int x = 0; x < this.board.getColumns(); x++) {
            for (int y = 0; y < this.board.getRows(); y++) {
                if (this.board.getTile(x, y).getState().isCircle()) {
                    // Counts the sides that are blocked by the border or by black cells.
                    int blockedSides = 0;
                    for (CardinalDirection cardinalDirection : CardinalDirection.values()) {
                        int x2 = cardinalDirection.getOffset().getX() + x;
                        int y2 = cardinalDirection.getOffset().getY() + y;
                        if (!this.board.isInBounds(x2, y2) || this.board.getTile(x2, y2).getState().isBlack()) {
                            blockedSides++;
                        }
                    }
                    if (blockedSides == 3) {
                        for (CardinalDirection cardinalDirection : CardinalDirection.values()) {
                            int x2 = cardinalDirection.getOffset().getX() + x;
                            int y2 = cardinalDirection.getOffset().getY() + y;
                            if (this.board.isInBounds(x2, y2) && this.board.getTile(x2, y2).getState().isEmpty()) {
                                return new TileGroup(Collections.singletonList(new FensalinCellChange(x2, y2, FensalinCellState.CIRCLE)), "Would cause simple isolation error otherwise");
                            }
                        }
                    }
                }
            }
        }
        return null;
    }

    // Tentatively blackens each empty cell and circles it if that produces an error.
    private final TileGroup findIsolation() {
        // A flag already on the board would make every trial look like an error.
        if (hasFlaggedCell()) {
            return null;
        }
        for (int x = 0; x < this.board.getColumns(); x++) {
            for (int y = 0; y < this.board.getRows(); y++) {
                if (this.board.getTile(x, y).getState().isEmpty()) {
                    // The trial cell is set back to EMPTY on both the hint path and the no-hint
                    // path, so each trial leaves the cell's state as it was.
                    this.board.placeTile(x, y, FensalinCellState.BLACK, false, false);
                    // Any flag now is attributed to this black cell, because the check at the
                    // start found none.
                    if (hasFlaggedCell()) {
                        this.board.placeTile(x, y, FensalinCellState.EMPTY, false, false);
                        return new TileGroup(Collections.singletonList(new FensalinCellChange(x,
                            y, FensalinCellState.CIRCLE)), "Would cause isolation error otherwise");
                    }
                    this.board.placeTile(x, y, FensalinCellState.EMPTY, false, false);
                }
            }
        }
        return null;
    }

    private final boolean hasFlaggedCell() {
        for (int x = 0; x < this.board.getColumns(); x++) {
            for (int y = 0; y < this.board.getRows(); y++) {
                if (this.board.getTile(x, y).hasFlag()) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * The three direct rules run first, and findIsolation, which changes the board temporarily,
     * runs only if all of them return null. A null result means no rule applies.
     */
    public TileGroup findHint() {
        TileGroup hint = findSameNumberGap();
        if (hint == null) {
            hint = findCircledDuplicate();
        }
        if (hint == null) {
            hint = findSimpleIsolation();
        }
        return hint == null ? findIsolation() : hint;
    }

    public final boolean hint(boolean debug) {
        TileGroup hint = findHint();
        if (hint != null) {
            for (FensalinCellChange fensalinCellChange : hint.getTileData()) {
                if (debug) {
                    String str = "Setting " + fensalinCellChange.getRow() + ',' + fensalinCellChange.getCol() +
                        " to " + fensalinCellChange.getType() + " because " + hint.getName();
                    System.out.println(str);
                }
                // Changes are placed in list order, so for a blacken-and-circle hint the black
                // cell is set before its neighbours.
                FensalinBoard.placeTile$default(this.board, fensalinCellChange.getRow(), fensalinCellChange.getCol(), fensalinCellChange.getType(), false, false, 16, null);
            }
        }
        // True only when a hint was found and its changes were placed.
        return hint != null;
    }
}
