/*
 * Puzzle actor that lays a grid puzzle out as square tiles, turns touch gestures into tile
 * callbacks, and draws tile content plus timed highlights. A gesture listener maps local
 * coordinates to tile indices by dividing by tileSize and calls onTap, onPan or onLongPress. These
 * forward to the onTile hooks only while the board is Unlocked and the tile is in bounds.
 * onRescaled recomputes tileSize from the available area and resizes the actor to fit the grid.
 * Each frame, act ages the highlight renderers and drops expired ones, and draw paints tiles, then
 * drawOverlay, then highlights.
 */
package app.ui.dialog;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ActorGestureListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.scenes.scene2d.utils.TransformDrawable;

import app.puzzle.GridPuzzle;
import app.puzzle.HighlightRenderer;
import app.puzzle.Puzzle;
import app.puzzle.PuzzleType;
import app.ui.assets.AssetController;
import app.puzzle.util.Point;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.Map;

public abstract class TilePuzzleBoard extends PuzzleActor {
    private final GridPuzzle puzzle;
    private final int columns;
    private final int rows;
    private int tileSize;
    /**
     * Number of pointers currently down; only the first sets touchedTile, and tap detection waits
     * until the count returns to zero.
     */
    private int touchCount;
    private final ArrayList<HighlightRenderer> highlights;
    /**
     * Scratch list reused by act so expired renderers are removed after iteration, not during it.
     */
    private final ArrayList<HighlightRenderer> expiredHighlights;
    /**
     * Tile under the first pointer of the current gesture; pan compares the current tile against
     * it.
     */
    private Point touchedTile;
    private boolean dragging;
    /**
     * longPressed and hasPanned are reset only when the last pointer lifts, while dragging is
     * cleared by panStop.
     */
    private boolean longPressed;
    private boolean hasPanned;
    private boolean alwaysFit;

