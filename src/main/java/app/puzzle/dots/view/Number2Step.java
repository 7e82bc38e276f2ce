/*
 * Resets the board, puts a dot on (1,5) between the 2 at (0,5) and the 8 at (2,5), and highlights
 * those three tiles to show why that dot cannot stand.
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

final class Number2Step extends Lambda implements Function0 {

	private final PuzzleBoard board;
	private final DotPuzzleView actor;

	private final RangeTutorial tutorial;

	Number2Step(PuzzleBoard board, DotPuzzleView actor, RangeTutorial tutorial) {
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
		// The reset makes the result independent of what earlier steps left on the board.
		this.board.initialize();
		// Worked count: with (1,5) white, the 2 at (0,5) sees (0,5), (1,5) and (2,5), three tiles,
		// one more than 2. Tile28Step resets and puts black here instead.
		PuzzleBoard.setTile$default(this.board, 1, 5, TileType.DOT, false, false, 16, null);
		this.actor.clearHighlights();
		TilePuzzleBoard.highlightTiles$default(this.actor, CollectionsKt.listOf(new Point[]{new Point(0, 5), new Point(1, 5), new Point(2, 5)}), RangeTutorial.getMarkColor(this.tutorial), RangeTutorial.getDimAlpha(this.tutorial), null, 8, null);
		TutorialActor.addLabel$default(this.tutorial, "Look at the number 2 and the tile to the right of it. The tile to the right of the 2 can not be a dot, because it would connect the 2 with 8 and therefore connect 3 tiles together, breaking rule 2.", null, 2, null);
	}
}
