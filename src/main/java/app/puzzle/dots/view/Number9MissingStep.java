/*
 * Explains the 9 at (4,1) again once (4,5) is black: the only tile still open for it, (4,0),
 * becomes a dot. It empties (0,0) and (3,0) and highlights what the 9 sees. The board is not
 * reset.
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

final class Number9MissingStep extends Lambda implements Function0 {

	private final PuzzleBoard board;
	private final DotPuzzleView actor;

	private final RangeTutorial tutorial;

	Number9MissingStep(PuzzleBoard board, DotPuzzleView actor, RangeTutorial tutorial) {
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
		// Worked count: the 9 sees the five tiles of row y=1 plus (4,2), (4,3) and (4,4), eight,
		// and (4,5) is black; the ninth can only be (4,0).
		PuzzleBoard.setTile$default(this.board, 4, 0, TileType.DOT, false, false, 16, null);
		// These two are the tiles Number4BottomStep sets, so reshowing this step after it takes
		// them back off.
		PuzzleBoard.setTile$default(this.board, 0, 0, TileType.EMPTY, false, false, 16, null);
		PuzzleBoard.setTile$default(this.board, 3, 0, TileType.EMPTY, false, false, 16, null);
		this.actor.clearHighlights();
		TilePuzzleBoard.highlightTiles$default(this.actor, CollectionsKt.listOf(new Point[]{new Point(0, 1), new Point(1, 1), new Point(2, 1), new Point(3, 1), new Point(4, 1), new Point(4, 2), new Point(4, 3), new Point(4, 4)}), RangeTutorial.getMarkColor(this.tutorial), RangeTutorial.getDimAlpha(this.tutorial), null, 8, null);
		this.actor.addTileHighlight(new Point(4, 1), RangeTutorial.getMarkColor(this.tutorial), RangeTutorial.getDimAlpha(this.tutorial));
		TilePuzzleBoard.highlightTiles$default(this.actor, CollectionsKt.listOf(new Point(4, 0)), RangeTutorial.getHintColor(this.tutorial), RangeTutorial.getDimAlpha(this.tutorial), null, 8, null);
		TutorialActor.addLabel$default(this.tutorial, "Next we can see that the 9 is missing 1 tile and there is only 1 available tile for it", null, 2, null);
	}
}
