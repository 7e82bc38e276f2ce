/*
 * Renders each board cell as a background tile, then either its number (red when the cell also
 * carries a black mark) or a black, error or dot image, and turns input into board edits. A tap on
 * a number cell highlights its candidate extension in blue. A tap on any other cell cycles its
 * type EMPTY, BLACK, DOT, EMPTY and stores the result in currentMark, which later drags paint onto
 * other cells. A long press highlights a wall region or a number's extension. A listener
 * registered in the constructor clears highlights on each board change and marks empty-marked and
 * temp-marked cells in red.
 */
package app.allazo.tutorial;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;

import app.io.allazo.Cell;
import app.io.allazo.CellType;
import app.io.allazo.AllazoBoard;
import app.puzzle.PuzzleListener;
import app.puzzle.TileFontManager;
import app.puzzle.util.Point;
import app.ui.UiTheme;
import app.ui.assets.AssetController;
import app.ui.dialog.TilePuzzleBoard;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 * Draws a Allazo board and turns taps, drags and long presses into cell marks or highlights.
 */
public final class PuzzleBoardView extends TilePuzzleBoard {
    public final AllazoBoard getPuzzle() {
        return puzzle;
    }

    private final AllazoBoard puzzle;
    private BitmapFont numberFont;
    private final TextureRegion backgroundRegion;
    private final TextureRegion blackRegion;
    private final TextureRegion errorRegion;
    private final TextureRegion dotRegion;
    /**
     * Type chosen by the last tap on a non-number cell and reused by drags; it starts as BLACK, so
     * a drag before any tap paints black.
     */
    private CellType currentMark;
    /**
     * The font is sized to the current tile size, so the old one is disposed and a new one
     * prepared on construction and after every rescale.
     */
    private void reloadFont() {
        if (numberFont != null) {
            numberFont.dispose();
        }

        numberFont = TileFontManager.INSTANCE.prepareFont(getTileSize());
    }

    @Override
    public void onRescaled(boolean alwaysFit, Integer size) {
        // The superclass runs first so that getTileSize already reports the new scale when the
        // font is rebuilt.
        super.onRescaled(alwaysFit, size);
        reloadFont();
    }

    @Override
    public void drawTile(Batch batch, int column, int row, float x, float y, float tileSize) {
        super.drawTile(batch, column, row, x, y, tileSize);
        Cell cell = this.puzzle.getTile(column, row);

        TextureRegion region;
        batch.draw(this.backgroundRegion, x, y, tileSize, tileSize);

        if (cell.getNumber() != null) {
            String numberString = cell.getNumber().toString();
            Vector2 textSize = TileFontManager.INSTANCE.getNumberSize(this.numberFont, numberString);
            // Centres the text: for tileSize 40 and text 10 wide and 14 tall at (0, 0), innerX is
            // 15 and innerY is 27, because the font draws downward from the given top edge.
            float innerX = x + (tileSize - textSize.x) / 2.0F;
            float innerY = y + (tileSize + textSize.y) / 2.0F;
            this.numberFont.setColor(cell.isBlackMark() ? Color.RED : Color.BLACK);
            this.numberFont.draw(batch, numberString, innerX, innerY);
        } else {
            if (cell.getType().isBlack()) {
                // A black cell that also has a dot mark shows the error image instead of plain
                // black.
                if (cell.isDotMark()) {
                    region = this.errorRegion;
                } else {
                    batch.draw(this.blackRegion, x, y, tileSize, tileSize);
                    return;
                }
            } else if (cell.getType().isDot()) {
                region = this.dotRegion;
            } else {
                // Empty cells and any other types keep only the background.
                return;
            }
            batch.draw(region, x, y, tileSize, tileSize);

        }
    }

