/*
 * Provides the shared click action for the sign-in button; click has an empty body, and invoke
 * casts its argument to TextButton and returns Unit to satisfy Function1.
 */
package app.ui.dialog2;

import com.badlogic.gdx.scenes.scene2d.ui.TextButton;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

final class SignInListener extends Lambda implements Function1 {
    public static final SignInListener instance = new SignInListener();

    SignInListener() {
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
