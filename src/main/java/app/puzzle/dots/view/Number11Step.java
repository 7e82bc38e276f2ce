/*
 * Explains the 11 at (2,1): it dots the open tiles of column x=2 above it, empties the row tiles
 * Row11Step dots, and highlights the row and column. The board is not reset, so tiles not set here
 * keep the prior step's state.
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

final class Number11Step extends Lambda implements Function0 {

	private final PuzzleBoard board;
	private final DotPuzzleView actor;

	private final RangeTutorial tutorial;

	Number11Step(PuzzleBoard board, DotPuzzleView actor, RangeTutorial tutorial) {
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
		// (2,5) is skipped because it holds the 8 that Number8Step explains; the other four column
		// tiles become dots.
		PuzzleBoard.setTile$default(this.board, 2, 2, TileType.DOT, false, false, 16, null);
		PuzzleBoard.setTile$default(this.board, 2, 3, TileType.DOT, false, false, 16, null);
		PuzzleBoard.setTile$default(this.board, 2, 4, TileType.DOT, false, false, 16, null);
		PuzzleBoard.setTile$default(this.board, 2, 6, TileType.DOT, false, false, 16, null);
		// Emptying (0,1), (1,1), (3,1) and (2,0) removes the dots Row11Step places, so this step's
		// board comes back when it is shown after that one.
		PuzzleBoard.setTile$default(this.board, 0, 1, TileType.EMPTY, false, false, 16, null);
		PuzzleBoard.setTile$default(this.board, 1, 1, TileType.EMPTY, false, false, 16, null);
		PuzzleBoard.setTile$default(this.board, 3, 1, TileType.EMPTY, false, false, 16, null);
		PuzzleBoard.setTile$default(this.board, 2, 0, TileType.EMPTY, false, false, 16, null);
		this.actor.clearHighlights();
		// Worked count: to the left, right and below, (2,1) sees the five row tiles x=0..4 plus
		// (2,0), six in all; 11 - 6 = 5, exactly the five tiles (2,2) to (2,6) in the hint list
		// below.
		TilePuzzleBoard.highlightTiles$default(this.actor, CollectionsKt.listOf(new Point[]{new Point(0, 1), new Point(1, 1), new Point(2, 1), new Point(3, 1), new Point(4, 1), new Point(2, 0)}), RangeTutorial.getMarkColor(this.tutorial), RangeTutorial.getDimAlpha(this.tutorial), null, 8, null);
		// (2,1) is already in the list above and receives a second highlight here.
		this.actor.addTileHighlight(new Point(2, 1), RangeTutorial.getMarkColor(this.tutorial), RangeTutorial.getDimAlpha(this.tutorial));
		TilePuzzleBoard.highlightTiles$default(this.actor, CollectionsKt.listOf(new Point[]{new Point(2, 2), new Point(2, 3), new Point(2, 4), new Point(2, 5), new Point(2, 6)}), RangeTutorial.getHintColor(this.tutorial), RangeTutorial.getDimAlpha(this.tutorial), null, 8, null);
		TutorialActor.addLabel$default(this.tutorial, "Lets look at the biggest number next - the 11. If we look to the left, right and bottom of it, we count that it can see at most a total of 6 tiles in those directions (including itself). Therefore, the remaining 11-6=5 tiles have to be on top of the 11.", null, 2, null);
	}
}
