/*
 * Last tutorial step: when invoked it clears the board's selection, re-initializes the puzzle,
 * removes highlights and shows a closing label, leaving no example values or notes added by this
 * step.
 */
package game.sudoku.ui;

import app.sudoku.SudokuPuzzle;
import app.ui.dialog.TutorialActor;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class FinalStep extends Lambda implements Function0 { // 使每个 step 都有 invoke 方法
	final SudokuActor sudokuActor;
	final SudokuPuzzle puzzle;
	final Tutorial tutorial;

	FinalStep(SudokuActor sudokuActor, SudokuPuzzle puzzle, Tutorial tutorial) {
		// Arity 0 matches Function0, since invoke takes no arguments.
		super(0);
		this.sudokuActor = sudokuActor;
		this.puzzle = puzzle;
		this.tutorial = tutorial;
	}

	@Override
	public Object invoke() {
		showFinal();
		return Unit.INSTANCE;
	}

	public final void showFinal() {
		sudokuActor.reset();
		puzzle.initialize();
		sudokuActor.clearHighlights();
		TutorialActor.addLabel(tutorial, "And that's it, good luck!", null, 2, null);
	}
}
