/*
 * Explains the 8 at (2,5): it blackens (4,5), dots (4,6) below it in the column x=4, empties
 * (0,6), and highlights the eight tiles the 8 sees. The board is not reset.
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

final class Number8Step extends Lambda implements Function0 {

	private final PuzzleBoard board;
	private final DotPuzzleView actor;

	private final RangeTutorial tutorial;

	Number8Step(PuzzleBoard board, DotPuzzleView actor, RangeTutorial tutorial) {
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
		// Worked count: the 8 sees the seven tiles of column x=2 plus (3,5), eight in all; (1,5)
		// is already black, so (4,5), the next tile to the right, must be black and its neighbour
		// (4,6) becomes a dot.
		PuzzleBoard.setTile$default(this.board, 4, 5, TileType.BLACK, false, false, 16, null);
		PuzzleBoard.setTile$default(this.board, 4, 6, TileType.DOT, false, false, 16, null);
		// Number5Step makes (0,6) black, so emptying it here undoes that when this step is
		// reshown.
		PuzzleBoard.setTile$default(this.board, 0, 6, TileType.EMPTY, false, false, 16, null);
		this.actor.clearHighlights();
		TilePuzzleBoard.highlightTiles$default(this.actor, CollectionsKt.listOf(new Point[]{new Point(2, 0), new Point(2, 1), new Point(2, 2), new Point(2, 3), new Point(2, 4), new Point(2, 5), new Point(2, 6), new Point(3, 5)}), RangeTutorial.getMarkColor(this.tutorial), RangeTutorial.getDimAlpha(this.tutorial), null, 8, null);
		// (2,5) is already in the list above and receives a second highlight.
		this.actor.addTileHighlight(new Point(2, 5), RangeTutorial.getMarkColor(this.tutorial), RangeTutorial.getDimAlpha(this.tutorial));
		TilePuzzleBoard.highlightTiles$default(this.actor, CollectionsKt.listOf(new Point[]{new Point(4, 5), new Point(4, 6)}), RangeTutorial.getHintColor(this.tutorial), RangeTutorial.getDimAlpha(this.tutorial), null, 8, null);
		TutorialActor.addLabel$default(this.tutorial, "Next we can see that the number 8 has already 8 tiles marked. Therefore the next open tile in each direction has to be a black tile and we can surround those black tiles with dots.", null, 2, null);
	}
}
