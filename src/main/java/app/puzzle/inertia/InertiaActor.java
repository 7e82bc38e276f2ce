/*
 * Renders and drives the Inertia board. Taps become one of eight directions passed to moveBall.
 * The puzzle reports back through a listener: a ball-moving event starts a slide, a stop flashes a
 * red highlight, and a combo replaces the banner. The ball is drawn apart from the tiles at
 * ballOffset, which slides tween while the board is locked. Delayed per-tile tweens call collectAt
 * as the ball reaches each tile, and call toggleBallAt on the last one.
 */
package app.puzzle.inertia;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.utils.NinePatchDrawable;

import app.main.GameState;
import app.puzzle.util.Direction;
import app.puzzle.util.Point;
import app.ui.assets.AssetController;
import app.ui.UiTheme;
import app.ui.dialog.LockState;
import app.ui.dialog.PuzzleActor;
import app.ui.dialog.TilePuzzleBoard;

import java.util.Map;

public final class InertiaActor extends TilePuzzleBoard {
   private static final Color helperColor = new Color(0.29411766F, 0.654902F, 0.8039216F, 1.0F);
   /**
    * The most recent combo banner. It is replaced on every combo event and drawn after the ball.
    */
   private ComboIndicator combo;
   private final NinePatchDrawable gridBackground;
   private final InertiaPuzzle puzzle;
   /**
    * Pixel offset of the ball's tile from the board origin. findStartPosition sets it from the
    * tile data, and slideBall animates it.
    */
   private final Vector2 ballOffset;
   private final TextureRegion wallRegion;
   private final TextureRegion mineRegion;
   private final TextureRegion gemRegion;
   private final TextureRegion circleRegion;
   private final TextureRegion ballRegion;
   /**
    * Read from preferences with a default of true, and written back by toggleHelper under the same
    * key.
    */
   private boolean helperEnabled;

   public InertiaActor(InertiaPuzzle puzzle) {
      super(puzzle, puzzle.getColumns(), puzzle.getRows());
      this.puzzle = puzzle;
      this.ballOffset = new Vector2();
      this.gridBackground = AssetController.getNinePatch$default(AssetController.INSTANCE, "inertia_grid", null, 2, null);
      this.ballRegion = AssetController.getRegion$default(AssetController.INSTANCE, "puzzles/inertia/inertia_ball", null, 2, null);
      this.wallRegion = AssetController.getRegion$default(AssetController.INSTANCE, "puzzles/inertia/inertia_wall", null, 2, null);
      this.mineRegion = AssetController.getRegion$default(AssetController.INSTANCE, "puzzles/inertia/inertia_mine", null, 2, null);
      this.gemRegion = AssetController.getRegion$default(AssetController.INSTANCE, "puzzles/inertia/inertia_gem", null, 2, null);
      this.circleRegion = AssetController.getRegion$default(AssetController.INSTANCE, "puzzles/inertia/inertia_circle", null, 2, null);
      this.helperEnabled = GameState.Companion.getPrefs().getBoolean("inertiaHelperEnabled", true);
      this.puzzle.addInertiaListener(new PuzzleListener() {
         @Override
         public void onBallStopped(int x, int y) {
            InertiaActor.this.addHighlight(kotlin.collections.CollectionsKt.listOf(new Point(x, y)), UiTheme.INSTANCE.getRed(), 0.5F, 4.0F);
         }

         @Override
         public void onComboChain(int count) {
            InertiaActor.this.combo = new ComboIndicator(count);
         }

         @Override
         public void onBallMoving(Point position, Direction direction, int numTiles) {
            // The slide's delayed callbacks use this point long after the event, so they get their
            // own copy.
            InertiaActor.this.slideBall(position.copy(), direction, numTiles);
         }
      });
      this.findStartPosition();
   }

