/*
 * Last tutorial step, index 7: clears highlights and adds the closing label, leaving the puzzle's
 * rotations and the input lock as the previous step left them.
 */
package app.tutorial.wrapnet;

import app.ui.dialog.TutorialActor;

import kotlin.Unit;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class OutroStep extends Lambda implements Function0 {

    final NetActor netActor;
    final NetTutorialActor tutorial;

    OutroStep(NetActor netActor, NetTutorialActor tutorial) {
        super(0);
        this.netActor = netActor;
        this.tutorial = tutorial;
    }

    @Override
    public Object invoke() {
        this.perform();
        return Unit.INSTANCE;
    }

    public final void perform() {

        // No initialize or setStage here, so the board RemainingTilesStep set up stays on screen.
        netActor.clearHighlights();
        TutorialActor.addLabel(tutorial, "And that's it, good luck! You can come back to this tutorial at any time. Don't forget you can long press to lock tiles to make solving easier.", null, 2, null);

    }

}
