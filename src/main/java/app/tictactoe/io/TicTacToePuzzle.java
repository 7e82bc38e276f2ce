/*
 * Holds a grid of Tiles indexed tiles[x][y] and keeps derived rule state in step with it: the
 * empty count, per-line over-quota flags and the list of cells that sit in three equal marks. The
 * grid comes from the puzzle string, and a saved state string can then overwrite its marks. Every
 * edit goes through setTile, which skips locked tiles, can push the previous mark onto the undo
 * history, and recomputes all derived state before notifying listeners. isBlocked reads that
 * derived state, and the solver relies on it while it places and removes trial marks.
 */
package app.tictactoe.io;

import app.puzzle.GridPuzzle;
import app.puzzle.PuzzleType;
import app.puzzle.ui.TicTacToeActor;
import app.ui.dialog.TilePuzzleBoard;
import app.puzzle.util.Point;

import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;

import java.util.ArrayList;

import kotlin.jvm.internal.Intrinsics;

public final class TicTacToePuzzle extends GridPuzzle {
    // Reused for lookups in threatCells
    private static final Point probe = new Point(0, 0, 3, null);
    /**
     * Outer index is x across getColumns(), inner index is y across getRows(); null until
     * loadPuzzle runs, and each read checks for that.
     */
    private Tile[][] tiles;
    // 1: too many crosses, 2: too many circles
    private int[] problematicRows;
    /**
     * Same 0, 1 and 2 codes as problematicRows, one entry per x index; both arrays are sized in
     * loadPuzzle and rewritten by updateProblems.
     */
    private int[] problematicColumns;
    /**
     * Number of EMPTY tiles, refreshed by countEmptyTiles; zero together with problemCount zero
     * marks the puzzle solved.
     */
    private int emptyCount;
    /**
     * Flagged rows plus flagged columns plus threat cells, so one over-quota line and one run of
     * three equal marks give 4.
     */
    private int problemCount;

    /**
     * Non-empty cells that sit in three equal marks along x or y; rebuilt from scratch on each
     * updateProblems.
     */
    private ArrayList<Point> threatCells = new ArrayList<>();
    /**
     * Undo stack of previous marks, newest last.
     */
    private ArrayList<Move> moveHistory = new ArrayList<>();
    private final TicTacToeSerializer stateCodec = new TicTacToeSerializer();
    /**
     * Built with this puzzle so hints read and write the same grid.
     */
    private final PuzzleSolver solver = new PuzzleSolver(this);

    public TicTacToePuzzle(String puzzleString, boolean rotated, String stateString) {
        super(PuzzleType.TicTacToe, rotated, puzzleString, stateString);
        Intrinsics.checkNotNullParameter(puzzleString, "puzzleString");
        // Sizes the grid and flag arrays that loadState and the later counts write into.
        this.loadPuzzle(puzzleString);
        if (stateString != null) {
            this.loadState(stateString);
        }

        // Must come before updateProblems, whose solved check reads emptyCount.
        this.countEmptyTiles();
        this.updateProblems();
    }

    /**
     * True when the cell's mark is non-empty and matches two neighbours in a straight line, with
     * the cell at either end or in the middle of the three. Each bound check keeps indices inside
     * the grid: x < columns - 2 allows x + 2, and x > 1 allows x - 2. Example: crosses at x = 2, 3
     * and 4 of one y all return true, x = 2 by the test looking right, 3 by the middle test and 4
     * by the test looking left.
     */
    private final boolean isPartOfLine(int x, int y) {
        Tile[][] grid = this.tiles;
        if (grid == null) {
            Intrinsics.throwUninitializedPropertyAccessException("tiles");
        }

        Tile tile = grid[x][y];
        // Empty cells never count, so threatCells holds only marked cells.
        if (tile.getType().isEmpty()) {
            return false;
        } else {
            if (x < this.getColumns() - 2) {
                grid = this.tiles;
                if (grid == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("tiles");
                }

                if (grid[x + 1][y].getType() == tile.getType()) {
                    grid = this.tiles;
                    if (grid == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("tiles");
                    }

                    if (grid[x + 2][y].getType() == tile.getType()) {
                        return true;
                    }
                }
            }

            if (x > 1) {
                grid = this.tiles;
                if (grid == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("tiles");
                }

                if (grid[x - 1][y].getType() == tile.getType()) {
                    grid = this.tiles;
                    if (grid == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("tiles");
                    }

                    if (grid[x - 2][y].getType() == tile.getType()) {
                        return true;
                    }
                }
            }

            if (y > 1) {
                grid = this.tiles;
                if (grid == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("tiles");
                }

                if (grid[x][y - 1].getType() == tile.getType()) {
                    grid = this.tiles;
                    if (grid == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("tiles");
                    }

                    if (grid[x][y - 2].getType() == tile.getType()) {
                        return true;
                    }
                }
            }

            if (y < this.getRows() - 2) {
                grid = this.tiles;
                if (grid == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("tiles");
                }

                if (grid[x][y + 1].getType() == tile.getType()) {
                    grid = this.tiles;
                    if (grid == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("tiles");
                    }

                    if (grid[x][y + 2].getType() == tile.getType()) {
                        return true;
                    }
                }
            }

            // Middle test along y: the cell and its neighbours at y - 1 and y + 1.
            if (y != 0 && y != this.getRows() - 1) {
                grid = this.tiles;
                if (grid == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("tiles");
                }

                if (grid[x][y + 1].getType() == tile.getType()) {
                    grid = this.tiles;
                    if (grid == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("tiles");
                    }

                    if (grid[x][y - 1].getType() == tile.getType()) {
                        return true;
                    }
                }
            }

            // Middle test along x: the cell and its neighbours at x - 1 and x + 1.
            if (x != 0 && x != this.getColumns() - 1) {
                grid = this.tiles;
                if (grid == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("tiles");
                }

                if (grid[x + 1][y].getType() == tile.getType()) {
                    grid = this.tiles;
                    if (grid == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("tiles");
                    }

                    if (grid[x - 1][y].getType() == tile.getType()) {
                        return true;
                    }
                }
            }

            return false;
        }
    }