   /**
    * For each direction with a non-zero cost, draws a filled bar from the edge of the ball's tile
    * to that many tiles out. For example, a cost of 3 to the right runs from half a tile to three
    * tiles right of the ball's centre.
    */
   private final void drawHelperLines(ShapeRenderer shapeRenderer) {
      shapeRenderer.setTransformMatrix(this.computeTransform());
      shapeRenderer.begin(ShapeRenderer.ShapeType.Filled);
      shapeRenderer.setColor(helperColor);

      for (Map.Entry<Direction, Integer> entry : this.puzzle.getDirectionCosts().entrySet()) {
         int steps = entry.getValue();
         if (steps == 0) {
            continue;
         }

         Point direction = Direction.Companion.offsetFor(entry.getKey());
         float tx = this.getX() + this.ballOffset.x + this.getTileSize() * 0.5F;
         float ty = this.getY() + this.ballOffset.y + this.getTileSize() * 0.5F;
         // One fifteenth of a centimetre in screen pixels, so the stroke keeps its physical width
         // across densities.
         float strokeWidth = Gdx.graphics.getPpcX() / 15.0F;
         shapeRenderer.rectLine(tx + direction.getX() * 0.5F * this.getTileSize(), ty + direction.getY() * 0.5F * this.getTileSize(), tx + direction.getX() * steps * this.getTileSize(), ty + direction.getY() * steps * this.getTileSize(), strokeWidth);
      }

      shapeRenderer.end();
   }

   // maps the angle from the ball to the tapped tile onto one of the eight directions
   private final Direction directionTowardTap(int tapX, int tapY) {
      // A smaller row index than the ball's gives a positive dy. So a tap at the ball's column and
      // one row index lower gives 90 degrees and DOWN, and dx=2, dy=1 gives about 26.6 degrees and
      // DOWNRIGHT.
      int dx = tapX - this.puzzle.getBallPosition().getX();
      int dy = this.puzzle.getBallPosition().getY() - tapY;
      double angleRad = Math.atan2(dy, dx);
      double angleDeg = angleRad * 180.0 / Math.PI;
      Direction result;
      if (angleDeg > -22.5 && angleDeg <= 22.5) {
         result = Direction.RIGHT;
      } else if (angleDeg <= 67.5 && angleDeg > 0.0) {
         result = Direction.DOWNRIGHT;
      } else if (angleDeg <= 112.5 && angleDeg > 0.0) {
         result = Direction.DOWN;
      } else if (angleDeg <= 157.5 && angleDeg > 0.0) {
         result = Direction.DOWNLEFT;
      } else if (!(angleDeg < -157.5) && !(angleDeg > 157.5)) {
         if (angleDeg < -112.5) {
            result = Direction.UPLEFT;
         } else if (angleDeg < -67.5) {
            result = Direction.UP;
         } else if (angleDeg < -22.5) {
            result = Direction.UPRIGHT;
         } else {
            result = Direction.UP;
         }
      } else {
         result = Direction.LEFT;
      }

      return result;
   }

   /**
    * Tweens the ball's drawn offset to the tile numTiles steps away, at 7 units of distanceTo per
    * second. The board stays locked until that tween's callback unlocks it.
    */
   private final void slideBall(Point position, Direction direction, int numTiles) {
      Point target = position.plus(Direction.Companion.offsetFor(direction).times(numTiles));
      float duration = position.distanceTo(target) / 7.0F;
      this.lock();
      aurelienribon.tweenengine.Tween tween = aurelienribon.tweenengine.Tween.to(this.ballOffset, 3, duration);
      tween.target((float)target.getX() * this.getTileSize(), (float)target.getY() * this.getTileSize());
      tween.ease(aurelienribon.tweenengine.TweenEquations.easeNone);
      tween.setCallback((type, source) -> PuzzleActor.unlockDefault(this, false, 1, null));
      tween.start(GameState.Companion.getTicker());
      // Tiles crossed: the column change, or the row change for a vertical slide. A diagonal
      // changes both by the same amount.
      int n = Math.abs(position.getX() - target.getX());
      if (n == 0) {
         n = Math.abs(position.getY() - target.getY());
      }

      // one delayed tween per crossed tile collects what lies on that tile
      for (int i = 1; i <= n; i++) {
         final int step = i;
         final boolean isLast = i == n;
         // A dummy float tween whose only job is to fire its callback when the ball reaches tile
         // i. With n=3 and a 0.6 s slide, the callbacks fire at 0.2, 0.4 and 0.6 s. When numTiles
         // is 0, none run.
         aurelienribon.tweenengine.Tween t = aurelienribon.tweenengine.Tween.to(new aurelienribon.tweenengine.primitives.MutableFloat(0.0F), 1, duration / n * i);
         t.target(1.0F);
         t.ease(aurelienribon.tweenengine.TweenEquations.easeNone);
         t.setCallback((type, source) -> {
            Point p = position.plus(Direction.Companion.offsetFor(direction).times(step));
            this.puzzle.collectAt(p.getX(), p.getY());
            if (isLast) {
               this.puzzle.toggleBallAt(p.getX(), p.getY());
            }
         });
         t.start(GameState.Companion.getTicker());
      }
   }

