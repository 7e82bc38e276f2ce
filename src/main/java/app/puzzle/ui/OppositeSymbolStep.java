/*
 * Fills the rows and columns whose sidebars show a symbol at its limit with the opposite symbol:
 * five Xs and four Os, highlighted against the same sidebar points SidebarLimitStep shows. These
 * nine placements are exactly the tiles SidebarLimitStep empties. This step in turn empties the
 * two tiles CircleNeighbourStep fills, so each neighbouring step undoes the other's additions when
 * run after it.
 */
package app.puzzle.ui;

import app.puzzle.util.Point;
import app.tictactoe.io.Mark;
import app.tictactoe.io.TicTacToePuzzle;

import kotlin.collections.CollectionsKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class OppositeSymbolStep extends Lambda<Unit> implements Function0<Unit> {
   final TicTacToePuzzle puzzle;
   final TicTacToeActor actor;
   final LogicTutorial tutorial;

   OppositeSymbolStep(TicTacToePuzzle puzzle, TicTacToeActor actor, LogicTutorial tutorial) {
      super(0);
      this.puzzle = puzzle;
      this.actor = actor;
      this.tutorial = tutorial;
   }

   @Override
   public Unit invoke() {
      this.showOppositeSymbols();
      return Unit.INSTANCE;
   }

   public final void showOppositeSymbols() {
      // Good highlight points are these tiles with x plus one; for example, (5,2) shows as (6,2)
      // and (3,4) as (4,4).
      this.puzzle.setTile(5, 2, Mark.CIRCLE, false);
      this.puzzle.setTile(1, 3, Mark.CROSS, false);
      this.puzzle.setTile(4, 3, Mark.CROSS, false);
      this.puzzle.setTile(5, 3, Mark.CROSS, false);
      this.puzzle.setTile(1, 0, Mark.CROSS, false);
      this.puzzle.setTile(1, 1, Mark.CROSS, false);
      this.puzzle.setTile(2, 0, Mark.CIRCLE, false);
      this.puzzle.setTile(2, 1, Mark.CIRCLE, false);
      this.puzzle.setTile(3, 4, Mark.CIRCLE, false);
      // These two are the Xs CircleNeighbourStep places.
      this.puzzle.setTile(4, 0, Mark.EMPTY, false);
      this.puzzle.setTile(5, 1, Mark.EMPTY, false);
      this.actor.clearHighlights();
      this.actor.addHighlight(CollectionsKt.listOf(new Point[]{new Point(0, 2), new Point(0, 3), new Point(2, 6), new Point(3, 6), new Point(4, 6)}), LogicTutorial.getInfoColor(tutorial), LogicTutorial.getHighlightPeriod(tutorial), null);
      this.actor.addHighlight(CollectionsKt.listOf(new Point[]{new Point(6, 2), new Point(2, 3), new Point(5, 3), new Point(6, 3), new Point(2, 0), new Point(2, 1), new Point(3, 0), new Point(3, 1), new Point(4, 4)}), LogicTutorial.getGoodColor(tutorial), LogicTutorial.getHighlightPeriod(tutorial), null);
      this.tutorial.addLabel("This means that the remaining empty tiles in those rows/columns have to have the opposite symbol.", app.ui.assets.TextSize.SM);
   }
}
