/*
 * Second tutorial step: calls initialize on the puzzle and unlocks the board with
 * setInputEnabled(true), so taps rotate and long presses lock tiles while the label invites the
 * player to try.
 */
package app.tutorial.wrapnet;

import app.puzzle.net.NetPuzzle;
import app.ui.dialog.TutorialActor;

import kotlin.Unit;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class StartStep extends Lambda implements Function0 {

    final NetPuzzle puzzle;
    final NetActor netActor;
    final NetTutorialActor tutorial;

    StartStep(NetPuzzle puzzle, NetActor netActor, NetTutorialActor tutorial) {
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
        puzzle.initialize();
        // The only step class that unlocks input; FinishedPuzzleStep, next in the list, locks it
        // again.
        netActor.setInputEnabled(true);
        TutorialActor.addLabel(tutorial, "This is what a Net puzzle looks like at the start. You can click on tiles to rotate them and long click on tiles to lock them in place. Give it a try!", null, 2, null);
    }

}
