/*
 * Board actor for Sudoku: it draws every tile from the SudokuPuzzle state, remembers the tile
 * passed to onTileSelected, and applies digits from enterNumber to that tile as a value or, in
 * note mode, as a pencil mark. Both fonts follow the tile size and are rebuilt on each rescale,
 * and drawOverlay adds one frame per 3x3 block.
 */
package game.sudoku.ui;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;

import app.ui.assets.AssetController;
import app.puzzle.TileFontManager;
import app.sudoku.SudokuPuzzle;
import app.sudoku.SudokuTile;
import app.ui.dialog.TilePuzzleBoard;
import app.puzzle.util.Point;

import java.util.List;

/**
 * Actor that handles input and rendering for Sudoku puzzles.
 * 所有输入和绘制逻辑都在这个类中完成
 */
public final class SudokuActor extends TilePuzzleBoard {

    private final SudokuPuzzle puzzle;
    private final TextureRegion backgroundRegion;
    private final TextureRegion backgroundDownRegion;
    private final TextureRegion boxRegion;
    private final TextureRegion problematicRegion;

    private BitmapFont numberFont;
    private BitmapFont smallNumberFont;

    /**
     * Digit text indexed by digit minus one, so drawing builds no strings.
     */
    private final List<String> digits = kotlin.collections.CollectionsKt.listOf("1", "2", "3", "4", "5", "6", "7", "8", "9");
    private final Color dimColor = new Color(0.35f, 0.35f, 0.35f, 1);
    /**
     * (-1, -1) means no selection; reset restores it and enterNumber ignores it through
     * isInBounds.
     */
    private final Point selection = new Point(-1, -1);

    /**
     * Set by the NumberPad toggle; enterNumber reads it.
     */
    private boolean noteMode;

    public SudokuActor(SudokuPuzzle puzzle) {
        super(puzzle, puzzle.getColumns(), puzzle.getRows());

        this.puzzle = puzzle;
        this.backgroundRegion = AssetController.getRegion(AssetController.instance, "puzzles/sudoku/sudoku_background", null, 2, null);
        this.backgroundDownRegion = AssetController.getRegion(AssetController.instance, "puzzles/sudoku/sudoku_background_down", null, 2, null);
        this.boxRegion = AssetController.getRegion(AssetController.instance, "puzzles/sudoku/sudoku_box", null, 2, null);
        this.problematicRegion = AssetController.getRegion(AssetController.instance, "puzzles/sudoku/sudoku_tile_problematic", null, 2, null);

        updateFonts();
    }

    private void updateFonts() { //获取字体
        // Old fonts are disposed before replacement so a rescale frees the previous pair.
        if (numberFont != null) {
            numberFont.dispose();
        }

        if (smallNumberFont != null) {
            smallNumberFont.dispose();
        }

        // Casts truncate: tile size 60 gives font sizes 90 and 45.
        this.numberFont = TileFontManager.instance.prepareFont(
                (int) (getTileSize() * 1.5f)); //每一个瓦片的格子

        this.smallNumberFont = TileFontManager.instance.prepareFont(
                (int) (getTileSize() * 0.75f)); //候补数字
        smallNumberFont.setColor(dimColor);
    }

    // the fonts depend on the tile size, so they are rebuilt here
    @Override
    public void onRescaled(boolean alwaysFit, Integer size) {
        super.onRescaled(alwaysFit, size);

        updateFonts();
    }

