/*
 * Opens the solving walk-through: it resets the board to the starting puzzle, clears highlights
 * and adds a label. Number2Step, which follows, resets again before its own change.
 */
package app.puzzle.dots.view;

import app.ui.dialog.TutorialActor;
import app.io.range.PuzzleBoard;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class SolveIntroStep extends Lambda implements Function0 {

	private final PuzzleBoard board;
	private final DotPuzzleView actor;

	private final RangeTutorial tutorial;

	SolveIntroStep(PuzzleBoard board, DotPuzzleView actor, RangeTutorial tutorial) {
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
		this.actor.clearHighlights();
		TutorialActor.addLabel$default(this.tutorial, "Alright, now lets try solving the puzzle together step by step.", null, 2, null);
	}
}
