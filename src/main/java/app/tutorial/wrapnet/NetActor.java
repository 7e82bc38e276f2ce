/*
 * Draws a Net puzzle on a tile board and turns the player's taps into puzzle rotations. The
 * constructor loads textures, builds a per-tile angle table from the puzzle's current rotations
 * and then registers a listener on the puzzle. When the puzzle reports a rotation, the listener
 * either sets that tile's angle at once or tweens it on the game ticker. drawTile takes the piece
 * angle only from that table, while type, powered and fixed state come straight from the puzzle. A
 * tap turns a tile one step; a long press toggles its fixed flag.
 */
package app.tutorial.wrapnet;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

import aurelienribon.tweenengine.Tween;

import aurelienribon.tweenengine.primitives.MutableFloat;

import app.main.GameState;
import app.puzzle.net.NetPuzzle;
import app.puzzle.net.Rotation;
import app.puzzle.net.Tile;
import app.puzzle.net.TileType;
import app.ui.assets.AssetController;
import app.ui.dialog.TilePuzzleBoard;

import kotlin.NoWhenBranchMatchedException;
import kotlin.Unit;

import kotlin.jvm.functions.Function4;
import kotlin.jvm.internal.Lambda;

public final class NetActor extends TilePuzzleBoard {

    private final NetPuzzle puzzle;

    private final TextureRegion background;
    private final TextureRegion bulb;
    private final TextureRegion bulbActive;
    private final TextureRegion corner;
    private final TextureRegion cornerActive;
    private final TextureRegion straight;
    private final TextureRegion straightActive;
    private final TextureRegion tee;
    private final TextureRegion teeActive;
    private final TextureRegion lightning;
    private final TextureRegion output;
    private final TextureRegion semitransparent;

    /**
     * Displayed angle per tile, indexed [column][row] like getTile; the listener writes it and
     * drawTile reads it, so while a tween runs the drawn angle lags the puzzle's rotation.
     */
    private final MutableFloat[][] angles;

    public final NetPuzzle getNetPuzzle() {
        return this.puzzle;
    }

    // The tutorial steps' names for the lock calls.
    public final void disableInput() {
        lock();
    }

    /**
     * The flag goes straight to unlock; StartStep passes true, and resetState is the same call
     * with true fixed.
     */
    public final void setInputEnabled(boolean force) {
        unlock(force);
    }

    public final void resetState() {
        unlock(true);
    }

    public NetActor(NetPuzzle puzzle) {
        super(puzzle, puzzle.getColumns(),
                puzzle.getRows());
        this.puzzle = puzzle;

        this.background = AssetController.getTextureRegion(AssetController.INSTANCE, "puzzles/net/net_background", null, 2, null);
        this.bulb = AssetController.getTextureRegion(AssetController.INSTANCE, "puzzles/net/net_bulb", null, 2, null);
        this.bulbActive =
                AssetController.getTextureRegion(AssetController.INSTANCE, "puzzles/net/net_bulb_active", null, 2, null);
        this.corner = AssetController.getTextureRegion(AssetController.INSTANCE, "puzzles/net/net_c", null, 2, null);
        this.cornerActive =
                AssetController.getTextureRegion(AssetController.INSTANCE, "puzzles/net/net_c_active", null, 2, null);
        this.straight = AssetController.getTextureRegion(AssetController.INSTANCE, "puzzles/net/net_i", null, 2, null);
        this.straightActive =
                AssetController.getTextureRegion(AssetController.INSTANCE, "puzzles/net/net_i_active", null, 2, null);
        this.tee = AssetController.getTextureRegion(AssetController.INSTANCE, "puzzles/net/net_t", null, 2, null);
        this.teeActive =
                AssetController.getTextureRegion(AssetController.INSTANCE, "puzzles/net/net_t_active", null, 2, null);
        this.lightning =
                AssetController.getTextureRegion(AssetController.INSTANCE, "puzzles/net/net_lightning", null, 2, null);
        this.output = AssetController.getTextureRegion(AssetController.INSTANCE, "puzzles/net/net_output", null, 2, null);
        this.semitransparent =
                AssetController.getTextureRegion(AssetController.INSTANCE, "semitransparent", null, 2, null);

        // Each angle starts at the tile's current rotation angle so the first frame matches the
        // puzzle before any rotation event arrives.
        int columns = this.puzzle.getColumns();
        MutableFloat[][] angleArray = new MutableFloat[columns][];

        for (int i = 0; i < columns; ++i) {
            int rows = this.puzzle.getRows();
            MutableFloat[] columnAngles = new MutableFloat[rows];

            for (int j = 0; j < rows; ++j) {
                columnAngles[j] = new MutableFloat(this.puzzle.getTile(i, j).getRotation().getAngle());
            }

            angleArray[i] = columnAngles;
        }

        this.angles = angleArray;

        // Animates a tile towards its new rotation whenever the puzzle rotates it
        class RotationListener extends Lambda implements Function4 {
            RotationListener() {
                super(4);
            }

            public final void onRotated(int column, int row, Rotation rotation, boolean instant) {
                MutableFloat angle = angles[column][row];
                // An instant turn (loading, tutorial set-up) skips the animation.
                if (instant) {
                    // Killing first keeps a running tween from overwriting the value on its next
                    // update.
                    GameState.INSTANCE.getTicker().killTarget(angle);
                    angle.setValue(rotation.getAngle());
                    return;
                }
                // The shift is applied before the tween is built, so the tween begins from the
                // shifted value.
                adjustAngle(angle, rotation);

                // Tween type 1 on the holder with a 0.3 duration, ending at the new rotation's
                // angle and driven by the shared ticker.
                Tween tween = Tween.to(angle, 1, 0.3F);
                tween.target(rotation.getAngle());
                tween.start(GameState.INSTANCE.getTicker());
            }

            @Override
            public Object invoke(Object column, Object row, Object rotation, Object instant) {
                // The four arguments are unboxed in order; a null Boolean for instant throws on
                // unboxing.
                onRotated(((Number) column).intValue(), ((Number) row).intValue(), (Rotation) rotation, (Boolean) instant);
                return Unit.INSTANCE;
            }

        }

        // Registered only after angles is assigned, since onRotated indexes that array.
        this.puzzle.addRotationListener(new RotationListener());

    }

