/*
 * Tutorial step on the rules: it resets selection and puzzle, fills the example grid through
 * Tutorial.setupPuzzle, then highlights the 3x3 block, the row and the column around tile (1,1),
 * which the example grid sets to 9, and shows the rules label.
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

final class RulesStep extends Lambda implements Function0 { // 使每个 step 都有 invoke 方法
	final SudokuActor sudokuActor;
	final SudokuPuzzle puzzle;
	final Tutorial tutorial;

	RulesStep(SudokuActor sudokuActor, SudokuPuzzle puzzle, Tutorial tutorial) {
		super(0);
		this.sudokuActor = sudokuActor;
		this.puzzle = puzzle;
		this.tutorial = tutorial;
	}

	@Override
	public Object invoke() {
		showRules();
		return Unit.INSTANCE;
	}

	public final void showRules() {
		sudokuActor.reset();
		puzzle.initialize();

		Tutorial.setupPuzzle(tutorial, puzzle);
		sudokuActor.clearHighlights();

		// Point takes column then row, matching drawTile's selection check; these nine points are
		// the block of columns 0 to 2 and rows 0 to 2 that holds (1,1).
		TilePuzzleBoard.addHighlight(sudokuActor, CollectionsKt.listOf( //创造 number 9 的box范围 addHighlight模块
				new Point(0, 0), new Point(0, 1), new Point(0, 2),
				new Point(1, 0), new Point(1, 1), new Point(1, 2),
				new Point(2, 0), new Point(2, 1), new Point(2, 2)
		),  Tutorial.getHighlightColor(this.tutorial),  Tutorial.getHighlightAlpha(this.tutorial), null, 8, null);

		// Column runs 0 to 8 with row fixed at 1: the full row through the 9 at (1,1).
		TilePuzzleBoard.addHighlight(sudokuActor, CollectionsKt.listOf( //创造 number 9 的 x范围 addHighlight模块
				new Point(0, 1), new Point(1, 1), new Point(2, 1),
				new Point(3, 1), new Point(4, 1), new Point(5, 1),
				new Point(6, 1), new Point(7, 1), new Point(8, 1)
		),  Tutorial.getHighlightColor(this.tutorial),  Tutorial.getHighlightAlpha(this.tutorial), null, 8, null);

		// Column fixed at 1 with row 0 to 8: the full column through the 9. Tiles such as (1,1)
		// are in more than one list, so they are passed to addHighlight in each of those calls.
		TilePuzzleBoard.addHighlight(sudokuActor, CollectionsKt.listOf( //创造 number 9 的 y范围 addHighlight模块
				new Point(1, 0), new Point(1, 1), new Point(1, 2),
				new Point(1, 3), new Point(1, 4), new Point(1, 5),
				new Point(1, 6), new Point(1, 7), new Point(1, 8)
		),  Tutorial.getHighlightColor(this.tutorial),  Tutorial.getHighlightAlpha(this.tutorial), null, 8, null);

		TutorialActor.addLabel(tutorial, "Your goal is to fill the grid with numbers from 1 to 9 so "
				+ "that each number does not repeat in its row, column or its 3x3 block. "
				+ "The tiles relevant to one number 9 are highlighted for example.", null, 2, null);
	}
}
