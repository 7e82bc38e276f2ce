/*
 * Runs as the first step shown, since the LogicTutorial constructor calls showStep(0) after
 * registering it. It reinitializes the puzzle, locks the actor and adds the welcome label.
 */
package app.puzzle.ui;

import app.tictactoe.io.TicTacToePuzzle;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class WelcomeStep extends Lambda<Unit> implements Function0<Unit> {
   final TicTacToePuzzle puzzle;
   final TicTacToeActor actor;
   final LogicTutorial tutorial;

   WelcomeStep(TicTacToePuzzle puzzle, TicTacToeActor actor, LogicTutorial tutorial) {
      super(0);
      this.puzzle = puzzle;
      this.actor = actor;
      this.tutorial = tutorial;
   }

   @Override
   public Unit invoke() {
      this.showWelcome();
      return Unit.INSTANCE;
   }

   public final void showWelcome() {
      this.puzzle.initialize();
      // StartPuzzleStep unlocks the actor, so this step and FinishedPuzzleStep, on either side of
      // it, both lock it.
      this.actor.lock();
      this.tutorial.addLabel("Welcome to the tutorial for Tic-Tac-Toe Logic! Lets first take a look at the puzzle, the rules and then solve it together step by step.", app.ui.assets.TextSize.SM);
   }
}
