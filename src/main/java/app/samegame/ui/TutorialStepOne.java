/*
 * Defines the first SameGame tutorial step as a no-argument Kotlin function object. Invoking it
 * resets the puzzle, unlocks the board for input, and shows the welcome message about selecting
 * and removing groups.
 */
package app.samegame.ui;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import app.puzzle.sameGame.SameGameModel;
import app.ui.dialog.TutorialActor;

final class TutorialStepOne extends Lambda implements Function0 {
    final SameGameModel puzzle;
    final SameGameActor sameGameActor;
    final SameGameTutorial tutorial;

    TutorialStepOne(SameGameModel puzzle, SameGameActor sameGameActor, SameGameTutorial tutorial) {
        // Arity 0 matches the Function0 contract.
        super(0);
        this.puzzle = puzzle;
        this.sameGameActor = sameGameActor;
        this.tutorial = tutorial;
    }

    @Override
    public Object invoke() {
        this.runStep();
        // Function0 must return an object, so Unit stands in for no result.
        return Unit.INSTANCE;
    }

    public final void runStep() {
        String message = "Welcome to the tutorial for SameGame! You can click on tiles to select them and click on them again to delete them if there's at least 2 tiles selected together. Give it a try!";
        // The reset comes before the unlock so the player always begins this step from the initial
        // layout, whatever moves were made earlier.
        this.puzzle.initialize();
        this.sameGameActor.unlock(true);
        TutorialActor.showMessage$default(this.tutorial, message, null, 2, null);
    }
}
