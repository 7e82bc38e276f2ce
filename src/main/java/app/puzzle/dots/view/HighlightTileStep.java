/*
 * Re-highlights the undecided tile (1,2), empties it and (0,2), marks (1,0) and (1,3), and labels
 * why (1,2) cannot be a dot. The board is not reset, so other tiles keep the previous step's
 * state.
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

final class HighlightTileStep extends Lambda implements Function0 {

	private final DotPuzzleView actor;

	private final RangeTutorial tutorial;

	private final PuzzleBoard board;

	HighlightTileStep(DotPuzzleView actor, RangeTutorial tutorial, PuzzleBoard board) {
		super(0);
		this.actor = actor;
		this.tutorial = tutorial;
		this.board = board;
	}

	@Override
	public Object invoke() {
		this.run();
		return Unit.INSTANCE;
	}

	public final void run() {
		this.actor.clearHighlights();
		TilePuzzleBoard.highlightTiles$default(this.actor, CollectionsKt.listOf(new Point(1, 2)), RangeTutorial.getMarkColor(this.tutorial), RangeTutorial.getDimAlpha(this.tutorial), null, 8, null);
		// These two tiles are the ones BlackNeighbourStep sets, so showing this step after that
		// one takes its black tile and dot back off.
		PuzzleBoard.setTile$default(this.board, 1, 2, TileType.EMPTY, false, false, 16, null);
		PuzzleBoard.setTile$default(this.board, 0, 2, TileType.EMPTY, false, false, 16, null);
		// Worked count: were (1,2) white, the 4 at (1,0) would see at least (0,0), (1,0), (2,0),
		// (1,1), (1,2) and (1,3), six tiles, which is what the label states.
		this.actor.addTileHighlight(new Point(1, 0), RangeTutorial.getMarkColor(this.tutorial), RangeTutorial.getDimAlpha(this.tutorial));
		this.actor.addTileHighlight(new Point(1, 3), RangeTutorial.getMarkColor(this.tutorial), RangeTutorial.getDimAlpha(this.tutorial));
		TutorialActor.addLabel$default(this.tutorial, "Next, looking at the highlighted tile we can see that if we were to mark it as a dot, it would connect the bottom 4 with the upper 5 and break rule 2 because the bottom 4 could see at least 6 tiles", null, 2, null);
	}
}
