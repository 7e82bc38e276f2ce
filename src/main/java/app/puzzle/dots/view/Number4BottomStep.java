/*
 * Finishes the solving walk-through at the 4 at (1,0): it dots (0,0), blackens (3,0) and
 * highlights the 4's tiles and the two new ones. It does not reset the board, building on the
 * tiles the earlier solving steps set.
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

final class Number4BottomStep extends Lambda implements Function0 {

	private final PuzzleBoard board;
	private final DotPuzzleView actor;

	private final RangeTutorial tutorial;

	Number4BottomStep(PuzzleBoard board, DotPuzzleView actor, RangeTutorial tutorial) {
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
		// Worked count: (1,2) is black, so the 4 sees (1,0), (2,0) and (1,1), three tiles; (0,0)
		// becomes the fourth, and the next tile to the right, (3,0), must be black.
		// Number9MissingStep empties both tiles, so reshowing it undoes these two.
		PuzzleBoard.setTile$default(this.board, 0, 0, TileType.DOT, false, false, 16, null);
		PuzzleBoard.setTile$default(this.board, 3, 0, TileType.BLACK, false, false, 16, null);
		this.actor.clearHighlights();
		TilePuzzleBoard.highlightTiles$default(this.actor, CollectionsKt.listOf(new Point[]{new Point(1, 0), new Point(2, 0), new Point(1, 1)}), RangeTutorial.getMarkColor(this.tutorial), RangeTutorial.getDimAlpha(this.tutorial), null, 8, null);
		// (1,0) is already in the list above and receives a second highlight.
		this.actor.addTileHighlight(new Point(1, 0), RangeTutorial.getMarkColor(this.tutorial), RangeTutorial.getDimAlpha(this.tutorial));
		TilePuzzleBoard.highlightTiles$default(this.actor, CollectionsKt.listOf(new Point[]{new Point(0, 0), new Point(3, 0)}), RangeTutorial.getHintColor(this.tutorial), RangeTutorial.getDimAlpha(this.tutorial), null, 8, null);
		TutorialActor.addLabel$default(this.tutorial, "Next we can see that the 4 in the bottom already has 3 tiles and it has to expand left, because otherwise it would connect to 5 tiles.", null, 2, null);
	}
}
