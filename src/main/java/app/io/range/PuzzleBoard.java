/*
 * Holds a Range grid of tiles and applies player moves to it, recomputing error marks after each
 * change. placeTile is the single path for edits: it records the old tile types as one history
 * entry and changes the grid. It then runs refreshBoard, which clears the marks, flags touching
 * blacks, flags numbers that cannot be met and flags non-black regions outside the largest. After
 * that come checkSolved and notifyChanged. undo pops the last entry and replays the old types
 * through placeTile without recording or snapping. The level and saved state both go through the
 * codec, and bad save data falls back to initialize.
 */
package app.io.range;

import app.puzzle.GridPuzzle;
import app.puzzle.PuzzleType;
import app.puzzle.dots.view.DotPuzzleView;
import app.ui.dialog.TilePuzzleBoard;
import app.puzzle.util.Point;

import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.Stack;

/**
 * Implements the Range puzzle
 */
public final class PuzzleBoard extends GridPuzzle {

    /**
     * Indexed [column][row], that is tiles[x][y]. loadPuzzle replaces the whole array, so arrays
     * obtained earlier through getTiles go stale after initialize.
     */
    private Tile[][] tiles;
    /**
     * Undo stack with the newest move last. Each entry holds the old types of every tile one move
     * changed, with the clicked tile first.
     */
    private final ArrayList<TileDataHolder> moveHistory = new ArrayList<>();
    private final RangeSerializer codec = new RangeSerializer();

    /**
     * Creates a new Range puzzle
     * @param puzzleData The puzzle data to use
     * @param rotated Flag passed on to the base puzzle
     * @param state Optional save data
     */
    public PuzzleBoard(String puzzleData, boolean rotated, String state) {
        super(PuzzleType.Range, rotated, puzzleData, state);
        loadPuzzle(puzzleData);
        // A null state keeps the freshly parsed level, and no refresh pass runs here.
        if (state != null) {
            loadState(state);
        }
    }

    /**
     * Marks number tiles whose number can no longer be matched: either more cells
     * are already confirmed in view than the number, or fewer cells could be visible at most.
     */
    private void markInvalidNumbers() {
        int r = getColumns();
        for (int i = 0; i < r; i += 1) {
            int r2 = getRows();
            for (int j = 0; j < r2; j += 1) {
                if (tiles[i][j].getType().isNumber() && tiles[i][j].getNumber() != null) {
                    int num = tiles[i][j].getNumber();
                    int visibleSize = countVisibleCells(i, j);
                    int tempSize = countPotentialCells(i, j);
                    // tempSize counts only cells already committed as dot or number, so it is a
                    // lower bound on what the tile will see. visibleSize stops only at black, so
                    // it is the upper bound. Example: a 3 with dots on both sides and one above
                    // has tempSize 4 > 3 and is flagged.
                    if (tempSize > num || visibleSize < num) {
                        tiles[i][j].setOverflow(true);
                    }
                }
            }
        }
    }

    /**
     * Finds the connected regions of non-black tiles.
     *
     * @return The regions found
     */
    private List<Set<Point>> findWhiteRegions() {
        List<Set<Point>> retvalue = new ArrayList<>();
        Set<Point> group;
        HashSet<Point> visited = new HashSet<>();
        Stack<Point> stack = new Stack<>();

        int r = getColumns();
        for (int i = 0; i < r; i += 1) {
            int r2 = getRows();
            for (int j = 0; j < r2; j += 1) {
                Point thisPoint = new Point(i, j);

                // Each unvisited non-black cell seeds a new region, and the scan runs column by
                // column, so the returned list is in that order.
                if (!tiles[i][j].getType().isBlack() && !visited.contains(thisPoint)) {
                    group = new HashSet<>();
                    group.add(thisPoint);
                    stack.add(thisPoint);

                    /* ==============================
                     * Flood Fill
                     * ============================== */
                    while (stack.size() > 0) {
                        // Depth-first fill: neighbours are marked visited as they are pushed,
                        // which keeps them from being pushed again from another side.
                        Point gridCoord = stack.pop();

                        // check left cell
                        if (isInBounds(gridCoord.getX() - 1, gridCoord.getY()) && !isBlack(gridCoord.getX() - 1, gridCoord.getY())) {
                            Point newGridCoord = new Point(gridCoord.getX() - 1, gridCoord.getY());
                            if (!visited.contains(newGridCoord)) {
                                stack.add(newGridCoord);
                                visited.add(newGridCoord);
                                group.add(newGridCoord);
                            }
                        }

                        // check right cell
                        if (isInBounds(gridCoord.getX() + 1, gridCoord.getY()) && !isBlack(gridCoord.getX() + 1, gridCoord.getY())) {
                            Point newGridCoord = new Point(gridCoord.getX() + 1, gridCoord.getY());
                            if (!visited.contains(newGridCoord)) {
                                stack.add(newGridCoord);
                                visited.add(newGridCoord);
                                group.add(newGridCoord);
                            }
                        }

                        // check up cell
                        if (isInBounds(gridCoord.getX(), gridCoord.getY() - 1) && !isBlack(gridCoord.getX(), gridCoord.getY() - 1)) {
                            Point newGridCoord = new Point(gridCoord.getX(), gridCoord.getY() - 1);
                            if (!visited.contains(newGridCoord)) {
                                stack.add(newGridCoord);
                                visited.add(newGridCoord);
                                group.add(newGridCoord);
                            }
                        }

                        // check down cell
                        if (isInBounds(gridCoord.getX(), gridCoord.getY() + 1) && !isBlack(gridCoord.getX(), gridCoord.getY() + 1)) {
                            Point newGridCoord = new Point(gridCoord.getX(), gridCoord.getY() + 1);
                            if (!visited.contains(newGridCoord)) {
                                stack.add(newGridCoord);
                                visited.add(newGridCoord);
                                group.add(newGridCoord);
                            }
                        }
                    }
                    // The group is a set, so repeats add nothing, and a lone non-black cell forms
                    // a region of one.
                    retvalue.add(group);
                }
            }
        }
        return retvalue;
    }

