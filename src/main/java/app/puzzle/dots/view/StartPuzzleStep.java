/*
 * Resets the board to the starting puzzle, unlocks the view with unlock(true) so the player can
 * place tiles, and adds the label inviting them to try. FinishedPuzzleStep locks the view again.
 */
package app.puzzle.dots.view;

import app.ui.dialog.TutorialActor;
import app.io.range.PuzzleBoard;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class StartPuzzleStep extends Lambda implements Function0 {

	private final PuzzleBoard board;
	private final DotPuzzleView actor;

	private final RangeTutorial tutorial;

	StartPuzzleStep(PuzzleBoard board, DotPuzzleView actor, RangeTutorial tutorial) {
		super(0);
		this.board = board;
		this.actor = actor;
		this.tutorial = tutorial;
	}

	@Override
	public Object invoke() {
		this.run();
		return Unit.INSTANCE;
	}

	public final void run() {
		this.board.initialize();
		this.actor.unlock(true);
		TutorialActor.addLabel$default(this.tutorial, "This is what a Range puzzle looks like at the start. You can click on empty tiles to place a black tile or a dot there. Give it a try.", null, 2, null);
	}
}