   /**
    * Scans columns, then rows, for the first ball tile and puts the offset there in pixels. If no
    * tile is the ball, the offset keeps its old value.
    */
   private final void findStartPosition() {
      int i = 0;

      for(int columns = this.puzzle.getColumns(); i < columns; ++i) {
         int j = 0;

         for(int rows = this.puzzle.getRows(); j < rows; ++j) {
            if (this.puzzle.getTile(i, j).getType().isBall()) {
               this.ballOffset.set((float)i * this.getTileSize(), (float)j * this.getTileSize());
               return;
            }
         }
      }

   }

   @Override
   public void drawShapes(ShapeRenderer shapeRenderer) {
      super.drawShapes(shapeRenderer);
      // Every slide locks the board, so the lines are not drawn while the ball is moving.
      if (this.helperEnabled && this.getLockState() == LockState.Unlocked) {
         this.drawHelperLines(shapeRenderer);
      }

   }

   @Override
   public void drawTile(Batch batch, int column, int row, float x, float y, float tileSize) {
      super.drawTile(batch, column, row, x, y, tileSize);
      // Each tile gets the grid background, then at most one overlay, checked in the order circle,
      // gem, mine, wall. Other types get only the background; the ball is drawn in draw.
      this.gridBackground.draw(batch, x, y, tileSize, tileSize);
      TileType tileType = this.puzzle.getTile(column, row).getType();
      TextureRegion region;
      if (tileType.isOnCircle()) {
         region = this.circleRegion;
      } else if (tileType.isGem()) {
         region = this.gemRegion;
      } else if (tileType.isMine()) {
         region = this.mineRegion;
      } else if (tileType.isWall()) {
         region = this.wallRegion;
      } else {
         return;
      }

      batch.draw(region, x, y, tileSize, tileSize);
   }

   @Override
   public void onTileSelected(int column, int row) {
      // A tap on the ball's own tile is ignored because it gives no direction.
      if (column != this.puzzle.getBallPosition().getX() || row != this.puzzle.getBallPosition().getY()) {
         Direction direction = this.directionTowardTap(column, row);
         this.puzzle.moveBall(direction);
      }
   }

   public final boolean isHelperEnabled() {
      return this.helperEnabled;
   }

   public final InertiaPuzzle getInertiaPuzzle() {
      return this.puzzle;
   }

   public final void toggleHelper() {
      // Saved and flushed at once so the choice outlives the session.
      this.helperEnabled ^= true;
      Preferences preferences = GameState.Companion.getPrefs();
      preferences.putBoolean("inertiaHelperEnabled", this.helperEnabled);
      preferences.flush();
   }

   @Override
   public void draw(Batch batch, float parentAlpha) {
      super.draw(batch, parentAlpha);
      float size = this.getTileSize();
      // The ball goes over the tiles, and the combo banner goes over the ball.
      batch.draw(this.ballRegion, this.getX() + this.ballOffset.x, this.getY() + this.ballOffset.y, size, size);
      ComboIndicator currentCombo = this.combo;
      if (currentCombo != null) {
         currentCombo.drawCombo(batch);
      }

   }

   @Override
   public void onRescaled(boolean alwaysFit, Integer size) {
      super.onRescaled(alwaysFit, size);
      // Rescaling changes the tile size, so the ball's pixel offset is recomputed from the tile
      // data.
      this.findStartPosition();
   }
}
