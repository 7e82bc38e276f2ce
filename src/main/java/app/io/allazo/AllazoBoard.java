/*
 * Holds an Allazo grid of cells indexed [x][y], parsed from a puzzle string and optionally
 * restored from a saved state, and applies player moves to it. Each setTile call on a non-numbered
 * cell does three things: it records the old cell type for undo when asked to, reruns applyRules,
 * and runs checkSolved for recorded moves. applyRules clears and recomputes the cells' marks
 * through a series of flood-fill checks that flag rule breaks. checkSolved goes on only when no
 * cell carries a mark; it then verifies each numbered island's size and that all walls connect.
 * The public region queries (getWallRegion, getIslandCells, findOpenRegions,
 * getCandidateExtension) only read the grid, and loadPuzzle must run before any of them because
 * tiles is null until then.
 */
package app.io.allazo;

import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;

import app.puzzle.GridPuzzle;
import app.puzzle.PuzzleType;
import app.allazo.tutorial.PuzzleBoardView;
import app.ui.dialog.TilePuzzleBoard;
import app.puzzle.util.CardinalDirection;
import app.puzzle.util.Point;

import kotlin.collections.CollectionsKt;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;
import java.util.Set;
import java.util.Stack;

/**
 * The allazo board.
 */
public final class AllazoBoard extends GridPuzzle {
    // initialized in loadPuzzle()
    private Cell[][] tiles;
    /**
     * Previous types of recorded moves, newest last; undo() pops from the end.
     */
    private final ArrayList<Hint> moves = new ArrayList<Hint>();


    /**
     * Field initializers run before the constructor body calls loadPuzzle, so the solver is handed
     * this board while tiles is still null.
     */
    private final HintSolver solver = new HintSolver(this);
    /**
     * Converts between strings and the tile grid; loadPuzzle, loadState and saveState all go
     * through this one instance.
     */
    private final AllazoSerializer codec = new AllazoSerializer();

    public HintSolver getSolver() {
        return solver;
    }

    /**
     * loadPuzzle must build tiles before loadState writes into them; with a null state the board
     * stays exactly as parsed from the puzzle string.
     */
    public AllazoBoard(String puzzleString, boolean rotated, String puzzleState) {
        super(PuzzleType.Allazo, rotated, puzzleString, puzzleState);
        this.loadPuzzle(puzzleString);
        if (puzzleState != null) {
            this.loadState(puzzleState);
        }
    }

    /** Apply all logical rules to the tiles. */
    private void applyRules() {
        // Marks are cleared first because every check after it only sets marks and never clears
        // them; without this, marks from an earlier board state would linger and checkSolved,
        // which stops on any mark, could not succeed.
        clearTileMarks();
        markTwoByTwoWalls();
        markUnderfilledIslands();
        markOverfilledIslands();
        markSmallerWallRegions();
        markIslandlessRegions();
    }

    /** Check the board for islandless regions. */
    private void markIslandlessRegions() {
        // For each dot or empty cell, floods through every cell that is not a wall; if the flood
        // reaches no numbered cell, every reached cell gets a temp mark. Example: a dot walled in
        // on all four sides floods to just itself, finds no number and is marked.
        final Stack<Point> stack = new Stack<Point>();
        final HashSet<Point> visited = new HashSet<Point>();

        for (int x = 0; x < getColumns(); x++) {
            cellloop:
            for (int y = 0; y < getRows(); y++) {
                // Walls and numbered cells never start a flood; numbered cells are still reached
                // from a neighbour, and that is what sets islandFound.
                if (!isOpenOrUnknown(x, y)) {
                    continue cellloop;
                }

                stack.empty();
                visited.clear();
                final Point start = new Point(x, y);
                stack.add(start);
                visited.add(start);

                // One numbered cell anywhere in the flood clears the whole area, however many
                // other cells it holds.
                boolean islandFound = false;

                while (stack.size() > 0) {
                    final Point p = stack.pop();
                    if (tiles[p.getX()][p.getY()].getType().isNumber()) {
                        islandFound = true;
                    }

                    // Bounds are checked before isWall so the array is never read outside the
                    // grid; a point enters visited when pushed, so it is pushed at most once per
                    // flood.
                    if (isValid(p.getX() - 1, p.getY())) {
                        if (!isWall(p.getX() - 1, p.getY())) {
                            Point newPoint = new Point(p.getX() - 1, p.getY());
                            if (!visited.contains(newPoint)) {
                                stack.add(newPoint);
                                visited.add(newPoint);
                            }
                        }
                    }
                    if (isValid(p.getX() + 1, p.getY())) {
                        if (!isWall(p.getX() + 1, p.getY())) {
                            Point newPoint = new Point(p.getX() + 1, p.getY());
                            if (!visited.contains(newPoint)) {
                                stack.add(newPoint);
                                visited.add(newPoint);
                            }
                        }
                    }
                    if (isValid(p.getX(), p.getY() - 1)) {
                        if (!isWall(p.getX(), p.getY() - 1)) {
                            Point newPoint = new Point(p.getX(), p.getY() - 1);
                            if (!visited.contains(newPoint)) {
                                stack.add(newPoint);
                                visited.add(newPoint);
                            }
                        }
                    }
                    if (isValid(p.getX(), p.getY() + 1)) {
                        if (!isWall(p.getX(), p.getY() + 1)) {
                            Point newPoint = new Point(p.getX(), p.getY() + 1);
                            if (!visited.contains(newPoint)) {
                                stack.add(newPoint);
                                visited.add(newPoint);
                            }
                        }
                    }
                }

                if (!islandFound) {
                    for (Point p : visited) {
                        tiles[p.getX()][p.getY()].setTempMark(true);
                    }
                }
            }
        }
    }

