/*
 * Shows the two puzzle rules over the solved board by clearing highlights, calling fillBoard again
 * and adding the rules label.
 */
package app.puzzle.ui;

import app.tictactoe.io.TicTacToePuzzle;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class RulesStep extends Lambda<Unit> implements Function0<Unit> {
   final TicTacToeActor actor;
   final LogicTutorial tutorial;
   final TicTacToePuzzle puzzle;

   RulesStep(TicTacToeActor actor, LogicTutorial tutorial, TicTacToePuzzle puzzle) {
      super(0);
      this.actor = actor;
      this.tutorial = tutorial;
      this.puzzle = puzzle;
   }

   @Override
   public Unit invoke() {
      this.showRules();
      return Unit.INSTANCE;
   }

   public final void showRules() {
      this.actor.clearHighlights();
      // Refilling here means the solved grid also appears when this step runs after
      // SolveIntroStep's initialize; listed tiles are rewritten as X and empty tiles become O.
      LogicTutorial.fillBoard(tutorial, this.puzzle);
      this.tutorial.addLabel("Rule 1: There are no more than 2 consecutive X and O in every row and column.\nRule 2: There is an equal number of Xs and Os in every row and column.", app.ui.assets.TextSize.SM);
   }
}
