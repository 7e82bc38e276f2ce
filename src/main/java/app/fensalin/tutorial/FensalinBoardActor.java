/*
 * Draws a Fensalin board as a tile grid and turns taps and drags into cell changes. Each tile is
 * drawn as a background, then a centered number, then a black, error, circle or problem overlay
 * chosen from the cell's state and flags. A tap cycles a cell from EMPTY to BLACK to CIRCLE and
 * back to EMPTY and remembers the new state, and later drags paint that state unless it is black.
 * A board listener rebuilds the red highlights after every change. The font is rebuilt on each
 * rescale, and the auto-sidemark preference is read at construction and saved on every toggle.
 */
package app.fensalin.tutorial;

import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;

import app.main.GameState;
import app.puzzle.PuzzleListener;
import app.puzzle.TileFontManager;
import app.fensalin.board.FensalinBoard;
import app.fensalin.board.FensalinCell;
import app.fensalin.board.FensalinCellState;
import app.ui.dialog.TilePuzzleBoard;
import app.ui.assets.AssetController;
import app.ui.UiTheme;
import app.puzzle.util.Point;

import kotlin.NoWhenBranchMatchedException;

import java.util.ArrayList;

/**
 * Tile puzzle representation for Fensalin.
 */
public final class FensalinBoardActor extends TilePuzzleBoard {
    private final FensalinBoard board;
    private final TextureRegion backgroundRegion;
    private final TextureRegion circleRegion;
    private final TextureRegion blackRegion;
    private final TextureRegion errorRegion;
    private final TextureRegion problemRegion;
    private BitmapFont numberFont;
    /**
     * The state set by the last tap, reused by drags. It starts as BLACK, which drags never paint,
     * so a drag before any tap changes nothing.
     */
    private FensalinCellState currentState;
    /**
     * Passed to placeTile on taps only; drags always pass false.
     */
    private boolean autoSidemarkMode;

    private final void rebuildFont() {
        if (this.numberFont != null) {
            this.numberFont.dispose();
        }

        this.numberFont = TileFontManager.instance.prepareFont(this.getTileSize());
    }

    @Override
    public void drawTile(Batch batch, int col, int row, float x, float y, float size) {
        super.drawTile(batch, col, row, x, y, size);
        FensalinCell tile = this.board.getTile(col, row);
        // The draw order sets the layering: background, then number, then the state overlays on
        // top of the number.
        batch.draw(this.backgroundRegion, x, y, size, size);
        if (tile.getNumber().length() > 0) {
            Vector2 textSize = TileFontManager.instance.getNumberSize(this.numberFont, tile.getNumber());
            // Centers the number inside the tile.
            float nx = (size - textSize.x) / 2.0F + x;
            // Adds the text height because BitmapFont draws from the top of the text downward.
            // Example: size 64 and text height 20 give ny = y + 42, so the text spans y + 22 to y
            // + 42 and sits centered.
            float ny = (textSize.y + size) / 2.0F + y;
            this.numberFont.setColor(Color.BLACK);
            this.numberFont.draw(batch, tile.getNumber(), nx, ny);
        }

        if (tile.getState() == FensalinCellState.BLACK) {
            // A wrong black cell uses the error overlay in place of plain black, and a problem
            // circle gets its overlay drawn over the circle. No other combination draws a flag
            // overlay.
            if (!tile.getWrong()) {
                batch.draw(this.blackRegion, x, y, size, size);
            } else {
                batch.draw(this.errorRegion, x, y, size, size);
            }
        } else if (tile.getState() == FensalinCellState.CIRCLE) {
            batch.draw(this.circleRegion, x, y, size, size);
            if (tile.getProblem()) {
                batch.draw(this.problemRegion, x, y, size, size);
            }
        }

    }

    @Override
    public void onTileSelected(int col, int row) {
        FensalinCellState nextState;
        // Example: tapping a BLACK cell makes it CIRCLE, and dragging then circles the other cells
        // passed over.
        switch(this.board.getTile(col, row).getState()) {
            case EMPTY:
                nextState = FensalinCellState.BLACK;
                break;
            case BLACK:
                nextState = FensalinCellState.CIRCLE;
                break;
            case CIRCLE:
                nextState = FensalinCellState.EMPTY;
                break;
            default:
                throw new NoWhenBranchMatchedException();
        }

        this.currentState = nextState;
        FensalinBoard.placeTile$default(this.board, col, row, this.currentState, this.autoSidemarkMode, false, 16, null);
    }

    @Override
    public void onTileDragged(int col, int row) {
        // Cells already in the target state are skipped, so dragging back over them changes
        // nothing.
        if (!this.currentState.isBlack() && this.currentState != this.board.getTile(col, row).getState()) {
            FensalinBoard.placeTile$default(this.board, col, row, this.currentState, false, false, 16, null);
        }

    }

    public final boolean isAutoSidemarkMode() {
        return this.autoSidemarkMode;
    }

    public final FensalinBoard getBoard() {
        return this.board;
    }

    public final void toggleAutoSidemarkMode() {
        // Flushes the preferences right away so the choice is written out immediately.
        this.autoSidemarkMode ^= true;
        Preferences prefs = GameState.INSTANCE.getPrefs();
        prefs.putBoolean("fensalinAutoSidemarkMode", this.autoSidemarkMode);
        prefs.flush();
    }

    @Override
    public void onRescaled(boolean alwaysFit, Integer size) {
        super.onRescaled(alwaysFit, size);
        // The font size follows the tile size, so the font is rebuilt only after super has
        // rescaled the grid.
        this.rebuildFont();
    }

    public FensalinBoardActor(FensalinBoard puzzle) {
        super(puzzle, puzzle.getColumns(), puzzle.getRows());
        this.board = puzzle;
        this.backgroundRegion = AssetController.getRegion$default(AssetController.instance, "puzzles/tile_background", null, 2, null);
        this.circleRegion = AssetController.getRegion$default(AssetController.instance, "puzzles/fensalin/fensalin_circle", null, 2, null);
        this.blackRegion = AssetController.getRegion$default(AssetController.instance, "puzzles/tile_black", null, 2, null);
        this.errorRegion = AssetController.getRegion$default(AssetController.instance, "puzzles/tile_black_with_error", null, 2, null);
        this.problemRegion = AssetController.getRegion$default(AssetController.instance, "puzzles/tile_problematic", null, 2, null);
        this.currentState = FensalinCellState.BLACK;
        // Defaults to on when the preference was never saved.
        this.autoSidemarkMode = GameState.INSTANCE.getPrefs().getBoolean("fensalinAutoSidemarkMode", true);
        this.rebuildFont();
        this.board.addListener(new PuzzleListener() {
            @Override
            public void onSolved() {
            }

            @Override
            public void onChanged() {
                // Old highlights are cleared first, so only cells still flagged highlighted after
                // this change get shown.
                FensalinBoardActor.this.clearHighlights();
                ArrayList<Point> highlightedCells = new ArrayList<>();

                for (int col = 0; col < FensalinBoardActor.this.getBoard().getColumns(); ++col) {
                    for (int row = 0; row < FensalinBoardActor.this.getBoard().getRows(); ++row) {
                        if (FensalinBoardActor.this.getBoard().getTile(col, row).getHighlighted()) {
                            highlightedCells.add(new Point(col, row));
                        }
                    }
                }

                if (highlightedCells.size() > 0) {
                    TilePuzzleBoard.addHighlight$default(FensalinBoardActor.this, highlightedCells, UiTheme.INSTANCE.getRed(), 0.5F, null, 8, null);
                }
            }
        });
    }
}
