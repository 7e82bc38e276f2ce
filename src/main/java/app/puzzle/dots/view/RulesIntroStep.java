/*
 * Adds the label announcing the four rules after clearing highlights; the board and lock state
 * stay as FinishedPuzzleStep left them, so the solved puzzle remains on screen.
 */
package app.puzzle.dots.view;

import app.ui.dialog.TutorialActor;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class RulesIntroStep extends Lambda implements Function0 {

	private final DotPuzzleView actor;

	private final RangeTutorial tutorial;

	RulesIntroStep(DotPuzzleView actor, RangeTutorial tutorial) {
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
		TutorialActor.addLabel$default(this.tutorial, "Your goal is to fill the grid so that the following 4 rules are followed...", null, 2, null);
	}
}
