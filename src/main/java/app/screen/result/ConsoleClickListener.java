/*
 * Click listener for ConsolePanel; each click only prints a fixed line to standard output.
 */
package app.screen.result;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

public final class ConsoleClickListener extends ClickListener {
    ConsoleClickListener() {
    }

    @Override
    public void clicked(final InputEvent event, final float x, final float y) {
        System.out.println("Clicked on console");
    }
}
