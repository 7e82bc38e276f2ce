package app.puzzle.sameGame;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;

import app.puzzle.GridPuzzle;
import app.puzzle.PuzzleType;
import app.puzzle.util.Direction;
import app.puzzle.util.Point;
import app.samegame.ui.SameGameActor;
import app.samegame.ui.ScoreBar;
import app.ui.dialog.PuzzleTableBase;
import app.ui.dialog.TilePuzzleBoard;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

/**
 * SameGame: tap a tile to select its group of one colour, tap the group again to remove it when it
 * holds two or more; tiles fall down and empty columns close to the left. Cells are tiles[x][y],
 * y = 0 at the bottom, colour -1 for an empty cell.
 */
public final class SameGameModel extends GridPuzzle {
    private SameGameTile[][] tiles;
    private final SameGameSerializer serializer = new SameGameSerializer();
    private TileMoveListener listener;
    private Set<Point> selection = new HashSet<>();
    // Undo snapshots: the colours and the score before each removal.
    private final ArrayList<int[][]> history = new ArrayList<>();
    private final ArrayList<Integer> progressHistory = new ArrayList<>();
    private final int startTiles;

    public SameGameModel(String puzzleString, boolean rotated, String stateString) {
        super(PuzzleType.SameGame, rotated, puzzleString, stateString);
        this.tiles = serializer.parseLevel(puzzleString, rotated);
        setColumns(tiles.length);
        setRows(tiles[0].length);
        this.startTiles = getRemainingTiles();
        if (stateString != null && !serializer.loadState(stateString, this)) {
            initialize();
        }
    }

    public final void setListener(TileMoveListener listener) {
        this.listener = listener;
    }

    public final SameGameTile getTile(int x, int y) {
        return tiles[x][y];
    }

    public final int getColorAt(int x, int y) {
        return tiles[x][y].getColor();
    }

    public final Set<Point> getSelection() {
        return selection;
    }

    public final int getRemainingTiles() {
        int count = 0;
        for (SameGameTile[] column : tiles) {
            for (SameGameTile tile : column) {
                if (tile.getColor() >= 0) {
                    count++;
                }
            }
        }
        return count;
    }

    // The code gives no number: a removal of n tiles scores n * n, the plainest rule that gives
    // bigger groups more points per tile, as the help text says.
    private static int score(int n) {
        return n * n;
    }

    // The code gives no number: the score star needs three points a starting tile (groups of three
    // on average; any full clear scores at least two a tile).
    public final int getStarScoreThreshold() {
        return startTiles * 3;
    }

    // The tiles star needs the board emptied, the goal the help text names.
    public final int getStarCountThreshold() {
        return 0;
    }

    @Override
    public int getStars() {
        return 1 + (getProgress() >= getStarScoreThreshold() ? 1 : 0) + (getRemainingTiles() <= getStarCountThreshold() ? 1 : 0);
    }

    public final void removeGroup(int x, int y) {
        deactivate();
        if (isSolved() || tiles[x][y].getColor() == -1) {
            return;
        }
        Set<Point> group = findGroup(x, y);
        if (group.size() >= 2 && selection.contains(new Point(x, y))) {
            int[][] colors = new int[getColumns()][getRows()];
            for (int i = 0; i < getColumns(); i++) {
                for (int j = 0; j < getRows(); j++) {
                    colors[i][j] = tiles[i][j].getColor();
                    // Tiles still sliding from the last removal snap to their cells.
                    tiles[i][j].setOffset(null);
                }
            }
            history.add(colors);
            progressHistory.add(getProgress());
            for (Point p : group) {
                tiles[p.getX()][p.getY()].setColor(-1);
            }
            setProgress(getProgress() + score(group.size()));
            selection = new HashSet<>();
            collapse();
        } else {
            selection = group;
        }
        notifyChanged();
        if (!hasGroup()) {
            markSolved();
        }
    }

    private Set<Point> findGroup(int x, int y) {
        int color = tiles[x][y].getColor();
        Set<Point> group = new HashSet<>();
        ArrayList<Point> open = new ArrayList<>();
        open.add(new Point(x, y));
        while (!open.isEmpty()) {
            Point p = open.remove(open.size() - 1);
            if (!isInBounds(p.getX(), p.getY()) || tiles[p.getX()][p.getY()].getColor() != color || !group.add(p)) {
                continue;
            }
            open.add(p.offsetBy(1, 0));
            open.add(p.offsetBy(-1, 0));
            open.add(p.offsetBy(0, 1));
            open.add(p.offsetBy(0, -1));
        }
        return group;
    }

    private boolean hasGroup() {
        for (int x = 0; x < getColumns(); x++) {
            for (int y = 0; y < getRows(); y++) {
                int color = tiles[x][y].getColor();
                if (color != -1 && ((x + 1 < getColumns() && tiles[x + 1][y].getColor() == color)
                        || (y + 1 < getRows() && tiles[x][y + 1].getColor() == color))) {
                    return true;
                }
            }
        }
        return false;
    }

    // Tiles fall down first, then columns left empty close toward x = 0.
    private void collapse() {
        for (int x = 0; x < getColumns(); x++) {
            int free = 0;
            for (int y = 0; y < getRows(); y++) {
                if (tiles[x][y].getColor() != -1) {
                    if (y != free) {
                        moveTile(tiles[x][y], x, free, Direction.DOWN, y - free);
                    }
                    free++;
                }
            }
        }
        int free = 0;
        for (int x = 0; x < getColumns(); x++) {
            if (tiles[x][0].getColor() != -1) {
                if (x != free) {
                    for (int y = 0; y < getRows() && tiles[x][y].getColor() != -1; y++) {
                        moveTile(tiles[x][y], free, y, Direction.LEFT, x - free);
                    }
                }
                free++;
            }
        }
    }

    // The listener is told while the tile still holds its old cell, so that cell plus the
    // direction times the distance is the new one.
    private void moveTile(SameGameTile tile, int x, int y, Direction direction, int distance) {
        if (tile.getOffset() == null) {
            tile.setOffset(new Vector2(tile.getX(), tile.getY()));
        }
        if (listener != null) {
            listener.onTileMoved(tile, direction, distance);
        }
        tiles[tile.getX()][tile.getY()] = new SameGameTile(tile.getX(), tile.getY(), -1);
        tiles[x][y] = tile;
        tile.setPosition(x, y);
    }

    @Override
    public TilePuzzleBoard createWidget(ScrollPane scrollPane) {
        return new SameGameActor(this);
    }

    @Override
    public PuzzleTableBase createHeader() {
        return new ScoreBar(this);
    }

    @Override
    public String saveState() {
        return serializer.saveState(this);
    }

    @Override
    public void initialize() {
        this.tiles = serializer.parseLevel(getPuzzleString(), isRotated());
        setProgress(0);
        history.clear();
        progressHistory.clear();
        selection = new HashSet<>();
        notifyChanged();
    }

    @Override
    public void undo() {
        if (history.isEmpty()) {
            return;
        }
        int[][] colors = history.remove(history.size() - 1);
        setProgress(progressHistory.remove(progressHistory.size() - 1));
        for (int x = 0; x < getColumns(); x++) {
            for (int y = 0; y < getRows(); y++) {
                tiles[x][y].setColor(colors[x][y]);
                tiles[x][y].setOffset(null);
            }
        }
        selection = new HashSet<>();
        notifyChanged();
    }
}