    /** Check the board for underfilled islands. */
    private void markUnderfilledIslands() {
        // Each numbered cell floods through all non-black cells, counting itself; if fewer cells
        // are reachable than its number, the numbered cell gets a black mark. Example: a 4 walled
        // in with only two reachable neighbours gives visited size 3, which is less than 4, so it
        // is marked.
        final Stack<Point> stack = new Stack<Point>();
        final HashSet<Point> visited = new HashSet<Point>();

        for (int x = 0; x < getColumns(); x++) {
            for (int y = 0; y < getRows(); y++) {
                assert tiles != null;
                final Cell tile = tiles[x][y];
                // A numbered cell whose number is null is skipped, as there is no size to compare
                // against.
                if (tile.getType().isNumber() && tile.getNumber() != null) {
                    stack.empty();
                    visited.clear();
                    stack.add(new Point(x, y));
                    visited.add(new Point(x, y));
                    while (stack.size() > 0) {
                        final Point p = stack.pop();
                        // Empty, dot and other numbered cells all count as reachable here, so the
                        // count is the most cells this island could possibly span.
                        if (isValid(p.getX() - 1, p.getY()) && !tiles[p.getX() - 1][p.getY()].getType().isBlack()) {
                            Point newPoint = new Point(p.getX() - 1, p.getY());
                            if (!visited.contains(newPoint)) {
                                stack.add(newPoint);
                                visited.add(newPoint);
                            }
                        }
                        if (isValid(p.getX() + 1, p.getY()) && !tiles[p.getX() + 1][p.getY()].getType().isBlack()) {
                            Point newPoint = new Point(p.getX() + 1, p.getY());
                            if (!visited.contains(newPoint)) {
                                stack.add(newPoint);
                                visited.add(newPoint);
                            }
                        }
                        if (isValid(p.getX(), p.getY() - 1) && !tiles[p.getX()][p.getY() - 1].getType().isBlack()) {
                            Point newPoint = new Point(p.getX(), p.getY() - 1);
                            if (!visited.contains(newPoint)) {
                                stack.add(newPoint);
                                visited.add(newPoint);
                            }
                        }
                        if (isValid(p.getX(), p.getY() + 1) && !tiles[p.getX()][p.getY() + 1].getType().isBlack()) {
                            Point newPoint = new Point(p.getX(), p.getY() + 1);
                            if (!visited.contains(newPoint)) {
                                stack.add(newPoint);
                                visited.add(newPoint);
                            }
                        }
                    }
                    if (visited.size() < tile.getNumber()) {
                        tile.setBlackMark(true);
                    }
                }
            }
        }
    }

