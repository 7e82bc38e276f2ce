/*
 * Runs a sliding-ball gem puzzle on a grid of Tile objects indexed [x][y]. moveBall measures a
 * slide, records the cells it will cross, clears the ball's start cell and tells listeners the
 * ball is moving; collectAt then scores gems and toggleBallAt puts the ball down and checks for a
 * win. Undo replays the last MoveRecord and takes back its chain score. The board, ball position,
 * gem count and per-direction costs are shared state, rebuilt by scanBoard and
 * updateDirectionCosts after loading, resetting and undo. Progress holds the real score while
 * displayedScore tweens toward it for display.
 */
package app.puzzle.inertia;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;

import app.main.GameState;
import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.primitives.MutableFloat;
import app.puzzle.GridPuzzle;
import app.puzzle.PuzzleType;
import app.puzzle.util.Direction;
import app.puzzle.util.Point;
import app.ui.dialog.PuzzleTableBase;
import app.ui.dialog.TilePuzzleBoard;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public final class InertiaPuzzle extends GridPuzzle {

    /**
     * Base score; the n-th gem taken in one slide earns n times this.
     */
    private final int pointsPerGem;
    /**
     * Cells the ball would travel in each direction from its current cell; 0 for a blocked
     * direction or for one that ends on a mine.
     */
    private final Map<Direction, Integer> directionCosts;
    private final InertiaSerializer codec;
    private Tile[][] tiles;
    /**
     * One record per slide that moved the ball, newest last; undo pops from the end.
     */
    private final ArrayList<MoveRecord> moves;
    private ArrayList<PuzzleListener> listeners;
    private final Point ballPosition;
    private int moveCount;
    /**
     * Animated score shown to the player; it lags behind getProgress() while a tween runs.
     */
    private MutableFloat displayedScore;
    private int gemsLeft;
    /**
     * Gems on the current slide's path, counted by countMoveLength; collectAt compares chainCount
     * with it to spot a combo.
     */
    private int gemsOnPath;
    /**
     * Gems collected so far in the current slide; reset to 0 in moveBall before listeners are
     * told.
     */
    private int chainCount;
    /**
     * True from a move until the ball is put down; undo waits for it, as the board still collects.
     */
    private boolean sliding;

    /**
     * The lists, codec and costs map are set before loadPuzzle, because loadPuzzle parses through
     * the codec and scanBoard writes ballPosition.
     */
    public InertiaPuzzle(String puzzleString, boolean rotated, String stateString) {
        super(PuzzleType.Inertia, rotated, puzzleString, stateString);
        this.moves = new ArrayList();
        this.listeners = new ArrayList();
        this.ballPosition = new Point(0, 0, 3, null);
        this.displayedScore = new MutableFloat(0.0f);
        this.pointsPerGem = 100;
        this.directionCosts = new EnumMap<>(Direction.class);
        this.codec = new InertiaSerializer();
        this.loadPuzzle(puzzleString);
        if (stateString != null) {
            this.loadState(stateString);
        }
        // The guiding lines of a fresh level need the costs from the start cell.
        this.updateDirectionCosts();
    }

    // Cell where a blocked slide ends on a mine, or null if it does not.
    private final Point slide(Point point, Direction direction) {
        // Walks through empty and gem cells exactly as countMoveLength does, so it reaches the
        // mine whenever countMoveLength returned null.
        Point newPos = point.plus(Direction.Companion.offsetFor(direction));
        if (newPos.getX() >= 0 && newPos.getX() < this.getColumns() && newPos.getY() >= 0 && newPos.getY() < this.getRows()) {
            TileType cell = this.getTile(newPos.getX(), newPos.getY()).getType();
            return (cell.isEmpty() || cell.isGem()) ? this.slide(newPos, direction) : (!cell.isWall() && cell != TileType.CIRCLE && cell.isMine() ? newPos : null);
        } else {
            return null;
        }
    }

    // Number of cells the ball travels in the given direction, or null if it runs into a mine.
    private final Integer countMoveLength(Point point, Direction direction, int moveSoFar) {
        // Recurses one cell per call. Empty and gem cells are passed over, a wall or the board
        // edge stops the ball before it, and a CIRCLE stops it on that cell. Example: from (0,0)
        // moving right over EMPTY, GEM, CIRCLE gives 3 and raises gemsOnPath by 1; with WALL in
        // place of CIRCLE it gives 2.
        int currentLength = moveSoFar;
        Point newPos = point.plus(Direction.Companion.offsetFor(direction));
        if (newPos.getX() >= 0 && newPos.getX() < this.getColumns() && newPos.getY() >= 0 && newPos.getY() < this.getRows()) {
            TileType tile = this.getTile(newPos.getX(), newPos.getY()).getType();
            if (tile.isEmpty()) {
                return countMoveLength(newPos, direction, currentLength + 1);
            } else if (tile.isGem()) {
                // Counted on every call, including those from updateDirectionCosts, so moveBall
                // zeroes gemsOnPath before measuring.
                ++this.gemsOnPath;
                return countMoveLength(newPos, direction, currentLength + 1);
            } else {
                if (!tile.isWall()) {
                    if (tile == TileType.CIRCLE) {
                        currentLength = currentLength + 1;
                    } else {
                        if (tile.isMine()) {
                            return null;
                        }

                        // Reached for any other type, such as a ball tile; the length so far is
                        // still returned.
                        Gdx.app.log("InertiaPuzzle@moveLength", "This should never be called. Invalid gridValue: " + tile);
                    }
                }

                return currentLength;
            }
        } else {
            return currentLength;
        }
    }

    private final void notifyCombo(int count) {
        Iterator<PuzzleListener> iterator = this.listeners.iterator();

        while (iterator.hasNext()) {
            PuzzleListener it = iterator.next();
            it.onComboChain(count);
        }

    }

    private final void addScore(int score) {
        this.setProgress(this.getProgress() + score);
        // Progress changes at once; displayedScore is tweened to the new total over 0.75 seconds
        // on the game's shared ticker.
        Tween tween = Tween.to(this.displayedScore, 1, 0.75f);
        tween.target(this.getProgress());
        tween.start(GameState.INSTANCE.getTicker());
    }

    /**
     * A mine gives 0 just like a blocked direction, so the map alone cannot tell the two apart.
     */
    private final void updateDirectionCosts() {
        Direction[] directions = Direction.values();
        int count = directions.length;

        for (int index = 0; index < count; ++index) {
            Direction dir = directions[index];
            Integer cost = this.countMoveLength(this.ballPosition, dir, 0);
            if (cost == null) {
                this.directionCosts.put(dir, 0);
            } else {
                this.directionCosts.put(dir, cost);
            }
        }

    }

    /**
     * Recomputes gemsLeft and ballPosition from the grid; with no ball tile the previous position
     * is kept, and with several the last one in column order wins.
     */
    private final void scanBoard() {
        this.gemsLeft = 0;

        int x;
        for (x = 0; x < this.getColumns(); ++x) {
            for (int y = 0; y < this.getRows(); ++y) {
                if (this.tiles[x][y].getType().isBall()) {
                    this.ballPosition.set(x, y);
                } else if (this.tiles[x][y].getType().isGem()) {
                    ++this.gemsLeft;
                }
            }
        }

        this.notifyChanged();
    }

    public final Point getBallPosition() {
        return this.ballPosition;
    }

    public final int getDisplayedScore() {
        return this.displayedScore.intValue();
    }

    public final int getGemsLeft() {
        return this.gemsLeft;
    }

    public final Map<Direction, Integer> getDirectionCosts() {
        return this.directionCosts;
    }

    public final int getMoveCount() {
        return this.moveCount;
    }

    /**
     * Keyed by board width in columns; widths not listed fall back to 25.
     */
    public final int getMoveThreshold() {
        int thres;
        switch (this.getColumns()) {
            case 8:
                thres = 50;
                break;
            case 10:
                thres = 85;
                break;
            case 11:
                thres = 90;
                break;
            case 14:
                thres = 120;
                break;
            case 16:
                thres = 180;
                break;
            case 18:
                thres = 220;
                break;
            default:
                thres = 25;
        }

        return thres;
    }

    /**
     * Keyed by board width like the move threshold; unlisted widths fall back to 1000, and e.g. 14
     * columns needs 5500 points.
     */
    public final int getScoreThreshold() {
        int thres;
        switch (this.getColumns()) {
            case 8:
                thres = 1800;
                break;
            case 10:
                thres = 3000;
                break;
            case 11:
                thres = 3300;
                break;
            case 14:
                thres = 5500;
                break;
            case 16:
                thres = 7700;
                break;
            case 18:
                thres = 9800;
                break;
            default:
                thres = 1000;
        }

        return thres;
    }

    public Tile getTile(int x, int y) {
        return this.tiles[x][y];
    }

    public final Tile[][] getTiles() {
        return this.tiles;
    }

    protected void loadPuzzle(String puzzleString) {
        this.tiles = this.codec.parseLevel(puzzleString, this.isRotated());
        // Columns come from the outer array and rows from the first column, so every column is
        // taken to have the same length.
        this.setColumns(this.tiles.length);
        this.setRows(this.tiles[0].length);
        this.scanBoard();
    }

    protected void loadState(String stateString) {
        // A state the codec rejects resets the level instead.
        if (!this.codec.loadState(stateString, this)) {
            this.initialize();
        } else {
            // Snapped to the loaded score so the display does not tween up from 0.
            this.displayedScore = new MutableFloat(this.getProgress());
            this.scanBoard();
            this.updateDirectionCosts();
            this.notifyChanged();
        }

    }

    public final void moveBall(Direction movementDirection) {
        this.deactivate();
        this.gemsOnPath = 0;
        Integer moveLength = this.countMoveLength(this.ballPosition, movementDirection, 0);
        // A slide into a mine records no move and sets no tile; listeners only learn the mine
        // cell, yet the move is still counted below.
        if (moveLength == null) {
            Point slideTarget = this.slide(this.ballPosition, movementDirection);
            if (slideTarget != null) {
                Iterator<PuzzleListener> iterator = this.listeners.iterator();

                while (iterator.hasNext()) {
                    PuzzleListener it = iterator.next();
                    it.onBallStopped(slideTarget.getX(), slideTarget.getY());
                }
            }
        } else {
            // A fully blocked direction returns early and is not counted as a move.
            if (moveLength == 0) {
                return;
            }

            int moveLen = moveLength;
            Map<Point, TileType> moveCells = new HashMap<>();
            // Record every cell on the path, including start and end, for undo.
            for (int distance = 0; distance <= moveLen; distance++) {
                Point offset = Direction.Companion.offsetFor(movementDirection);
                Point cellPos = this.ballPosition.offsetBy(offset.getX() * distance, offset.getY() * distance);
                moveCells.put(cellPos, this.tiles[cellPos.getX()][cellPos.getY()].getType());
            }

            this.moves.add(new MoveRecord(moveCells));
            // Undo is refused until toggleBallAt clears this.
            this.sliding = true;

            // The start cell keeps its circle if the ball sat on one; the ball tile for the
            // destination is written by toggleBallAt, not here.
            TileType startTile = this.tiles[this.ballPosition.getX()][this.ballPosition.getY()].getType();
            Tile replaceTile;
            if (startTile == TileType.BALL_CIRCLE) {
                replaceTile = this.tiles[this.ballPosition.getX()][this.ballPosition.getY()];
                replaceTile.setType(TileType.CIRCLE);
            } else if (startTile != TileType.CIRCLE) {
                replaceTile = this.tiles[this.ballPosition.getX()][this.ballPosition.getY()];
                replaceTile.setType(TileType.EMPTY);
            }

            // Reset before listeners run, since collectAt counts this slide's gems from it.
            this.chainCount = 0;
            Iterator<PuzzleListener> iterator = this.listeners.iterator();

            while (iterator.hasNext()) {
                PuzzleListener listener = iterator.next();
                // Called while ballPosition still holds the start cell; it is the same Point
                // object that setFrom moves right after.
                listener.onBallMoving(this.ballPosition, movementDirection, moveLen);
            }

            // Example: from (2,5) with an offset of (1,0) and a length of 3 the ball ends at
            // (5,5).
            this.ballPosition.setFrom(this.ballPosition.plus(Direction.Companion.offsetFor(movementDirection).times(moveLen)));
        }

        ++this.moveCount;
        this.notifyChanged();
    }

    /**
     * Each gem collected in one slide scores more than the last, so the third earns 3 × 100. A
     * combo is reported only when the path held at least two gems and this is the last of them,
     * e.g. a path with 3 gems notifies 3 on the third.
     */
    public final void collectAt(int x, int y) {
        if (this.tiles[x][y].getType().isGem()) {
            --this.gemsLeft;
            ++this.chainCount;
            if (this.chainCount > 1 && this.chainCount == this.gemsOnPath) {
                this.notifyCombo(this.chainCount);
            }

            this.addScore(this.chainCount * this.pointsPerGem);
        }

        // Circles stay on the board; any other collected cell becomes empty.
        if (this.tiles[x][y].getType() != TileType.CIRCLE) {
            this.tiles[x][y].setType(TileType.EMPTY);
        }

        this.notifyChanged();
    }

    /**
     * Ends a slide: places the ball, keeping a circle under it as BALL_CIRCLE, refreshes costs
     * from ballPosition, which moveBall already moved, and marks the puzzle solved once no gems
     * are left.
     */
    public final void toggleBallAt(int x, int y) {
        this.sliding = false;
        if (this.tiles[x][y].getType() == TileType.CIRCLE) {
            this.tiles[x][y].setType(TileType.BALL_CIRCLE);
        } else {
            this.tiles[x][y].setType(TileType.BALL);
        }

        this.updateDirectionCosts();
        if (this.gemsLeft == 0) {
            this.markSolved();
        }

    }

    public final void setMoveCount(int val) {
        this.moveCount = val;
    }

    @Override
    public TilePuzzleBoard createWidget(ScrollPane parentScrollPane) {
        return new InertiaActor(this);
    }

    @Override
    public PuzzleTableBase createHeader() {
        return new InertiaStatsPanel(this);
    }

    // Star rating: two stars within the move threshold (else one), plus one for reaching the score threshold.
    @Override
    public int getStars() {
        int moveThreshold = this.getMoveThreshold();
        int scoreThreshold = this.getScoreThreshold();
        int stars;
        if (this.moveCount <= moveThreshold) {
            stars = 2;
        } else {
            stars = 1;
        }

        // Example with 8 columns: 45 moves and 1900 points give 3 stars; 60 moves and 1500 points
        // give 1.
        return this.getProgress() >= scoreThreshold ? stars + 1 : stars;
    }

    @Override
    public void initialize() {
        // Rebuilds the level from the puzzle string and drops all undo history and score;
        // listeners are sent a zero-step move from the start cell.
        this.moveCount = 0;
        this.displayedScore = new MutableFloat(0.0f);
        this.moves.clear();
        this.setProgress(0);
        this.loadPuzzle(this.getPuzzleString());
        Iterator<PuzzleListener> iterator = this.listeners.iterator();

        while (iterator.hasNext()) {
            PuzzleListener it = iterator.next();
            it.onBallMoving(this.ballPosition, Direction.DOWN, 0);
        }

        this.updateDirectionCosts();
        this.notifyChanged();
    }

    // Serialized state of the puzzle.
    @Override
    public String saveState() {
        return this.codec.saveState(this);
    }

    // Undoes the last move, restoring its cells, gems and score.
    @Override
    public void undo() {
        if (this.moves.size() == 0 || this.sliding) {
            return;
        }

        MoveRecord lastMove = this.moves.get(this.moves.size() - 1);
        this.moves.remove(this.moves.size() - 1);
        int gemsRestored = 0;
        Iterator<Map.Entry<Point, TileType>> entries = lastMove.getCells().entrySet().iterator();

        while (entries.hasNext()) {
            Map.Entry<Point, TileType> entry = entries.next();
            Point pos = entry.getKey();
            TileType type = entry.getValue();
            // Only cells that held a gem before the move count, each giving one back to gemsLeft.
            if (type == TileType.GEM) {
                ++this.gemsLeft;
                ++gemsRestored;
            }

            // Only the record's start cell held the ball, so the ball returns there.
            if (type.isBall()) {
                this.ballPosition.setFrom(pos);
            }

            this.tiles[pos.getX()][pos.getY()].setType(type);
        }

        Iterator<PuzzleListener> listenerIterator = this.listeners.iterator();

        while (listenerIterator.hasNext()) {
            PuzzleListener it = listenerIterator.next();
            // A zero-step move from the restored cell, as in initialize.
            it.onBallMoving(this.ballPosition, Direction.DOWN, 0);
        }

        // Removes the chain score of n gems, 1+2+…+n times pointsPerGem; e.g. 3 gems take back
        // 3·4/2·100 = 600, matching 100+200+300 from collectAt.
        this.setProgress(this.getProgress() - gemsRestored * (gemsRestored + 1) / 2 * this.pointsPerGem);
        // Set directly, so the display jumps rather than tweens.
        this.displayedScore.setValue(this.getProgress());
        // The guiding lines are drawn from the restored cell.
        this.updateDirectionCosts();
        this.notifyChanged();
    }

    /**
     * Listeners are called in the order they were added.
     */
    public final void addInertiaListener(PuzzleListener listener) {
        this.listeners.add(listener);
    }
}