    /**
     * Bit 8 of mask forces addToUndo to true and other bits are ignored; the hint path passes 8.
     */
    public static void setTile$default(TicTacToePuzzle puzzle, int row, int column, Mark type, boolean addToUndo, int mask, Object marker) {
        puzzle.setTile(row, column, type, (mask & 8) != 0 ? true : addToUndo);
    }

    /**
     * Recomputes all derived rule state from the grid and marks the puzzle solved when nothing is
     * left to fix.
     */
    private final void updateProblems() {
        this.problemCount = 0;

        int yLimit = this.getRows();
        for (int y = 0; y < yLimit; ++y) {
            int[] rowFlags = this.problematicRows;
            if (rowFlags == null) {
                Intrinsics.throwUninitializedPropertyAccessException("problematicRows");
            }

            // Reset before counting so a line that has been corrected loses its flag.
            rowFlags[y] = 0;
            int crosses = 0;
            int circles = 0;

            int xLimit = this.getColumns();
            for (int x = 0; x < xLimit; ++x) {
                Tile[][] grid = this.tiles;
                if (grid == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("tiles");
                }

                Tile tile = grid[x][y];
                if (tile.getType().isCross()) {
                    ++crosses;
                } else if (tile.getType().isCircle()) {
                    ++circles;
                }
            }

            // Over quota means more than half the line length by integer division: with 6 cells, 4
            // crosses gives flag 1; with 5 cells, 3 crosses does. Both marks cannot exceed half at
            // once, as that would need more marks than cells.
            if (crosses > this.getColumns() / 2) {
                rowFlags = this.problematicRows;
                if (rowFlags == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("problematicRows");
                }

                rowFlags[y] = 1;
            } else {
                if (circles <= this.getColumns() / 2) {
                    // No flag for this line, so the problem count increment below is skipped.
                    continue;
                }

                rowFlags = this.problematicRows;
                if (rowFlags == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("problematicRows");
                }

                rowFlags[y] = 2;
            }

            // Reached only when this line got flag 1 or 2.
            ++this.problemCount;
        }

        int xLimit = this.getColumns();
        for (int x = 0; x < xLimit; ++x) {
            int[] columnFlags = this.problematicColumns;
            if (columnFlags == null) {
                Intrinsics.throwUninitializedPropertyAccessException("problematicColumns");
            }

            columnFlags[x] = 0;
            int crosses = 0;
            int circles = 0;

            int rows = this.getRows();
            for (int y = 0; y < rows; ++y) {
                Tile[][] grid = this.tiles;
                if (grid == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("tiles");
                }

                Tile tile = grid[x][y];
                if (tile.getType().isCross()) {
                    ++crosses;
                } else if (tile.getType().isCircle()) {
                    ++circles;
                }
            }

            if (crosses > this.getRows() / 2) {
                columnFlags = this.problematicColumns;
                if (columnFlags == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("problematicColumns");
                }

                columnFlags[x] = 1;
            } else {
                if (circles <= this.getRows() / 2) {
                    continue;
                }

                columnFlags = this.problematicColumns;
                if (columnFlags == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("problematicColumns");
                }

                columnFlags[x] = 2;
            }

            ++this.problemCount;
        }

        // Rebuilt from scratch; each member adds one to problemCount.
        this.threatCells.clear();

        int columns = this.getColumns();
        for (int x = 0; x < columns; ++x) {
            int rows = this.getRows();
            for (int y = 0; y < rows; ++y) {
                if (this.isPartOfLine(x, y)) {
                    this.threatCells.add(new Point(x, y));
                    ++this.problemCount;
                }
            }
        }

        // Solved needs no flagged lines, no threat cells and no empty tiles, so a full grid with
        // any conflict is not solved.
        if (this.problemCount == 0 && this.emptyCount == 0) {
            this.markSolved();
        }

    }