    /** Check the board for overfilled islands. */
    private void markOverfilledIslands() {
        // Each numbered cell floods only through dot and numbered cells; if that connected group
        // is larger than its number, the numbered cell gets a black mark. Example: a 2 touching a
        // chain of two dots gives visited size 3, which is more than 2.
        final Stack<Point> stack = new Stack<Point>();
        final HashSet<Point> visited = new HashSet<Point>();

        for (int x = 0; x < getColumns(); x++) {
            for (int y = 0; y < getRows(); y++) {
                assert(tiles != null);
                final Cell tile = tiles[x][y];
                if (tile.getType().isNumber() && tile.getNumber() != null) {
                    stack.empty();
                    visited.clear();
                    stack.add(new Point(x, y));
                    visited.add(new Point(x, y));
                    while (stack.size() > 0) {
                        final Point p = stack.pop();
                        // Empty cells stop this flood, so only cells already opened count; a
                        // second numbered cell joined through dots is counted as well.
                        if (isValid(p.getX() - 1, p.getY()) && isIslandOrOpen(p.getX() - 1, p.getY())) {
                            Point newPoint = new Point(p.getX() - 1, p.getY());
                            if (!visited.contains(newPoint)) {
                                stack.add(newPoint);
                                visited.add(newPoint);
                            }
                        }
                        if (isValid(p.getX() + 1, p.getY()) && isIslandOrOpen(p.getX() + 1, p.getY())) {
                            Point newPoint = new Point(p.getX() + 1, p.getY());
                            if (!visited.contains(newPoint)) {
                                stack.add(newPoint);
                                visited.add(newPoint);
                            }
                        }
                        if (isValid(p.getX(), p.getY() - 1) && isIslandOrOpen(p.getX(), p.getY() - 1)) {
                            Point newPoint = new Point(p.getX(), p.getY() - 1);
                            if (!visited.contains(newPoint)) {
                                stack.add(newPoint);
                                visited.add(newPoint);
                            }
                        }
                        if (isValid(p.getX(), p.getY() + 1) && isIslandOrOpen(p.getX(), p.getY() + 1)) {
                            Point newPoint = new Point(p.getX(), p.getY() + 1);
                            if (!visited.contains(newPoint)) {
                                stack.add(newPoint);
                                visited.add(newPoint);
                            }
                        }
                    }
                    if (visited.size() > tile.getNumber()) {
                        tile.setBlackMark(true);
                    }
                }
            }
        }
    }

    /**
     * Mark the walls of every wall region except the largest one.
     */
    private void markSmallerWallRegions() {
        // findWallRegions grows through empty cells too, so a region may mix walls and empty cells
        // and its size counts both.
        final List<Set<Point>> regions = findWallRegions();
        // With zero or one region there is no smaller region to flag.
        if (regions.size() < 2) {
            return;
        }
        // Sorts ascending by set size, so the largest region ends up last.
        CollectionsKt.sortWith(regions, new SetSizeComparator<>());

        // The bound size minus 2 leaves out only the last region. Example: sorted sizes 2, 3, 7
        // mark the cells of the first two regions; when two regions tie for largest, only the one
        // sorted last is spared.
        for (int i = 0; i <= regions.size() - 2; i++) {
            final Set<Point> region = regions.get(i);
            for (Point p : region) {
                final Cell cell = tiles[p.getX()][p.getY()];
                // Only black cells get the mark; empty cells swept into the region are left alone.
                if (cell.getType().isBlack()) {
                    cell.setEmptyMark(true);
                }
            }
        }
    }

    /** Return a Set of the wall region containing this point. */
    public Set<Point> getWallRegion(final int x, final int y) {
        assert (tiles != null);
        // A non-black start yields an empty set rather than a one-cell region; otherwise the flood
        // spreads through four-neighbour black cells only.
        if (!tiles[x][y].getType().isBlack()) {
            return new HashSet<>();
        }

        final Stack<Point> stack = new Stack<Point>();
        final HashSet<Point> result = new HashSet<Point>();
        final Point start = new Point(x, y);
        stack.add(start);
        result.add(start);

        // result doubles as the visited set: a point is added when pushed, so each wall is pushed
        // once.
        while (stack.size() > 0) {
            final Point p = stack.pop();

            if (isValid(p.getX() - 1, p.getY()) && isWall(p.getX() - 1, p.getY())) {
                Point newPoint = new Point(p.getX() - 1, p.getY());
                if (!result.contains(newPoint)) {
                    stack.add(newPoint);
                    result.add(newPoint);
                }
            }
            if (isValid(p.getX() + 1, p.getY()) && isWall(p.getX() + 1, p.getY())) {
                Point newPoint = new Point(p.getX() + 1, p.getY());
                if (!result.contains(newPoint)) {
                    stack.add(newPoint);
                    result.add(newPoint);
                }
            }
            if (isValid(p.getX(), p.getY() - 1) && isWall(p.getX(), p.getY() - 1)) {
                Point newPoint = new Point(p.getX(), p.getY() - 1);
                if (!result.contains(newPoint)) {
                    stack.add(newPoint);
                    result.add(newPoint);
                }
            }
            if (isValid(p.getX(), p.getY() + 1) && isWall(p.getX(), p.getY() + 1)) {
                Point newPoint = new Point(p.getX(), p.getY() + 1);
                if (!result.contains(newPoint)) {
                    stack.add(newPoint);
                    result.add(newPoint);
                }
            }
        }

        return result;
    }

