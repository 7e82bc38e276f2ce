/*
 * Defines the second SameGame tutorial step. Like the first, invoking it resets the puzzle and
 * unlocks the board, then it shows the goal message.
 */
package app.samegame.ui;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import app.puzzle.sameGame.SameGameModel;
import app.ui.dialog.TutorialActor;

final class TutorialStepTwo extends Lambda implements Function0 {
    final SameGameModel puzzle;
    final SameGameActor sameGameActor;
    final SameGameTutorial tutorial;

    TutorialStepTwo(SameGameModel puzzle, SameGameActor sameGameActor, SameGameTutorial tutorial) {
        super(0);
        this.puzzle = puzzle;
        this.sameGameActor = sameGameActor;
        this.tutorial = tutorial;
    }

    @Override
    public Object invoke() {
        this.runStep();
        return Unit.INSTANCE;
    }

    public final void runStep() {
        String message = "Your goal is to empty out the board or at least reduce it to as few tiles as possible. And that's all you need to know, good luck!";
        // The board is reset again, so moves tried during step one do not carry over.
        this.puzzle.initialize();
        this.sameGameActor.unlock(true);
        TutorialActor.showMessage$default(this.tutorial, message, null, 2, null);
    }
}
