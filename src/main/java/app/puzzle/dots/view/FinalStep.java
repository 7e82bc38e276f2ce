/*
 * Ends the tutorial by dropping every highlight and adding a closing label; the board and the lock
 * state stay as the previous step left them.
 */
package app.puzzle.dots.view;

import app.ui.dialog.TutorialActor;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class FinalStep extends Lambda implements Function0 {

	private final DotPuzzleView actor;

	private final RangeTutorial tutorial;

	FinalStep(DotPuzzleView actor, RangeTutorial tutorial) {
		super(0);
		this.actor = actor;
		this.tutorial = tutorial;
	}

	@Override
	public Object invoke() {
		this.run();
		return Unit.INSTANCE;
	}

	public final void run() {
		this.actor.clearHighlights();
		TutorialActor.addLabel$default(this.tutorial, "And that's it, good luck! You can come back to this tutorial at any time.", null, 2, null);
	}
}
