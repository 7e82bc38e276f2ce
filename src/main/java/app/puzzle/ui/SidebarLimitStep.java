/*
 * Points at the sidebars whose rows or columns already hold their maximum of one symbol, without
 * placing any mark. It only empties the nine tiles OppositeSymbolStep fills, so the Os
 * CrossPairStep placed stay on the board.
 */
package app.puzzle.ui;

import app.puzzle.util.Point;
import app.tictactoe.io.Mark;
import app.tictactoe.io.TicTacToePuzzle;

import kotlin.collections.CollectionsKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class SidebarLimitStep extends Lambda<Unit> implements Function0<Unit> {
   final TicTacToeActor actor;
   final LogicTutorial tutorial;
   final TicTacToePuzzle puzzle;

   SidebarLimitStep(TicTacToeActor actor, LogicTutorial tutorial, TicTacToePuzzle puzzle) {
      super(0);
      this.actor = actor;
      this.tutorial = tutorial;
      this.puzzle = puzzle;
   }

   @Override
   public Unit invoke() {
      this.showSidebarLimits();
      return Unit.INSTANCE;
   }

   public final void showSidebarLimits() {
      // Highlights are reset before the tiles change; the info points match OppositeSymbolStep's
      // info list, with the x 0 points left of the tiles and the y 6 points past the last tile row
      // these steps use.
      this.actor.clearHighlights();
      this.actor.addHighlight(CollectionsKt.listOf(new Point[]{new Point(0, 2), new Point(0, 3), new Point(2, 6), new Point(3, 6), new Point(4, 6)}), LogicTutorial.getInfoColor(tutorial), LogicTutorial.getHighlightPeriod(tutorial), null);
      this.puzzle.setTile(5, 2, Mark.EMPTY, false);
      this.puzzle.setTile(1, 3, Mark.EMPTY, false);
      this.puzzle.setTile(4, 3, Mark.EMPTY, false);
      this.puzzle.setTile(5, 3, Mark.EMPTY, false);
      this.puzzle.setTile(1, 0, Mark.EMPTY, false);
      this.puzzle.setTile(1, 1, Mark.EMPTY, false);
      this.puzzle.setTile(2, 0, Mark.EMPTY, false);
      this.puzzle.setTile(2, 1, Mark.EMPTY, false);
      this.puzzle.setTile(3, 4, Mark.EMPTY, false);
      this.tutorial.addLabel("Next, looking at the sidebars, we can see that some rows/columns already have their maximum number of crosses/circles.", app.ui.assets.TextSize.SM);
   }
}