    /** Convenience method to check if a cell is black */
    private boolean isBlack(int x, int y) {
        return tiles[x][y].getType().isBlack();
    }

    /**
     * Counts the cells a tile can see in straight lines up to the first black tile
     * in each direction, including the tile itself.
     */
    private int countVisibleCells(int x, int y) {
        // Starts at 1 for the tile itself. Empty, dot and number cells all count, and only a black
        // tile or the edge stops a direction. Example: on an empty 5x1 strip, x=2 sees 1+2+2 = 5.
        int count = 1;
        int i = x - 1;

        // left
        if (i >= 0) {
            while (i >= 0) {
                if (tiles[i][y].getType().isBlack()) {
                    break;
                }
                i -= 1;
                count += 1;
            }
        }

        // right
        i = x + 1;
        int r = getColumns();
        for (; i < r; i += 1) {
            if (tiles[i][y].getType().isBlack()) {
                break;
            }
            count += 1;
        }

        // down
        i = y + 1;
        int r2 = getRows();
        for (; i < r2; i += 1) {
            if (tiles[x][i].getType().isBlack()) {
                break;
            }
            count += 1;
        }

        // up
        i = y - 1;
        if (i >= 0) {
            while (i >= 0) {
                if (tiles[x][i].getType().isBlack()) {
                    break;
                }
                i -= 1;
                count += 1;
            }
        }
        return count;
    }

    /**
     * Counts the unbroken runs of dot and number tiles a tile sees in straight lines,
     * including the tile itself.
     */
    private int countPotentialCells(int x, int y) {
        // Same walk as countVisibleCells, but an empty cell stops a direction as well as a black
        // one, so only committed cells count. Example: the number in the row DOT, NUMBER, EMPTY,
        // DOT counts 1+1 = 2.
        int count = 1;
        int i = x - 1;

        // left
        if (i >= 0) {
            while (i >= 0) {
                if (tiles[i][y].getType().isDot() || tiles[i][y].getType().isNumber()) {
                    i -= 1;
                    count += 1;
                } else {
                    break;
                }
            }
        }

        // right
        i = x + 1;
        int r = getColumns();
        for (; i < r; i += 1) {
            if (tiles[i][y].getType().isDot() || tiles[i][y].getType().isNumber()) {
                count += 1;
            } else {
                break;
            }
        }

        // down
        i = y + 1;
        int r2 = getRows();
        for (; i < r2; i += 1) {
            if (tiles[x][i].getType().isDot() || tiles[x][i].getType().isNumber()) {
                count += 1;
            } else {
                break;
            }
        }

        // up
        i = y - 1;
        if (i >= 0) {
            while (i >= 0) {
                if (tiles[x][i].getType().isDot() || tiles[x][i].getType().isNumber()) {
                    i -= 1;
                    count += 1;
                } else {
                    break;
                }
            }
        }
        return count;
    }

    /**
     * Clears the error marks of all tiles.
     */
    private void resetTiles() {
        int r = getColumns();
        for (int i = 0; i < r; i += 1) {
            int r2 = getRows();
            for (int j = 0; j < r2; j += 1) {
                tiles[i][j].reset();
            }
        }
    }

