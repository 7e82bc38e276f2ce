/*
 * Provides the shared click action for the feedback dialog's rate button; click has an empty body,
 * and invoke casts its argument to TextButton and returns Unit, as Function1 requires.
 */
package app.ui.dialog2;

import com.badlogic.gdx.scenes.scene2d.ui.TextButton;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

final class FeedbackRateListener extends Lambda implements Function1 {
    public static final FeedbackRateListener instance = new FeedbackRateListener();

    FeedbackRateListener() {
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
