/*
 * Fourth tutorial step: calls initialize on the puzzle and clears highlights but applies no stage,
 * so the tiles keep only what initialize sets before the step-by-step part begins.
 */
package app.tutorial.wrapnet;

import app.puzzle.net.NetPuzzle;
import app.ui.dialog.TutorialActor;

import kotlin.Unit;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class OutsideStep extends Lambda implements Function0 {

    final NetPuzzle puzzle;
    final NetActor netActor;
    final NetTutorialActor tutorial;

    OutsideStep(NetPuzzle puzzle, NetActor netActor, NetTutorialActor tutorial) {
        super(0);
        this.puzzle = puzzle;
        this.netActor = netActor;
        this.tutorial = tutorial;
    }

    @Override
    public Object invoke() {
        this.perform();
        return Unit.INSTANCE;
    }

    public final void perform() {
        // Input is not unlocked here, so the lock from FinishedPuzzleStep carries on.
        puzzle.initialize();

        netActor.clearHighlights();

        TutorialActor.addLabel(tutorial, "Alright, lets try solving it step by step. A good idea is to start working from the outside towards the inside.", null, 2, null);
    }

}