    public TilePuzzleBoard(GridPuzzle puzzle, int columns, int rows) {
        super(puzzle);
        this.puzzle = puzzle;
        this.columns = columns;
        this.rows = rows;
        this.tileSize = 10;
        this.highlights = new ArrayList<>();
        this.expiredHighlights = new ArrayList<>();
        // Mask 3 leaves both coordinates at their defaults.
        this.touchedTile = new Point(0, 0, 3, null);
        // Arguments are the tap square half-size of 20, a tap count interval of 0.4 s, a long
        // press after 0.5 s and a maximum fling delay of 0.15 s.
        this.addListener(new ActorGestureListener(20.0F, 0.4F, 0.5F, 0.15F) {
            @Override
            public boolean longPress(Actor actor, float x, float y) {
                // Set before onLongPress so later pan and touchUp events suppress dragging and the
                // tap.
                TilePuzzleBoard.this.longPressed = true;
                TilePuzzleBoard.this.onLongPress(x, y);
                return true;
            }

            @Override
            public void pan(InputEvent event, float x, float y, float deltaX, float deltaY) {
                // After a long press, pans are ignored until every pointer lifts.
                if (!TilePuzzleBoard.this.longPressed) {
                    TilePuzzleBoard.this.dragging = true;
                    // Moves that stay on the touched tile do nothing; tiles are compared with
                    // equals.
                    if (!kotlin.jvm.internal.Intrinsics.areEqual(TilePuzzleBoard.this.tileAt(x, y), TilePuzzleBoard.this.touchedTile)) {
                        // the first move off the touched tile also selects that tile
                        if (!TilePuzzleBoard.this.hasPanned) {
                            TilePuzzleBoard.this.hasPanned = true;
                            // TicTacToe boards skip selecting the starting tile on the first drag.
                            if (TilePuzzleBoard.this.puzzle.getType() != PuzzleType.TicTacToe) {
                                // Unlike onTap, this call is made directly, without the lock-state
                                // and bounds checks.
                                TilePuzzleBoard.this.onTileSelected(TilePuzzleBoard.this.touchedTile.getX(), TilePuzzleBoard.this.touchedTile.getY());
                            }
                        }

                        // onPan reports the tile now under the pointer, not the starting tile.
                        TilePuzzleBoard.this.onPan(x, y);
                    }
                }

            }

            @Override
            public void panStop(InputEvent event, float x, float y, int pointer, int button) {
                TilePuzzleBoard.this.dragging = false;
            }

            @Override
            public void touchDown(InputEvent event, float x, float y, int pointer, int button) {
                // Extra pointers in a multi-touch gesture do not move touchedTile.
                if (TilePuzzleBoard.this.touchCount == 0) {
                    TilePuzzleBoard.this.touchedTile = TilePuzzleBoard.this.tileAt(x, y);
                }

                ++TilePuzzleBoard.this.touchCount;
            }

            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                --TilePuzzleBoard.this.touchCount;
                if (TilePuzzleBoard.this.touchCount == 0) {
                    // A tap fires only if the gesture neither long-pressed nor panned, using the
                    // position where the last pointer lifted.
                    if (!TilePuzzleBoard.this.longPressed && !TilePuzzleBoard.this.dragging && !TilePuzzleBoard.this.hasPanned) {
                        TilePuzzleBoard.this.onTap(x, y);
                    }

                    // Gesture flags are cleared here for the next touch; dragging is cleared by
                    // panStop instead.
                    TilePuzzleBoard.this.longPressed = false;
                    TilePuzzleBoard.this.hasPanned = false;
                }

            }
        });
    }

    public void drawShapes(ShapeRenderer renderer) {
    }

    public void drawTile(Batch batch, int column, int row, float tileX, float tileY, float tileSize) {
    }

    public final boolean isAlwaysFit() {
        return this.alwaysFit;
    }

    protected final int getRows() {
        return this.rows;
    }

    public Puzzle getPuzzle() {
        return this.puzzle;
    }

    public final int getTileSize() {
        return this.tileSize;
    }

    protected final int getColumns() {
        return this.columns;
    }

    private final void updateSize(boolean alwaysFit, Integer size) {
        this.alwaysFit = alwaysFit;
        // With zero columns or rows, tileSize and the actor size stay unchanged, which also avoids
        // dividing by zero.
        if (this.columns != 0 && this.rows != 0) {
            // Without always-fit a given size is used directly; otherwise the size comes from the
            // integer space per column and per row, e.g. 300 by 200 on a 3 by 4 grid gives 100 and
            // 50.
            this.tileSize = !alwaysFit && size != null ? size : kotlin.ranges.RangesKt.coerceAtMost(this.getAvailableWidth() / this.columns, this.getAvailableHeight() / this.rows);
            // The actor takes the exact grid size, so a 3 by 4 grid with tileSize 50 becomes 150
            // by 200, and any leftover space is unused.
            this.setWidth(this.columns * this.tileSize);
            this.setHeight(this.rows * this.tileSize);
        }
    }

    public void onTap(float x, float y) {
        Point tile = this.tileAt(x, y);
        // Each gesture handler applies the same gate: the board must be Unlocked and the tile must
        // be inside the puzzle.
        if (this.getLockState() == LockState.Unlocked && this.puzzle.isInBounds(tile.getX(), tile.getY())) {
            this.onTileSelected(tile.getX(), tile.getY());
        }

    }

    public void onPan(float x, float y) {
        Point tile = this.tileAt(x, y);
        if (this.getLockState() == LockState.Unlocked && this.puzzle.isInBounds(tile.getX(), tile.getY())) {
            this.onTileDragged(tile.getX(), tile.getY());
        }

    }

    public abstract void onTileSelected(int x, int y);

    public void onTileDragged(int x, int y) {
    }

    public void onTileLongPressed(int x, int y) {
    }

    public void onLongPress(float x, float y) {
        Point tile = this.tileAt(x, y);
        if (this.getLockState() == LockState.Unlocked && this.puzzle.isInBounds(tile.getX(), tile.getY())) {
            this.onTileLongPressed(tile.getX(), tile.getY());
        }

    }

    // Fills in the default arguments selected by the mask, then delegates to addHighlight.
    public static void addHighlightDefault(TilePuzzleBoard board, Collection tiles, Color color, float period, Float expirationTime, int mask, Object marker) {
        if (marker != null) {
            throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: rectHighlightTiles");
        }

        // Mask bit 4 sets period to 0 and bit 8 passes a null expirationTime; tiles and color are
        // always used as given.
        if ((mask & 4) != 0) {
            period = 0.0F;
        }

        if ((mask & 8) != 0) {
            expirationTime = null;
        }

        board.addHighlight(tiles, color, period, expirationTime);
    }

    // Callers' names for addHighlightDefault.
    public static void addHighlight$default(TilePuzzleBoard board, Collection tiles, Color color, float period, Float expirationTime, int mask, Object marker) {
        addHighlightDefault(board, tiles, color, period, expirationTime, mask, marker);
    }

    /**
     * These further names all forward unchanged to addHighlightDefault and take the same mask
     * bits.
     */
    public static void addHighlight(TilePuzzleBoard board, Collection tiles, Color color, float period, Float expirationTime, int mask, Object marker) {
        addHighlightDefault(board, tiles, color, period, expirationTime, mask, marker);
    }

    public static void highlightTiles$default(TilePuzzleBoard board, Collection tiles, Color color, float period, Float expirationTime, int mask, Object marker) {
        addHighlightDefault(board, tiles, color, period, expirationTime, mask, marker);
    }

    public static void highlightTiles(TilePuzzleBoard board, Collection tiles, Color color, float period, Float expirationTime, int mask, Object marker) {
        addHighlightDefault(board, tiles, color, period, expirationTime, mask, marker);
    }

    public static void addTileHighlights(TilePuzzleBoard board, Collection tiles, Color color, float period, Float expirationTime, int mask, Object marker) {
        addHighlightDefault(board, tiles, color, period, expirationTime, mask, marker);
    }

    public final void addHighlight(Collection<Point> tiles, Color color, float period, Float expirationTime) {
        // Each call adds a new renderer, and existing highlights are kept.
        HighlightRenderer highlight = new HighlightRenderer(color, period, expirationTime);
        highlight.updateTiles(tiles);
        this.highlights.add(highlight);
    }

    public final void clearHighlights() {
        // Removes every highlight at once, whether or not it has expired.
        this.highlights.clear();
    }

    @Override
    public void act(float delta) {
        // super.act runs first, so child actions advance before the highlights age.
        super.act(delta);
        Iterator<HighlightRenderer> iterator = this.highlights.iterator();

        while (iterator.hasNext()) {
            HighlightRenderer highlight = iterator.next();
            highlight.update(delta);
            if (highlight.isExpired()) {
                // Expired renderers are collected rather than removed, because removing from
                // highlights while its iterator is open would throw
                // ConcurrentModificationException.
                this.expiredHighlights.add(highlight);
            }
        }

        if (this.expiredHighlights.size() > 0) {
            this.highlights.removeAll(this.expiredHighlights);
            this.expiredHighlights.clear();
        }

    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        // super.draw paints the children first, so tiles and highlights land on top of them.
        super.draw(batch, parentAlpha);
        float tileSize = this.tileSize;
        // Tiles are visited from the last column and row down to 0. The tile at column 2, row 1
        // with tileSize 50 is drawn at 100, 50 from the actor's position.
        int column = this.columns - 1;
        if (column >= 0) {
            do {
                int x = column;
                --column;
                int row = this.rows - 1;
                if (row >= 0) {
                    do {
                        int y = row;
                        --row;
                        this.drawTile(batch, x, y, this.getX() + x * tileSize, this.getY() + y * tileSize, tileSize);
                    } while (row >= 0);
                }
            } while (column >= 0);
        }

        this.drawOverlay(batch, parentAlpha);
        Iterator<HighlightRenderer> rendererIterator = this.highlights.iterator();

        while (rendererIterator.hasNext()) {
            HighlightRenderer renderer = rendererIterator.next();
            // The renderer's color is set on the batch, and then its alpha is overwritten with the
            // pulse scale.
            batch.setColor(renderer.getColor());
            batch.getColor().a = renderer.getPulseScale();
            Iterator<Map.Entry<Point, HighlightRenderer.Highlight>> entries = renderer.getActiveHighlights().entrySet().iterator();

            while (entries.hasNext()) {
                Map.Entry<Point, HighlightRenderer.Highlight> entry = entries.next();
                Point tile = entry.getKey();
                HighlightRenderer.Highlight highlight = entry.getValue();
                float tileX = this.getX() + tile.getX() * tileSize;
                float tileY = this.getY() + tile.getY() * tileSize;
                // corner markers: bottom-left, bottom-right, top-right, top-left
                if (highlight.getCornerFlags() != null) {
                    TextureRegionDrawable cornerDrawable = renderer.getCornerDrawable();
                    // Corner size is the region width times the asset pixel scale, and each corner
                    // is drawn flush inside the tile, so a 4 px region at scale 3 draws 12 by 12.
                    float cornerSize = cornerDrawable.getRegion().getRegionWidth() * AssetController.instance.getPixelScale();
                    if ((Boolean) highlight.getCornerFlags().get(0)) {
                        cornerDrawable.draw(batch, tileX, tileY, cornerSize, cornerSize);
                    }

                    if ((Boolean) highlight.getCornerFlags().get(1)) {
                        cornerDrawable.draw(batch, tileX + tileSize - cornerSize, tileY, cornerSize, cornerSize);
                    }

                    if ((Boolean) highlight.getCornerFlags().get(2)) {
                        cornerDrawable.draw(batch, tileX + tileSize - cornerSize, tileY + tileSize - cornerSize, cornerSize, cornerSize);
                    }

                    if ((Boolean) highlight.getCornerFlags().get(3)) {
                        cornerDrawable.draw(batch, tileX, tileY + tileSize - cornerSize, cornerSize, cornerSize);
                    }
                }

                // The overlay covers the whole tile for every active highlight and is drawn after
                // the corners.
                renderer.getOverlayDrawable().draw(batch, tileX, tileY, tileSize, tileSize);
                if (highlight.getDrawable() != null) {
                    TransformDrawable drawable = highlight.getDrawable();
                    // The drawable rotates about the tile centre, so with tileSize 50 it pivots at
                    // 25, 25.
                    float origin = tileSize / 2;
                    drawable.draw(batch, tileX, tileY, origin, origin, tileSize, tileSize, 1.0F, 1.0F, highlight.getRotation());
                }
            }

            // Tile highlights get a second pass that draws only their drawables, with no corners
            // or overlay, in the same batch color.
            entries = renderer.getTileHighlights().entrySet().iterator();

            while (entries.hasNext()) {
                Map.Entry<Point, HighlightRenderer.Highlight> entry = entries.next();
                Point tile = entry.getKey();
                HighlightRenderer.Highlight highlight = entry.getValue();
                float tileX = this.getX() + tile.getX() * tileSize;
                float tileY = this.getY() + tile.getY() * tileSize;
                if (highlight.getDrawable() != null) {
                    TransformDrawable drawable = highlight.getDrawable();
                    float origin = tileSize / 2;
                    drawable.draw(batch, tileX, tileY, origin, origin, tileSize, tileSize, 1.0F, 1.0F, highlight.getRotation());
                }
            }
        }

        // Alpha and color are restored to opaque white so later drawing is not tinted.
        batch.getColor().a = 1.0F;
        batch.setColor(Color.WHITE);
    }

    /**
     * Hook drawn after the tiles and before the highlights, so highlights appear above it.
     */
    protected void drawOverlay(Batch batch, float parentAlpha) {
    }

    @Override
    public void onRescaled(boolean alwaysFit, Integer size) {
        // Rescale listeners run before updateSize, so they see the previous tileSize and actor
        // size.
        super.onRescaled(alwaysFit, size);
        this.updateSize(alwaysFit, size);
    }

    public final void addTileHighlight(Point tile, Color color, float period) {
        // Mask 4 leaves the expiration argument at its default.
        HighlightRenderer highlight = new HighlightRenderer(color, period, null, 4, null);
        highlight.highlightTile(tile);
        this.highlights.add(highlight);
    }

    private final Point tileAt(float x, float y) {
        int size = this.tileSize;
        // Integer division by tileSize, so x 125, y 40 with tileSize 50 gives column 2, row 0.
        return new Point((int) (x / size), (int) (y / size));
    }
}
