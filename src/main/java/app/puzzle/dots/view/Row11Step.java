/*
 * Completes the 11 at (2,1): it dots the rest of its row and (2,0) below it, then highlights the
 * whole row and column in the hint color. The board is not reset and keeps Number11Step's column
 * dots.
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

final class Row11Step extends Lambda implements Function0 {

	private final PuzzleBoard board;
	private final DotPuzzleView actor;

	private final RangeTutorial tutorial;

	Row11Step(PuzzleBoard board, DotPuzzleView actor, RangeTutorial tutorial) {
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
		// Worked count: the row y=1 has five tiles and column x=2 has seven, sharing (2,1), so 5 +
		// 7 - 1 = 11; every open tile in both must stay white. (4,1) is not set because it holds
		// the 9.
		PuzzleBoard.setTile$default(this.board, 0, 1, TileType.DOT, false, false, 16, null);
		PuzzleBoard.setTile$default(this.board, 1, 1, TileType.DOT, false, false, 16, null);
		PuzzleBoard.setTile$default(this.board, 3, 1, TileType.DOT, false, false, 16, null);
		PuzzleBoard.setTile$default(this.board, 2, 0, TileType.DOT, false, false, 16, null);
		this.actor.clearHighlights();
		TilePuzzleBoard.highlightTiles$default(this.actor, CollectionsKt.listOf(new Point[]{new Point(0, 1), new Point(1, 1), new Point(2, 1), new Point(3, 1), new Point(4, 1), new Point(2, 0)}), RangeTutorial.getHintColor(this.tutorial), RangeTutorial.getDimAlpha(this.tutorial), null, 8, null);
		// (2,1) is already in the list above and receives a second highlight.
		this.actor.addTileHighlight(new Point(2, 1), RangeTutorial.getHintColor(this.tutorial), RangeTutorial.getDimAlpha(this.tutorial));
		TutorialActor.addLabel$default(this.tutorial, "We can apply the same logic to the other 3 sides of the 11 and find out that to fit 11 tiles vertically and horizontally, its whole row and column needs to be without black tiles.", null, 2, null);
	}
}