    @Override
    public void onTileSelected(int x, int y) {
        Cell cell = puzzle.getTile(x, y);
        CellType type = cell.getType();
        Set<Point> area;

        // Taps never change the type of a number cell; they only highlight the cells it could
        // extend into.
        if(type.isNumber()) {
            area = puzzle.getCandidateExtension(x, y);
            addHighlight(area, UiTheme.INSTANCE.getBlue(), 1.0F, 5.0F);
        } else {
            CellType nextType;
            switch (type) {
                case EMPTY:
                    nextType = CellType.BLACK;
                    break;
                case BLACK:
                    nextType = CellType.DOT;
                    break;
                default:
                    nextType = CellType.EMPTY;
                    break;
            }
            currentMark = nextType;
            // mask 8: the trailing flag argument takes its default value
            AllazoBoard.setTile$default(puzzle, x, y, currentMark, false, 8, null);
        }
    }

    @Override
    public void onTileDragged(int x, int y) {
        Cell cell = puzzle.getTile(x, y);
        // A drag skips cells that already have the mark and never turns a dot into black or black
        // into a dot. When currentMark is EMPTY, every cell of another type is set.
        if(cell.getType() != currentMark) {
            if(!currentMark.isBlack() || !cell.getType().isDot()) {
                if (!currentMark.isDot() || !cell.getType().isBlack()) {
                    AllazoBoard.setTile$default(puzzle, x, y, currentMark, false, 8, null);
                }
            }
        }
    }

    @Override
    public void onTileLongPressed(int x, int y) {
        Cell cell = puzzle.getTile(x, y);
        Set<Point> area;

        // Only black cells and number cells respond to a long press; any other cell adds no
        // highlight.
        if(cell.getType().isBlack()) {
            area = puzzle.getWallRegion(x, y);
        } else if(cell.getType().isNumber()){
            area = puzzle.getCandidateExtension(x, y);
        } else {
            return;
        }

        addHighlight(area, UiTheme.INSTANCE.getBlue(), 1F, 5F);
    }

    public PuzzleBoardView(AllazoBoard puzzle) {
        super(puzzle, puzzle.getColumns(), puzzle.getRows());
        this.puzzle = puzzle;
        this.backgroundRegion = AssetController.getRegion$default(AssetController.INSTANCE, "puzzles/tile_background", null, 2, null);
        this.blackRegion = AssetController.getRegion$default(AssetController.INSTANCE, "puzzles/tile_black", null, 2, null);
        this.errorRegion = AssetController.getRegion$default(AssetController.INSTANCE, "puzzles/tile_black_with_error", null, 2, null);
        this.dotRegion = AssetController.getRegion$default(AssetController.INSTANCE, "puzzles/tile_dot", null, 2, null);
        this.currentMark = CellType.BLACK;
        this.reloadFont();

        this.puzzle.addListener(new PuzzleListener() {
            @Override
            public void onSolved() {
            }

            @Override
            public void onChanged() {
                // Highlights are cleared first, so blue highlights from taps or long presses last
                // only until the next board change.
                clearHighlights();
                List<Point> emptyCells = new ArrayList<Point>();
                List<Point> tempCells = new ArrayList<Point>();

                int x, y;
                // Scans every cell; a cell with both an empty mark and a temp mark ends up in both
                // lists.
                for(x = 0; x < getPuzzle().getColumns(); x ++) {
                    for(y = 0; y < getPuzzle().getRows(); y ++) {
                        if(getPuzzle().getTile(x, y).isEmptyMark()) {
                            emptyCells.add(new Point(x, y));
                        }
                        if(getPuzzle().getTile(x, y).isTempMark()) {
                            tempCells.add(new Point(x, y));
                        }
                    }
                }

                // Highlights are added only for lists that are not empty.
                if(emptyCells.size() > 0) {
                    TilePuzzleBoard.addHighlight$default(PuzzleBoardView.this, emptyCells, UiTheme.INSTANCE.getRed(), 0.5F, null, 8, null);
                }
                if(tempCells.size() > 0) {
                    TilePuzzleBoard.addHighlight$default(PuzzleBoardView.this, tempCells, UiTheme.INSTANCE.getRed(), 0.5F, null, 8, null);
                }
            }
        });
    }
}
