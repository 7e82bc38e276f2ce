/*
 * Illustrates rule 3: it resets the board, places eight black tiles and highlights two diagonal
 * pairs. (0,2) with (0,3) and (3,0) with (4,0) sit side by side orthogonally, while (3,4) with
 * (4,5) and (1,5) with (0,6) touch only at a corner.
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

final class Rule3Step extends Lambda implements Function0 {

	private final PuzzleBoard board;
	private final DotPuzzleView actor;

	private final RangeTutorial tutorial;

	Rule3Step(PuzzleBoard board, DotPuzzleView actor, RangeTutorial tutorial) {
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
		this.board.initialize();
		PuzzleBoard.setTile$default(this.board, 0, 2, TileType.BLACK, false, false, 16, null);
		PuzzleBoard.setTile$default(this.board, 0, 3, TileType.BLACK, false, false, 16, null);
		PuzzleBoard.setTile$default(this.board, 3, 0, TileType.BLACK, false, false, 16, null);
		PuzzleBoard.setTile$default(this.board, 4, 0, TileType.BLACK, false, false, 16, null);
		PuzzleBoard.setTile$default(this.board, 3, 4, TileType.BLACK, false, false, 16, null);
		PuzzleBoard.setTile$default(this.board, 4, 5, TileType.BLACK, false, false, 16, null);
		PuzzleBoard.setTile$default(this.board, 1, 5, TileType.BLACK, false, false, 16, null);
		PuzzleBoard.setTile$default(this.board, 0, 6, TileType.BLACK, false, false, 16, null);
		this.actor.clearHighlights();
		// These calls pass an alpha of 0 instead of dimAlpha, unlike the other steps.
		TilePuzzleBoard.highlightTiles$default(this.actor, CollectionsKt.listOf(new Point[]{new Point(3, 4), new Point(4, 5)}), RangeTutorial.getHintColor(this.tutorial), 0.0F, null, 12, null);
		TilePuzzleBoard.highlightTiles$default(this.actor, CollectionsKt.listOf(new Point[]{new Point(1, 5), new Point(0, 6)}), RangeTutorial.getHintColor(this.tutorial), 0.0F, null, 12, null);
		TutorialActor.addLabel$default(this.tutorial, "Rule 3: Black tiles can not be next to each other vertically or horizontally. They can be next to each other diagonally though.", null, 2, null);
	}
}