    /** Return a list of Sets representing all board's wall regions. */
    private List<Set<Point>> findWallRegions() {
        // Scans column by column; each black cell not yet claimed starts a new region, which
        // spreads through every neighbour that is neither a dot nor a number, so walls and empty
        // cells alike.
        final List<Set<Point>> result = new ArrayList<>();
        // Collects the points claimed by the floods; a black cell already in it does not start a
        // new region.
        final Set<Point> regions = new HashSet<>();
        final Stack<Point> stack = new Stack<Point>();

        for (int x = 0; x < getColumns(); x++) {
            for (int y = 0; y < getRows(); y++) {
                final Point loc = new Point(x, y);
                assert (tiles != null);
                if (tiles[x][y].getType().isBlack() && !regions.contains(loc)) {
                    final Set<Point> region = new HashSet<>();
                    region.add(loc);
                    stack.add(loc);

                    while (stack.size() > 0) {
                        final Point p = stack.pop();
                        if (isValid(p.getX() - 1, p.getY()) && !isIslandOrOpen(p.getX() - 1, p.getY())) {
                            Point newPoint = new Point(p.getX() - 1, p.getY());
                            if (!regions.contains(newPoint)) {
                                stack.add(newPoint);
                                regions.add(newPoint);
                                region.add(newPoint);
                            }
                        }
                        if (isValid(p.getX() + 1, p.getY()) && !isIslandOrOpen(p.getX() + 1, p.getY())) {
                            Point newPoint = new Point(p.getX() + 1, p.getY());
                            if (!regions.contains(newPoint)) {
                                stack.add(newPoint);
                                regions.add(newPoint);
                                region.add(newPoint);
                            }
                        }
                        if (isValid(p.getX(), p.getY() - 1) && !isIslandOrOpen(p.getX(), p.getY() - 1)) {
                            Point newPoint = new Point(p.getX(), p.getY() - 1);
                            if (!regions.contains(newPoint)) {
                                stack.add(newPoint);
                                regions.add(newPoint);
                                region.add(newPoint);
                            }
                        }
                        if (isValid(p.getX(), p.getY() + 1) && !isIslandOrOpen(p.getX(), p.getY() + 1)) {
                            Point newPoint = new Point(p.getX(), p.getY() + 1);
                            if (!regions.contains(newPoint)) {
                                stack.add(newPoint);
                                regions.add(newPoint);
                                region.add(newPoint);
                            }
                        }
                    }

                    // Regions are appended in scan order; the caller does any sorting.
                    result.add(region);
                }
            }
        }

        return result;
    }

    /** return true if there is a wall at the point and false otherwise. */
    private boolean isWall(final int x, final int y) {
        // Callers check isValid first; out-of-range coordinates would throw here, since tiles is
        // indexed directly.
        assert(tiles != null);
        return tiles[x][y].getType().isBlack();
    }

    /** return true if there is an open space at the point and false otherwise. */
    private boolean isOpen(final int x, final int y) {
        assert(tiles != null);
        // Only a dot counts; empty and numbered cells do not.
        return tiles[x][y].getType().isDot();
    }

    /** return true if there is either an open space or unknown at the point and false otherwise. */
    private boolean isOpenOrUnknown(final int x, final int y) {
        assert(tiles != null);
        // Empty cells count alongside dots, so floods built on this treat undecided cells as
        // possibly open.
        return tiles[x][y].getType().isDot() || tiles[x][y].getType().isEmpty();
    }

