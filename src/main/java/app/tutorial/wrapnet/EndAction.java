/*
 * Final tutorial step: a parameterless Kotlin function object that clears the board's highlights
 * and shows the closing label. Unlike the other steps, it neither initializes nor rotates the
 * puzzle, so the board stays as the step shown before it left it.
 */
package app.tutorial.wrapnet;

import app.ui.dialog.TutorialActor;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class EndAction  extends Lambda implements Function0 {
    final NetActor netActor;
    final WrappingNetTutorial tutorial;

    EndAction(NetActor netActor, WrappingNetTutorial wrappingNetTutorial) {
        super(0);
        this.netActor = netActor;
        this.tutorial = wrappingNetTutorial;
    }

    @Override
    public Object invoke() {
        showEnding();
        return Unit.INSTANCE;
    }

    public final void showEnding() {
        this.netActor.clearHighlights();
        TutorialActor.addLabelWithDefaults(tutorial, "And that's it, good luck! You can come back to this tutorial at any time. Don't forget you can long press to lock tiles to make solving easier.", null, 2, null);
    }
}
