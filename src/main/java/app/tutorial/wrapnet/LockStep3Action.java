/*
 * Third locking step: rebuilds the board with groups 1 to 3 locked, then uses two highlight colors
 * to set the two newly locked tiles apart from the other tiles sharing x = 3.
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

final class LockStep3Action  extends Lambda implements Function0 {
    final NetPuzzle puzzle;
    final WrappingNetTutorial tutorial;
    final NetActor netActor;

    LockStep3Action(NetPuzzle netPuzzle, WrappingNetTutorial wrappingNetTutorial, NetActor netActor) {
        super(0);
        this.puzzle = netPuzzle;
        this.tutorial = wrappingNetTutorial;
        this.netActor = netActor;
    }

    @Override
    public Object invoke() {
        applyStep3();
        return Unit.INSTANCE;
    }

    public final void applyStep3() {
        this.puzzle.initialize();
        // Index 3 replays groups 1 and 2 with true as the fourth argument and locks group 3, (3,1)
        // and (3,2), with false; groups 4 to 7 are skipped.
        tutorial.setPartialTiles(this.puzzle, 3);

        this.netActor.clearHighlights();
        // Second color on (3,0) and (3,3); first color on (3,1) and (3,2), the two tiles that
        // group 3 locks.
        TilePuzzleBoard.addTileHighlights(this.netActor, CollectionsKt.listOf(new Point[]{new Point(3, 0), new Point(3, 3)}), tutorial.getSecondColor(), tutorial.getHighlightPeriod(), null, 8, null);
        TilePuzzleBoard.addTileHighlights(this.netActor, CollectionsKt.listOf(new Point[]{new Point(3, 1), new Point(3, 2)}), tutorial.getFirstColor(), tutorial.getHighlightPeriod(), null, 8, null);

        TutorialActor.addLabelWithDefaults(tutorial, "Since all bulbs need to connect to the center tile, we can also lock in these 2 tiles, because otherwise they would only connect 2 bulbs together.", null, 2, null);
    }
}
