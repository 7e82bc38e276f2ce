/*
 * Explains the 4 at (3,3): it blackens the first tile past each end of its four visible tiles,
 * dots beside those blacks, and empties (4,5) and (4,6). The board is not reset, so earlier steps'
 * tiles stay.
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

final class Number4Step extends Lambda implements Function0 {

	private final PuzzleBoard board;
	private final DotPuzzleView actor;

	private final RangeTutorial tutorial;

	Number4Step(PuzzleBoard board, DotPuzzleView actor, RangeTutorial tutorial) {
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
		// Worked count: the 4 sees (1,3), (2,3), (3,3) and (4,3), four tiles, so (0,3) to the left
		// and (3,2), (3,4) in its column become black; (0,4) and (3,5) become dots because rule 3
		// keeps black tiles apart.
		PuzzleBoard.setTile$default(this.board, 0, 3, TileType.BLACK, false, false, 16, null);
		PuzzleBoard.setTile$default(this.board, 0, 4, TileType.DOT, false, false, 16, null);
		PuzzleBoard.setTile$default(this.board, 3, 2, TileType.BLACK, false, false, 16, null);
		PuzzleBoard.setTile$default(this.board, 3, 4, TileType.BLACK, false, false, 16, null);
		PuzzleBoard.setTile$default(this.board, 3, 5, TileType.DOT, false, false, 16, null);
		// These two tiles are the ones Number8Step sets, so reshowing this step after it takes
		// them back off.
		PuzzleBoard.setTile$default(this.board, 4, 5, TileType.EMPTY, false, false, 16, null);
		PuzzleBoard.setTile$default(this.board, 4, 6, TileType.EMPTY, false, false, 16, null);
		this.actor.clearHighlights();
		TilePuzzleBoard.highlightTiles$default(this.actor, CollectionsKt.listOf(new Point[]{new Point(1, 3), new Point(2, 3), new Point(3, 3), new Point(4, 3)}), RangeTutorial.getMarkColor(this.tutorial), RangeTutorial.getDimAlpha(this.tutorial), null, 8, null);
		// (3,3) is already in the list above and receives a second highlight.
		this.actor.addTileHighlight(new Point(3, 3), RangeTutorial.getMarkColor(this.tutorial), RangeTutorial.getDimAlpha(this.tutorial));
		TilePuzzleBoard.highlightTiles$default(this.actor, CollectionsKt.listOf(new Point[]{new Point(0, 3), new Point(0, 4), new Point(3, 2), new Point(3, 4), new Point(3, 5)}), RangeTutorial.getHintColor(this.tutorial), RangeTutorial.getDimAlpha(this.tutorial), null, 8, null);
		TutorialActor.addLabel$default(this.tutorial, "Next we can see that the number 4 has already 4 tiles marked. Therefore the next open tile in each direction has to be a black tile and we can surround those black tiles with dots.", null, 2, null);
	}
}
