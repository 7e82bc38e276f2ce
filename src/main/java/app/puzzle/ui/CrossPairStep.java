/*
 * Fills the gaps between pairs of Xs with Os, highlights the Xs and the filled gaps, and shows the
 * explanation. Its three placements are the tiles CrossLineStep empties, and no later step empties
 * them, so these Os stay for the rest of the walkthrough.
 */
package app.puzzle.ui;

import app.puzzle.util.Point;
import app.tictactoe.io.Mark;
import app.tictactoe.io.TicTacToePuzzle;

import kotlin.collections.CollectionsKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class CrossPairStep extends Lambda<Unit> implements Function0<Unit> {
   final TicTacToePuzzle puzzle;
   final TicTacToeActor actor;
   final LogicTutorial tutorial;

   CrossPairStep(TicTacToePuzzle puzzle, TicTacToeActor actor, LogicTutorial tutorial) {
      super(0);
      this.puzzle = puzzle;
      this.actor = actor;
      this.tutorial = tutorial;
   }

   @Override
   public Unit invoke() {
      this.showCrossPairs();
      return Unit.INSTANCE;
   }

   public final void showCrossPairs() {
      // In highlight coordinates these become (2,4), (1,3) and (3,3); nothing is emptied here
      // because the next step, SidebarLimitStep, places no marks.
      this.puzzle.setTile(1, 4, Mark.CIRCLE, false);
      this.puzzle.setTile(0, 3, Mark.CIRCLE, false);
      this.puzzle.setTile(2, 3, Mark.CIRCLE, false);
      this.actor.clearHighlights();
      this.actor.addHighlight(CollectionsKt.listOf(new Point[]{new Point(1, 2), new Point(1, 4), new Point(3, 2), new Point(3, 4)}), LogicTutorial.getInfoColor(tutorial), LogicTutorial.getHighlightPeriod(tutorial), null);
      this.actor.addHighlight(CollectionsKt.listOf(new Point[]{new Point(2, 4), new Point(1, 3), new Point(3, 3)}), LogicTutorial.getGoodColor(tutorial), LogicTutorial.getHighlightPeriod(tutorial), null);
      this.tutorial.addLabel("Looking at the highlighted Xs we can see that their neighbouring tiles have to be Os, because otherwise there would be more than 2 X in a row/column.", app.ui.assets.TextSize.SM);
   }
}
