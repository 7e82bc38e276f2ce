/*
 * Holds a grid of rotatable net tiles, indexed tiles[x][y], and decides when the puzzle is solved.
 * Tiles come from the codec at construction or reset. Every rotation goes through rotateTile,
 * which records undo history, tells rotation listeners, marks the puzzle changed and reruns
 * updatePower. updatePower floods power from the centre tile across pairs of facing open sides,
 * joining opposite edges when wrapping is on, and marks the puzzle solved once every tile is
 * powered. undo and initialize send their rotations to the same listeners, so a drawn board stays
 * in step.
 */
package app.puzzle.net;

import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;

import app.puzzle.GridPuzzle;
import app.puzzle.PuzzleType;

import app.tutorial.wrapnet.NetActor;

import app.ui.dialog.TilePuzzleBoard;

import kotlin.NoWhenBranchMatchedException;
import kotlin.Unit;
import kotlin.jvm.functions.Function4;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Stack;

public final class NetPuzzle extends GridPuzzle {
    private final boolean wrapping;
    /**
     * Number of tiles lit by the last updatePower run; it equals columns times rows when solved.
     */
    private int poweredCount;
    /**
     * Indexed [x][y]: the outer length is the column count and each inner length is the row count.
     */
    private Tile[][] tiles;
    private final Map<TileType, boolean[]> tileTypeFlags;
    /**
     * Undo stack; the last element is the newest move and holds the rotation to go back to.
     */
    private final ArrayList<Move> moveHistory;
    private final NetSerializer codec;
    /**
     * Callbacks taking x, y, the new rotation and an instant flag; as a HashSet, a listener added
     * twice is called once and the call order is not defined.
     */
    private final HashSet<Function4<? super Integer, ? super Integer, ? super Rotation, ? super Boolean, Unit>> rotationListeners;

    public NetPuzzle(String puzzleString, boolean rotated, String stateString, boolean wrapping) {
        super(wrapping ? PuzzleType.WrappingNet : PuzzleType.Net, rotated, puzzleString, stateString);
        this.wrapping = wrapping;
        this.tileTypeFlags = new EnumMap(TileType.class);
        this.moveHistory = new ArrayList();
        this.codec = new NetSerializer();
        this.rotationListeners = new HashSet();
        // Open sides of each tile type, indexed by side
        this.tileTypeFlags.put(TileType.T, new boolean[]{true, false, true, true});
        this.tileTypeFlags.put(TileType.CORNER, new boolean[]{true, false, false, true});
        this.tileTypeFlags.put(TileType.I, new boolean[]{true, false, true, false});
        this.tileTypeFlags.put(TileType.BULB, new boolean[]{true, false, false, false});
        // The flags map and the codec must be set before this call, because initTiles runs
        // updatePower, which reads the flags of each tile's type.
        this.initTiles(puzzleString);
        // A null state keeps the freshly parsed layout; a state the codec rejects falls back to
        // initialize inside loadState.
        if (stateString != null) {
            this.loadState(stateString);
        }
    }

    // Whether a tile with the given open sides, turned to the given rotation, is open towards direction
    private final boolean isConnected(Rotation direction, boolean[] flags, Rotation rotation) {
        // Each rotation shifts which flag answers a direction, by +1, 0, +3 or +2 modulo 4 for UP,
        // LEFT, DOWN and RIGHT. Example: a BULB, open only at flag 0, in rotation UP is open only
        // towards RIGHT, since (3 + 1) % 4 = 0.
        int index = direction.getIndex();
        switch (rotation) {
            case UP:
                if (index <= 2) {
                    return flags[index + 1];
                }

                return flags[index - 3];
            case LEFT:
                return flags[index];
            case DOWN:
                if (index == 0) {
                    return flags[index + 3];
                }

                return flags[index - 1];
            case RIGHT:
                if (index <= 1) {
                    return flags[index + 2];
                }

                return flags[index - 2];
            default:
                throw new NoWhenBranchMatchedException();
        }
    }

    protected void initTiles(String puzzleString) {
        this.tiles = this.codec.parseLevel(puzzleString, this.isRotated());
        // The column count comes from the outer array and the row count from the first column, so
        // the parsed grid must have at least one column.
        this.setColumns(this.tiles.length);

        this.setRows(this.tiles[0].length);

        this.updatePower();
    }