    /** return true if there is either an island or open space at the location. */
    private boolean isIslandOrOpen(final int x, final int y) {
        assert(tiles != null);
        // Empty cells are excluded, unlike isOpenOrUnknown, so floods built on this see only cells
        // already known to be open or numbered.
        return tiles[x][y].getType().isDot()
                || tiles[x][y].getType().isNumber();
    }

    /** clear all marks from the game tiles. */
    private void clearTileMarks() {
        for (int x = 0; x < getColumns(); x++) {
            for (int y = 0; y < getRows(); y++) {
                assert(tiles != null);
                tiles[x][y].clearMarks();
            }
        }
    }

    /** Mark any obvious 2x2 walls. */
    private void markTwoByTwoWalls()    {
        // Loops stop one short of the last column and row so x + 1 and y + 1 stay in bounds; each
        // (x, y) is the top-left of one 2x2 window, so a 3 by 3 board checks four windows.
        for (int x = 0; x < getColumns() - 1; x++) {
            for (int y = 0; y < getRows() - 1; y++) {
                assert(tiles != null);
                final Cell topleft = tiles[x][y];

                // if the upper left corner isn't black,
                // the pattern isn't possible so move on.
                if (!topleft.getType().isBlack()) { continue; }

                assert(tiles != null);
                final Cell topright = tiles[x + 1][y];
                assert(tiles != null);
                final Cell botleft = tiles[x][y + 1];
                assert(tiles != null);
                final Cell botright = tiles[x + 1][y + 1];

                // When all four cells are walls, each of them gets a dot mark; overlapping blocks
                // mark their shared cells again.
                if (topright.getType().isBlack()
                        && botleft.getType().isBlack()
                        && botright.getType().isBlack()) {
                    topleft.setDotMark(true);
                    topright.setDotMark(true);
                    botleft.setDotMark(true);
                    botright.setDotMark(true);
                }
            }
        }
    }

    /** Clear the board and starts the puzzle over. */
    @Override
    public void initialize() {
        // Reloading from the puzzle string discards every placed tile, so the recorded moves no
        // longer match the grid and are cleared.
        loadPuzzle(getPuzzleString());
        moves.clear();
        // Rules run before notifyChanged so listeners see the fresh marks.
        applyRules();
        notifyChanged();
    }

    /** Check to see if the board is completely filled and correct. */
    private void checkSolved() {
        // first check to make sure there are no marks left
        for (int x = 0; x < getColumns(); x++) {
            // A mark means some rule check flagged a cell, so a single marked cell is enough to
            // leave the board unsolved.
            for (int y = 0; y < getRows(); y++) {
                assert(tiles != null);
                if (tiles[x][y].hasAnyMark()) {
                    return;
                }
            }
        }

        // now check to make sure the board is correctly filled.
        final Set<Point> islandsFound = new HashSet<Point>();
        final Stack<Point> islandStack = new Stack<Point>();
        final HashSet<Point> foundPoints = new HashSet<Point>();
        for (int x = 0; x < getColumns(); x++) {
            for (int y = 0; y < getRows(); y++) {
                assert(tiles != null);
                final Cell cell = tiles[x][y];
                if (cell.getType().isNumber() && cell.getNumber() != null) {
                    // if this is an island, use flood fill to identify
                    // all connected tiles. If there are too many or
                    // too few, the State is not-solved.
                    islandStack.empty();
                    foundPoints.clear();
                    islandStack.add(new Point(x, y));
                    foundPoints.add(new Point(x, y));
                    islandsFound.add(new Point(x, y));
                    while (islandStack.size() > 0) {
                        final Point p = islandStack.pop();
                        // The island spreads through dot and empty cells but never enters another
                        // numbered cell, so other numbers are not counted in this island's size,
                        // while any empty cell it reaches is.
                        if (isValid(p.getX() - 1, p.getY()) && isOpenOrUnknown(p.getX() - 1, p.getY())) {
                            Point newPoint = new Point(p.getX() - 1, p.getY());
                            if (!foundPoints.contains(newPoint)) {
                                islandStack.add(newPoint);
                                foundPoints.add(newPoint);
                                islandsFound.add(newPoint);
                            }
                        }
                        if (isValid(p.getX() + 1, p.getY()) && isOpenOrUnknown(p.getX() + 1, p.getY())) {
                            Point newPoint = new Point(p.getX() + 1, p.getY());
                            if (!foundPoints.contains(newPoint)) {
                                islandStack.add(newPoint);
                                foundPoints.add(newPoint);
                                islandsFound.add(newPoint);
                            }
                        }
                        if (isValid(p.getX(), p.getY() - 1) && isOpenOrUnknown(p.getX(), p.getY() - 1)) {
                            Point newPoint = new Point(p.getX(), p.getY() - 1);
                            if (!foundPoints.contains(newPoint)) {
                                islandStack.add(newPoint);
                                foundPoints.add(newPoint);
                                islandsFound.add(newPoint);
                            }
                        }
                        if (isValid(p.getX(), p.getY() + 1) && isOpenOrUnknown(p.getX(), p.getY() + 1)) {
                            Point newPoint = new Point(p.getX(), p.getY() + 1);
                            if (!foundPoints.contains(newPoint)) {
                                islandStack.add(newPoint);
                                foundPoints.add(newPoint);
                                islandsFound.add(newPoint);
                            }
                        }
                    }
                    // Example: a 3 whose flood reaches itself and two dots passes; reaching a
                    // third dot gives 4, not 3, and the check ends without marking the board
                    // solved.
                    if (foundPoints.size() != cell.getNumber()) {
                        return;
                    }
                }
            }
        }

        // check to make sure the walls are contiguous.
        if (!isWallLayoutValid()) {
            return;
        }

        // If you've survived that gauntlet, you've won.
        markSolved();
    }

