/*
 * Holds the state needed to outline a set of lit board tiles: it loads the shaped drawables once,
 * picks for each lit tile a shape, rotation and inner-corner flags from which neighbours are lit,
 * and tracks a pulsing scale and an optional countdown. Callers feed tiles through updateTiles,
 * advance time with update, and read activeHighlights, tileHighlights, getPulseScale and isExpired
 * when drawing. Single-tile circle markers live in a map separate from the neighbour-shaped
 * outlines. A period of zero switches both the pulse and the countdown off.
 */
package app.puzzle;

import app.puzzle.util.Point;
import app.ui.assets.AssetController;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.utils.NinePatchDrawable;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.scenes.scene2d.utils.TransformDrawable;

import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

public final class HighlightRenderer {
   private final Color color;
   private final float period;
   private final Float duration;
   private final TextureRegionDrawable circleDrawable;
   private final NinePatchDrawable fourWayDrawable;
   private final NinePatchDrawable threeWayDrawable;
   private final NinePatchDrawable twoWayDrawable;
   private final NinePatchDrawable oneWayDrawable;
   private final NinePatchDrawable tunnelDrawable;
   private final TextureRegionDrawable cornerDrawable;
   private final TextureRegionDrawable overlayDrawable;
   /**
    * Scratch point moved onto each neighbour position in pickHighlight, so probing litTiles needs
    * no new Point per neighbour.
    */
   private final Point probeTile;
   /**
    * Circle markers set by highlightTile, keyed by tile and kept apart from the shaped outlines.
    */
   private final HashMap<Point, Highlight> tileHighlights;
   /**
    * Shaped outline per lit tile, rebuilt by updateTiles.
    */
   private final HashMap<Point, Highlight> activeHighlights;
   /**
    * Every tile ever passed to updateTiles; the code here only adds to it, so outlines grow but
    * never shrink.
    */
   private final HashSet<Point> litTiles;
   /**
    * growing says which way update moves pulse; it starts false, so the first sweep shrinks pulse
    * from 1.0 toward minPulse.
    */
   private boolean growing;
   private float pulse;
   private float minPulse;
   /**
    * Countdown measured in periods, not in delta units; null means the highlight never expires.
    */
   private Float remaining;

   public HighlightRenderer(Color color, float period, Float duration) {
      super();
      this.color = color;
      this.period = period;
      this.duration = duration;
      // Every drawable is fetched once here and shared by each Highlight this renderer builds.
      this.circleDrawable = AssetController.getRegionDrawable$default(AssetController.INSTANCE, "puzzles/highlightcircle", null, 2, null);
      this.fourWayDrawable = AssetController.getNinePatch$default(AssetController.INSTANCE, "puzzles/highlight4", null, 2, null);
      this.threeWayDrawable = AssetController.getNinePatch$default(AssetController.INSTANCE, "puzzles/highlight3", null, 2, null);
      this.twoWayDrawable = AssetController.getNinePatch$default(AssetController.INSTANCE, "puzzles/highlight2", null, 2, null);
      this.oneWayDrawable = AssetController.getNinePatch$default(AssetController.INSTANCE, "puzzles/highlight1", null, 2, null);
      this.tunnelDrawable = AssetController.getNinePatch$default(AssetController.INSTANCE, "puzzles/highlighttunnel", null, 2, null);
      this.cornerDrawable = AssetController.getRegionDrawable$default(AssetController.INSTANCE, "puzzles/highlightcorner", null, 2, null);
      this.overlayDrawable = AssetController.getRegionDrawable$default(AssetController.INSTANCE, "puzzles/highlightoverlay", null, 2, null);
      this.probeTile = new Point(0, 0, 3, null);
      this.tileHighlights = new HashMap<Point, HighlightRenderer.Highlight>();
      this.activeHighlights = new HashMap<Point, HighlightRenderer.Highlight>();
      this.litTiles = new HashSet<Point>();
      this.pulse = 1.0F;
      this.minPulse = 0.6F;
      // remaining starts at the full duration and is counted down only by update.
      this.remaining = this.duration;
   }