    // Shifts the current angle by a full turn before it is animated to the new rotation
    private final void adjustAngle(MutableFloat angle, Rotation rotation) {
        // Each target rotation has one threshold; a value past it moves by 360, otherwise it is
        // left alone. Example: turning to DOWN with the value at 300, it becomes -60 before the
        // tween; at 270 or 200 it stays, because the test is strictly greater than 270.
        switch (rotation) {
            case RIGHT:
                if (angle.floatValue() < 180.0F) {
                    angle.setValue(angle.floatValue() + 360);
                }
                break;
            case DOWN:
                if (angle.floatValue() > 270.0F) {
                    angle.setValue(angle.floatValue() - 360);
                }
                break;
            case LEFT:
                if (angle.floatValue() > 180.0F) {
                    angle.setValue(angle.floatValue() - 360);
                }
                break;
            case UP:
                if (angle.floatValue() < 90.0F) {
                    angle.setValue(angle.floatValue() + 360);
                }
                break;
        }

    }

    @Override
    public void drawTile(Batch batch, int x, int y, float drawX,
                         float drawY, float tileSize) {
        // The base drawTile runs first, then background, piece, center marks and lock overlay are
        // drawn in that order, so each later draw covers the earlier ones.
        super.drawTile(batch, x, y, drawX, drawY, tileSize);
        Tile tile = this.puzzle.getTile(x, y);
        TileType type = tile.getType();
        boolean powered = tile.isPowered();
        float angle = this.angles[x][y].floatValue();

        TextureRegion region;
        batch.draw(this.background, drawX, drawY, tileSize, tileSize);
        // Powered picks the active texture; an unknown type throws instead of drawing nothing.
        switch (type) {
            case I:
                region = powered ? this.straightActive : this.straight;
                break;
            case CORNER:
                region = powered ? this.cornerActive : this.corner;
                break;
            case T:
                region = powered ? this.teeActive : this.tee;
                break;
            case BULB:
                region = powered ? this.bulbActive : this.bulb;
                break;
            default:
                throw new NoWhenBranchMatchedException();
        }

        float half = tileSize / 2;
        // Origin half,half spins the piece about the tile's center; scale stays 1 and the angle is
        // the animated one, not the model's.
        batch.draw(region, drawX, drawY, half, half, tileSize, tileSize, 1.0F, 1.0F, angle);
        // The center tile is the source of the net
        if ((x == this.puzzle.getColumns() / 2) && (y == this.puzzle.getRows() / 2)) {
            batch.draw(this.output, drawX, drawY, half, half, tileSize, tileSize, 1.0F, 1.0F, angle);
            batch.draw(this.lightning, drawX, drawY, tileSize, tileSize);
        }

        // Drawn last so the overlay covers the piece and any center marks of a fixed tile.
        if (tile.isFixed()) {
            batch.draw(this.semitransparent, drawX, drawY, tileSize, tileSize);
        }

    }

    // Turns the tile to its next rotation unless it is locked
    @Override
    public void onTileSelected(int column, int row) {
        Tile tile = this.puzzle.getTile(column, row);
        if (!tile.isFixed()) {
            Rotation rotation = tile.getRotation();

            Rotation newRotation;
            // Each tap steps LEFT to UP to RIGHT to DOWN and back to LEFT, so four taps bring a
            // tile back to where it began.
            switch (rotation) {
                case LEFT:
                    newRotation = Rotation.UP;
                    break;
                case DOWN:
                    newRotation = Rotation.LEFT;
                    break;
                case RIGHT:
                    newRotation = Rotation.DOWN;
                    break;
                case UP:
                    newRotation = Rotation.RIGHT;
                    break;
                default:
                    throw new NoWhenBranchMatchedException();
            }

            // The board angle is not touched here; it changes only when the puzzle fires the
            // rotation listener.
            NetPuzzle.rotateWithDefaults(puzzle, column, row, newRotation, false, false, 24, null);
        }
    }

    @Override
    public void onTileLongPressed(int column, int row) {
        Tile tile = this.puzzle.getTile(column, row);
        // Flipping the flag both stops onTileSelected from turning the tile and toggles the
        // overlay in drawTile; a second long press restores it.
        this.puzzle.setTileFixed(column, row, !tile.isFixed());

    }

}