    /** return true if all walls form one contiguous region. */
    private boolean isWallLayoutValid() {
        // make sure all walls are in one contiguous region
        int wallCount = 0;
        // First pass counts every black cell on the board.
        for (int x = 0; x < getColumns(); x++) {
            for (int y = 0; y < getRows(); y++) {
                assert (tiles != null);
                final Cell cell = tiles[x][y];
                if (cell.getType().isBlack()) {
                    wallCount++;
                }
            }
        }

        // Every wall's region must then contain all of them, so the first wall with a smaller
        // region proves a split. Example: 5 walls in groups of 3 and 2 fail on the first wall
        // found, whose region has 3 cells. With no walls nothing is checked and the layout counts
        // as valid.
        for (int x = 0; x < getColumns(); x++) {
            for (int y = 0; y < getRows(); y++) {
                assert(tiles != null);
                final Cell cell = tiles[x][y];
                if (cell.getType().isBlack()) {
                    if (getWallRegion(x, y).size() != wallCount) {
                        return false;
                    }
                }
            }
        }
        return true;
    }

    /** Return the region of open tiles containing this point. */
    public Set<Point> getIslandCells(final int x, final int y) {
        assert(tiles != null);
        // Only a numbered start has an island; any other cell gives an empty set.
        if (!tiles[x][y].getType().isNumber()) {
            return new HashSet<>();
        }

        final Stack<Point> stack = new Stack<Point>();
        final HashSet<Point> result = new HashSet<Point>();
        final Point start = new Point(x, y);
        stack.add(start);
        result.add(start);

        while (stack.size() > 0) {
            final Point p = stack.pop();

            // Grows through dot cells only, so empty cells and other numbered cells bound the
            // island and the start is its only numbered cell.
            if (isValid(p.getX() - 1, p.getY()) && isOpen(p.getX() - 1, p.getY())) {
                Point newPoint = new Point(p.getX() - 1, p.getY());
                if (!result.contains(newPoint)) {
                    stack.add(newPoint);
                    result.add(newPoint);
                }
            }
            if (isValid(p.getX() + 1, p.getY()) && isOpen(p.getX() + 1, p.getY())) {
                Point newPoint = new Point(p.getX() + 1, p.getY());
                if (!result.contains(newPoint)) {
                    stack.add(newPoint);
                    result.add(newPoint);
                }
            }
            if (isValid(p.getX(), p.getY() - 1) && isOpen(p.getX(), p.getY() - 1)) {
                Point newPoint = new Point(p.getX(), p.getY() - 1);
                if (!result.contains(newPoint)) {
                    stack.add(newPoint);
                    result.add(newPoint);
                }
            }
            if (isValid(p.getX(), p.getY() + 1) && isOpen(p.getX(), p.getY() + 1)) {
                Point newPoint = new Point(p.getX(), p.getY() + 1);
                if (!result.contains(newPoint)) {
                    stack.add(newPoint);
                    result.add(newPoint);
                }
            }
        }

        return result;
    }

