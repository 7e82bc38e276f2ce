/*
 * Final tutorial step. When invoked, it clears the highlights left by the combo step and adds the
 * closing label. It does not touch the board's lock, so the board stays as the earlier steps left
 * it.
 */
package app.puzzle.inertia;

import app.ui.dialog.TutorialActor;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class EndStep extends Lambda implements Function0 {
   final InertiaActor inertiaActor;
   final InertiaTutorial tutorial;

   EndStep(InertiaActor inertiaActor, InertiaTutorial tutorial) {
      super(0);
      this.inertiaActor = inertiaActor;
      this.tutorial = tutorial;
   }

   @Override
   public Object invoke() {
      this.showEndTutorial();
      return Unit.INSTANCE;
   }

   public final void showEndTutorial() {
      this.inertiaActor.clearHighlights();
      TutorialActor.addLabel$default(this.tutorial, "And that's it, good luck!", null, 2, null);
   }
}
