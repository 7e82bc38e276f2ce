/*
 * Builds the Wrapping Net tutorial on a TutorialActor. The constructor fills the step list with
 * eleven zero-argument actions that share one NetPuzzle, the board actor and this tutorial, then
 * shows step 0. The steps call back into this class for colors, the highlight period and the two
 * board-setting helpers. setSolvedTiles rotates every tile to its solved orientation without
 * locking it, while setPartialTiles replays the lock groups cumulatively. Every shown step
 * initializes the puzzle before calling either helper.
 */
package app.tutorial.wrapnet;

import com.badlogic.gdx.graphics.Color;

import app.puzzle.net.NetPuzzle;
import app.puzzle.net.Rotation;
import app.ui.dialog.TutorialActor;

public final class WrappingNetTutorial extends TutorialActor {
    private final float highlightPeriod;

    public WrappingNetTutorial(NetActor netActor, float width) {
        super(netActor, width);
        // One pulse period is shared by the tile highlights of every step.
        highlightPeriod = 0.5f;
        // Fetched once, so all steps act on the same puzzle instance and each step resets it
        // itself.
        NetPuzzle puzzle = netActor.getNetPuzzle();

        // Step positions: 0 welcome, 1 solution, 2 step-by-step intro, 3 to 9 lock steps 1 to 7,
        // 10 end. Lock step n therefore sits at list index n + 2; for example, LockStep4Action is
        // at 6.
        getSteps().add(new WelcomeAction(puzzle, netActor, this));
        // Constructor argument order differs between step classes: puzzle, tutorial, board for
        // most of them, but puzzle, board, tutorial for the welcome and intro steps, so check each
        // constructor when adding a step.
        getSteps().add(new ShowSolutionAction(puzzle, this, netActor));
        getSteps().add(new StepByStepAction(puzzle, netActor, this));
        getSteps().add(new LockStep1Action(puzzle, this, netActor));
        getSteps().add(new LockStep2Action(puzzle, this, netActor));
        getSteps().add(new LockStep3Action(puzzle, this, netActor));
        getSteps().add(new LockStep4Action(puzzle, this, netActor));
        getSteps().add(new LockStep5Action(puzzle, this, netActor));
        getSteps().add(new LockStep6Action(puzzle, this, netActor));
        getSteps().add(new LockStep7Action(puzzle, this, netActor));
        // EndAction takes no puzzle because it never touches the board.
        getSteps().add(new EndAction(netActor, this));

        // Called only after all eleven adds, so index 0 and every later index exist when the first
        // step is shown.
        showStep(0);
    }

    /**
     * These package-private accessors expose the inherited colors to the step classes; every lock
     * step uses the first color, and only steps 2 and 3 also use the second.
     */
    Color getFirstColor() {
        return getPrimaryColor();
    }

    Color getSecondColor() {
        return getSecondaryColor();
    }

    float getHighlightPeriod() {
        return highlightPeriod;
    }

