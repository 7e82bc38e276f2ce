/*
 * Draws each cell of a Range board and edits it from input. Drawing lays the background first,
 * then the clue number, the black tile or the dot, and last the cut-off marker over any non-black
 * tile. A tap cycles the tapped tile's type and remembers the result in currentType; later drag
 * events paint that remembered type. The number font is rebuilt at the current tile size whenever
 * the board is built or rescaled. The auto-sidemark flag lives in the preferences, and only taps
 * pass it to the board.
 */
package app.puzzle.dots.view;

import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;

import app.io.range.PuzzleBoard;
import app.io.range.Tile;
import app.io.range.TileType;
import app.main.GameState;
import app.puzzle.TileFontManager;
import app.ui.assets.AssetController;
import app.ui.dialog.TilePuzzleBoard;

/**
 * Draws a Range board and turns taps and drags into black tiles, dots or empties.
 */
public final class DotPuzzleView extends TilePuzzleBoard {
    private final PuzzleBoard board;
    private final TextureRegion backgroundRegion;
    private final TextureRegion blackRegion;
    private final TextureRegion errorRegion;
    private final TextureRegion dotRegion;
    private final TextureRegion problemRegion;
    /**
     * Owned by this view: rebuildFont disposes the old font before making a new one, so each
     * rescale leaves only one font alive.
     */
    private BitmapFont numberFont;
    /**
     * The type set by the last tap, read by onTileDragged to decide what a drag paints.
     */
    private TileType currentType;
    private boolean autoSidemarkMode;

    private void rebuildFont() {
        if (this.numberFont != null) {
            this.numberFont.dispose();
        }

        // The font is sized from getTileSize, so it must be rebuilt after anything that changes
        // the tile size.
        this.numberFont = TileFontManager.instance.prepareFont(this.getTileSize());
    }

    @Override
    public void drawTile(Batch batch, int col, int row, float x, float y, float size) {
        super.drawTile(batch, col, row, x, y, size);
        Tile tile = this.board.getTile(col, row);
        batch.draw(this.backgroundRegion, x, y, size, size);
        TileType type = tile.getType();
        if (type.isNumber()) {
            // A number tile without a number is a plain fixed white tile.
            if (tile.getNumber() != null) {
                String number = tile.getNumber().toString();
                Vector2 textSize = TileFontManager.instance.getNumberSize(this.numberFont, number);
                // Red when the clue can no longer be met.
                this.numberFont.setColor(tile.isOverflow() ? Color.RED : Color.BLACK);
                // The text is centred in the cell, with y given as the top of the text: for a
                // 60-pixel cell and a 20×24 number, it is drawn at x + 20, y + 42.
                this.numberFont.draw(batch, number, x + (size - textSize.x) / 2.0F, y + (size + textSize.y) / 2.0F);
            }
        } else if (type.isBlack()) {
            // The error image marks a black tile that isTouching reports, such as a black sitting
            // next to another black.
            batch.draw(tile.isTouching() ? this.errorRegion : this.blackRegion, x, y, size, size);
        } else if (type.isDot()) {
            batch.draw(this.dotRegion, x, y, size, size);
        }

        // White tiles cut off from the largest white area.
        if (tile.isIsolated() && !type.isBlack()) {
            batch.draw(this.problemRegion, x, y, size, size);
        }
    }

    @Override
    public void onTileSelected(int col, int row) {
        TileType type = this.board.getTile(col, row).getType();
        // Clues ignore taps.
        if (type.isNumber()) {
            return;
        }

        // A tap cycles EMPTY -> BLACK -> DOT -> EMPTY; the new type is remembered for a drag.
        this.currentType = type.isEmpty() ? TileType.BLACK : type.isBlack() ? TileType.DOT : TileType.EMPTY;
        // Only taps pass the auto-sidemark flag; drags pass false.
        PuzzleBoard.setTile$default(this.board, col, row, this.currentType, this.autoSidemarkMode, false, 16, null);
    }

    @Override
    public void onTileDragged(int col, int row) {
        // A drag paints dots or empties, never black, and skips tiles already of that type.
        TileType type = this.board.getTile(col, row).getType();
        // After a tap that made a tile black, dragging changes nothing until another tap picks a
        // dot or an empty.
        if (!this.currentType.isBlack() && !type.isNumber() && type != this.currentType) {
            PuzzleBoard.setTile$default(this.board, col, row, this.currentType, false, false, 16, null);
        }
    }

    public final boolean isAutoSidemarkMode() {
        return this.autoSidemarkMode;
    }

    public final PuzzleBoard getBoard() {
        return this.board;
    }

    public final void toggleAutoSidemarkMode() {
        // Flips the flag and flushes it at once, so the choice is kept for the next board.
        this.autoSidemarkMode ^= true;
        Preferences prefs = GameState.INSTANCE.getPrefs();
        prefs.putBoolean("rangeAutoSidemarkMode", this.autoSidemarkMode);
        prefs.flush();
    }

    @Override
    public void onRescaled(boolean alwaysFit, Integer size) {
        super.onRescaled(alwaysFit, size);
        // The parent rescales first, so getTileSize already returns the new size when the font is
        // rebuilt.
        this.rebuildFont();
    }

    public DotPuzzleView(PuzzleBoard puzzle) {
        super(puzzle, puzzle.getColumns(), puzzle.getRows());
        this.board = puzzle;
        this.backgroundRegion = AssetController.getRegion$default(AssetController.instance, "puzzles/tile_background", null, 2, null);
        this.blackRegion = AssetController.getRegion$default(AssetController.instance, "puzzles/tile_black", null, 2, null);
        this.errorRegion = AssetController.getRegion$default(AssetController.instance, "puzzles/tile_black_with_error", null, 2, null);
        this.dotRegion = AssetController.getRegion$default(AssetController.instance, "puzzles/tile_dot", null, 2, null);
        this.problemRegion = AssetController.getRegion$default(AssetController.instance, "puzzles/tile_problematic", null, 2, null);
        // Starting as BLACK keeps a drag that comes before any tap from changing tiles.
        this.currentType = TileType.BLACK;
        // On unless the player turned it off.
        this.autoSidemarkMode = GameState.INSTANCE.getPrefs().getBoolean("rangeAutoSidemarkMode", true);
        // Built last, after the board size has been set in the constructor, so the first font
        // matches the initial tile size.
        this.rebuildFont();
    }
}
