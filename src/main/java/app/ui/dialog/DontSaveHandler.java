package app.ui.dialog;

import com.badlogic.gdx.scenes.scene2d.ui.TextButton;

import h.s;
import h.y.b.l;

/**
 * Stateless click handler for the "dont-save" button; the single shared INSTANCE is reused.
 */
final class DontSaveHandler extends h.y.c.i implements l {
    public static final DontSaveHandler INSTANCE = new DontSaveHandler();

    DontSaveHandler() {
        super(1);
    }

    public final void onClick(TextButton it) {
        // no extra action; the dialog result is passed on by the dialog itself
    }

    /**
     * Called with the clicked button, which it casts, and always returns s.a.
     */
    @Override
    public Object d(Object button) {
        this.onClick((TextButton) button);
        s unit = s.a;
        return unit;
    }
}
