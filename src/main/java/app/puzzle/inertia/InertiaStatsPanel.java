/*
 * Stats row for the Inertia puzzle: moves on the left, score in the centre and gems remaining on
 * the right. Each label is a localized word followed by the puzzle's counts. Moves and gems are
 * rewritten on each puzzle change event, while the score is polled in act every frame. The solved
 * event is ignored.
 */
package app.puzzle.inertia;

import com.badlogic.gdx.scenes.scene2d.ui.Label;

import app.main.GameState;
import app.screen.BaseScreen;
import app.ui.LabelBuilder;
import app.ui.LabelStyle;
import app.puzzle.PuzzleListener;
import app.ui.dialog.PuzzleTableBase;

public final class InertiaStatsPanel extends PuzzleTableBase {
   /**
    * The score last seen by act. It starts at 0, so a non-zero score at the first act rewrites the
    * label.
    */
   private int lastScore;
   private final InertiaPuzzle puzzle;
   private final Label scoreLabel;

   public InertiaStatsPanel(InertiaPuzzle puzzle) {
      super(puzzle);
      this.puzzle = puzzle;
      this.scoreLabel = LabelBuilder.Companion.create(this.formatScoreText(), LabelStyle.SECONDARY).build();
      this.defaults().spaceLeft(BaseScreen.companion.getSpacingSmall()).spaceRight(BaseScreen.companion.getSpacingSmall());
      Label movesLabel = LabelBuilder.Companion.create(this.formatMovesText(), LabelStyle.SECONDARY).build();
      this.add(movesLabel).left().expandX();
      this.add(this.scoreLabel).center().expandX();
      Label gemsLabel = LabelBuilder.Companion.create(this.formatGemsText(), LabelStyle.SECONDARY).build();
      this.add(gemsLabel).right().expandX();
      this.getPuzzle().addListener(new PuzzleListener() {
         @Override
         public void onSolved() {
         }

         @Override
         public void onChanged() {
            movesLabel.setText(formatMovesText());
            gemsLabel.setText(formatGemsText());
         }
      });
   }

   private final String formatGemsText() {
      return GameState.Companion.getLocalization().get("puzzle.gems") + ": " + this.getPuzzle().getGemsLeft();
   }

   /**
    * Shows the count against its threshold. For example, 3 moves with a threshold of 10 gives ":
    * 3/10" after the localized word.
    */
   private final String formatMovesText() {
      int tgt = this.getPuzzle().getMoveThreshold();
      return GameState.Companion.getLocalization().get("puzzle.moves") + ": " + this.getPuzzle().getMoveCount() + "/" + tgt;
   }

   private final String formatScoreText() {
      int tgt = this.getPuzzle().getScoreThreshold();
      return GameState.Companion.getLocalization().get("puzzle.score") + ": " + this.getPuzzle().getDisplayedScore() + "/" + tgt;
   }

   @Override
   public void act(float delta) {
      super.act(delta);
      // Compare first so setText runs only when the displayed score actually changes.
      int score = this.getPuzzle().getDisplayedScore();
      if (score != this.lastScore) {
         this.scoreLabel.setText(this.formatScoreText());
         this.lastScore = score;
      }

   }

   protected InertiaPuzzle getPuzzle() {
      return this.puzzle;
   }
}
