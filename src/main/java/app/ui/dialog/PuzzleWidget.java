/*
 * Abstract table for a puzzle view; subclasses must implement dispose.
 */
package app.ui.dialog;

import com.badlogic.gdx.scenes.scene2d.ui.Table;

public abstract class PuzzleWidget extends Table {
    public PuzzleWidget(PuzzleActor puzzleActor) {
        super();
    }

    public abstract void dispose();
}
