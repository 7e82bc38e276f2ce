/*
 * Places four Os that stop Xs from forming runs of three, then highlights the deciding Xs and the
 * new Os and shows the explanation. It is a zero-argument Kotlin function stored in
 * LogicTutorial's step list, and it works on the shared puzzle, so its result depends on the marks
 * earlier steps left there.
 */
package app.puzzle.ui;

import app.puzzle.util.Point;
import app.tictactoe.io.Mark;
import app.tictactoe.io.TicTacToePuzzle;

import kotlin.collections.CollectionsKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class CrossLineStep extends Lambda<Unit> implements Function0<Unit> {
   final TicTacToePuzzle puzzle;
   final TicTacToeActor actor;
   final LogicTutorial tutorial;

   CrossLineStep(TicTacToePuzzle puzzle, TicTacToeActor actor, LogicTutorial tutorial) {
      super(0);
      this.puzzle = puzzle;
      this.actor = actor;
      this.tutorial = tutorial;
   }

   @Override
   public Unit invoke() {
      this.showCrossLines();
      return Unit.INSTANCE;
   }

   public final void showCrossLines() {
      // The good highlights are these tiles with x raised by one: (3,0) shows as (4,0), (3,3) as
      // (4,3), (1,5) as (2,5) and (4,5) as (5,5).
      this.puzzle.setTile(3, 0, Mark.CIRCLE, false);
      this.puzzle.setTile(3, 3, Mark.CIRCLE, false);
      this.puzzle.setTile(1, 5, Mark.CIRCLE, false);
      this.puzzle.setTile(4, 5, Mark.CIRCLE, false);
      // These three are exactly the Os CrossPairStep places, so emptying them keeps that later
      // step's marks off this step's board.
      this.puzzle.setTile(1, 4, Mark.EMPTY, false);
      this.puzzle.setTile(0, 3, Mark.EMPTY, false);
      this.puzzle.setTile(2, 3, Mark.EMPTY, false);
      this.actor.clearHighlights();
      this.actor.addHighlight(CollectionsKt.listOf(new Point[]{new Point(4, 1), new Point(4, 2), new Point(3, 5), new Point(4, 5)}), LogicTutorial.getInfoColor(tutorial), LogicTutorial.getHighlightPeriod(tutorial), null);
      this.actor.addHighlight(CollectionsKt.listOf(new Point[]{new Point(2, 5), new Point(5, 5), new Point(4, 3), new Point(4, 0)}), LogicTutorial.getGoodColor(tutorial), LogicTutorial.getHighlightPeriod(tutorial), null);
      this.tutorial.addLabel("Looking at the highlighted Xs we can see that their neighbouring tiles have to be Os, because otherwise there would be more than 2 X in a row/column.", app.ui.assets.TextSize.SM);
   }
}
