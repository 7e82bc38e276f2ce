/*
 * Second locking step: rebuilds the board with groups 1 and 2 locked, then highlights in two
 * colors and explains why one tile can have only a single rotation.
 */
package app.tutorial.wrapnet;

import app.puzzle.net.NetPuzzle;
import app.puzzle.util.Point;
import app.ui.dialog.TilePuzzleBoard;
import app.ui.dialog.TutorialActor;

import kotlin.collections.CollectionsKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class LockStep2Action  extends Lambda implements Function0 {
    final NetPuzzle puzzle;
    final WrappingNetTutorial tutorial;
    final NetActor netActor;

    LockStep2Action(NetPuzzle netPuzzle, WrappingNetTutorial wrappingNetTutorial, NetActor netActor) {
        super(0);
        this.puzzle = netPuzzle;
        this.tutorial = wrappingNetTutorial;
        this.netActor = netActor;
    }

    @Override
    public Object invoke() {
        applyStep2();
        return Unit.INSTANCE;
    }

    public final void applyStep2() {
        this.puzzle.initialize();
        // With index 2, group 1 is replayed with true as the fourth rotation argument, while group
        // 2, at (1,2) and (1,3), gets false.
        tutorial.setPartialTiles(this.puzzle, 2);

        // Clearing before adding keeps the highlights of the step shown previously from staying on
        // the board.
        this.netActor.clearHighlights();
        // The second color marks (1,1), locked in step 1, and (1,2); the first color then marks
        // (1,3) alone.
        TilePuzzleBoard.addTileHighlights(this.netActor, CollectionsKt.listOf(new Point[]{new Point(1, 1), new Point(1, 2)}), tutorial.getSecondColor(), tutorial.getHighlightPeriod(), null, 8, null);
        TilePuzzleBoard.addTileHighlights(this.netActor, CollectionsKt.listOf(new Point(1, 3)), tutorial.getFirstColor(), tutorial.getHighlightPeriod(), null, 8, null);

        TutorialActor.addLabelWithDefaults(tutorial, "Based on the locked bulb and the tile above we can see that the green tile can only have 1 rotation and we can lock it in.", null, 2, null);
    }
}