    // Rotates every tile of the 5x5 board into its solved position.
    final void setSolvedTiles(final NetPuzzle puzzle) {
        // Mask 24 sets bits 3 and 4 of Kotlin's default-argument mask, so both boolean arguments
        // fall back to their defaults and the false literals are ignored; no setTileFixed call
        // follows, so the tiles stay rotatable.
        NetPuzzle.rotateWithDefaults(puzzle, 0, 0, Rotation.UP, false, false, 24, null);
        NetPuzzle.rotateWithDefaults(puzzle, 0, 1, Rotation.LEFT, false, false, 24, null);
        NetPuzzle.rotateWithDefaults(puzzle, 0, 2, Rotation.LEFT, false, false, 24, null);
        NetPuzzle.rotateWithDefaults(puzzle, 0, 3, Rotation.UP, false, false, 24, null);
        NetPuzzle.rotateWithDefaults(puzzle, 0, 4, Rotation.DOWN, false, false, 24, null);
        NetPuzzle.rotateWithDefaults(puzzle, 1, 0, Rotation.DOWN, false, false, 24, null);
        NetPuzzle.rotateWithDefaults(puzzle, 1, 1, Rotation.LEFT, false, false, 24, null);
        NetPuzzle.rotateWithDefaults(puzzle, 1, 2, Rotation.RIGHT, false, false, 24, null);
        NetPuzzle.rotateWithDefaults(puzzle, 1, 3, Rotation.DOWN, false, false, 24, null);
        NetPuzzle.rotateWithDefaults(puzzle, 1, 4, Rotation.RIGHT, false, false, 24, null);
        NetPuzzle.rotateWithDefaults(puzzle, 2, 0, Rotation.RIGHT, false, false, 24, null);
        NetPuzzle.rotateWithDefaults(puzzle, 2, 1, Rotation.UP, false, false, 24, null);
        NetPuzzle.rotateWithDefaults(puzzle, 2, 2, Rotation.LEFT, false, false, 24, null);
        NetPuzzle.rotateWithDefaults(puzzle, 2, 3, Rotation.RIGHT, false, false, 24, null);
        NetPuzzle.rotateWithDefaults(puzzle, 2, 4, Rotation.LEFT, false, false, 24, null);
        NetPuzzle.rotateWithDefaults(puzzle, 3, 0, Rotation.RIGHT, false, false, 24, null);
        NetPuzzle.rotateWithDefaults(puzzle, 3, 1, Rotation.DOWN, false, false, 24, null);
        NetPuzzle.rotateWithDefaults(puzzle, 3, 2, Rotation.UP, false, false, 24, null);
        NetPuzzle.rotateWithDefaults(puzzle, 3, 3, Rotation.UP, false, false, 24, null);
        NetPuzzle.rotateWithDefaults(puzzle, 3, 4, Rotation.DOWN, false, false, 24, null);
        NetPuzzle.rotateWithDefaults(puzzle, 4, 0, Rotation.UP, false, false, 24, null);
        NetPuzzle.rotateWithDefaults(puzzle, 4, 1, Rotation.DOWN, false, false, 24, null);
        NetPuzzle.rotateWithDefaults(puzzle, 4, 2, Rotation.RIGHT, false, false, 24, null);
        NetPuzzle.rotateWithDefaults(puzzle, 4, 3, Rotation.DOWN, false, false, 24, null);
        NetPuzzle.rotateWithDefaults(puzzle, 4, 4, Rotation.LEFT, false, false, 24, null);
    }

