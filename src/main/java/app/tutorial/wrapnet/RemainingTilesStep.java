/*
 * Seventh tutorial step: calls initialize on the puzzle, applies stage 3, highlights the four
 * tiles that stage adds and shows the label.
 */
package app.tutorial.wrapnet;

import app.puzzle.net.NetPuzzle;
import app.puzzle.util.Point;
import app.ui.dialog.TilePuzzleBoard;
import app.ui.dialog.TutorialActor;

import kotlin.collections.CollectionsKt;

import kotlin.Unit;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class RemainingTilesStep extends Lambda implements Function0 {

    final NetPuzzle puzzle;
    final NetTutorialActor tutorial;
    final NetActor netActor;

    RemainingTilesStep(NetPuzzle puzzle, NetTutorialActor tutorial, NetActor netActor) {
        super(0);
        this.puzzle = puzzle;
        this.tutorial = tutorial;
        this.netActor = netActor;
    }

    @Override
    public Object invoke() {
        this.perform();
        return Unit.INSTANCE;
    }

    public final void perform() {
        puzzle.initialize();
        // Stage 3 runs three blocks of applyStage: the stage 1 and 2 tiles get the flag true, the
        // four stage 3 tiles get it false.
        NetTutorialActor.setStage(tutorial, puzzle, 3);

        netActor.clearHighlights();
        // These four positions match the stage 3 block; the stage 100 tiles stay as initialize
        // left them.
        TilePuzzleBoard.highlightTiles(netActor, CollectionsKt.listOf(new Point[]{new Point(2, 1), new Point(2, 3), new Point(4, 2), new Point(1, 2)}), tutorial.getTint(), tutorial.getInterval(), null, 8, null);

        TutorialActor.addLabel(tutorial, "Lets finish solving the puzzle by rotating remaining tiles with only 1 possible correct position.", null, 2, null);

    }

}
