/*
 * Third tutorial step, run when the tutorial invokes it as a no-argument function. It
 * re-initializes the puzzle and clears the board's highlights. It then highlights tiles (1,5) and
 * (2,5) in the tutorial's good colour with the tutorial's highlightPeriod, and adds a label asking
 * the player to collect both gems in one move.
 */
package app.puzzle.inertia;

import app.puzzle.util.Point;
import app.ui.dialog.TilePuzzleBoard;
import app.ui.dialog.TutorialActor;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class ComboStep extends Lambda implements Function0 {
   final InertiaPuzzle puzzle;
   final InertiaActor inertiaActor;
   final InertiaTutorial tutorial;

   ComboStep(InertiaPuzzle puzzle, InertiaActor inertiaActor, InertiaTutorial tutorial) {
      super(0);
      this.puzzle = puzzle;
      this.inertiaActor = inertiaActor;
      this.tutorial = tutorial;
   }

   @Override
   public Object invoke() {
      this.showComboTutorial();
      return Unit.INSTANCE;
   }

   public final void showComboTutorial() {
      this.puzzle.initialize();
      this.inertiaActor.clearHighlights();
      TilePuzzleBoard.addHighlight$default(this.inertiaActor, kotlin.collections.CollectionsKt.listOf(new Point[]{new Point(1, 5), new Point(2, 5)}), InertiaTutorial.getGoodColor(this.tutorial), this.tutorial.highlightPeriod, null, 8, null);
      TutorialActor.addLabel$default(this.tutorial, "You earn more points by picking up multiple gems with a single move. Try picking up the highlighted gems with 1 move.", null, 2, null);
   }
}
