/*
 * Renders a tic-tac-toe tile puzzle on a tile board and turns taps into mark changes. The board is
 * created one tile wider and taller than the puzzle, and every puzzle tile is drawn one tile to
 * the right. That leaves room for a strip of cross and circle counts above the board and a strip
 * down the left side, which drawOverlay paints, with a corner square showing the target counts.
 * Tap and long-press x coordinates are shifted back by one tile before the base board maps them to
 * tiles. The number font depends on the tile size, so it is rebuilt whenever the board is
 * rescaled.
 */
package app.puzzle.ui;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;

import app.puzzle.TileFontManager;
import app.tictactoe.io.Tile;
import app.tictactoe.io.Mark;
import app.tictactoe.io.TicTacToePuzzle;
import app.ui.dialog.TilePuzzleBoard;
import app.ui.assets.AssetController;

import kotlin.NoWhenBranchMatchedException;

public final class TicTacToeActor extends TilePuzzleBoard {
    /**
     * Gray is used for circle counts that have not reached their target; green marks any count
     * that equals its target.
     */
    private static final Color GRAY = new Color(0.5f, 0.5f, 0.5f, 1);

    private static final Color GREEN = new Color(0.0f, 0.5f, 0.0f, 1);

    private final TicTacToePuzzle puzzle;

    private final ScrollPane scrollPane;

    private final TextureRegion emptyTile;

    private final TextureRegion crossTile;

    private final TextureRegion staticCrossTile;

    private final TextureRegion circleTile;

    private final TextureRegion staticCircleTile;

    private final TextureRegion problematicTile;

    private final TextureRegion whiteTile;

    /**
     * Not final because updateFont replaces it whenever the tile size changes.
     */
    private BitmapFont numberFont;

    public TicTacToeActor(final TicTacToePuzzle puzzle, final ScrollPane scrollPane) {
        // The extra column and row give space for the count strips drawn in drawOverlay.
        super(puzzle, puzzle.getColumns() + 1, puzzle.getRows() + 1);

        this.puzzle = puzzle;
        this.scrollPane = scrollPane;

        // The second parameter of getRegion keeps its default value
        emptyTile = AssetController.getRegion$default(AssetController.instance, "puzzles/tictactoe/tile_grey", null, 2, null);
        crossTile = AssetController.getRegion$default(AssetController.instance, "puzzles/tictactoe/tile_cross", null, 2, null);
        staticCrossTile = AssetController.getRegion$default(AssetController.instance, "puzzles/tictactoe/tile_static_cross", null, 2, null);
        circleTile = AssetController.getRegion$default(AssetController.instance, "puzzles/tictactoe/tile_circle", null, 2, null);
        staticCircleTile = AssetController.getRegion$default(AssetController.instance, "puzzles/tictactoe/tile_static_circle", null, 2, null);
        problematicTile = AssetController.getRegion$default(AssetController.instance, "puzzles/tile_problematic", null, 2, null);
        whiteTile = AssetController.getRegion$default(AssetController.instance, "puzzles/tictactoe/tile_white", null, 2, null);

        updateFont();
    }

    /**
     * Disposes the previous font before replacing it, so only one font at a time is held. It is
     * called from the constructor and from onRescaled.
     */
    private void updateFont() {
        if (numberFont != null) {
            numberFont.dispose();
        }
        numberFont = TileFontManager.instance.prepareFont(getTileSize());
    }

    @Override
    public void drawTile(final Batch batch, final int column, final int row, final float x, final float y,
                         final float tileSize) {
        super.drawTile(batch, column, row, x, y, tileSize);

        // The last column and row come from the one-tile enlargement and have no puzzle tile of
        // their own, so only the base drawing is done there.
        if (column == getColumns() - 1 || row == getRows() - 1) {
            return;
        }

        // Each tile is drawn one tile to the right of its grid slot, which leaves the leftmost
        // column free for the count strip.
        final float rightX = x + tileSize;
        final Tile tile = puzzle.getTile(column, row);
        final TextureRegion tileRegion;

        switch (tile.getType()) {
            case EMPTY:
                tileRegion = emptyTile;
                break;

            case CROSS:
                // Locked tiles get the static textures so fixed marks look different from marks
                // the player can change.
                tileRegion = tile.isLocked() ? staticCrossTile : crossTile;
                break;

            case CIRCLE:
                tileRegion = tile.isLocked() ? staticCircleTile : circleTile;
                break;

            default:
                throw new NoWhenBranchMatchedException();
        }

        batch.draw(tileRegion, rightX, y, tileSize, tileSize);

        // The problematic marker is drawn over the tile at full tile size, scale 1 and no
        // rotation.
        if (puzzle.isBlocked(column, row)) {
            batch.draw(problematicTile, rightX, y, (tileSize / 2), (tileSize / 2), tileSize, tileSize, 1, 1, 0);
        }
    }

    @Override
    public void onTap(final float x, final float y) {
        // Subtracting one tile undoes the drawing shift. Taps with x at most one tile wide land on
        // the left count strip and are ignored. For example, with 64-pixel tiles a tap at x = 100
        // is passed on as x = 36.
        if (x - getTileSize() > 0) {
            super.onTap(x - getTileSize(), y);
        }
    }

    @Override
    public void onTileSelected(final int column, final int row) {
        // Unlocked tiles cycle EMPTY to CROSS to CIRCLE and back to EMPTY, one step per selection.
        // Locked tiles are left unchanged.
        final Tile tile = puzzle.getTile(column, row);

        if (tile.isLocked()) {
            return;
        }

        final Mark newTileType;
        switch (tile.getType()) {
            case EMPTY:
                newTileType = Mark.CROSS;
                break;
            case CROSS:
                newTileType = Mark.CIRCLE;
                break;
            case CIRCLE:
                newTileType = Mark.EMPTY;
                break;
            default:
                throw new NoWhenBranchMatchedException();
        }

        // The last parameter of setTile keeps its default value
        TicTacToePuzzle.setTile$default(puzzle, column, row, newTileType, false, 8, null);
    }