   // Kotlin default-argument constructor: bit 2 defaults the period, bit 4 the duration
   public HighlightRenderer(Color color, float period, Float duration, int mask, kotlin.jvm.internal.DefaultConstructorMarker marker) {
      // A defaulted period of 0 turns off both the pulse and the countdown.
      this(color, (mask & 2) != 0 ? 0.0F : period, (mask & 4) != 0 ? null : duration);
   }

   // Chooses the highlight shape and rotation for a tile from which of its eight neighbours are lit
   private final HighlightRenderer.Highlight pickHighlight(Point tile) {
      // Left and right are x-1 and x+1, down and up are y-1 and y+1; the four diagonals only feed
      // the corner flags below.
      this.probeTile.setX(tile.getX() - 1);
      this.probeTile.setY(tile.getY());
      boolean hasLeft;
      if (this.litTiles.contains(this.probeTile)) {
         hasLeft = true;
      } else {
         hasLeft = false;
      }

      this.probeTile.setX(tile.getX() + 1);
      this.probeTile.setY(tile.getY());
      boolean hasRight;
      if (this.litTiles.contains(this.probeTile)) {
         hasRight = true;
      } else {
         hasRight = false;
      }

      this.probeTile.setX(tile.getX());
      this.probeTile.setY(tile.getY() - 1);
      boolean hasDown;
      if (this.litTiles.contains(this.probeTile)) {
         hasDown = true;
      } else {
         hasDown = false;
      }

      this.probeTile.setX(tile.getX());
      this.probeTile.setY(tile.getY() + 1);
      boolean hasUp;
      if (this.litTiles.contains(this.probeTile)) {
         hasUp = true;
      } else {
         hasUp = false;
      }

      this.probeTile.setX(tile.getX() - 1);
      this.probeTile.setY(tile.getY() + 1);
      boolean hasUpLeft;
      if (this.litTiles.contains(this.probeTile)) {
         hasUpLeft = true;
      } else {
         hasUpLeft = false;
      }

      this.probeTile.setX(tile.getX() + 1);
      this.probeTile.setY(tile.getY() + 1);
      boolean hasUpRight;
      if (this.litTiles.contains(this.probeTile)) {
         hasUpRight = true;
      } else {
         hasUpRight = false;
      }

      this.probeTile.setX(tile.getX() - 1);
      this.probeTile.setY(tile.getY() - 1);
      boolean hasDownLeft;
      if (this.litTiles.contains(this.probeTile)) {
         hasDownLeft = true;
      } else {
         hasDownLeft = false;
      }

      this.probeTile.setX(tile.getX() + 1);
      this.probeTile.setY(tile.getY() - 1);
      boolean hasDownRight;
      if (this.litTiles.contains(this.probeTile)) {
         hasDownRight = true;
      } else {
         hasDownRight = false;
      }

      // The shape follows the lit orthogonal neighbours: none gives fourWay, one threeWay, two
      // adjacent twoWay, two opposite tunnel, three oneWay, and all four no drawable at all.
      // Rotation turns the shape in quarter steps; for threeWay a lit side down gives 0, right 90,
      // up 180 and left 270. With four booleans there are sixteen cases and each has a branch.
      HighlightRenderer.Highlight highlight;
      if (!hasLeft && !hasRight && !hasDown && !hasUp) {
         highlight = new HighlightRenderer.Highlight(this.fourWayDrawable, 0.0F, null, 4, null);
      } else if (!hasLeft && !hasRight && hasDown && !hasUp) {
         highlight = new HighlightRenderer.Highlight(this.threeWayDrawable, 0.0F, null, 4, null);
      } else if (!hasLeft && hasRight && !hasDown && !hasUp) {
         highlight = new HighlightRenderer.Highlight(this.threeWayDrawable, 90.0F, null, 4, null);
      } else if (!hasLeft && !hasRight && !hasDown && hasUp) {
         highlight = new HighlightRenderer.Highlight(this.threeWayDrawable, 180.0F, null, 4, null);
      } else if (hasLeft && !hasRight && !hasDown && !hasUp) {
         highlight = new HighlightRenderer.Highlight(this.threeWayDrawable, 270.0F, null, 4, null);
      } else if (!hasLeft && hasRight && hasDown && !hasUp) {
         // Corner flags are always in board order down-left, down-right, up-right, up-left,
         // whatever the rotation; a flag is true only when both sides around that corner are lit
         // and the diagonal between them is not. Example: hasRight and hasDown lit with (x+1, y-1)
         // unlit gives [false, true, false, false].
         highlight = new HighlightRenderer.Highlight(this.twoWayDrawable, 0.0F, kotlin.collections.CollectionsKt.listOf(new Boolean[]{false, !hasDownRight, false, false}));
      } else if (!hasLeft && hasRight && !hasDown && hasUp) {
         highlight = new HighlightRenderer.Highlight(this.twoWayDrawable, 90.0F, kotlin.collections.CollectionsKt.listOf(new Boolean[]{false, false, !hasUpRight, false}));
      } else if (hasLeft && !hasRight && !hasDown && hasUp) {
         highlight = new HighlightRenderer.Highlight(this.twoWayDrawable, 180.0F, kotlin.collections.CollectionsKt.listOf(new Boolean[]{false, false, false, !hasUpLeft}));
      } else if (hasLeft && !hasRight && hasDown && !hasUp) {
         highlight = new HighlightRenderer.Highlight(this.twoWayDrawable, 270.0F, kotlin.collections.CollectionsKt.listOf(new Boolean[]{!hasDownLeft, false, false, false}));
      } else if (hasLeft && hasRight && hasDown && !hasUp) {
         highlight = new HighlightRenderer.Highlight(this.oneWayDrawable, 0.0F, kotlin.collections.CollectionsKt.listOf(new Boolean[]{!hasDownLeft, !hasDownRight, false, false}));
      } else if (!hasLeft && hasRight && hasDown && hasUp) {
         highlight = new HighlightRenderer.Highlight(this.oneWayDrawable, 90.0F, kotlin.collections.CollectionsKt.listOf(new Boolean[]{false, !hasDownRight, !hasUpRight, false}));
      } else if (hasLeft && hasRight && !hasDown && hasUp) {
         highlight = new HighlightRenderer.Highlight(this.oneWayDrawable, 180.0F, kotlin.collections.CollectionsKt.listOf(new Boolean[]{false, false, !hasUpRight, !hasUpLeft}));
      } else if (hasLeft && !hasRight && hasDown && hasUp) {
         highlight = new HighlightRenderer.Highlight(this.oneWayDrawable, 270.0F, kotlin.collections.CollectionsKt.listOf(new Boolean[]{!hasDownLeft, false, false, !hasUpLeft}));
      } else if (!hasLeft && !hasRight && hasDown && hasUp) {
         highlight = new HighlightRenderer.Highlight(this.tunnelDrawable, 0.0F, null, 4, null);
      } else if (hasLeft && hasRight && !hasDown && !hasUp) {
         highlight = new HighlightRenderer.Highlight(this.tunnelDrawable, 90.0F, null, 4, null);
      } else if (hasLeft && hasRight && hasDown && hasUp) {
         // A fully enclosed tile carries no drawable; its corner flags are its only content.
         highlight = new HighlightRenderer.Highlight(null, 0.0F, kotlin.collections.CollectionsKt.listOf(new Boolean[]{!hasDownLeft, !hasDownRight, !hasUpRight, !hasUpLeft}));
      } else {
         highlight = null;
      }

      return highlight;
   }