    /**
     * A cell is blocked when its own mark is the one over quota in its row or column, or it
     * belongs to three equal marks. An empty cell never is, since neither mark branch applies and
     * threatCells holds no empty cells. The answer reflects the state left by the last
     * updateProblems, which setTile runs on each edit.
     */
    public final boolean isBlocked(int x, int y) {
        Tile[][] grid = this.tiles;
        if (grid == null) {
            Intrinsics.throwUninitializedPropertyAccessException("tiles");
        }

        Tile tile = grid[x][y];
        if (tile.getType().isCross()) {
            int[] rowFlags = this.problematicRows;
            if (rowFlags == null) {
                Intrinsics.throwUninitializedPropertyAccessException("problematicRows");
            }

            if (rowFlags[y] == 1) {
                return true;
            }

            int[] columnFlags = this.problematicColumns;
            if (columnFlags == null) {
                Intrinsics.throwUninitializedPropertyAccessException("problematicColumns");
            }

            if (columnFlags[x] == 1) {
                return true;
            }
        }

        if (tile.getType().isCircle()) {
            int[] rowFlags = this.problematicRows;
            if (rowFlags == null) {
                Intrinsics.throwUninitializedPropertyAccessException("problematicRows");
            }

            if (rowFlags[y] == 2) {
                return true;
            }

            int[] columnFlags = this.problematicColumns;
            if (columnFlags == null) {
                Intrinsics.throwUninitializedPropertyAccessException("problematicColumns");
            }

            if (columnFlags[x] == 2) {
                return true;
            }
        }

        // The shared probe is moved to (x, y) so no new Point is built per call; contains compares
        // it with each entry by equals.
        probe.setX(x);
        probe.setY(y);
        return this.threatCells.contains(probe);
    }

    /**
     * Counts circles in tiles[x][y] over every x for a fixed y, which must be below getRows().
     */
    public final int countCirclesInColumn(int y) {
        int counter = 0;
        int x = 0;

        for (int xLimit = this.getColumns(); x < xLimit; ++x) {
            Tile[][] grid = this.tiles;
            if (grid == null) {
                Intrinsics.throwUninitializedPropertyAccessException("tiles");
            }

            if (grid[x][y].getType().isCircle()) {
                ++counter;
            }
        }

        return counter;
    }

    /**
     * Same scan as countCirclesInColumn, counting crosses.
     */
    public final int countCrossesInColumn(int y) {
        int counter = 0;
        int x = 0;

        for (int xLimit = this.getColumns(); x < xLimit; ++x) {
            Tile[][] grid = this.tiles;
            if (grid == null) {
                Intrinsics.throwUninitializedPropertyAccessException("tiles");
            }

            if (grid[x][y].getType().isCross()) {
                ++counter;
            }
        }

        return counter;
    }

    public final PuzzleSolver getSolver() {
        return this.solver;
    }

    /**
     * Returns the live Tile, not a copy, so calling setType on it skips the lock check and the
     * derived-state refresh that setTile performs.
     */
    public Tile getTile(int x, int y) {
        Tile[][] grid = this.tiles;
        if (grid == null) {
            Intrinsics.throwUninitializedPropertyAccessException("tiles");
        }

        return grid[x][y];
    }

    /**
     * Replaces the grid with a freshly parsed one, which discards all placed marks. Columns come
     * from the outer array length and rows from the first inner array, so the parsed grid needs at
     * least one column. The new flag arrays hold zeros until updateProblems runs.
     */
    protected void loadPuzzle(String puzzleString) {
        Intrinsics.checkNotNullParameter(puzzleString, "puzzleString");
        Tile[][] parsed = this.stateCodec.parseLevel(puzzleString, this.isRotated());
        this.tiles = parsed;
        if (parsed == null) {
            Intrinsics.throwUninitializedPropertyAccessException("tiles");
        }

        this.setColumns(parsed.length);
        Tile[][] grid = this.tiles;
        if (grid == null) {
            Intrinsics.throwUninitializedPropertyAccessException("tiles");
        }

        this.setRows(grid[0].length);
        this.problematicRows = new int[this.getRows()];
        this.problematicColumns = new int[this.getColumns()];
    }

