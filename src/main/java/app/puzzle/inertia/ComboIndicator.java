/*
 * Shows a combo banner over the board. The constructor loads four banner images and starts two
 * tweens on the shared ticker that grow a zero-size rectangle at the screen centre into a centred
 * banner. drawCombo then draws the image chosen by comboLevel into that rectangle on each call
 * until its frame counter runs out. The owner makes a new instance for each combo and calls
 * drawCombo once per frame.
 */
package app.puzzle.inertia;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;

import app.main.GameState;
import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenEquations;
import app.ui.assets.AssetController;

public final class ComboIndicator {
   private final TextureRegion combo2Region;
   private final TextureRegion combo3Region;
   private final TextureRegion combo4Region;
   private final int comboLevel;
   private final TextureRegion superComboRegion;
   private Vector2 position;
   private Vector2 size;
   /**
    * Counts drawCombo calls. The value 0 means finished and suppresses drawing, so the constructor
    * starts it at 1 to keep the first call from being skipped.
    */
   private int frame;

   public ComboIndicator(int comboLevel) {
      this.comboLevel = comboLevel;
      this.combo2Region = AssetController.getRegion$default(AssetController.INSTANCE, "puzzles/inertia/combox2", null, 2, null);
      this.combo3Region = AssetController.getRegion$default(AssetController.INSTANCE, "puzzles/inertia/combox3", null, 2, null);
      this.combo4Region = AssetController.getRegion$default(AssetController.INSTANCE, "puzzles/inertia/combox4", null, 2, null);
      this.superComboRegion = AssetController.getRegion$default(AssetController.INSTANCE, "puzzles/inertia/supercombo", null, 2, null);
      this.position = new Vector2(Gdx.graphics.getWidth() * 0.5F, Gdx.graphics.getHeight() * 0.5F);
      this.size = new Vector2(0.0F, 0.0F);
      int pw = Gdx.graphics.getWidth();
      int ph = Gdx.graphics.getHeight();
      // The banner is 80% of the screen width, with the combo2 image's aspect ratio. For example,
      // a 1000x600 screen and a 200x50 region give 800x200, placed at (100, 200).
      float tgtW = pw * 0.8F;
      float tgtH = this.combo2Region.getRegionHeight() * tgtW / this.combo2Region.getRegionWidth();
      // grow from the screen centre to the centred target rectangle
      Tween tweenPos = Tween.to(this.position, 3, 1.0F);
      tweenPos.target((pw - tgtW) * 0.5F, (ph - tgtH) * 0.5F);
      tweenPos.ease(TweenEquations.easeInQuad);
      tweenPos.start(GameState.Companion.getTicker());
      Tween tweenSize = Tween.to(this.size, 3, 1.0F);
      tweenSize.target(tgtW, tgtH);
      tweenSize.ease(TweenEquations.easeInQuad);
      tweenSize.start(GameState.Companion.getTicker());
      this.frame = 1;
   }

   public final void drawCombo(Batch spritebatch) {
      if (this.frame == 0) {
         return;
      }
      spritebatch.setColor(new Color(1.0F, 1.0F, 1.0F, 0.8F));
      // Levels below 2 draw nothing. Levels 2, 3 and 4 each use their own image, and anything
      // higher uses the super-combo image.
      if (this.comboLevel >= 2) {
         int level = this.comboLevel;
         TextureRegion region = level != 2 ? (level != 3 ? (level != 4 ? this.superComboRegion : this.combo4Region) : this.combo3Region) : this.combo2Region;
         spritebatch.draw(region, this.position.x, this.position.y, this.size.x, this.size.y);
      }

      // Reset the tint so later batch draws are not left at 80% alpha.
      spritebatch.setColor(Color.WHITE);
      // the indicator is hidden once 90 frames have been drawn
      if (++this.frame == 90) {
         this.frame = 0;
      }
   }
}
