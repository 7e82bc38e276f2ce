/*
 * Third tutorial step: resets the puzzle and clears highlights, then explains locking by long
 * press. It performs no rotations, so the board is shown as initialize leaves it.
 */
package app.tutorial.wrapnet;

import app.puzzle.net.NetPuzzle;
import app.ui.dialog.TutorialActor;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class StepByStepAction  extends Lambda implements Function0 {
    final NetPuzzle puzzle;
    final NetActor netActor;
    final WrappingNetTutorial tutorial;

    StepByStepAction(NetPuzzle netPuzzle, NetActor netActor, WrappingNetTutorial wrappingNetTutorial) {
        super(0);
        this.puzzle = netPuzzle;
        this.netActor = netActor;
        this.tutorial = wrappingNetTutorial;
    }

    @Override
    public Object invoke() {
        showSolvingTip();
        return Unit.INSTANCE;
    }

    public final void showSolvingTip() {
        // No setPartialTiles call follows, so none of the seven lock groups is applied here.
        this.puzzle.initialize();
        this.netActor.clearHighlights();
        TutorialActor.addLabelWithDefaults(tutorial, "Alright, lets try solving it step by step. A good idea is to look for any tiles which can only have 1 specific rotation and lock them (long press).", null, 2, null);
    }
}
