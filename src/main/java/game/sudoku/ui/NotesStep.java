/*
 * Tutorial step on pencil marks: after the shared reset of selection, puzzle and highlights, it
 * toggles notes 2, 4 and 6 on tile (4,4), highlights that tile and explains notes in a label.
 */
package game.sudoku.ui;

import app.sudoku.SudokuPuzzle;
import app.ui.dialog.TilePuzzleBoard;
import app.ui.dialog.TutorialActor;
import app.puzzle.util.Point;

import kotlin.collections.CollectionsKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class NotesStep extends Lambda implements Function0 { // 使每个 step 都有 invoke 方法
	final SudokuActor sudokuActor;
	final SudokuPuzzle puzzle;
	final Tutorial tutorial;

	NotesStep(SudokuActor sudokuActor, SudokuPuzzle puzzle, Tutorial tutorial) {
		super(0);
		this.sudokuActor = sudokuActor;
		this.puzzle = puzzle;
		this.tutorial = tutorial;
	}

	@Override
	public Object invoke() {
		showNotes();
		return Unit.INSTANCE;
	}

	public final void showNotes() {
		sudokuActor.reset();
		puzzle.initialize();
		sudokuActor.clearHighlights();

		// Unlike RulesStep this step does not call setupPuzzle; drawTile shows notes only when a
		// tile holds no value from 1 to 9, so these marks appear only if initialize left (4,4)
		// without one.
		SudokuPuzzle.toggleNote(puzzle, 4, 4, 2, false, 8, null);
		SudokuPuzzle.toggleNote(puzzle, 4, 4, 4, false, 8, null);
		SudokuPuzzle.toggleNote(puzzle, 4, 4, 6, false, 8, null);

		TilePuzzleBoard.addHighlight(sudokuActor, CollectionsKt.listOf(new Point(4, 4)), Tutorial.getHighlightColor(tutorial), Tutorial.getHighlightAlpha(tutorial), null, 8, null);

		TutorialActor.addLabel(tutorial, "You can add \"pencil\" marks to tiles to mark potential numbers "
				+ "that can go there to make solving easier.", null, 2, null);
	}
}
