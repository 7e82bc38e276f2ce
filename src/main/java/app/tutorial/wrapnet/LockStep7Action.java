/*
 * Last locking step: rebuilds the board with all seven groups applied and pulses the five tiles of
 * group 7; only the closing step follows it in the step list.
 */
package app.tutorial.wrapnet;

import app.puzzle.util.Point;
import app.puzzle.net.NetPuzzle;
import app.ui.dialog.TilePuzzleBoard;
import app.ui.dialog.TutorialActor;

import kotlin.collections.CollectionsKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class LockStep7Action extends Lambda implements Function0 {
    final NetPuzzle puzzle;
    final WrappingNetTutorial tutorial;
    final NetActor netActor;

    LockStep7Action(NetPuzzle netPuzzle, WrappingNetTutorial wrappingNetTutorial, NetActor netActor) {
        super(0);
        this.puzzle = netPuzzle;
        this.tutorial = wrappingNetTutorial;
        this.netActor = netActor;
    }

    @Override
    public Object invoke() {
        applyLastStep();
        return Unit.INSTANCE;
    }

    public final void applyLastStep() {
        this.puzzle.initialize();
        // Index 7 reaches every branch; the 26 lock calls cover all 25 tiles of the 5x5 grid, with
        // (1,2) done twice, so every tile ends locked.
        tutorial.setPartialTiles(this.puzzle, 7);

        this.netActor.clearHighlights();
        // Highlights exactly the group 7 tiles, the only ones rotated with false as the fourth
        // argument in this call.
        TilePuzzleBoard.addTileHighlights(this.netActor, CollectionsKt.listOf(new Point[]{new Point(0, 3), new Point(0, 4), new Point(3, 0), new Point(3, 4), new Point(4, 0)}), tutorial.getFirstColor(), tutorial.getHighlightPeriod(), null, 8, null);

        TutorialActor.addLabelWithDefaults(tutorial, "Next we can lock in some more tiles with only 1 obvious correct rotation.", null, 2, null);
    }
}
