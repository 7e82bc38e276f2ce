/*
 * First tutorial step, shown as soon as Tutorial is built: it clears the selection, re-initializes
 * the puzzle and highlights, then shows the welcome label without filling in any example values.
 */
package game.sudoku.ui;

import app.sudoku.SudokuPuzzle;
import app.ui.dialog.TutorialActor;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class IntroStep extends Lambda implements Function0 { // 使每个 step 都有 invoke 方法
	final SudokuActor sudokuActor;
	final SudokuPuzzle puzzle;
	final Tutorial tutorial;

	IntroStep(SudokuActor sudokuActor, SudokuPuzzle puzzle, Tutorial tutorial) {
		super(0);
		this.sudokuActor = sudokuActor;
		this.puzzle = puzzle;
		this.tutorial = tutorial;
	}

	@Override
	public Object invoke() {
		showIntro();
		// invoke must return an Object; Unit.INSTANCE is Kotlin's no-value result.
		return Unit.INSTANCE;
	}

	public final void showIntro() {
		sudokuActor.reset();
		puzzle.initialize();
		sudokuActor.clearHighlights();
		TutorialActor.addLabel(tutorial, "Welcome to the tutorial for Sudoku! Lets take a look at the puzzle and the rules.", null, 2, null);
	}
}