    // Calls placeTile, using true for addToHistory when bit 0x10 of mask is set
    public static void setTile$default(
            PuzzleBoard board, int x, int y,
            TileType tileType, boolean snapBlackTiles, boolean addToHistory,
            int mask, @SuppressWarnings("unused") Object marker
    ) {
        boolean addToHistory2 = addToHistory;
        // Only bit 0x10 is read; when it is clear the passed addToHistory is kept. The marker
        // argument is ignored.
        if((mask & 0x10) != 0) {
            addToHistory2 = true;
        }
        board.placeTile(x, y, tileType, snapBlackTiles, addToHistory2);
    }


    /**
     * Marks black tiles that have another black tile bordering them.
     */
    private void markAdjacentBlacks() {
        int r = getColumns();
        for (int i = 0; i < r; i += 1) {
            int r2 = getRows();
            for (int j = 0; j < r2; j += 1) {
                // Each black tile flags its black neighbours, so in a touching pair both tiles end
                // up flagged, each during the other's turn.
                if (tiles[i][j].getType().isBlack()) {
                    // makes sure tiles checked aren't offscreen
                    if (isInBounds(i - 1, j) && tiles[i - 1][j].getType().isBlack()) {
                        tiles[i - 1][j].setTouching(true);
                    }
                    if (isInBounds(i + 1, j) && tiles[i + 1][j].getType().isBlack()) {
                        tiles[i + 1][j].setTouching(true);
                    }
                    if (isInBounds(i, j - 1) && tiles[i][j - 1].getType().isBlack()) {
                        tiles[i][j - 1].setTouching(true);
                    }
                    if (isInBounds(i, j + 1) && tiles[i][j + 1].getType().isBlack()) {
                        tiles[i][j + 1].setTouching(true);
                    }
                }
            }
        }
    }

    /**
     * Checks if the puzzle is solved. The puzzle is solved when
     * there are no error tiles and all number tiles see exactly their number of cells.
     */
    private void checkSolved() {
        int r = getColumns();
        for (int i = 0; i < r; i += 1) {
            int r2 = getRows();
            for (int j = 0; j < r2; j += 1) {
                // Any touching, overflow or isolated flag blocks solving, so the marks must be
                // fresh when this runs.
                if (tiles[i][j].hasError()) {
                    return;
                }
            }
        }

        int r3 = getColumns();
        for (int i = 0; i < r3; i += 1) {
            int r4 = getRows();
            for (int j = 0; j < r4; j += 1) {
                // Number tiles whose number is null are skipped and never block solving.
                if (!tiles[i][j].getType().isNumber() || tiles[i][j].getNumber() == null) {
                    continue;
                }
                int num = tiles[i][j].getNumber();
                // Uses countVisibleCells, which counts empty cells too, so a number is met once
                // black tiles bound it to exactly that many cells.
                if (num != countVisibleCells(i, j)) {
                    return;
                }
            }
        }

        markSolved();
    }

    private void refreshBoard() {
        // Reset goes first because the passes below only ever set flags to true; without it, marks
        // from an earlier board state would linger.
        resetTiles();
        // The three passes read tile types and numbers, never each other's flags, so their order
        // among themselves does not change the result.
        markAdjacentBlacks();
        markInvalidNumbers();
        markIsolatedRegions();
    }

    /**
     * Marks the non-black tiles outside the largest region as isolated
     */
    private void markIsolatedRegions() {
        List<Set<Point>> groupList = findWhiteRegions();
        // With zero or one region, nothing can be cut off.
        if (groupList.size() < 2) {
            return;
        }
        // sort by size so the largest group comes last and is left unmarked
        Collections.sort(groupList, new SetSizeComparator<Point>());

        int gsz = groupList.size();
        // Stops at gsz - 2 to skip the last, largest region. Example: sizes 1, 3, 7 after sorting
        // mark 4 tiles.
        for (int j = 0; j <= gsz - 2; j += 1) {
            Set<Point> g = groupList.get(j);
            for (Point point : g) {
                Tile tile = tiles[point.getX()][point.getY()];
                if (!tile.getType().isBlack()) {
                    tile.setIsolated(true);
                }
            }
        }
    }

    public Tile getTile(int i, int j) {
        return tiles[i][j];
    }

    /**
     * Returns the live array, so writes through it bypass history, refresh and notification.
     */
    public Tile[][] getTiles() {
        return tiles;
    }

    protected void loadPuzzle(String puzzleString) {
        // Columns come from the outer length and rows from the first column, so at least one
        // column must exist and all are taken to be that length.
        tiles = codec.parseLevel(puzzleString, this.isRotated());
        setColumns(tiles.length);
        setRows(tiles[0].length);
    }

