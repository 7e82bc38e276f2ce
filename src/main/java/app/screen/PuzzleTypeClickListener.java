/*
 * Click listener for one puzzle-type row on the puzzle selection screen; each click builds a fresh
 * PackSelectScreen for the stored type and makes it current.
 */
package app.screen;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

import app.main.GameState;
import app.puzzle.PuzzleType;

public final class PuzzleTypeClickListener extends ClickListener {
    final PuzzleType puzzleType;

     PuzzleTypeClickListener(PuzzleType puzzleType) {
        this.puzzleType = puzzleType;
    }

    @Override
    public void clicked(InputEvent event, float x, float y) {
        GameState.INSTANCE.setScreen(new PackSelectScreen(puzzleType));
    }

}
