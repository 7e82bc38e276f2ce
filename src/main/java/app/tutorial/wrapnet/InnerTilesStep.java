/*
 * Sixth tutorial step: calls initialize on the puzzle, applies stage 2, swaps any old highlights
 * for the tiles that stage adds, then shows the label.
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

final class InnerTilesStep extends Lambda implements Function0 {

    final NetPuzzle puzzle;
    final NetTutorialActor tutorial;
    final NetActor netActor;

    InnerTilesStep(NetPuzzle puzzle, NetTutorialActor tutorial, NetActor netActor) {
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
        // Stage 2 runs the first two blocks of applyStage: the six stage 1 tiles get the flag
        // true, the eight stage 2 tiles get it false.
        NetTutorialActor.setStage(tutorial, puzzle, 2);

        netActor.clearHighlights();
        // These eight points are the same set the stage 2 block rotates; edit both together or the
        // highlight and the turned tiles drift apart.
        TilePuzzleBoard.highlightTiles(netActor, CollectionsKt.listOf(new Point[]{new Point(0, 3), new Point(1, 3), new Point(0, 2), new Point(3, 4), new Point(3, 1), new Point(1, 0), new Point(0, 0), new Point(0, 1)}), tutorial.getTint(), tutorial.getInterval(), null, 8, null);

        TutorialActor.addLabel(tutorial, "Lets continue solving the puzzle by rotating tiles with only 1 possible correct position.", null, 2, null);

    }

}
