/*
 * Fifth tutorial step: calls initialize on the puzzle, applies stage 1, replaces any highlights
 * with the six tiles that stage turns, and shows the label.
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

final class OuterTilesStep extends Lambda implements Function0 {

    final NetPuzzle puzzle;
    final NetTutorialActor tutorial;
    final NetActor netActor;

    OuterTilesStep(NetPuzzle puzzle, NetTutorialActor tutorial, NetActor netActor) {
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
        // Stage 1 runs only the first block of applyStage, and since the stage equals 1 every call
        // there gets the flag false.
        NetTutorialActor.setStage(tutorial, puzzle, 1);

        netActor.clearHighlights();
        // Same six positions as the stage 1 block, tinted with the good color and the 0.5
        // interval; changing one list without the other leaves highlights off the turned tiles.
        TilePuzzleBoard.highlightTiles(netActor, CollectionsKt.listOf(new Point[]{new Point(2, 4), new Point(1, 4), new Point(0, 4), new Point(2, 0), new Point(3, 0), new Point(4, 0)}), tutorial.getTint(), tutorial.getInterval(), null, 8, null);

        TutorialActor.addLabel(tutorial, "Lets start by solving the puzzle by rotating outter tiles with only 1 possible correct position.", null, 2, null);

    }

}
