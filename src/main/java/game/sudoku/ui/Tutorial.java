/*
 * Sudoku tutorial actor: it registers four steps in order (intro, rules, notes, final) on the
 * inherited step list and shows the first at once. Steps read the highlight color and alpha
 * through the static helpers, and the rules step fills its example grid through the static
 * setupPuzzle, which forwards to the private instance method.
 */
package game.sudoku.ui;

import com.badlogic.gdx.graphics.Color;

import app.sudoku.SudokuPuzzle;
import app.ui.dialog.TutorialActor;

/**
 * Actor showing a tutorial for sudoku.
 */
public final class Tutorial extends TutorialActor {
	/**
	 * Same alpha for every highlight the steps add.
	 */
	private final float highlightAlpha = 0.5f;

	public Tutorial(SudokuActor sudokuActor, float width) {
		super(sudokuActor, width);

		SudokuPuzzle puzzle = sudokuActor.getPuzzle();
		// Steps are added in display order, so index 0 below is IntroStep; each step holds this
		// tutorial to add its own labels.
		this.getSteps().add(new IntroStep(sudokuActor, puzzle, this));
		this.getSteps().add(new RulesStep(sudokuActor, puzzle, this));
		this.getSteps().add(new NotesStep(sudokuActor, puzzle, this));
		this.getSteps().add(new FinalStep(sudokuActor, puzzle, this));

		// Step 0, IntroStep, is shown as soon as the tutorial is built.
		this.showStep(0);
	}

	/**
	 * Delegates to the inherited color getter so all steps use the tutorial's one highlight color.
	 */
	public static Color getHighlightColor(Tutorial tutorial) {
		return tutorial.getHighlightColor();
	}

	public static float getHighlightAlpha(Tutorial tutorial) {
		return tutorial.highlightAlpha;
	}

	/**
	 * Static entry point so step classes can reach the private setupPuzzle below; among these
	 * files only RulesStep calls it.
	 */
	public static void setupPuzzle(Tutorial tutorial, SudokuPuzzle puzzle) {
		tutorial.setupPuzzle(puzzle);
	}

	// fills in the example grid shown with the rules
	private void setupPuzzle(SudokuPuzzle puzzle) {
		// Arguments are column, row, value, in the order enterNumber uses; values are grouped by
		// row, 53 in all, with row 4 complete and tile (1,1) set to the 9 that RulesStep
		// highlights.
		SudokuPuzzle.setValue(puzzle, 1, 0, 2, false, 8, null);
		SudokuPuzzle.setValue(puzzle, 2, 0, 5, false, 8, null);
		SudokuPuzzle.setValue(puzzle, 5, 0, 3, false, 8, null);
		SudokuPuzzle.setValue(puzzle, 7, 0, 6, false, 8, null);
		SudokuPuzzle.setValue(puzzle, 8, 0, 1, false, 8, null);

		SudokuPuzzle.setValue(puzzle, 0, 1, 6, false, 8, null);
		SudokuPuzzle.setValue(puzzle, 1, 1, 9, false, 8, null);
		SudokuPuzzle.setValue(puzzle, 3, 1, 2, false, 8, null);
		SudokuPuzzle.setValue(puzzle, 4, 1, 7, false, 8, null);
		SudokuPuzzle.setValue(puzzle, 8, 1, 8, false, 8, null);

		SudokuPuzzle.setValue(puzzle, 0, 2, 4, false, 8, null);
		SudokuPuzzle.setValue(puzzle, 2, 2, 3, false, 8, null);
		SudokuPuzzle.setValue(puzzle, 4, 2, 1, false, 8, null);
		SudokuPuzzle.setValue(puzzle, 6, 2, 2, false, 8, null);
		SudokuPuzzle.setValue(puzzle, 7, 2, 5, false, 8, null);
		SudokuPuzzle.setValue(puzzle, 8, 2, 7, false, 8, null);

		SudokuPuzzle.setValue(puzzle, 1, 3, 6, false, 8, null);
		SudokuPuzzle.setValue(puzzle, 3, 3, 1, false, 8, null);
		SudokuPuzzle.setValue(puzzle, 4, 3, 4, false, 8, null);
		SudokuPuzzle.setValue(puzzle, 6, 3, 8, false, 8, null);
		SudokuPuzzle.setValue(puzzle, 7, 3, 3, false, 8, null);
		SudokuPuzzle.setValue(puzzle, 8, 3, 5, false, 8, null);

		SudokuPuzzle.setValue(puzzle, 0, 4, 1, false, 8, null);
		SudokuPuzzle.setValue(puzzle, 1, 4, 5, false, 8, null);
		SudokuPuzzle.setValue(puzzle, 2, 4, 8, false, 8, null);
		SudokuPuzzle.setValue(puzzle, 3, 4, 3, false, 8, null);
		// Tile (4,4) gets 6 here, but NotesStep does not call setupPuzzle, so its notes go on
		// whatever initialize leaves at (4,4).
		SudokuPuzzle.setValue(puzzle, 4, 4, 6, false, 8, null);
		SudokuPuzzle.setValue(puzzle, 5, 4, 7, false, 8, null);
		SudokuPuzzle.setValue(puzzle, 6, 4, 4, false, 8, null);
		SudokuPuzzle.setValue(puzzle, 7, 4, 9, false, 8, null);
		SudokuPuzzle.setValue(puzzle, 8, 4, 2, false, 8, null);

		SudokuPuzzle.setValue(puzzle, 0, 5, 2, false, 8, null);
		SudokuPuzzle.setValue(puzzle, 1, 5, 3, false, 8, null);
		SudokuPuzzle.setValue(puzzle, 2, 5, 4, false, 8, null);
		SudokuPuzzle.setValue(puzzle, 4, 5, 5, false, 8, null);
		SudokuPuzzle.setValue(puzzle, 5, 5, 8, false, 8, null);
		SudokuPuzzle.setValue(puzzle, 7, 5, 1, false, 8, null);

		SudokuPuzzle.setValue(puzzle, 0, 6, 5, false, 8, null);
		SudokuPuzzle.setValue(puzzle, 1, 6, 7, false, 8, null);
		SudokuPuzzle.setValue(puzzle, 2, 6, 6, false, 8, null);
		SudokuPuzzle.setValue(puzzle, 4, 6, 3, false, 8, null);
		SudokuPuzzle.setValue(puzzle, 6, 6, 1, false, 8, null);
		SudokuPuzzle.setValue(puzzle, 8, 6, 9, false, 8, null);

		SudokuPuzzle.setValue(puzzle, 0, 7, 3, false, 8, null);
		SudokuPuzzle.setValue(puzzle, 4, 7, 2, false, 8, null);
		SudokuPuzzle.setValue(puzzle, 5, 7, 6, false, 8, null);
		SudokuPuzzle.setValue(puzzle, 7, 7, 8, false, 8, null);
		SudokuPuzzle.setValue(puzzle, 8, 7, 4, false, 8, null);

		SudokuPuzzle.setValue(puzzle, 0, 8, 8, false, 8, null);
		SudokuPuzzle.setValue(puzzle, 1, 8, 4, false, 8, null);
		SudokuPuzzle.setValue(puzzle, 3, 8, 5, false, 8, null);
		SudokuPuzzle.setValue(puzzle, 6, 8, 6, false, 8, null);
		SudokuPuzzle.setValue(puzzle, 7, 8, 7, false, 8, null);
	}
}