    protected void loadState(String stateString) {
        // On a rejected state string the whole puzzle resets from its puzzle string, which also
        // clears the undo history.
        if (!this.codec.loadState(stateString, this)) {
            this.initialize();
        } else {
            this.updatePower();
        }

    }

    public final void rotateTile(int x, int y, Rotation rotation, boolean instant, boolean recordMove) {
        this.deactivate();
        if (recordMove) {
            // The old rotation is read before setRotation below; otherwise undo would restore the
            // new one.
            Rotation oldRotation = this.tiles[x][y].getRotation();
            this.moveHistory.add(new Move(x, y, oldRotation));
        }

        this.tiles[x][y].setRotation(rotation);
        // Listeners see the new rotation before power is recomputed, so isPowered still reflects
        // the previous layout during the callbacks.
        Iterator iterator = this.rotationListeners.iterator();

        while (iterator.hasNext()) {
            Function4 listener = (Function4) iterator.next();
            listener.invoke(x, y, rotation, instant);
        }

        this.notifyChanged();
        // Running power last means the solved check sees the rotation just set.
        this.updatePower();
    }

    public final void setTileFixed(int x, int y, boolean fixed) {
        this.deactivate();
        // Changes only the fixed flag; rotation and power stay as they are, so no power update
        // follows.
        this.tiles[x][y].setFixed(fixed);
        this.notifyChanged();
    }

    // Flood-fills power from the centre tile through matching open sides, then checks whether all tiles are lit
    public final void updatePower() {
        // The powered flag doubles as the visited mark for the fill below, so every tile must
        // start unpowered.
        this.clearPower();
        // Two parallel stacks hold the x and y of tiles still to visit and are always pushed and
        // popped together. The fill starts at the centre, for example (2, 2) on a 5 by 5 grid or
        // (2, 1) on a 4 by 3 grid.
        Stack stackX = new Stack();
        Stack stackY = new Stack();
        stackX.add(this.getColumns() / 2);
        stackY.add(this.getRows() / 2);

        Tile t;
        boolean[] flags;
        boolean[] rFlags;
        while (stackX.size() != 0) {
            Integer x = (Integer) stackX.pop();
            Integer y = (Integer) stackY.pop();
            Tile tile = this.tiles[x][y];
            // Different neighbours may push the same tile more than once; only its first pop
            // spreads power.
            if (!tile.isPowered()) {
                tile.setPowered(true);
                flags = this.tileTypeFlags.get(tile.getType());
                // UP means y + 1. Without wrapping the top row stops here; with wrapping the
                // modulo takes y = rows - 1 back to row 0.
                if (this.wrapping || y < this.getRows() - 1) {
                    if (this.isConnected(Rotation.UP, flags, tile.getRotation())) {
                        t = this.tiles[x][(y + 1) % this.getRows()];
                        rFlags = this.tileTypeFlags.get(t.getType());
                        // Power passes only when both tiles are open towards each other: this tile
                        // towards UP and the neighbour towards DOWN.
                        if (this.isConnected(Rotation.DOWN, rFlags, t.getRotation())) {
                            stackX.add(x);
                            stackY.add((y + 1) % this.getRows());
                        }
                    }
                }

                if (this.wrapping || y > 0) {
                    if (this.isConnected(Rotation.DOWN, flags, tile.getRotation())) {
                        // getRows() is added before % because Java's % keeps the sign of a
                        // negative operand: y = 0 on 5 rows gives (0 - 1 + 5) % 5 = 4 instead of
                        // -1.
                        t = this.tiles[x][(y - 1 + this.getRows()) % this.getRows()];
                        rFlags = this.tileTypeFlags.get(t.getType());
                        if (this.isConnected(Rotation.UP, rFlags, t.getRotation())) {
                            stackX.add(x);
                            stackY.add((y - 1 + this.getRows()) % this.getRows());
                        }
                    }
                }

                // LEFT means x - 1, with the same added-modulus wrap as the row case above.
                if (this.wrapping || x > 0) {
                    if (this.isConnected(Rotation.LEFT, flags, tile.getRotation())) {
                        t = this.tiles[(x - 1 + this.getColumns()) % this.getColumns()][y];
                        rFlags = this.tileTypeFlags.get(t.getType());
                        if (this.isConnected(Rotation.RIGHT, rFlags, t.getRotation())) {
                            stackX.add((x - 1 + this.getColumns()) % this.getColumns());
                            stackY.add(y);
                        }
                    }
                }

                // RIGHT means x + 1, wrapping from the last column back to column 0 when wrapping
                // is on.
                if (this.wrapping || x < this.getColumns() - 1) {
                    if (this.isConnected(Rotation.RIGHT, flags, tile.getRotation())) {
                        t = this.tiles[(x + 1) % this.getColumns()][y];
                        rFlags = this.tileTypeFlags.get(t.getType());
                        if (this.isConnected(Rotation.LEFT, rFlags, t.getRotation())) {
                            stackX.add((x + 1) % this.getColumns());
                            stackY.add(y);
                        }
                    }
                }
            }
        }

        // Counting is a separate full pass over the grid after the fill has finished.
        this.poweredCount = 0;
        int columns = this.getColumns();

        for (int x = 0; x < columns; ++x) {
            int rows = this.getRows();
            for (int y = 0; y < rows; ++y) {
                if (this.tiles[x][y].isPowered()) {
                    ++this.poweredCount;
                }
            }
        }

        // Only the fully powered case is acted on; a grid with any dark tile leaves the solved
        // state alone here.
        if (this.poweredCount == this.getColumns() * this.getRows()) {
            this.markSolved();
        }

    }

