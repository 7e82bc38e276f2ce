/*
 * Sixth locking step: rebuilds the board through group 6 and pulses the four tiles that group
 * locks in the first color.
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

final class LockStep6Action  extends Lambda implements Function0 {
    final NetPuzzle puzzle;
    final WrappingNetTutorial tutorial;
    final NetActor netActor;

    LockStep6Action(NetPuzzle netPuzzle, WrappingNetTutorial wrappingNetTutorial, NetActor netActor) {
        super(0);
        this.puzzle = netPuzzle;
        this.tutorial = wrappingNetTutorial;
        this.netActor = netActor;
    }

    @Override
    public Object invoke() {
        applyStep6();
        return Unit.INSTANCE;
    }

    public final void applyStep6() {
        this.puzzle.initialize();
        // Index 6 replays groups 1 to 5 with true as the fourth argument and group 6 with false,
        // and skips group 7, so this call leaves the five group 7 tiles untouched.
        tutorial.setPartialTiles(this.puzzle, 6);

        netActor.clearHighlights();
        // Points (4,4), (4,3), (3,3) and (2,3) are the group 6 tiles, in the same order in which
        // setPartialTiles rotates them.
        TilePuzzleBoard.addTileHighlights(this.netActor,
                CollectionsKt.listOf(new Point[]{new Point(4,4), new Point(4, 3),
                        new Point(3,3), new Point(2, 3)}),
                tutorial.getFirstColor(), tutorial.getHighlightPeriod(), null, 8, null);

        TutorialActor.addLabelWithDefaults(tutorial, "Next we can lock in some more tiles with only 1 obvious correct rotation.", null, 2, null);
    }
}
