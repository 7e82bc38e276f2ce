/*
 * Asks the player for a rating with three buttons, registered through button(), that report
 * go_rate, not_now or the never value through result. closable is false, so there is no X button
 * and no key exit. Each click action is an empty singleton, because the value comes from the
 * button registration.
 */
package app.ui.dialog2;

import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;

import app.main.GameState;
import app.screen.result.ValueCallback;
import app.screen.BaseScreen;
import app.ui.ButtonTheme;
import app.ui.LabelBuilder;
import app.ui.LabelStyle;
import app.ui.TextButtonBuilder;

import kotlin.ranges.RangesKt;

public final class FeedbackDialog extends AppDialog {
    public FeedbackDialog(ValueCallback listener) {
        super(listener, false);

        Label label = LabelBuilder.Companion
                .small(GameState.Companion.getLocalization().get("feedback.ask-text"), LabelStyle.SECONDARY).build();
        float w = RangesKt.coerceAtMost(label.getPrefWidth(), getMaxWidth());
        label.setAlignment(Align.center);
        label.setWrap(true);

        getContentTable().add(label).width(w).row();

        TextButtonBuilder builder =
                TextButtonBuilder.Companion.small(GameState.Companion.getLocalization().get("common.rate"), ButtonTheme.PRIMARY);
        builder.padding(BaseScreen.companion.getSpacingLarge());
        button(builder.build(FeedbackRateListener.instance), "go_rate");

        builder = TextButtonBuilder.Companion
                .small(GameState.Companion.getLocalization().get("common.not-now"), ButtonTheme.PRIMARY_YELLOW);
        builder.padding(BaseScreen.companion.getSpacingLarge());
        button(builder.build(FeedbackNotNowListener.instance), "not_now");

        builder = TextButtonBuilder.Companion
                .small(GameState.Companion.getLocalization().get("common.never"), ButtonTheme.PRIMARY_RED);
        builder.padding(BaseScreen.companion.getSpacingLarge());
        // The value is " never" with a leading space, so a listener comparing strings must match
        // it exactly.
        button(builder.build(FeedbackNeverListener.instance), " never");

        // Uses the minimum height rather than the preferred one, and the width is not capped at
        // maxWidth here.
        setHeight(getMinHeight());
        setWidth(getPrefWidth());
    }
}
