/*
 * Builds the Inertia tutorial as four steps run in order (welcome, moves, combo, end) over the
 * given board, then opens the first. The steps read highlightPeriod and the good colour from this
 * object.
 */
package app.puzzle.inertia;

import com.badlogic.gdx.graphics.Color;

import app.ui.dialog.TutorialActor;

public final class InertiaTutorial extends TutorialActor {
   final float highlightPeriod;

   public InertiaTutorial(InertiaActor inertiaActor, float width) {
      super(inertiaActor, width);
      this.highlightPeriod = 0.5F;
      InertiaPuzzle puzzle = inertiaActor.getInertiaPuzzle();
      this.getSteps().add(new WelcomeStep(inertiaActor, this));
      this.getSteps().add(new MoveStep(inertiaActor, this));
      this.getSteps().add(new ComboStep(puzzle, inertiaActor, this));
      this.getSteps().add(new EndStep(inertiaActor, this));
      this.showStep(0);
   }

   // accessor for the step classes
   public static final Color getGoodColor(InertiaTutorial tutorial) {
      return tutorial.getGoodColor();
   }
}
