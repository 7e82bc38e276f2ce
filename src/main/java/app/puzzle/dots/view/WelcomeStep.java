/*
 * First step shown: it resets the board to the starting puzzle, locks the view against player
 * input and adds the welcome label.
 */
package app.puzzle.dots.view;

import app.ui.dialog.TutorialActor;
import app.io.range.PuzzleBoard;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class WelcomeStep extends Lambda implements Function0 {

	private final PuzzleBoard board;
	private final DotPuzzleView actor;

	private final RangeTutorial tutorial;

	WelcomeStep(PuzzleBoard board, DotPuzzleView actor, RangeTutorial tutorial) {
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
		this.actor.lock();
		TutorialActor.addLabel$default(this.tutorial, "Welcome to the tutorial for Range! Lets first take a look at the puzzle, the rules and then solve it together step by step.", null, 2, null);
	}
}
