/*
 * Closes the tutorial by removing the highlights FinalSidebarStep left and adding the closing
 * label, leaving the completed board as it is. It holds no puzzle reference because it changes no
 * tile.
 */
package app.puzzle.ui;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class FinishStep extends Lambda<Unit> implements Function0<Unit> {
   final TicTacToeActor actor;
   final LogicTutorial tutorial;

   FinishStep(TicTacToeActor actor, LogicTutorial tutorial) {
      super(0);
      this.actor = actor;
      this.tutorial = tutorial;
   }

   @Override
   public Unit invoke() {
      this.showFinish();
      return Unit.INSTANCE;
   }

   public final void showFinish() {
      this.actor.clearHighlights();
      this.tutorial.addLabel("And that's it, good luck! You can come back to this tutorial at any time.", app.ui.assets.TextSize.SM);
   }
}