    @Override
    public void onLongPress(final float x, final float y) {
        // Applies the same one-tile shift as onTap, but without the left-strip check.
        super.onLongPress(x - getTileSize(), y);
    }

    @Override
    public void onRescaled(final boolean alwaysFit, final Integer newSize) {
        super.onRescaled(alwaysFit, newSize);

        // The base rescale changes the tile size, so the font is rebuilt to match it.
        updateFont();
    }

    @Override
    protected void drawOverlay(final Batch batch, final float parentAlpha) {
        super.drawOverlay(batch, parentAlpha);

        final float tileSize = getTileSize();

        // Top strip: for each puzzle column it draws a white cell just above the board, moved by
        // the vertical scroll offset. The cross count from countCrossesInRow goes in the upper
        // left of the cell. It turns green when it equals getRows() / 2; with 6 rows, 3 crosses
        // show green.
        for (var column = 0; column < getColumns() - 1; column++) {
            final float rowX = (getX() + ((1 + column) * tileSize));
            final float rowY = (getY() - scrollPane.getScrollY() + ((puzzle.getRows()) * tileSize));

            batch.draw(whiteTile, rowX, rowY, 0, 0, tileSize, tileSize, 1, 1, 0);

            numberFont.setColor((puzzle.countCrossesInRow(column) == (puzzle.getRows() / 2)) ?
                    GREEN :
                    Color.BLACK);
            numberFont.draw(batch, Integer.toString(puzzle.countCrossesInRow(column)),
                    rowX + tileSize / 7,
                    rowY + 4 * tileSize / 5);
        }

        // Left strip: for each puzzle row it draws a white cell at the board's left edge, moved by
        // the horizontal scroll offset. The cross count turns green when it equals getColumns() /
        // 2.
        for (var row = 0; row < getRows() - 1; row++) {
            final float columnX = (getX()) + scrollPane.getScrollX();
            final float columnY = (getY() + (row * tileSize));

            batch.draw(whiteTile, columnX, columnY, 0, 0, tileSize, tileSize, 1, 1, 0);

            numberFont.setColor((puzzle.countCrossesInColumn(row) == (puzzle.getColumns() / 2)) ?
                    GREEN :
                    Color.BLACK);
            numberFont.draw(batch, Integer.toString(puzzle.countCrossesInColumn(row)),
                    columnX + tileSize / 7,
                    columnY + 4 * tileSize / 5);
        }

        // The circle counts go in the same top-strip cells, placed lower and to the right so they
        // sit beside the cross counts. They are gray unless they reach half the rows.
        for (var column = 0; column < getColumns() - 1; column++) {
            final float rowX = (getX() + ((1 + column) * tileSize));
            final float rowY = (getY() - scrollPane.getScrollY() + ((puzzle.getRows()) * tileSize));

            numberFont.setColor((puzzle.countCirclesInRow(column) == (puzzle.getRows() / 2)) ?
                    GREEN :
                    GRAY);
            numberFont.draw(batch, String.valueOf(puzzle.countCirclesInRow(column)),
                    rowX + tileSize / 2,
                    rowY + 2 * tileSize / 5 + 2);
        }

        // These circle counts go in the left-strip cells, green only when they equal half the
        // columns.
        for (var row = 0; row < getRows() - 1; row++) {
            final float columnX = getX() + scrollPane.getScrollX();
            final float columnY = (getY() + (row * tileSize));

            numberFont.setColor((puzzle.countCirclesInColumn(row) == (puzzle.getColumns() / 2)) ?
                    GREEN :
                    GRAY);
            numberFont.draw(batch, String.valueOf(puzzle.countCirclesInColumn(row)),
                    columnX + tileSize / 2,
                    columnY + 2 * tileSize / 5 + 2);
        }

        // White square with limit number indicators
        final float columnX = getX() + scrollPane.getScrollX();
        // The corner cell sits where the two strips meet, so it takes the top strip's vertical
        // offset and the left strip's horizontal offset.
        final float columnY = (getY() - scrollPane.getScrollY() + ((puzzle.getRows()) * tileSize));

        numberFont.setColor(Color.BLACK);
        // The square is drawn at offsets of one pixel right and one pixel down as well as in
        // place, so it also covers those edges.
        batch.draw(whiteTile, columnX + 1, columnY, 0, 0, tileSize, tileSize, 1, 1, 0);
        batch.draw(whiteTile, columnX, columnY - 1, 0, 0, tileSize, tileSize, 1, 1, 0);
        batch.draw(whiteTile, columnX, columnY, 0, 0, tileSize, tileSize, 1, 1, 0);
        batch.draw(whiteTile, columnX, columnY, 0, 0, tileSize, tileSize, 1, 1, 0);

        // The target cross count, half the columns, is drawn in black in the upper-left position,
        // matching the layout of the count cells.
        numberFont.draw(batch, String.valueOf(puzzle.getColumns() / 2),
                columnX + tileSize / 7,
                columnY + 4 * tileSize / 5);

        // The target circle count, half the rows, is drawn at 60 percent opacity in the
        // lower-right position used by the circle counts.
        numberFont.setColor(0, 0, 0, 0.6f);
        numberFont.draw(batch, String.valueOf(puzzle.getRows() / 2),
                columnX + tileSize / 2,
                columnY + 2 * tileSize / 5);
    }

    public TicTacToePuzzle getPuzzle() {
        return puzzle;
    }
}