    // Rotates and locks all tiles covered by tutorial steps 1 up to the given step.
    final void setPartialTiles(final NetPuzzle puzzle, final int index) {
        // Each group runs once index reaches its step, so the groups are cumulative: index 3
        // applies groups 1, 2 and 3, and index 0 or below changes nothing.
        if (index >= 1) {
            // Mask 16 defaults only the last boolean; the fourth argument is index != 1, which is
            // false only when this is the newest group and true when later steps replay it.
            NetPuzzle.rotateWithDefaults(puzzle, 1, 1, Rotation.LEFT, index != 1, false, 16, null);
            puzzle.setTileFixed(1, 1, true);
            NetPuzzle.rotateWithDefaults(puzzle, 2, 0, Rotation.RIGHT, index != 1, false, 16, null);
            puzzle.setTileFixed(2, 0, true);
        }

        if (index >= 2) {
            // (1,2) is rotated UP here and RIGHT again in group 5, so for index 5 or more the
            // later RIGHT wins and the tile matches setSolvedTiles.
            NetPuzzle.rotateWithDefaults(puzzle, 1, 2, Rotation.UP, index != 2, false, 16, null);
            puzzle.setTileFixed(1, 2, true);
            NetPuzzle.rotateWithDefaults(puzzle, 1, 3, Rotation.DOWN, index != 2, false, 16, null);
            puzzle.setTileFixed(1, 3, true);
        }

        if (index >= 3) {
            NetPuzzle.rotateWithDefaults(puzzle, 3, 1, Rotation.DOWN, index != 3, false, 16, null);
            puzzle.setTileFixed(3, 1, true);
            NetPuzzle.rotateWithDefaults(puzzle, 3, 2, Rotation.DOWN, index != 3, false, 16, null);
            puzzle.setTileFixed(3, 2, true);
        }

        if (index >= 4) {
            NetPuzzle.rotateWithDefaults(puzzle, 2, 1, Rotation.UP, index != 4, false, 16, null);
            puzzle.setTileFixed(2, 1, true);
            NetPuzzle.rotateWithDefaults(puzzle, 2, 2, Rotation.LEFT, index != 4, false, 16, null);
            puzzle.setTileFixed(2, 2, true);
            NetPuzzle.rotateWithDefaults(puzzle, 0, 2, Rotation.LEFT, index != 4, false, 16, null);
            puzzle.setTileFixed(0, 2, true);
            NetPuzzle.rotateWithDefaults(puzzle, 0, 1, Rotation.LEFT, index != 4, false, 16, null);
            puzzle.setTileFixed(0, 1, true);
            NetPuzzle.rotateWithDefaults(puzzle, 1, 4, Rotation.RIGHT, index != 4, false, 16, null);
            puzzle.setTileFixed(1, 4, true);
        }

        // Group 5 locks (1,2) a second time after group 2 already did.
        if (index >= 5) {
            NetPuzzle.rotateWithDefaults(puzzle, 0, 0, Rotation.UP, index != 5, false, 16, null);
            puzzle.setTileFixed(0, 0, true);
            NetPuzzle.rotateWithDefaults(puzzle, 1, 0, Rotation.DOWN, index != 5, false, 16, null);
            puzzle.setTileFixed(1, 0, true);
            NetPuzzle.rotateWithDefaults(puzzle, 1, 2, Rotation.RIGHT, index != 5, false, 16, null);
            puzzle.setTileFixed(1, 2, true);
            NetPuzzle.rotateWithDefaults(puzzle, 2, 4, Rotation.LEFT, index != 5, false, 16, null);
            puzzle.setTileFixed(2, 4, true);
            NetPuzzle.rotateWithDefaults(puzzle, 4, 1, Rotation.DOWN, index != 5, false, 16, null);
            puzzle.setTileFixed(4, 1, true);
            NetPuzzle.rotateWithDefaults(puzzle, 4, 2, Rotation.RIGHT, index != 5, false, 16, null);
            puzzle.setTileFixed(4, 2, true);
        }

        if (index >= 6) {
            NetPuzzle.rotateWithDefaults(puzzle, 4, 4, Rotation.LEFT, index != 6, false, 16, null);
            puzzle.setTileFixed(4, 4, true);
            NetPuzzle.rotateWithDefaults(puzzle, 4, 3, Rotation.DOWN, index != 6, false, 16, null);
            puzzle.setTileFixed(4, 3, true);
            NetPuzzle.rotateWithDefaults(puzzle, 3, 3, Rotation.UP, index != 6, false, 16, null);
            puzzle.setTileFixed(3, 3, true);
            NetPuzzle.rotateWithDefaults(puzzle, 2, 3, Rotation.RIGHT, index != 6, false, 16, null);
            puzzle.setTileFixed(2, 3, true);
        }

        // Only index 7 or above reaches this last group, after which all 25 tiles have been
        // rotated and locked; an index above 7 applies every group with true as the fourth
        // argument.
        if (index >= 7) {
            NetPuzzle.rotateWithDefaults(puzzle, 0, 3, Rotation.UP, index != 7, false, 16, null);
            puzzle.setTileFixed(0, 3, true);
            NetPuzzle.rotateWithDefaults(puzzle, 0, 4, Rotation.DOWN, index != 7, false, 16, null);
            puzzle.setTileFixed(0, 4, true);
            NetPuzzle.rotateWithDefaults(puzzle, 3, 0, Rotation.RIGHT, index != 7, false, 16, null);
            puzzle.setTileFixed(3, 0, true);
            NetPuzzle.rotateWithDefaults(puzzle, 3, 4, Rotation.DOWN, index != 7, false, 16, null);
            puzzle.setTileFixed(3, 4, true);
            NetPuzzle.rotateWithDefaults(puzzle, 4, 0, Rotation.UP, index != 7, false, 16, null);
            puzzle.setTileFixed(4, 0, true);
        }
    }
}