    /** Return the island at this point together with the cells it could still grow into. */
    public Set<Point> getCandidateExtension(final int x, final int y) {
        assert(tiles != null);
        if (!tiles[x][y].getType().isNumber()) {
            return new HashSet<Point>();
        }

        assert(tiles != null);
        assert(tiles[x][y].getNumber() != null);
        // Unboxing the number throws if it is null, so a numbered cell reaching this point must
        // carry one.
        final int islandSize = tiles[x][y].getNumber();
        final Set<Point> localIsland = getIslandCells(x, y);
        // All islandless open regions are merged into one list; their dots touch no numbered cell,
        // so this island may grow into them.
        final List<Point> openRegions = CollectionsKt.flatten(findOpenRegions());
        final Set<Point> openSpace = new HashSet<Point>();
        openSpace.addAll(localIsland);
        // searchDepth is one more than the cells still missing. Example: a 5 whose island already
        // has 2 cells gives searchDepth 4, and the loop below runs while depth is below 3, so the
        // search reaches up to 3 steps from each island cell, as many as remain to add.
        final int searchDepth = islandSize - localIsland.size() + 1;

        final Queue<Point> cells = new LinkedList<Point>();
        for (final Point p : localIsland) {
            // visited is fresh for each island cell, so one point may be reached from several
            // starts; openSpace merges them all.
            final Set<Point> visited = new HashSet<Point>();
            cells.clear();
            cells.add(p);

            int depth = 0;
            // Breadth-first by level: levelSize freezes the queue length, so one pass of the outer
            // loop expands exactly one ring of distance.
            while (cells.size() > 0 && depth < searchDepth - 1) {
                int levelSize = cells.size();
                while (levelSize-- > 0) {
                    final Point p2 = cells.poll();
                    cardinalloop:
                    for (final CardinalDirection c : CardinalDirection.values()) {
                        final int x2 = p2.getX() + c.getOffset().getX();
                        final int y2 = p2.getY() + c.getOffset().getY();
                        // don't add a point if it is adjacent to a different island or group
                        for(final CardinalDirection d : CardinalDirection.values()) {
                            final int x3 = x2 + d.getOffset().getX();
                            final int y3 = y2 + d.getOffset().getY();
                            if (isValid(x3, y3) && isIslandOrOpen(x3, y3)) {
                                if (!localIsland.contains(new Point(x3, y3))
                                        && !openRegions.contains(new Point(x3, y3))) {
                                    continue cardinalloop;
                                }
                            }
                        }

                        Point newPoint = new Point(x2, y2);
                        // A surviving candidate must be empty or a dot from an islandless region;
                        // walls and numbered cells are never added.
                        if (isValid(x2, y2)
                                && (tiles[x2][y2].getType().isEmpty()
                                || openRegions.contains(newPoint))
                                && !visited.contains(newPoint)) {
                            cells.add(newPoint);
                            visited.add(newPoint);
                        }
                    }
                }
                depth++;
            }
            openSpace.addAll(visited);
        }

        return openSpace;
    }

    /** return Sets of the board's open regions that touch no numbered tile. */
    public List<Set<Point>> findOpenRegions() {
        final List<Set<Point>> result = new ArrayList<>();
        final Set<Point> regions = new HashSet<>();
        final Stack<Point> stack = new Stack<Point>();

        for (int x = 0; x < getColumns(); x++) {
            for (int y = 0; y < getRows(); y++) {
                final Point loc = new Point(x, y);
                // Each unclaimed dot starts a flood over dot and numbered cells; regions records
                // every claimed point so no cell starts a second flood.
                if (isOpen(x, y) && !regions.contains(loc)) {
                    final Set<Point> region = new HashSet<>();
                    stack.empty();
                    stack.add(loc);
                    region.add(loc);
                    regions.add(loc);
                    boolean isIslandless = true;

                    while (stack.size() > 0) {
                        final Point p = stack.pop();
                        for (final CardinalDirection d : CardinalDirection.values()) {
                            final Point newPoint = new Point(p.getX() + d.getOffset().getX(),
                                    p.getY() + d.getOffset().getY());
                            if (isValid(newPoint.getX(), newPoint.getY()) && isIslandOrOpen(newPoint.getX(), newPoint.getY())) {
                                assert(tiles != null);
                                // Touching any numbered cell flags the region, but the flood still
                                // finishes so all its cells are claimed and skipped by the scan.
                                if (tiles[newPoint.getX()][newPoint.getY()].getType().isNumber()) {
                                    isIslandless = false;
                                }
                                if (!region.contains(newPoint) && !regions.contains(newPoint)) {
                                    stack.add(newPoint);
                                    region.add(newPoint);
                                    regions.add(newPoint);
                                }
                            }
                        }
                    }

                    // Only regions that reached no numbered cell are kept, so each kept region
                    // holds dots alone; the discarded regions' cells stay claimed.
                    if (isIslandless) {
                        result.add(region);
                    }
                }
            }
        }

        return result;
    }

