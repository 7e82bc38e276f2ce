/*
 * Shows the puzzle at its start and lets the user place marks, the label inviting clicks on empty
 * tiles.
 */
package app.puzzle.ui;

import app.tictactoe.io.TicTacToePuzzle;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class StartPuzzleStep extends Lambda<Unit> implements Function0<Unit> {
   final TicTacToePuzzle puzzle;
   final TicTacToeActor actor;
   final LogicTutorial tutorial;

   StartPuzzleStep(TicTacToePuzzle puzzle, TicTacToeActor actor, LogicTutorial tutorial) {
      super(0);
      this.puzzle = puzzle;
      this.actor = actor;
      this.tutorial = tutorial;
   }

   @Override
   public Unit invoke() {
      this.showStartPuzzle();
      return Unit.INSTANCE;
   }

   public final void showStartPuzzle() {
      this.puzzle.initialize();
      // This is the only step that calls unlock; FinishedPuzzleStep, which comes next, locks the
      // actor again before filling the board.
      this.actor.unlock(true);
      this.tutorial.addLabel("This is what a Tic-Tac-Toe Logic puzzle looks like at the start. You can click on empty tiles to place a X or an O there. Give it a try.", app.ui.assets.TextSize.SM);
   }
}