    /**
     * If the codec reports failure, the puzzle falls back to initialize, which reloads the grid
     * from the puzzle string and clears the history.
     */
    protected void loadState(String stateString) {
        Intrinsics.checkNotNullParameter(stateString, "stateString");
        if (!this.stateCodec.loadState(stateString, this)) {
            this.initialize();
        }

    }

    /**
     * Edits of locked tiles are ignored without error. Otherwise the undo entry captures the
     * tile's mark before it is overwritten, so undo can restore it; then counts and flags are
     * recomputed over the whole grid and listeners notified.
     */
    public final void setTile(int x, int y, Mark type, boolean addToUndo) {
        Intrinsics.checkNotNullParameter(type, "type");
        Tile[][] grid = this.tiles;
        if (grid == null) {
            Intrinsics.throwUninitializedPropertyAccessException("tiles");
        }

        if (!grid[x][y].isLocked()) {
            this.deactivate();
            if (addToUndo) {
                ArrayList<Move> history = this.moveHistory;
                Tile[][] current = this.tiles;
                if (current == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("tiles");
                }

                // Stores the old mark, not the new one, with a null reason from mask bit 8.
                history.add(new Move(x, y, current[x][y].getType(), null, 8, null));
            }

            Tile[][] target = this.tiles;
            if (target == null) {
                Intrinsics.throwUninitializedPropertyAccessException("tiles");
            }

            target[x][y].setType(type);
            this.countEmptyTiles();
            this.updateProblems();
            this.notifyChanged();
        }
    }

    @Override
    public TilePuzzleBoard createWidget(ScrollPane parentScrollPane) {
        Intrinsics.checkNotNullParameter(parentScrollPane, "parentScrollPane");
        return new TicTacToeActor(this, parentScrollPane);
    }

    /**
     * Resets to the unsolved puzzle: a new threat list and counters, the grid reparsed from the
     * puzzle string, derived state rebuilt, then the history cleared. The history is replaced
     * after notifyChanged, so listeners called there still see the old undo stack.
     */
    @Override
    public void initialize() {
        this.threatCells = new ArrayList<>();
        this.emptyCount = 0;
        this.problemCount = 0;
        this.loadPuzzle(this.getPuzzleString());
        this.countEmptyTiles();
        this.updateProblems();
        this.notifyChanged();
        this.moveHistory = new ArrayList<>();
    }

    @Override
    public String saveState() {
        return this.stateCodec.saveState(this);
    }

    @Override
    public void undo() {
        // Pops the newest entry and writes its old mark back with addToUndo false, so the undo
        // itself is not recorded; an empty history does nothing.
        if (this.moveHistory.size() > 0) {
            Move lastMove = this.moveHistory.remove(this.moveHistory.size() - 1);
            Intrinsics.checkNotNullExpressionValue(lastMove, "moveData.removeAt(moveData.size - 1)");
            this.setTile(lastMove.getRow(), lastMove.getColumn(), lastMove.getType(), false);
        }
    }

    /**
     * Counts EMPTY tiles across the whole grid into emptyCount; marked tiles, locked or not, leave
     * the count unchanged.
     */
    public final void countEmptyTiles() {
        int count = 0;
        int x = 0;

        for (int xLimit = this.getColumns(); x < xLimit; ++x) {
            int y = 0;

            for (int yLimit = this.getRows(); y < yLimit; ++y) {
                Tile[][] grid = this.tiles;
                if (grid == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("tiles");
                }

                Tile tile = grid[x][y];
                if (tile.getType().isEmpty()) {
                    ++count;
                } else if ((!tile.getType().isCross() || !tile.isLocked()) && tile.getType().isCircle()) {
                    tile.isLocked();
                }
            }
        }

        this.emptyCount = count;
    }

    /**
     * Counts circles in tiles[x][y] over every y for a fixed x, which must be below getColumns().
     */
    public final int countCirclesInRow(int x) {
        int counter = 0;
        int y = 0;

        for (int yLimit = this.getRows(); y < yLimit; ++y) {
            Tile[][] grid = this.tiles;
            if (grid == null) {
                Intrinsics.throwUninitializedPropertyAccessException("tiles");
            }

            if (grid[x][y].getType().isCircle()) {
                ++counter;
            }
        }

        return counter;
    }

    /**
     * Same scan as countCirclesInRow, counting crosses.
     */
    public final int countCrossesInRow(int x) {
        int counter = 0;
        int y = 0;

        for (int yLimit = this.getRows(); y < yLimit; ++y) {
            Tile[][] grid = this.tiles;
            if (grid == null) {
                Intrinsics.throwUninitializedPropertyAccessException("tiles");
            }

            if (grid[x][y].getType().isCross()) {
                ++counter;
            }
        }

        return counter;
    }

}
