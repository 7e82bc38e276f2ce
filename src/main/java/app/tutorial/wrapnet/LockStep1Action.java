/*
 * First locking step: rebuilds the board with only tile group 1 rotated and locked, then pulses
 * the two tiles of that group and shows the hint about bulbs enclosed on three sides.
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

final class LockStep1Action  extends Lambda implements Function0 {
    final NetPuzzle puzzle;
    final WrappingNetTutorial tutorial;
    final NetActor netActor;

    LockStep1Action(NetPuzzle netPuzzle, WrappingNetTutorial wrappingNetTutorial, NetActor netActor) {
        super(0);
        this.puzzle = netPuzzle;
        this.tutorial = wrappingNetTutorial;
        this.netActor = netActor;
    }

    @Override
    public Object invoke() {
        applyStep1();
        return Unit.INSTANCE;
    }

    public final void applyStep1() {
        // Resetting first and then replaying group 1 ties this step's board to its index rather
        // than to rotations left by another step.
        this.puzzle.initialize();
        tutorial.setPartialTiles(this.puzzle, 1);

        this.netActor.clearHighlights();
        // Highlights exactly (1,1) and (2,0), the tiles setPartialTiles just locked; the trailing
        // null with mask 8 leaves the fourth highlight parameter at its Kotlin default.
        TilePuzzleBoard.addTileHighlights(this.netActor, CollectionsKt.listOf(new Point[]{new Point(1, 1), new Point(2, 0)}), tutorial.getFirstColor(), tutorial.getHighlightPeriod(), null, 8, null);

        TutorialActor.addLabelWithDefaults(tutorial, "A good way is to look for bulbs surrounded with other bulbs from 3 sides.", null, 2, null);
    }
}
