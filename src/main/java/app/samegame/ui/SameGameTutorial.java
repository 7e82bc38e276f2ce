/*
 * Builds the SameGame tutorial on a board actor by adding two steps in order, each resetting the
 * puzzle and showing its own message, then showing the first step.
 */
package app.samegame.ui;

import app.puzzle.sameGame.SameGameModel;
import app.ui.dialog.TutorialActor;

public final class SameGameTutorial extends TutorialActor {
    public SameGameTutorial(SameGameActor sameGameActor, float width) {
        super(sameGameActor, width);
        SameGameModel puzzle = sameGameActor.getSameGamePuzzle();
        getSteps().add(new TutorialStepOne(puzzle, sameGameActor, this));
        getSteps().add(new TutorialStepTwo(puzzle, sameGameActor, this));
        // Index 0 is TutorialStepOne, so the tutorial opens with the welcome message.
        showStep(0);
    }
}
