/*
 * First tutorial step, at index 0 of the list NetTutorialActor builds: it calls initialize on the
 * puzzle, locks board input through disableInput and adds the welcome label, with no stage and no
 * highlights.
 */
package app.tutorial.wrapnet;

import app.puzzle.net.NetPuzzle;
import app.ui.dialog.TutorialActor;

import kotlin.Unit;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class IntroStep extends Lambda implements Function0 {

    final NetPuzzle puzzle;
    final NetActor netActor;
    final NetTutorialActor tutorial;

    IntroStep(NetPuzzle puzzle, NetActor netActor, NetTutorialActor tutorial) {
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
        // StartStep, the next step in the list, is the one that unlocks input with
        // setInputEnabled(true).
        netActor.disableInput();
        TutorialActor.addLabel(tutorial, "Welcome to the tutorial for Net! Lets first take a look at the puzzle, the rules and then solve it together step by step.", null, 2, null);
    }

}