   /**
    * Replaces any earlier marker for the same tile; it leaves litTiles and the shaped outlines
    * untouched.
    */
   public final void highlightTile(Point tile) {
      this.tileHighlights.put(tile, new HighlightRenderer.Highlight(this.circleDrawable, 0.0F, null, 4, null));
   }

   /**
    * With a zero period update never moves pulse, and the scale stays fixed at 1.0.
    */
   public final float getPulseScale() {
      boolean noPeriod;
      if (this.period == 0.0F) {
         noPeriod = true;
      } else {
         noPeriod = false;
      }

      float scale;
      if (noPeriod) {
         scale = 1.0F;
      } else {
         scale = this.pulse;
      }

      return scale;
   }

   /**
    * Returns the live map, not a copy.
    */
   public final HashMap<Point, HighlightRenderer.Highlight> getTileHighlights() {
      return this.tileHighlights;
   }

   public final Color getColor() {
      return this.color;
   }

   public final TextureRegionDrawable getCornerDrawable() {
      return this.cornerDrawable;
   }

   public final TextureRegionDrawable getOverlayDrawable() {
      return this.overlayDrawable;
   }

   public final HashMap<Point, HighlightRenderer.Highlight> getActiveHighlights() {
      return this.activeHighlights;
   }

   /**
    * A null remaining, which comes from a null duration, never expires; otherwise the highlight
    * expires once the countdown reaches zero or below, so a duration of 0 is expired at once.
    */
   public final boolean isExpired() {
      boolean expired;
      if (this.remaining == null) {
         expired = false;
      } else {
         Float left = this.remaining;
         if (left <= 0.0F) {
            expired = true;
         } else {
            expired = false;
         }
      }

      return expired;
   }

