/*
 * Starts the guided solve by reinitializing the puzzle, clearing highlights and adding the intro
 * label.
 */
package app.puzzle.ui;

import app.tictactoe.io.TicTacToePuzzle;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class SolveIntroStep extends Lambda<Unit> implements Function0<Unit> {
   final TicTacToePuzzle puzzle;
   final TicTacToeActor actor;
   final LogicTutorial tutorial;

   SolveIntroStep(TicTacToePuzzle puzzle, TicTacToeActor actor, LogicTutorial tutorial) {
      super(0);
      this.puzzle = puzzle;
      this.actor = actor;
      this.tutorial = tutorial;
   }

   @Override
   public Unit invoke() {
      this.showSolveIntro();
      return Unit.INSTANCE;
   }

   public final void showSolveIntro() {
      // Replaces the filled board RulesStep left, so CrossNeighbourStep adds its marks to the
      // initialized grid.
      this.puzzle.initialize();
      this.actor.clearHighlights();
      this.tutorial.addLabel("Alright, now lets try solving the puzzle together step by step.", app.ui.assets.TextSize.SM);
   }
}
