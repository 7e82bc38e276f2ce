/*
 * Highlights the solution's black cells in the hint color and labels rule 1. The board is not
 * reset, so it still shows the solution FinishedPuzzleStep applied.
 */
package app.puzzle.dots.view;

import app.ui.dialog.TilePuzzleBoard;
import app.ui.dialog.TutorialActor;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class Rule1Step extends Lambda implements Function0 {

	private final DotPuzzleView actor;

	private final RangeTutorial tutorial;

	Rule1Step(DotPuzzleView actor, RangeTutorial tutorial) {
		super(0);
		this.actor = actor;
		this.tutorial = tutorial;
	}

	@Override
	public Object invoke() {
		this.run();
		return Unit.INSTANCE;
	}

	public final void run() {
		this.actor.clearHighlights();
		// getBlackTiles returns the same list applySolutionTiles uses, so the highlights line up
		// with the black tiles on the board.
		TilePuzzleBoard.highlightTiles$default(this.actor, RangeTutorial.getBlackTiles(this.tutorial), RangeTutorial.getHintColor(this.tutorial), RangeTutorial.getDimAlpha(this.tutorial), null, 8, null);
		TutorialActor.addLabel$default(this.tutorial, "Rule 1: Black tiles can only be placed on tiles with no numbers", null, 2, null);
	}
}