    @Override
    public TilePuzzleBoard createWidget(ScrollPane parentScrollPane) {
        return new NetActor(this);
    }

    @Override
    public void initialize() {
        this.notifyChanged();
        // Re-parsing replaces every tile with a fresh one from the puzzle string and recomputes
        // power for that layout.
        this.initTiles(this.getPuzzleString());
        // The undo history and the drawn angles belong to the old tiles.
        this.moveHistory.clear();
        // Each listener is called for every cell with that cell's rotation and instant set to
        // true.
        for (Function4 listener : this.rotationListeners) {
            for (int x = 0; x < this.getColumns(); ++x) {
                for (int y = 0; y < this.getRows(); ++y) {
                    listener.invoke(x, y, this.tiles[x][y].getRotation(), true);
                }
            }
        }
    }

    @Override
    public String saveState() {
        return this.codec.saveState(this);
    }

    // Reverts the last recorded move without recording it again
    @Override
    public void undo() {

        // An empty history makes undo a no-op.
        if (this.moveHistory.size() <= 0) {
            return;
        }
        // Removing by the last index takes the newest move off the stack, so repeated undos walk
        // back in order.
        Move move = this.moveHistory.remove(moveHistory.size() - 1);
        // Mask 8 forces instant to false. recordMove stays false, so the undo is not pushed back
        // onto the history.
        rotateWithDefaults(this, move.getX(), move.getY(), move.getOldRotation(), false, false, 8, null);

    }

    public final void addRotationListener(Function4<? super Integer, ? super Integer, ? super Rotation, ? super Boolean, Unit> listener) {
        this.rotationListeners.add(listener);
    }

    public Tile getTile(int x, int y) {
        // There is no bounds check; x outside 0 to columns - 1 or y outside 0 to rows - 1 throws
        // ArrayIndexOutOfBoundsException.
        return this.tiles[x][y];
    }

    private void clearPower() {
        int columns = getColumns();

        for (int x = 0; x < columns; ++x) {
            int rows = getRows();
            for (int y = 0; y < rows; ++y) {
                this.tiles[x][y].setPowered(false);
            }
        }
    }

    // Bit 8 of mask makes instant default to false, bit 0x10 makes recordMove default to true
    public static void rotateWithDefaults(NetPuzzle netPuzzle, int x, int y, Rotation rotation, boolean instant, boolean recordMove, int mask, Object marker) {
        // Example: mask 0x18 with instant true and recordMove false rotates with instant false and
        // recordMove true; mask 0 passes both arguments through unchanged.
        netPuzzle.rotateTile(x, y, rotation, (mask & 8) != 0 ? false : instant, (mask & 0x10) != 0 ? true : recordMove);
    }

    public final boolean isWrapping() {
        return this.wrapping;
    }
}
