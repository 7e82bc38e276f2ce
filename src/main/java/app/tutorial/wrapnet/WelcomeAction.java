/*
 * First tutorial step, the one the tutorial's constructor shows directly. It resets the puzzle,
 * calls resetState on the board actor instead of only clearing highlights, and displays the
 * welcome label.
 */
package app.tutorial.wrapnet;

import app.puzzle.net.NetPuzzle;
import app.ui.dialog.TutorialActor;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class WelcomeAction extends Lambda implements Function0 {
    final NetPuzzle puzzle;
    final NetActor netActor;
    final WrappingNetTutorial tutorial;

    WelcomeAction(NetPuzzle puzzle, NetActor netActor, WrappingNetTutorial wrappingNetTutorial) {
        super(0);
        this.puzzle = puzzle;
        this.netActor = netActor;
        this.tutorial = wrappingNetTutorial;
    }

    @Override
    public Object invoke() {
        showWelcome();
        return Unit.INSTANCE;
    }

    public final void showWelcome() {
        this.puzzle.initialize();
        this.netActor.resetState();
        // The null with mask 2 follows Kotlin's default-argument convention and leaves the label's
        // second parameter at its default; every step calls it this way.
        TutorialActor.addLabelWithDefaults(this.tutorial, "Welcome to the tutorial for Wrapping Net! If you haven't played Net before, take a look at that puzzle first.", null, 2, null);
    }
}
