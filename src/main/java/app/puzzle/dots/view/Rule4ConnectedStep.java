/*
 * Shows a broken rule 4: it resets the board, applies the solution, blackens (2,3) and highlights
 * whiteCells in the accent color and openCells in the mark color, showing two separate groups.
 */
package app.puzzle.dots.view;

import app.ui.dialog.TilePuzzleBoard;
import app.ui.dialog.TutorialActor;
import app.io.range.PuzzleBoard;
import app.io.range.TileType;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class Rule4ConnectedStep extends Lambda implements Function0 {

	private final PuzzleBoard board;
	private final RangeTutorial tutorial;

	private final DotPuzzleView actor;

	Rule4ConnectedStep(PuzzleBoard board, RangeTutorial tutorial, DotPuzzleView actor) {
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
		this.board.initialize();
		RangeTutorial.applySolution(this.tutorial, this.board);
		// (2,3) is the one non-black cell left out of both lists in the RangeTutorial constructor,
		// so it is highlighted by neither call.
		PuzzleBoard.setTile$default(this.board, 2, 3, TileType.BLACK, false, false, 16, null);
		this.actor.clearHighlights();
		TilePuzzleBoard.highlightTiles$default(this.actor, RangeTutorial.getWhiteCells(this.tutorial), RangeTutorial.getAccentColor(this.tutorial), RangeTutorial.getDimAlpha(this.tutorial), null, 8, null);
		TilePuzzleBoard.highlightTiles$default(this.actor, RangeTutorial.getOpenCells(this.tutorial), RangeTutorial.getMarkColor(this.tutorial), RangeTutorial.getDimAlpha(this.tutorial), null, 8, null);
		TutorialActor.addLabel$default(this.tutorial, "Rule 4: All white tiles need to be connected with each other", null, 2, null);
	}
}
