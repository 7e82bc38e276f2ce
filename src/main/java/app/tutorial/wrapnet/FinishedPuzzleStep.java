/*
 * Third tutorial step: locks board input, calls initialize on the puzzle, then applies stage 100
 * so every position in the stage table gets its solved rotation, and clears highlights before the
 * label explains the goal.
 */
package app.tutorial.wrapnet;

import app.puzzle.net.NetPuzzle;
import app.ui.dialog.TutorialActor;

import kotlin.Unit;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class FinishedPuzzleStep extends Lambda implements Function0 {

    final NetActor netActor;
    final NetPuzzle puzzle;
    final NetTutorialActor tutorial;

    FinishedPuzzleStep(NetActor netActor, NetPuzzle puzzle, NetTutorialActor tutorial) {
        super(0);
        this.netActor = netActor;
        this.puzzle = puzzle;
        this.tutorial = tutorial;
    }

    @Override
    public Object invoke() {
        this.perform();
        return Unit.INSTANCE;
    }

    public final void perform() {
        netActor.disableInput();
        puzzle.initialize();

        // 100 passes every threshold in applyStage, so all four blocks run and 25 distinct
        // positions are set; no later step class here unlocks input again.
        NetTutorialActor.setStage(tutorial, puzzle, 100);

        netActor.clearHighlights();

        TutorialActor.addLabel(tutorial, "This is what a finished Net puzzle looks like. Your goal is to rotate the tiles so that the whole grid is connected to the center.", null, 2, null);
    }

}
