/*
 * Second tutorial step. When invoked, it unlocks the board the welcome step locked, so taps move
 * the ball again. It also clears highlights and adds a label explaining the eight directions and
 * what stops the ball.
 */
package app.puzzle.inertia;

import app.ui.dialog.TutorialActor;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class MoveStep extends Lambda implements Function0 {
   final InertiaActor inertiaActor;
   final InertiaTutorial tutorial;

   MoveStep(InertiaActor inertiaActor, InertiaTutorial tutorial) {
      super(0);
      this.inertiaActor = inertiaActor;
      this.tutorial = tutorial;
   }

   @Override
   public Object invoke() {
      this.showMoveTutorial();
      return Unit.INSTANCE;
   }

   public final void showMoveTutorial() {
      this.inertiaActor.unlock(true);
      this.inertiaActor.clearHighlights();
      TutorialActor.addLabel$default(this.tutorial, "You can move in any of the 8 directions by clicking on that side of the ball. Give it a try!\nThe ball will not stop before it hits a circle, wall or a mine. The ball can pass through walls diagonally.", null, 2, null);
   }
}
