/*
 * Shows a solved board by locking the actor, reinitializing the puzzle and filling it through
 * LogicTutorial.fillBoard before adding the label.
 */
package app.puzzle.ui;

import app.tictactoe.io.TicTacToePuzzle;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class FinishedPuzzleStep extends Lambda<Unit> implements Function0<Unit> {
   final TicTacToeActor actor;
   final TicTacToePuzzle puzzle;
   final LogicTutorial tutorial;

   FinishedPuzzleStep(TicTacToeActor actor, TicTacToePuzzle puzzle, LogicTutorial tutorial) {
      super(0);
      this.actor = actor;
      this.puzzle = puzzle;
      this.tutorial = tutorial;
   }

   @Override
   public Unit invoke() {
      this.showFinishedPuzzle();
      return Unit.INSTANCE;
   }

   public final void showFinishedPuzzle() {
      this.actor.lock();
      // Runs before fillBoard, which keeps any non-empty tile outside crossPositions, so the
      // solution is built on the board initialize produces rather than on marks left from the
      // unlocked previous step.
      this.puzzle.initialize();
      LogicTutorial.fillBoard(tutorial, this.puzzle);
      this.tutorial.addLabel("This is what a finished Tic-Tac-Toe Logic puzzle looks like. Your goal is to fill the grid with Xs and Os so that the following 2 rules are followed...", app.ui.assets.TextSize.SM);
   }
}
