/*
 * Runs the Net tutorial: the constructor builds eight step objects sharing one puzzle, one board
 * and this actor, adds them to the base step list in display order and shows the first. Steps that
 * show progress call setStage, which turns a fixed set of tiles to their solved rotations. Stages
 * are cumulative, so each such step builds its board from initialize plus every lower stage.
 */
package app.tutorial.wrapnet;

import com.badlogic.gdx.graphics.Color;

import app.puzzle.net.NetPuzzle;
import app.puzzle.net.Rotation;
import app.ui.dialog.TutorialActor;

public final class NetTutorialActor extends TutorialActor {

    /**
     * Fixed at 0.5 and handed to highlightTiles by every step that highlights.
     */
    private final float interval;


    public NetTutorialActor(NetActor netActor, float width){
        super(netActor, width);

        this.interval = 0.5F;
        NetPuzzle puzzle = netActor.getNetPuzzle();
        // The add order sets the step indices, so showStep(0) below opens IntroStep and OutroStep
        // sits at index 7.
        this.getSteps().add(new IntroStep(puzzle, netActor, this));
        this.getSteps().add(new StartStep(puzzle, netActor, this));
        this.getSteps().add(new FinishedPuzzleStep(netActor, puzzle, this));
        this.getSteps().add(new OutsideStep(puzzle, netActor, this));
        this.getSteps().add(new OuterTilesStep(puzzle, this, netActor));
        this.getSteps().add(new InnerTilesStep(puzzle, this, netActor));
        this.getSteps().add(new RemainingTilesStep(puzzle, this, netActor));
        this.getSteps().add(new OutroStep(netActor, this));
        this.showStep(0);
    }

    public final Color getTint() {
        return this.getGoodColor();
    }

    public final float getInterval() {
        return this.interval;
    }

    /**
     * Static so the step classes can reach the private applyStage; it only forwards.
     */
    public static final void setStage(NetTutorialActor tutorial, NetPuzzle puzzle, int stage) {
        tutorial.applyStage(puzzle, stage);
    }

    // Puts the tiles solved up to the given stage into their correct rotation
    private final void applyStage(NetPuzzle puzzle, int stage) {
        // Each block is a threshold, so a stage runs its own block plus all lower ones; 0 or less
        // changes nothing and any value from 3 to 99 acts as 3. Example: stage 2 runs the first
        // two blocks.
        if (stage >= 1) {
            // The flag is false only when the stage equals this block's number, so the block a
            // step introduces gets false and blocks repeated from earlier stages get true.
            NetPuzzle.rotateWithDefaults(puzzle, 2, 4, Rotation.UP, stage != 1, false, 16, null);
            NetPuzzle.rotateWithDefaults(puzzle, 1, 4, Rotation.RIGHT, stage != 1, false, 16, null);
            NetPuzzle.rotateWithDefaults(puzzle, 0, 4, Rotation.RIGHT, stage != 1, false, 16, null);
            NetPuzzle.rotateWithDefaults(puzzle, 2, 0, Rotation.UP, stage != 1, false, 16, null);
            NetPuzzle.rotateWithDefaults(puzzle, 3, 0, Rotation.DOWN, stage != 1, false, 16, null);
            NetPuzzle.rotateWithDefaults(puzzle, 4, 0, Rotation.DOWN, stage != 1, false, 16, null);
        }

        if (stage >= 2) {
            NetPuzzle.rotateWithDefaults(puzzle, 0, 3, Rotation.LEFT, stage != 2, false, 16, null);
            NetPuzzle.rotateWithDefaults(puzzle, 1, 3, Rotation.LEFT, stage != 2, false, 16, null);
            NetPuzzle.rotateWithDefaults(puzzle, 0, 2, Rotation.LEFT, stage != 2, false, 16, null);
            NetPuzzle.rotateWithDefaults(puzzle, 3, 4, Rotation.RIGHT, stage != 2, false, 16, null);
            NetPuzzle.rotateWithDefaults(puzzle, 3, 1, Rotation.RIGHT, stage != 2, false, 16, null);
            NetPuzzle.rotateWithDefaults(puzzle, 0, 0, Rotation.LEFT, stage != 2, false, 16, null);
            NetPuzzle.rotateWithDefaults(puzzle, 0, 1, Rotation.UP, stage != 2, false, 16, null);
            NetPuzzle.rotateWithDefaults(puzzle, 1, 0, Rotation.DOWN, stage != 2, false, 16, null);
        }

        if (stage >= 3) {
            // Stage 3 and stage 100 tiles always get the flag false, whatever the stage.
            NetPuzzle.rotateWithDefaults(puzzle, 2, 1, Rotation.DOWN, false, false, 24, null);
            NetPuzzle.rotateWithDefaults(puzzle, 4, 2, Rotation.RIGHT, false, false, 24, null);
            NetPuzzle.rotateWithDefaults(puzzle, 1, 2, Rotation.RIGHT, false, false, 24, null);
            NetPuzzle.rotateWithDefaults(puzzle, 2, 3, Rotation.RIGHT, false, false, 24, null);
        }

        // Only stage 100 reaches this block; with it all four blocks set 25 distinct positions,
        // one per cell of a 5 by 5 grid, and each lower block's set must match the highlights of
        // the step that applies it.
        if (stage >= 100) {
            NetPuzzle.rotateWithDefaults(puzzle, 1, 1, Rotation.DOWN, false, false, 24, null);
            NetPuzzle.rotateWithDefaults(puzzle, 2, 2, Rotation.LEFT, false, false, 24, null);
            NetPuzzle.rotateWithDefaults(puzzle, 3, 2, Rotation.DOWN, false, false, 24, null);
            NetPuzzle.rotateWithDefaults(puzzle, 3, 3, Rotation.LEFT, false, false, 24, null);
            NetPuzzle.rotateWithDefaults(puzzle, 4, 1, Rotation.LEFT, false, false, 24, null);
            NetPuzzle.rotateWithDefaults(puzzle, 4, 3, Rotation.LEFT, false, false, 24, null);
            NetPuzzle.rotateWithDefaults(puzzle, 4, 4, Rotation.RIGHT, false, false, 24, null);
        }

    }

}
