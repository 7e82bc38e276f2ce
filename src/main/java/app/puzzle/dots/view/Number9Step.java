/*
 * Explains the 9 at (4,1): it dots the three tiles above it in column x=4, empties the tiles
 * Number4Step sets, and highlights the 9's row and its new dots. The board is not reset.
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

final class Number9Step extends Lambda implements Function0 {

	private final PuzzleBoard board;
	private final DotPuzzleView actor;

	private final RangeTutorial tutorial;

	Number9Step(PuzzleBoard board, DotPuzzleView actor, RangeTutorial tutorial) {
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
		// Worked count: left of and below the 9 it sees (0,1) to (3,1), itself and (4,0), six
		// tiles; 9 - 6 = 3, so (4,2), (4,3) and (4,4) must be white.
		PuzzleBoard.setTile$default(this.board, 4, 2, TileType.DOT, false, false, 16, null);
		PuzzleBoard.setTile$default(this.board, 4, 3, TileType.DOT, false, false, 16, null);
		PuzzleBoard.setTile$default(this.board, 4, 4, TileType.DOT, false, false, 16, null);
		// (0,3), (0,4), (3,2), (3,4) and (3,5) are exactly the tiles Number4Step sets, so
		// reshowing this step after it takes them back off.
		PuzzleBoard.setTile$default(this.board, 0, 3, TileType.EMPTY, false, false, 16, null);
		PuzzleBoard.setTile$default(this.board, 0, 4, TileType.EMPTY, false, false, 16, null);
		PuzzleBoard.setTile$default(this.board, 3, 2, TileType.EMPTY, false, false, 16, null);
		PuzzleBoard.setTile$default(this.board, 3, 4, TileType.EMPTY, false, false, 16, null);
		PuzzleBoard.setTile$default(this.board, 3, 5, TileType.EMPTY, false, false, 16, null);
		this.actor.clearHighlights();
		TilePuzzleBoard.highlightTiles$default(this.actor, CollectionsKt.listOf(new Point[]{new Point(0, 1), new Point(1, 1), new Point(2, 1), new Point(3, 1), new Point(4, 1), new Point(4, 0)}), RangeTutorial.getMarkColor(this.tutorial), RangeTutorial.getDimAlpha(this.tutorial), null, 8, null);
		TilePuzzleBoard.highlightTiles$default(this.actor, CollectionsKt.listOf(new Point[]{new Point(4, 2), new Point(4, 3), new Point(4, 4)}), RangeTutorial.getHintColor(this.tutorial), RangeTutorial.getDimAlpha(this.tutorial), null, 8, null);
		// Unlike most steps, the extra highlight on the numbered tile comes after the hint list.
		this.actor.addTileHighlight(new Point(4, 1), RangeTutorial.getMarkColor(this.tutorial), RangeTutorial.getDimAlpha(this.tutorial));
		TutorialActor.addLabel$default(this.tutorial, "Next, lets take a look at the next biggest number - the 9. We can count that at most it can see 6 tiles to the left and bottom (including itself), therefore at least 9-6=3 tiles have to be on top of the 9.", null, 2, null);
	}
}
