/*
 * Fourth locking step: rebuilds the board through group 4, pulses the five tiles that group locks
 * in the first color, and shows a generic label that steps 5 to 7 reuse word for word.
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

final class LockStep4Action  extends Lambda implements Function0 {
    final NetPuzzle puzzle;
    final WrappingNetTutorial tutorial;
    final NetActor netActor;

    LockStep4Action(NetPuzzle netPuzzle, WrappingNetTutorial wrappingNetTutorial, NetActor netActor) {
        super(0);
        this.puzzle = netPuzzle;
        this.tutorial = wrappingNetTutorial;
        this.netActor = netActor;
    }

    @Override
    public Object invoke() {
        applyStep4();
        return Unit.INSTANCE;
    }

    public final void applyStep4() {
        this.puzzle.initialize();
        // Index 4 makes group 4 the only group called with false as the fourth rotation argument;
        // groups 1 to 3 get true.
        tutorial.setPartialTiles(this.puzzle, 4);

        netActor.clearHighlights();
        // These five points match group 4 in setPartialTiles; changing one list without the other
        // would pulse a tile that this step does not lock.
        TilePuzzleBoard.addTileHighlights(this.netActor, CollectionsKt.listOf(new Point[]{new Point(2, 1), new Point(2, 2), new Point(0,2), new Point(0,1), new Point(1,4)}), tutorial.getFirstColor(), tutorial.getHighlightPeriod(), null, 8, null);

        TutorialActor.addLabelWithDefaults(tutorial, "Next we can lock in some more tiles with only 1 obvious correct rotation.", null, 2, null);
    }
}
