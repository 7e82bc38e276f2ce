/*
 * Second tutorial step: resets the puzzle, rotates every tile into the solved layout without
 * locking any, clears highlights and explains that connections wrap across the board edges.
 */
package app.tutorial.wrapnet;

import app.puzzle.net.NetPuzzle;
import app.ui.dialog.TutorialActor;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class ShowSolutionAction  extends Lambda implements Function0 {
    final NetPuzzle puzzle;
    final WrappingNetTutorial tutorial;
    final NetActor netActor;

    ShowSolutionAction(NetPuzzle netPuzzle, WrappingNetTutorial wrappingNetTutorial, NetActor netActor) {
        super(0);
        this.puzzle = netPuzzle;
        this.tutorial = wrappingNetTutorial;
        this.netActor = netActor;
    }

    @Override
    public Object invoke() {
        showSolution();
        return Unit.INSTANCE;
    }

    public final void showSolution() {
        this.puzzle.initialize();
        // setSolvedTiles only rotates, so unlike the locking steps this step leaves no tile
        // locked.
        tutorial.setSolvedTiles(this.puzzle);

        this.netActor.clearHighlights();
        TutorialActor.addLabelWithDefaults(tutorial, "This is what a finished puzzle looks like. The puzzle is like regular Net, except the connections carry over the edges of the puzzle.", null, 2, null);
    }
}