   /**
    * Every lit tile is re-picked, not only the new ones, because adding a tile changes the
    * neighbour sets of the tiles beside it. Tiles that are already lit are absorbed by the set.
    */
   public final void updateTiles(Collection<Point> tiles) {
      this.litTiles.addAll(tiles);
      Iterator<Point> iterator = this.litTiles.iterator();

      while(iterator.hasNext()) {
         final Point tile = iterator.next();
         HighlightRenderer.Highlight highlight = this.pickHighlight(tile);
         if (highlight == null) {
            this.activeHighlights.remove(tile);
         } else {
            this.activeHighlights.put(tile, highlight);
         }
      }

   }

   /**
    * With a zero period nothing moves, neither pulse nor countdown, so a positive duration then
    * never runs out.
    */
   public final void update(float delta) {
      boolean noPeriod;
      if (this.period == 0.0F) {
         noPeriod = true;
      } else {
         noPeriod = false;
      }

      if (!noPeriod) {
         boolean atMax;
         if (this.growing) {
            // pulse moves by (1 - minPulse) * 0.5 / period per unit of delta, so one sweep between
            // 0.6 and 1.0 takes 2 * period units; for example period 0.5 and delta 0.1 move it by
            // 0.04. The clamp lands exactly on 1.0, which makes the equality check below
            // dependable for turning around.
            this.pulse = kotlin.ranges.RangesKt.coerceAtMost(this.pulse + delta * (1.0F - this.minPulse) * 0.5F / this.period, 1.0F);
            if (this.pulse == 1.0F) {
               atMax = true;
            } else {
               atMax = false;
            }

            if (atMax) {
               this.growing = false;
            }
         } else {
            float current = this.pulse;
            float step = delta * (1.0F - this.minPulse);
            float currentPeriod = this.period;
            // Shrinks at the same rate, clamped at minPulse, where growing flips back to true.
            this.pulse = kotlin.ranges.RangesKt.coerceAtLeast(current - step * 0.5F / currentPeriod, this.minPulse);
            boolean atMin;
            if (this.pulse == this.minPulse) {
               atMin = true;
            } else {
               atMin = false;
            }

            if (atMin) {
               this.growing = true;
            }
         }

         if (this.remaining != null) {
            Float left = this.remaining;
            // The countdown drops by delta / period, so duration counts periods: a duration of 3
            // with period 0.5 expires after 1.5 units of delta.
            this.remaining = left - delta / this.period;
         }

      }
   }

   /**
    * One tile's drawing instructions. As built here, drawable is null only for a fully enclosed
    * tile, rotation is 0, 90, 180 or 270, and cornerFlags is null or four entries in down-left,
    * down-right, up-right, up-left order.
    */
   public static final class Highlight {
      private final TransformDrawable drawable;
      private final float rotation;
      private final List<Boolean> cornerFlags;

      public Highlight(TransformDrawable drawable, float rotation, List<Boolean> cornerFlags) {
         this.drawable = drawable;
         this.rotation = rotation;
         this.cornerFlags = cornerFlags;
      }

      // Kotlin default-argument constructor: bit 4 defaults the corner flags
      public Highlight(TransformDrawable drawable, float rotation, List cornerFlags, int mask, kotlin.jvm.internal.DefaultConstructorMarker marker) {
         this(drawable, rotation, (mask & 4) != 0 ? null : cornerFlags);
      }

      public final List<Boolean> getCornerFlags() {
         return this.cornerFlags;
      }

      public final float getRotation() {
         return this.rotation;
      }

      public final TransformDrawable getDrawable() {
         return this.drawable;
      }
   }
}
