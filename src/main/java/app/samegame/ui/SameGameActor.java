package app.samegame.ui;

import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenEquations;

import app.main.GameState;
import app.puzzle.PuzzleListener;
import app.puzzle.TileFontManager;
import app.puzzle.sameGame.SameGameModel;
import app.puzzle.sameGame.SameGameTile;
import app.puzzle.sameGame.TileMoveListener;
import app.ui.dialog.PuzzleActor;
import app.ui.dialog.TilePuzzleBoard;
import app.ui.UiTheme;
import app.ui.assets.AssetController;
import app.puzzle.util.Direction;
import app.puzzle.util.LightPalette;
import app.puzzle.util.Point;

/**
 * Board view for SameGame. It draws each cell and animates tiles through their offset when the
 * model reports a move.
 */
public final class SameGameActor extends TilePuzzleBoard {
    private final TextureRegion tileBackground;
    private final TextureRegion tileImage;
    private BitmapFont numberFont;
    private boolean colorBlind;
    private final SameGameModel sameGamePuzzle;

    public SameGameActor(final SameGameModel puzzle) {
        super(puzzle, puzzle.getColumns(), puzzle.getRows());
        sameGamePuzzle = puzzle;
        tileBackground = AssetController.getRegion$default(AssetController.Companion, "puzzles/tile_background", null, 2, null);
        tileImage = AssetController.getRegion$default(AssetController.Companion, "puzzles/samegame/samegame_tile", null, 2, null);
        colorBlind = GameState.Companion.getPrefs().getBoolean("colorBlind", false);
        reloadFont();
        // The selected group is shown until it is removed, another is chosen or the board changes.
        sameGamePuzzle.addListener(new PuzzleListener() {
            @Override
            public void onSolved() {
            }

            @Override
            public void onChanged() {
                clearHighlights();
                addHighlight(sameGamePuzzle.getSelection(), UiTheme.INSTANCE.getGreen(), 0.5F, null);
            }
        });
        // The model calls back here for each moved tile.
        sameGamePuzzle.setListener(new TileMoveListener() {
            @Override
            public void onTileMoved(SameGameTile sameGameTile, Direction direction, int distance) {
                playRemovalEffect(sameGameTile, direction, distance);
            }
        });

    }

    // Slides the tile from its target cell back to its own position, duration scaled by distance
    private final void playRemovalEffect(SameGameTile tile, Direction direction, int distance) {
        // The target cell is the tile's point plus the direction step scaled by distance.
        Point tilePoint = tile.getPoint().plus(Direction.Companion.offsetFor(direction).times(distance));
        // Duration is the distance in cells divided by 10, so a 4-cell move with a unit step lasts
        // 0.4.
        // A tile that falls and then slides left gets one tween, from where it is to its new cell.
        GameState.Companion.getTicker().killTarget(tile.getOffset());
        Tween tween = Tween.to(tile.getOffset(), 3, Math.abs(tile.getPoint().plus(tilePoint.times(-1)).length()) / 10);
        tween.target(tilePoint.getX(), tilePoint.getY());
        tween.ease(TweenEquations.easeNone);
        // When the effect finishes, the board is unlocked so selection works again.
        tween.setCallback((type, source) -> onEffectFinished(this, type, source));
        tween.start(GameState.Companion.getTicker());
    }

    private static final void onEffectFinished(SameGameActor actor, int type, BaseTween source) {
        PuzzleActor.unlockDefault(actor, false, 1, null);
    }

    private final void reloadFont() {
        // The previous font is disposed before it is replaced, because each call builds a new one
        // sized to the tile.
        if (numberFont != null) {
            numberFont.dispose();
        }
        numberFont = TileFontManager.Companion.prepareFont(getTileSize());
    }

    @Override
    public void drawTile(Batch batch, int x, int y, float theX, float theY, float tileSize) {
        // The background is drawn for every cell, including empty ones.
        super.drawTile(batch, x, y, theX, theY, tileSize);
        batch.draw(tileBackground, theX, theY, tileSize, tileSize);
        int color = sameGamePuzzle.getColorAt(x, y);
        // -1 marks an empty cell, so only the background shows.
        if (color == -1) {
            return;
        }
        // A tile that is still animating is drawn at its offset instead of its cell
        Vector2 offset = this.sameGamePuzzle.getTile(x, y).getOffset();
        if (offset != null) {
            // The offset is in cell units from the board origin, so it is scaled by tileSize.
            theX = getX() + offset.x * tileSize;
            theY = getY() + offset.y * tileSize;
        }
        batch.setColor(LightPalette.Companion.getLightColors()[color]);
        batch.draw(tileImage, theX, theY, tileSize, tileSize);
        if (this.colorBlind) {
            // Numbers are shown 1-based, so color 0 shows "1".
            String numberString = String.valueOf(color + 1);
            Vector2 textSize = TileFontManager.Companion.getNumberSize(numberFont, numberString);
            // Centers the text. For example, tileSize 64 with text 20x16 gives x+22 and y+40,
            // where y measures to the text top.
            numberFont.draw(batch, numberString, theX + ((tileSize - textSize.x) / 2), theY + ((tileSize + textSize.y) / 2));
        }
        // Resets the tint so later draws on the shared batch are not colored.
        batch.setColor(Color.WHITE);
    }

    @Override
    public void onTileSelected(int x, int y) {
        sameGamePuzzle.removeGroup(x, y);
    }

    public final boolean isColorBlind() {
        return this.colorBlind;
    }

    public final SameGameModel getSameGamePuzzle() {
        return this.sameGamePuzzle;
    }

    public final void toggleColorBlind() {
        this.colorBlind = !this.colorBlind;
        Preferences prefs = GameState.Companion.getPrefs();
        // The choice is written and flushed at once so it survives a restart. The constructor
        // reads the same key, defaulting to false.
        prefs.putBoolean("colorBlind", this.colorBlind);
        prefs.flush();
    }

    @Override
    public void onRescaled(boolean alwaysFit, Integer size) {
        super.onRescaled(alwaysFit, size);
        // The font depends on the tile size, so it is rebuilt after rescaling.
        reloadFont();
    }
}
