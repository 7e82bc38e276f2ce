package app.puzzle.inertia2;

import app.ui.dialog.TutorialActor;

import h.s;
import h.y.b.a;
import h.y.c.i;

final class EndStep extends i implements a {
   final InertiaActor $inertiaActor;
   final InertiaTutorial this$0;

   EndStep(InertiaActor inertiaActor, InertiaTutorial tutorial) {
      super(0);
      this.$inertiaActor = inertiaActor;
      this.this$0 = tutorial;
   }

   @Override
   public Object a() {
      this.showEndTutorial();
      return s.a;
   }

   public final void showEndTutorial() {
      this.$inertiaActor.clearHighlights();
      TutorialActor.addLabel$default(this.this$0, "And that's it, good luck!", null, 2, null);
   }
}
