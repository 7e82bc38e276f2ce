package app.ui.dialog;

import com.badlogic.gdx.scenes.scene2d.ui.TextButton;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

/**
 * Stateless click handler for the "save" button; the single shared INSTANCE is reused.
 */
final class SaveHandler extends Lambda implements Function1 {
    public static final SaveHandler INSTANCE = new SaveHandler();

    SaveHandler() {
        super(1);
    }

    public final void onClick(TextButton it) {
        // no extra action; the dialog result is passed on by the dialog itself
    }

    /**
     * Called with the clicked button, which it casts, and always returns Unit.INSTANCE.
     */
    @Override
    public Object invoke(Object button) {
        this.onClick((TextButton) button);
        return Unit.INSTANCE;
    }
}
