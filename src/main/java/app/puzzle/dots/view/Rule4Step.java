/*
 * Illustrates rule 4 on the solved board: it resets it, applies the solution and highlights every
 * non-black cell from getAllCells in the hint color as one group.
 */
package app.puzzle.dots.view;

import app.ui.dialog.TilePuzzleBoard;
import app.ui.dialog.TutorialActor;
import app.io.range.PuzzleBoard;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class Rule4Step extends Lambda implements Function0 {

	private final PuzzleBoard board;
	private final RangeTutorial tutorial;

	private final DotPuzzleView actor;

	Rule4Step(PuzzleBoard board, RangeTutorial tutorial, DotPuzzleView actor) {
		super(0);
		this.board = board;
		this.tutorial = tutorial;
		this.actor = actor;
	}

	@Override
	public Object invoke() {
		this.run();
		return Unit.INSTANCE;
	}

	public final void run() {
		// Resetting before applySolution makes the board independent of Rule3Step's black tiles,
		// including the cells applySolution would skip.
		this.board.initialize();
		RangeTutorial.applySolution(this.tutorial, this.board);
		this.actor.clearHighlights();
		TilePuzzleBoard.highlightTiles$default(this.actor, RangeTutorial.getAllCells(this.tutorial), RangeTutorial.getHintColor(this.tutorial), RangeTutorial.getDimAlpha(this.tutorial), null, 8, null);
		TutorialActor.addLabel$default(this.tutorial, "Rule 4: All white tiles need to be connected with each other", null, 2, null);
	}
}
