/*
 * Completes the walkthrough board by placing the last two Xs and two Os forced by the sidebars,
 * then highlights the sidebars and the new marks. It is the last step that changes tiles, since
 * FinishStep only clears highlights and adds a label.
 */
package app.puzzle.ui;

import app.puzzle.util.Point;
import app.tictactoe.io.Mark;
import app.tictactoe.io.TicTacToePuzzle;

import kotlin.collections.CollectionsKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class FinalSidebarStep extends Lambda<Unit> implements Function0<Unit> {
   final TicTacToePuzzle puzzle;
   final TicTacToeActor actor;
   final LogicTutorial tutorial;

   FinalSidebarStep(TicTacToePuzzle puzzle, TicTacToeActor actor, LogicTutorial tutorial) {
      super(0);
      this.puzzle = puzzle;
      this.actor = actor;
      this.tutorial = tutorial;
   }

   @Override
   public Unit invoke() {
      this.showFinalSidebars();
      return Unit.INSTANCE;
   }

   public final void showFinalSidebars() {
      // The good highlights are these four tiles with x raised by one, so (0,5) shows as (1,5);
      // info points with x 0 or y 6 match no tile placed by any step.
      this.puzzle.setTile(0, 5, Mark.CIRCLE, false);
      this.puzzle.setTile(4, 4, Mark.CROSS, false);
      this.puzzle.setTile(5, 4, Mark.CIRCLE, false);
      this.puzzle.setTile(5, 5, Mark.CROSS, false);
      this.actor.clearHighlights();
      this.actor.addHighlight(CollectionsKt.listOf(new Point[]{new Point(0, 5), new Point(0, 4), new Point(1, 6), new Point(5, 6), new Point(6, 6)}), LogicTutorial.getInfoColor(tutorial), LogicTutorial.getHighlightPeriod(tutorial), null);
      this.actor.addHighlight(CollectionsKt.listOf(new Point[]{new Point(1, 5), new Point(5, 4), new Point(6, 4), new Point(6, 5)}), LogicTutorial.getGoodColor(tutorial), LogicTutorial.getHighlightPeriod(tutorial), null);
      this.tutorial.addLabel("And looking at the sidebars, we can fill out the remaining empty tiles.", app.ui.assets.TextSize.SM);
   }
}
