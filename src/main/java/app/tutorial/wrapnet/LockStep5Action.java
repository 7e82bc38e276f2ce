/*
 * Fifth locking step: rebuilds the board through group 5 and pulses the six tiles that group
 * locks, with the same label as steps 4, 6 and 7.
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

final class LockStep5Action  extends Lambda implements Function0 {
    final NetPuzzle puzzle;
    final WrappingNetTutorial tutorial;
    final NetActor netActor;

    LockStep5Action(NetPuzzle netPuzzle, WrappingNetTutorial wrappingNetTutorial, NetActor netActor) {
        super(0);
        this.puzzle = netPuzzle;
        this.tutorial = wrappingNetTutorial;
        this.netActor = netActor;
    }

    @Override
    public Object invoke() {
        applyStep5();
        return Unit.INSTANCE;
    }

    public final void applyStep5() {
        this.puzzle.initialize();
        // Group 5 rotates (1,2) again, this time RIGHT after group 2's UP; because it runs later,
        // RIGHT is what this step shows, matching setSolvedTiles.
        tutorial.setPartialTiles(this.puzzle, 5);

        netActor.clearHighlights();
        // (1,2) is highlighted even though step 2 already locked it, because group 5 rotates it
        // again.
        TilePuzzleBoard.addTileHighlights(this.netActor, CollectionsKt.listOf(new Point[]{new Point(0,0), new Point(1, 0),  new Point(1, 2),new Point(2, 4), new Point(4, 1), new Point(4, 2)}), tutorial.getFirstColor(), tutorial.getHighlightPeriod(), null, 8, null);

        TutorialActor.addLabelWithDefaults(tutorial, "Next we can lock in some more tiles with only 1 obvious correct rotation.", null, 2, null);
    }
}
