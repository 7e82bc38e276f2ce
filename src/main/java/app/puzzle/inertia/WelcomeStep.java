/*
 * First tutorial step. When invoked, it locks the board so taps do not move the ball while the
 * player reads, then adds the label describing the goal.
 */
package app.puzzle.inertia;

import app.ui.dialog.TutorialActor;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class WelcomeStep extends Lambda implements Function0 {
   final InertiaActor inertiaActor;
   final InertiaTutorial tutorial;

   WelcomeStep(InertiaActor inertiaActor, InertiaTutorial tutorial) {
      super(0);
      this.inertiaActor = inertiaActor;
      this.tutorial = tutorial;
   }

   @Override
   public Object invoke() {
      this.showWelcome();
      return Unit.INSTANCE;
   }

   public final void showWelcome() {
      this.inertiaActor.lock();
      TutorialActor.addLabel$default(this.tutorial, "Welcome to the tutorial for Inertia! Your goal is to collect all the gems with your ball while avoiding hitting mines.", null, 2, null);
   }
}
