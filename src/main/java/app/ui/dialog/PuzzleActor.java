/*
 * Base group actor for a puzzle that tracks an available area, a lock state and callbacks to run
 * on rescale. The constructor subscribes to the puzzle, so solving it moves the state to
 * PermaLocked. After that, lock() leaves the state alone and only unlock(true) clears it.
 * onRescaled runs every registered callback in insertion order, and subclasses override it to
 * resize themselves.
 */
package app.ui.dialog;

import com.badlogic.gdx.scenes.scene2d.Group;

import app.puzzle.Puzzle;
import app.puzzle.PuzzleListener;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import java.util.ArrayList;
import java.util.Iterator;

public abstract class PuzzleActor extends Group {
    private final Puzzle puzzle;
    /**
     * Available area in whole units, 100 by 100 until set; subclasses read it through
     * getAvailableWidth and getAvailableHeight.
     */
    private int width;
    private int height;
    private LockState lockState;
    private ArrayList<Function0<Unit>> rescaleListeners;

    public PuzzleActor(Puzzle puzzle) {
        super();
        this.puzzle = puzzle;
        this.width = 100;
        this.height = 100;
        this.lockState = LockState.Unlocked;
        this.rescaleListeners = new ArrayList<>();
        puzzle.addListener(new PuzzleListener() {
            @Override
            public void onChanged() {
            }

            @Override
            public void onSolved() {
                // Once solved, the actor stays PermaLocked until unlock(true) is called.
                PuzzleActor.this.lockState = LockState.PermaLocked;
            }
        });
    }

    protected final int getAvailableHeight() {
        return this.height;
    }

    protected final int getAvailableWidth() {
        return this.width;
    }

    public final LockState getLockState() {
        return this.lockState;
    }

    /**
     * This int overload only records the available area and does not change the actor's own width
     * and height.
     */
    public final void setSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public final void lock() {
        // A perma-locked actor is never downgraded to Locked.
        if (this.lockState != LockState.PermaLocked) {
            this.lockState = LockState.Locked;
        }

    }

    // Fills in the default argument selected by the mask, then delegates to unlock.
    public static void unlockDefault(PuzzleActor actor, boolean force, int mask, Object marker) {
        if (marker != null) {
            throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: unlockStatus");
        } else {
            // Mask bit 1 replaces force with false, so mask 1 with force true still performs an
            // ordinary unlock that keeps PermaLocked.
            force = (mask & 1) != 0 ? false : force;
            actor.unlock(force);
        }
    }

    public final void unlock(boolean force) {
        // force bypasses the perma lock; without it, only Locked or Unlocked actors become
        // Unlocked.
        if (force || this.lockState != LockState.PermaLocked) {
            this.lockState = LockState.Unlocked;
        }

    }

    public final void addRescaleListener(Function0<Unit> listener) {
        // Duplicates are kept, so a listener added twice runs twice per rescale.
        this.rescaleListeners.add(listener);
    }

    // Callers' names for the members above.
    public final void setLayoutChangedListener(Function0<Unit> listener) {
        this.addRescaleListener(listener);
    }

    public final void setViewportSize(int width, int height) {
        this.setSize(width, height);
    }

    /**
     * Forwards unchanged to onRescaledDefault.
     */
    public static void onRescaled$default(PuzzleActor actor, boolean alwaysFit, Integer size, int mask, Object marker) {
        onRescaledDefault(actor, alwaysFit, size, mask, marker);
    }

    /**
     * Runs every listener in rescaleListeners on each rescale; overrides must call super to keep
     * this.
     */
    public void onRescaled(boolean alwaysFit, Integer size) {
        Iterator<Function0<Unit>> iterator = this.rescaleListeners.iterator();

        while (iterator.hasNext()) {
            Function0<Unit> listener = iterator.next();
            listener.invoke();
        }

    }

    // Fills in the default argument selected by the mask, then delegates to onRescaled.
    public static void onRescaledDefault(PuzzleActor actor, boolean alwaysFit, Integer size, int mask, Object marker) {
        if (marker != null) {
            throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: puzzleRescaled");
        } else {
            // Mask bit 2 drops size to null; alwaysFit has no default and is passed through as
            // given.
            if ((mask & 2) != 0) {
                size = null;
            }

            actor.onRescaled(alwaysFit, size);
        }
    }
}
