/*
 * Serves as the shared click action of the error dialog's OK button: click has an empty body, and
 * invoke only casts its argument and returns Unit, as Function1 requires.
 */
package app.ui.dialog2;

import com.badlogic.gdx.scenes.scene2d.ui.TextButton;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

final class ErrorOkListener extends Lambda implements Function1 {
    public static final ErrorOkListener instance = new ErrorOkListener();

    ErrorOkListener() {
        super(1);
    }

    public final void click(TextButton textButton) {
        // The dialog reports the button's result itself.
    }

    @Override
    public Object invoke(Object object) {
        click((TextButton) object);
        return Unit.INSTANCE;
    }
}