    /**
     * Draws the sudoku actor.
     */
    @Override
    public void drawTile(Batch batch, int column, int row, float x, float y, float size) {
        super.drawTile(batch, column, row, x, y, size);
        // The pressed background is drawn over the base one for the selected tile, and both lie
        // under the digits.
        batch.draw(backgroundRegion, x, y, size / 2, size / 2, size, size, 1, 1, 0);

        // draw highlight if this tile is the selected one
        if (selection.getX() == column && selection.getY() == row) {
            batch.draw(backgroundDownRegion, x, y, size / 2, size / 2, size, size, 1, 1, 0);
        }

        SudokuTile tile = puzzle.getTile(column, row);
        Integer value = tile.getValue();
        // Null, 0 or a value past 9 counts as empty, so notes are drawn instead.
        if (value != null && value > 0 && value < 10) { //如果当前瓦片值符合条件
            String text = digits.get(value - 1);

            // place at center of tile
            Vector2 numberSize = TileFontManager.instance.getNumberSize(numberFont, text);
            float renderX = x + (size - numberSize.x) / 2;
            // BitmapFont draws downward from y, so adding half the text height centers it: size 60
            // and height 30 put the text top at y + 45.
            float renderY = y + (size + numberSize.y) / 2;

            if (tile.isFixed()) { //如果瓦片值是固定值
                numberFont.setColor(Color.BLACK);
            } else {
                numberFont.setColor(dimColor);
            }

            numberFont.draw(batch, text, renderX, renderY);
        } else {
            // index counts only drawn notes, so slots fill in order whatever the digit: notes 2,
            // 4, 6 take the top row.
            int index = 0;
            for (int note : tile.getNotes()) { //在tile.getNotes中的候补值
                if (note > 0 && note <= 9) {
                    String text = digits.get(note - 1);

                    // place inside the tile, in a 3x3 grid
                    Vector2 numberSize = TileFontManager.instance.getNumberSize(smallNumberFont, text);
                    // Slot columns center at 1/4, 1/2 and 3/4 of the tile and rows sit at 0.72,
                    // 0.42 and 0.12 of it plus the text height; size 60 and index 4 give x + 30 -
                    // width/2 and y + 25.2 + height.
                    float renderX = x + size / 4 + (size / 4) * (index % 3) - numberSize.x / 2;
                    float renderY = y + (size * (0.72f - (float) (index / 3) * 0.3f)) + numberSize.y;

                    smallNumberFont.draw(batch, text, renderX, renderY);
                    index++;
                }
            }
        }

        // Drawn last so the conflict mark covers background and digits.
        if (tile.isConflict()) { //如果当前坐标瓦片存在问题
            batch.draw(problematicRegion, x, y, size / 2, size / 2, size, size, 1, 1, 0);
        }
    }

    @Override
    public void onTileSelected(int newX, int newY) { //选中一个新的单元格
        selection.setX(newX); //设置选中
        selection.setY(newY);
    }

    public SudokuPuzzle getPuzzle() {
        return puzzle;
    }

    public void enterNumber(int number) {
        if (puzzle.isInBounds(selection.getX(), selection.getY())) {
            if (noteMode) {
                SudokuPuzzle.toggleNote(puzzle, selection.getX(), selection.getY(), number, false, 8, null);
            } else {
                Integer current = puzzle.getTile(selection.getX(), selection.getY()).getValue();
                // Entering the digit a tile already holds clears it: with 5 there, pressing 5 sets
                // null and pressing 3 sets 3. current is unboxed for the comparison, so the null
                // check must come first.
                if (current == null || current != number) {
                    SudokuPuzzle.setValue(puzzle, selection.getX(), selection.getY(), number, false, 8, null);
                } else {
                    SudokuPuzzle.setValue(puzzle, selection.getX(), selection.getY(), null, false, 8, null);
                }
            }
        }
    }

    public void setNoteMode(boolean noteMode) {
        this.noteMode = noteMode;
    }

    // Clears the selection (tutorial steps call this before re-initializing the puzzle).
    public void reset() {
        selection.set(-1, -1);
    }

    @Override
    protected void drawOverlay(Batch batch, float parentAlpha) {
        super.drawOverlay(batch, parentAlpha);

        float tileSize = getTileSize();

        for (int x = 0, columns = puzzle.getColumns(); x < columns; x++) { //x轴画3个
            for (int y = 0, rows = puzzle.getRows(); y < rows; y++) { //y轴画3个，总共画9个
                float renderX = getX() + x * tileSize;
                float renderY = getY() + y * tileSize;

                // Every tile is visited, but only tiles whose column and row are both multiples of
                // 3 draw a frame 3 tiles wide; tile (3, 6) draws at getX() + 3 * tileSize, getY()
                // + 6 * tileSize.
                if (x % 3 == 0 && y % 3 == 0) { //每个多宫格的左下角
                    batch.draw(boxRegion, renderX, renderY, tileSize * 3 / 2, tileSize * 3 / 2, tileSize * 3, tileSize * 3, 1, 1, 0);
                }
            }
        }
    }
}
