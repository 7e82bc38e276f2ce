/*
 * Uses the sidebar counts to place one X and two Os, then highlights the sidebar points and the
 * filled tiles. It sits between CircleNeighbourStep, which empties these three tiles, and
 * FinalSidebarStep, whose four placements this step empties.
 */
package app.puzzle.ui;

import app.puzzle.util.Point;
import app.tictactoe.io.Mark;
import app.tictactoe.io.TicTacToePuzzle;

import kotlin.collections.CollectionsKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class SidebarFillStep extends Lambda<Unit> implements Function0<Unit> {
   final TicTacToePuzzle puzzle;
   final TicTacToeActor actor;
   final LogicTutorial tutorial;

   SidebarFillStep(TicTacToePuzzle puzzle, TicTacToeActor actor, LogicTutorial tutorial) {
      super(0);
      this.puzzle = puzzle;
      this.actor = actor;
      this.tutorial = tutorial;
   }

   @Override
   public Unit invoke() {
      this.showSidebarFill();
      return Unit.INSTANCE;
   }

   public final void showSidebarFill() {
      // In highlight coordinates, (0,0) shows as good point (1,0), (0,1) as (1,1) and (4,1) as
      // (5,1).
      this.puzzle.setTile(0, 0, Mark.CROSS, false);
      this.puzzle.setTile(0, 1, Mark.CIRCLE, false);
      this.puzzle.setTile(4, 1, Mark.CIRCLE, false);
      // These four are the tiles FinalSidebarStep fills.
      this.puzzle.setTile(0, 5, Mark.EMPTY, false);
      this.puzzle.setTile(4, 4, Mark.EMPTY, false);
      this.puzzle.setTile(5, 4, Mark.EMPTY, false);
      this.puzzle.setTile(5, 5, Mark.EMPTY, false);
      this.actor.clearHighlights();
      // Info points (0,0) and (0,1) lie in highlight column 0, to the left of the point that tile
      // column 0 maps to.
      this.actor.addHighlight(CollectionsKt.listOf(new Point[]{new Point(0, 0), new Point(0, 1)}), LogicTutorial.getInfoColor(tutorial), LogicTutorial.getHighlightPeriod(tutorial), null);
      this.actor.addHighlight(CollectionsKt.listOf(new Point[]{new Point(1, 0), new Point(1, 1), new Point(5, 1)}), LogicTutorial.getGoodColor(tutorial), LogicTutorial.getHighlightPeriod(tutorial), null);
      this.tutorial.addLabel("Looking at the sidebars, we can fill out some more empty tiles.", app.ui.assets.TextSize.SM);
   }
}
