/*
 * Shows the solved puzzle: it locks the view, resets the board and fills it with
 * RangeTutorial.applySolution before adding the explaining label. StartPuzzleStep unlocks the view
 * for play, so this lock ends that.
 */
package app.puzzle.dots.view;

import app.ui.dialog.TutorialActor;
import app.io.range.PuzzleBoard;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class FinishedPuzzleStep extends Lambda implements Function0 {

	private final DotPuzzleView actor;
	private final PuzzleBoard board;

	private final RangeTutorial tutorial;

	FinishedPuzzleStep(DotPuzzleView actor, PuzzleBoard board, RangeTutorial tutorial) {
		super(0);
		this.actor = actor;
		this.board = board;
		this.tutorial = tutorial;
	}

	@Override
	public Object invoke() {
		this.run();
		return Unit.INSTANCE;
	}

	public final void run() {
		this.actor.lock();
		this.board.initialize();
		// applySolution leaves number tiles alone and overwrites every other tile with black or a
		// dot, so the board ends as the full solution.
		RangeTutorial.applySolution(this.tutorial, this.board);
		TutorialActor.addLabel$default(this.tutorial, "This is what a finished Range puzzle looks like. Your goal is to place black tiles in the correct places to finish the puzzle.\nThe dots are optional and used to mark tiles that are definitely not black.", null, 2, null);
	}
}
