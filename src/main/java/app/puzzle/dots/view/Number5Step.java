/*
 * Explains the 5 at (3,6): it blackens (0,6), empties (4,0), and highlights the five tiles the 5
 * sees plus the new black tile. The board is not reset.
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

final class Number5Step extends Lambda implements Function0 {

	private final PuzzleBoard board;
	private final DotPuzzleView actor;

	private final RangeTutorial tutorial;

	Number5Step(PuzzleBoard board, DotPuzzleView actor, RangeTutorial tutorial) {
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
		// Worked count: the 5 sees (1,6), (2,6), (3,6), (4,6) and (3,5), five tiles; (3,4) is
		// already black, so the only open end left is (0,6).
		PuzzleBoard.setTile$default(this.board, 0, 6, TileType.BLACK, false, false, 16, null);
		// Number9MissingStep puts a dot on (4,0), so emptying it here undoes that when this step
		// is reshown.
		PuzzleBoard.setTile$default(this.board, 4, 0, TileType.EMPTY, false, false, 16, null);
		this.actor.clearHighlights();
		TilePuzzleBoard.highlightTiles$default(this.actor, CollectionsKt.listOf(new Point[]{new Point(1, 6), new Point(2, 6), new Point(3, 6), new Point(4, 6), new Point(3, 5)}), RangeTutorial.getMarkColor(this.tutorial), RangeTutorial.getDimAlpha(this.tutorial), null, 8, null);
		// (3,6) is already in the list above and receives a second highlight.
		this.actor.addTileHighlight(new Point(3, 6), RangeTutorial.getMarkColor(this.tutorial), RangeTutorial.getDimAlpha(this.tutorial));
		TilePuzzleBoard.highlightTiles$default(this.actor, CollectionsKt.listOf(new Point(0, 6)), RangeTutorial.getHintColor(this.tutorial), RangeTutorial.getDimAlpha(this.tutorial), null, 8, null);
		TutorialActor.addLabel$default(this.tutorial, "Next we can see that the 5 has already 5 tiles marked. Therefore the next open tile in each direction has to be a black tile.", null, 2, null);
	}
}