    protected void loadState(String state) {
        boolean decoded = codec.loadState(state, this);
        // Invalid save data rebuilds the level from scratch and drops the history.
        if (!decoded) {
            // invalid save data: start over from the puzzle
            initialize();
        } else {
            // On success only the error flags are cleared before listeners are told; the marks are
            // not recomputed here.
            resetTiles();
            notifyChanged();
        }
    }

    /**
     * Places a tile onto the board
     *
     * @param snapBlackTiles If true, placing a black tile also turns its empty orthogonal
     * neighbours into dots, recorded together as one move.
     */
    public final void placeTile(int i, int j, TileType type, boolean snapBlackTiles, boolean addToQueue) {
        // Number tiles are fixed clues and ignore every placement.
        if (tiles[i][j].getType() == TileType.NUMBER) {
            return;
        }

        deactivate();

        Tile slot = tiles[i][j];
        // Snap mode records the clicked tile's old type first, so the dot branch below can
        // recognise this move by its first entry. Only EMPTY neighbours are dotted and recorded.
        // Example: a black at (2,2) with empty left and up cells and a dot on the right records
        // three changes.
        if (snapBlackTiles && type.isBlack()) {
            // dot the empty neighbours of the new black tile
            ArrayList<TileChange> moveData = new ArrayList<>();
            moveData.add(new TileChange(i, j, tiles[i][j].getType()));
            if (isInBounds(i - 1, j) && tiles[i - 1][j].getType().isEmpty()) {
                moveData.add(new TileChange(i - 1, j, tiles[i - 1][j].getType()));
                tiles[i - 1][j].setType(TileType.DOT);
            }

            if (isInBounds(i + 1, j) && tiles[i + 1][j].getType().isEmpty()) {
                moveData.add(new TileChange(i + 1, j, tiles[i + 1][j].getType()));
                tiles[i + 1][j].setType(TileType.DOT);
            }

            if (isInBounds(i, j - 1) && tiles[i][j - 1].getType().isEmpty()) {
                moveData.add(new TileChange(i, j - 1, tiles[i][j - 1].getType()));
                tiles[i][j - 1].setType(TileType.DOT);
            }

            if (isInBounds(i, j + 1) && tiles[i][j + 1].getType().isEmpty()) {
                moveData.add(new TileChange(i, j + 1, tiles[i][j + 1].getType()));
                tiles[i][j + 1].setType(TileType.DOT);
            }
            slot.setType(type);

            // Without addToQueue, the whole change, neighbours included, cannot be undone.
            if (addToQueue) {
                moveHistory.add(new TileDataHolder(moveData));
            }
        } else {
            if (type.isDot()) {
                // A dot placed on the tile of the last multi-tile move undoes that move first
                if (moveHistory.size() > 0) {
                    TileDataHolder thisMove = moveHistory.get(moveHistory.size() - 1);

                    // A dot placed on the tile of the latest snapped move rolls that move back
                    // first, restoring the dotted neighbours too. A single-tile latest move is
                    // left alone.
                    boolean snappedMove = thisMove.getTileData().size() > 1;
                    boolean sameX = thisMove.getTileData().get(0).getRow() == i;
                    boolean sameY = thisMove.getTileData().get(0).getCol() == j;
                    if (snappedMove && sameX && sameY) {
                        undo();
                    }
                }
            }

            // The old type is read after any undo above, so this entry restores the state from
            // before the dot.
            if (addToQueue) {
                moveHistory.add(new TileDataHolder(
                        Collections.singletonList(new TileChange(i, j, tiles[i][j].getType()))
                ));
            }
            slot.setType(type);
        }

        // Flags must be recomputed before checkSolved reads them, and listeners are notified last
        // so they see both.
        refreshBoard();
        checkSolved();
        notifyChanged();
    }

    @Override
    public TilePuzzleBoard createWidget(ScrollPane parentScrollPane) {
        return new DotPuzzleView(this);
    }

    @Override
    public void initialize() {
        // Reparses the level, so every tile is rebuilt and old history entries no longer apply;
        // the history is cleared with it.
        loadPuzzle(getPuzzleString());
        moveHistory.clear();
        refreshBoard();
        notifyChanged();
    }

    @Override
    public String saveState() {
        return codec.saveState(this);
    }

    @Override
    public void undo() {
        if (moveHistory.size() <= 0) {
            return;
        }
        // Replays old types in recorded order through placeTile, with no snapping and no new
        // entry, and each replay refreshes and notifies on its own. Because it goes through
        // placeTile, a restored DOT also passes the dot check there.
        TileDataHolder lastMove = moveHistory.remove(moveHistory.size() - 1);
        for (TileChange change : lastMove.getTileData()) {
            placeTile(change.getRow(), change.getCol(), change.getOldType(), false, false);
        }
    }
}
