/*
 * Resets the board, blackens (1,5) between the 2 at (0,5) and the 8 at (2,5), dots its neighbours
 * in column x=1, and highlights those three tiles.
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

final class Tile28Step extends Lambda implements Function0 {

	private final PuzzleBoard board;
	private final DotPuzzleView actor;

	private final RangeTutorial tutorial;

	Tile28Step(PuzzleBoard board, DotPuzzleView actor, RangeTutorial tutorial) {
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
		PuzzleBoard.setTile$default(this.board, 1, 5, TileType.BLACK, false, false, 16, null);
		// (1,4) and (1,6) are the neighbours of (1,5) that are not numbers, so rule 3 makes them
		// dots.
		PuzzleBoard.setTile$default(this.board, 1, 4, TileType.DOT, false, false, 16, null);
		PuzzleBoard.setTile$default(this.board, 1, 6, TileType.DOT, false, false, 16, null);
		// (2,2), (2,3), (2,4) and (2,6) are exactly the tiles Number11Step dots, so reshowing this
		// step after it takes them back off.
		PuzzleBoard.setTile$default(this.board, 2, 2, TileType.EMPTY, false, false, 16, null);
		PuzzleBoard.setTile$default(this.board, 2, 3, TileType.EMPTY, false, false, 16, null);
		PuzzleBoard.setTile$default(this.board, 2, 4, TileType.EMPTY, false, false, 16, null);
		PuzzleBoard.setTile$default(this.board, 2, 6, TileType.EMPTY, false, false, 16, null);
		this.actor.clearHighlights();
		TilePuzzleBoard.highlightTiles$default(this.actor, CollectionsKt.listOf(new Point[]{new Point(1, 5), new Point(1, 4), new Point(1, 6)}), RangeTutorial.getHintColor(this.tutorial), RangeTutorial.getDimAlpha(this.tutorial), null, 8, null);
		TutorialActor.addLabel$default(this.tutorial, "Therefore, the tile between 2 and 8 has to be black. Also, since 2 black tiles can not be next to each other because of rule 3, we can mark the black tile's neighbouring tiles with dots.", null, 2, null);
	}
}