    /** return the Cell at this point. */
    public Cell getTile(int x, int y) {
        // Indexes [x][y] directly, so out-of-range coordinates throw.
        assert(tiles != null);
        return tiles[x][y];
    }

    /** return the Tile Maxtrix. */
    public Cell[][] getTiles() {
        assert(tiles != null);
        // Returns the live array, not a copy; writing into it bypasses setTile, so no move is
        // recorded and no rules run.
        return this.tiles;
    }

    /** Load this puzzleString into this board. */
    protected void loadPuzzle(String puzzleString) {
        tiles = codec.parseLevel(puzzleString, isRotated());
        assert (tiles != null);
        // The outer index is x, so the outer length is the column count and the first inner
        // array's length is the row count; a parsed grid with no columns would throw at tiles[0].
        this.setColumns(tiles.length);
        this.setRows(tiles[0].length);
    }

    /** Apply the loaded serialized State data to this Board. */
    protected void loadState(String puzzleState) {
        // A state the codec rejects falls back to a full reset with initialize, which also runs
        // the rules; an accepted state only has its marks cleared, without rerunning the rules.
        if (!codec.loadState(puzzleState, this)) {
            initialize();
        }
        else {
            clearTileMarks();
            notifyChanged();
        }
    }

    public void setTile(final int x, final int y, final CellType type) {
        setTile(x, y, type, true);
    }

    /** Kotlin default-argument bridge of setTile: mask bit 8 leaves record at its default, true. */
    public static void setTile$default(AllazoBoard board, int x, int y, CellType type, boolean record, int mask, Object marker) {
        // A set bit forces record to true; with the bit clear the passed value is used. Example:
        // mask 8 with record false still records, while mask 0 with record false does not.
        board.setTile(x, y, type, (mask & 8) != 0 || record);
    }

    /** The tutorial's name for setTile$default. */
    public static void setCell$default(AllazoBoard board, int x, int y, CellType type, boolean record, int mask, Object marker) {
        // Delegates unchanged, so both names behave the same.
        setTile$default(board, x, y, type, record, mask, marker);
    }

    /** The callers' name for isInBounds. */
    private boolean isValid(int x, int y) {
        return isInBounds(x, y);
    }

    /** Place a tile of the specified type at this point. */
    public void setTile(final int x, final int y, final CellType type, final boolean record) {
        // Numbered cells are fixed: placing onto one returns at once, before deactivate, recording
        // or rule checks, so nothing is pushed to moves.
        if (tiles[x][y].getType() == CellType.NUMBER) {
            return;
        }

        this.deactivate();

        // The old type is saved before it is overwritten, which is what lets undo() restore it.
        if (record) {
            moves.add(new Hint(x, y, tiles[x][y].getType()));
        }
        tiles[x][y].setType(type);
        // Rules run after every change, recorded or not, so marks are recomputed for each new
        // grid.
        applyRules();
        // A change that is not recorded (a hint trial or an undo) never counts as solving.
        if (record) {
            checkSolved();
        }
        notifyChanged();
    }

    @Override
    public TilePuzzleBoard createWidget(ScrollPane tableScrollPane) {
        return new PuzzleBoardView(this);
    }

    @Override
    public String saveState() {
        // The state is the board as serialized by the codec, so it changes with every move.
        return this.codec.saveState(this);
    }

    @Override
    public void undo() {
        // With no recorded moves undo does nothing.
        if (moves.size() <= 0) {
            return;
        }

        // Removing from the end takes the newest move first.
        final Hint lastMove = moves.remove(moves.size() - 1);
        // Replays the saved old type with record false, so the undo itself is not pushed onto
        // moves and never triggers checkSolved.
        setTile(lastMove.getRow(), lastMove.getColumn(), lastMove.getType(), false);
    }
}
