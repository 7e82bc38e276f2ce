/*
 * Places the two Xs forced beside Os, highlights the Os and the new Xs, and adds the explaining
 * label. It changes the puzzle and actor that all tutorial steps share, so it both adds its own
 * marks and empties the tiles the following step fills.
 */
package app.puzzle.ui;

import app.puzzle.util.Point;
import app.tictactoe.io.Mark;
import app.tictactoe.io.TicTacToePuzzle;

import kotlin.collections.CollectionsKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class CircleNeighbourStep extends Lambda<Unit> implements Function0<Unit> {
   final TicTacToePuzzle puzzle;
   final TicTacToeActor actor;
   final LogicTutorial tutorial;

   CircleNeighbourStep(TicTacToePuzzle puzzle, TicTacToeActor actor, LogicTutorial tutorial) {
      super(0);
      this.puzzle = puzzle;
      this.actor = actor;
      this.tutorial = tutorial;
   }

   @Override
   public Unit invoke() {
      this.showCircleNeighbours();
      return Unit.INSTANCE;
   }

   /**
    * Highlight points use x one above the tile column: the Xs set at (4,0) and (5,1) show as good
    * points (5,0) and (6,1).
    */
   public final void showCircleNeighbours() {
      this.puzzle.setTile(4, 0, Mark.CROSS, false);
      this.puzzle.setTile(5, 1, Mark.CROSS, false);
      // These three are the tiles SidebarFillStep fills, so running this step after that one
      // leaves them empty again.
      this.puzzle.setTile(0, 0, Mark.EMPTY, false);
      this.puzzle.setTile(0, 1, Mark.EMPTY, false);
      this.puzzle.setTile(4, 1, Mark.EMPTY, false);
      this.actor.clearHighlights();
      this.actor.addHighlight(CollectionsKt.listOf(new Point[]{new Point(4, 0), new Point(6, 0), new Point(6, 2)}), LogicTutorial.getInfoColor(tutorial), LogicTutorial.getHighlightPeriod(tutorial), null);
      this.actor.addHighlight(CollectionsKt.listOf(new Point[]{new Point(5, 0), new Point(6, 1)}), LogicTutorial.getGoodColor(tutorial), LogicTutorial.getHighlightPeriod(tutorial), null);
      this.tutorial.addLabel("Looking at the highlighted Os we can see that their neighbouring tiles have to be Xs.", app.ui.assets.TextSize.SM);
   }
}
