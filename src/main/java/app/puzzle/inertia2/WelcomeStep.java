package app.puzzle.inertia2;

import app.ui.dialog.TutorialActor;

import h.s;
import h.y.b.a;
import h.y.c.i;

final class WelcomeStep extends i implements a {
   final InertiaActor $inertiaActor;
   final InertiaTutorial this$0;

   WelcomeStep(InertiaActor inertiaActor, InertiaTutorial tutorial) {
      super(0);
      this.$inertiaActor = inertiaActor;
      this.this$0 = tutorial;
   }

   @Override
   public Object a() {
      this.showWelcome();
      return s.a;
   }

   public final void showWelcome() {
      this.$inertiaActor.lock();
      TutorialActor.addLabel$default(this.this$0, "Welcome to the tutorial for Inertia! Your goal is to collect all the gems with your ball while avoiding hitting mines.", null, 2, null);
   }
}
