/*
 * Shows the step that marks (1,2) black and (0,2) as a dot, then highlights that pair and the
 * tiles (1,0) and (1,3) around it. The board is not reset, so every tile not set here keeps
 * whatever the previously shown step left. invoke only calls run and returns Unit.
 */
package app.puzzle.dots.view;

import app.ui.dialog.TilePuzzleBoard;
import app.ui.dialog.TutorialActor;
import app.io.range.PuzzleBoard;
import app.io.range.TileType;
import app.puzzle.util.Point;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class BlackNeighbourStep extends Lambda implements Function0 {

	private final PuzzleBoard board;
	private final DotPuzzleView actor;

	private final RangeTutorial tutorial;

	BlackNeighbourStep(PuzzleBoard board, DotPuzzleView actor, RangeTutorial tutorial) {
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
		PuzzleBoard.setTile$default(this.board, 1, 2, TileType.BLACK, false, false, 16, null);
		PuzzleBoard.setTile$default(this.board, 0, 2, TileType.DOT, false, false, 16, null);
		// Emptying (4,2), (4,3) and (4,4) removes the dots Number9Step places, so the board
		// matches this step again when it is shown after that one.
		PuzzleBoard.setTile$default(this.board, 4, 2, TileType.EMPTY, false, false, 16, null);
		PuzzleBoard.setTile$default(this.board, 4, 3, TileType.EMPTY, false, false, 16, null);
		PuzzleBoard.setTile$default(this.board, 4, 4, TileType.EMPTY, false, false, 16, null);
		this.actor.clearHighlights();
		TilePuzzleBoard.highlightTiles$default(this.actor, CollectionsKt.listOf(new Point[]{new Point(0, 2), new Point(1, 2)}), RangeTutorial.getHintColor(this.tutorial), RangeTutorial.getDimAlpha(this.tutorial), null, 8, null);
		// (1,0) and (1,3) get the mark color, as HighlightTileStep gives them, while the newly set
		// pair above uses the hint color.
		this.actor.addTileHighlight(new Point(1, 0), RangeTutorial.getMarkColor(this.tutorial), RangeTutorial.getDimAlpha(this.tutorial));
		this.actor.addTileHighlight(new Point(1, 3), RangeTutorial.getMarkColor(this.tutorial), RangeTutorial.getDimAlpha(this.tutorial));
		TutorialActor.addLabel$default(this.tutorial, "Therefore we can mark the tile as a black tile and also mark its neighbours as dots.", null, 2, null);
	}
}
