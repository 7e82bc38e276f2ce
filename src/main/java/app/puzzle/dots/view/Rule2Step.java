/*
 * Labels rule 2 by highlighting four numbered tiles with the tiles each one sees. It locks the
 * view, clears old highlights and leaves the board as earlier steps set it.
 */
package app.puzzle.dots.view;

import app.ui.dialog.TilePuzzleBoard;
import app.ui.dialog.TutorialActor;
import app.puzzle.util.Point;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class Rule2Step extends Lambda implements Function0 {

	private final DotPuzzleView actor;

	private final RangeTutorial tutorial;

	Rule2Step(DotPuzzleView actor, RangeTutorial tutorial) {
		super(0);
		this.actor = actor;
		this.tutorial = tutorial;
	}

	@Override
	public Object invoke() {
		this.run();
		return Unit.INSTANCE;
	}

	public final void run() {
		this.actor.lock();
		this.actor.clearHighlights();
		// Worked count: the 4 at (1,0) sees these four tiles; the extra highlight below marks the
		// number tile itself. The same pattern follows for each group.
		TilePuzzleBoard.highlightTiles$default(this.actor, CollectionsKt.listOf(new Point[]{new Point(0, 0), new Point(1, 0), new Point(2, 0), new Point(1, 1)}), RangeTutorial.getHintColor(this.tutorial), RangeTutorial.getDimAlpha(this.tutorial), null, 8, null);
		this.actor.addTileHighlight(new Point(1, 0), RangeTutorial.getHintColor(this.tutorial), RangeTutorial.getDimAlpha(this.tutorial));
		// The 5 at (1,3) sees (1,3), (2,3), (3,3), (4,3) and (1,4), five tiles.
		TilePuzzleBoard.highlightTiles$default(this.actor, CollectionsKt.listOf(new Point[]{new Point(1, 3), new Point(2, 3), new Point(3, 3), new Point(4, 3), new Point(1, 4)}), RangeTutorial.getHintColor(this.tutorial), RangeTutorial.getDimAlpha(this.tutorial), null, 8, null);
		this.actor.addTileHighlight(new Point(1, 3), RangeTutorial.getHintColor(this.tutorial), RangeTutorial.getDimAlpha(this.tutorial));
		// The 2 at (0,5) sees (0,4) and itself; this group uses an alpha of 0.3 instead of
		// dimAlpha.
		TilePuzzleBoard.highlightTiles$default(this.actor, CollectionsKt.listOf(new Point[]{new Point(0, 4), new Point(0, 5)}), RangeTutorial.getHintColor(this.tutorial), 0.3F, null, 8, null);
		this.actor.addTileHighlight(new Point(0, 5), RangeTutorial.getHintColor(this.tutorial), RangeTutorial.getDimAlpha(this.tutorial));
		// The 5 at (3,6) sees (1,6), (2,6), (3,6), (4,6) and (3,5), five tiles.
		TilePuzzleBoard.highlightTiles$default(this.actor, CollectionsKt.listOf(new Point[]{new Point(1, 6), new Point(2, 6), new Point(3, 6), new Point(4, 6), new Point(3, 5)}), RangeTutorial.getHintColor(this.tutorial), RangeTutorial.getDimAlpha(this.tutorial), null, 8, null);
		this.actor.addTileHighlight(new Point(3, 6), RangeTutorial.getHintColor(this.tutorial), RangeTutorial.getDimAlpha(this.tutorial));
		TutorialActor.addLabel$default(this.tutorial, "Rule 2: Each tile with a number should only see that many tiles in total in its row and column including itself. Black tiles block the view.Some numbers with tiles relevant to their count are highlighted above for example.", null, 2, null);
	}
}
