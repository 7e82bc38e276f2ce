/*
 * Runs as the first solving step after SolveIntroStep: places two Os beside Xs in one row,
 * highlights the Xs and the new Os, and explains why in a label. Like the other steps, it is a
 * zero-argument Kotlin function that LogicTutorial adds to its step list, and invoke simply
 * forwards to the show method.
 */
package app.puzzle.ui;

import app.puzzle.util.Point;
import app.tictactoe.io.Mark;
import app.tictactoe.io.TicTacToePuzzle;

import kotlin.collections.CollectionsKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class CrossNeighbourStep extends Lambda<Unit> implements Function0<Unit> {
   final TicTacToePuzzle puzzle;
   final TicTacToeActor actor;
   final LogicTutorial tutorial;

   CrossNeighbourStep(TicTacToePuzzle puzzle, TicTacToeActor actor, LogicTutorial tutorial) {
      super(0);
      this.puzzle = puzzle;
      this.actor = actor;
      this.tutorial = tutorial;
   }

   @Override
   public Unit invoke() {
      this.showCrossNeighbours();
      return Unit.INSTANCE;
   }

   public final void showCrossNeighbours() {
      // Tiles (1,2) and (4,2) show as good points (2,2) and (5,2), because highlight points use x
      // one higher than the tile column.
      this.puzzle.setTile(1, 2, Mark.CIRCLE, false);
      this.puzzle.setTile(4, 2, Mark.CIRCLE, false);
      // Empties the four tiles CrossLineStep fills, so this step shows the board as it stood
      // before that step.
      this.puzzle.setTile(3, 0, Mark.EMPTY, false);
      this.puzzle.setTile(3, 3, Mark.EMPTY, false);
      this.puzzle.setTile(1, 5, Mark.EMPTY, false);
      this.puzzle.setTile(4, 5, Mark.EMPTY, false);
      this.actor.clearHighlights();
      this.actor.addHighlight(CollectionsKt.listOf(new Point[]{new Point(1, 2), new Point(3, 2), new Point(4, 2)}), LogicTutorial.getInfoColor(tutorial), LogicTutorial.getHighlightPeriod(tutorial), null);
      this.actor.addHighlight(CollectionsKt.listOf(new Point[]{new Point(2, 2), new Point(5, 2)}), LogicTutorial.getGoodColor(tutorial), LogicTutorial.getHighlightPeriod(tutorial), null);
      this.tutorial.addLabel("Looking at the highlighted Xs we can see that their neighbouring tiles have to be Os, because otherwise there would be more than 2 X in a row.", app.ui.assets.TextSize.SM);
   }
}
