/*
 * Shows an error message with a single OK button that reports ok. With closable false there is no
 * X button and no key mapping, so OK is its only control.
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

public final class ErrorDialog extends AppDialog {
    public ErrorDialog(String error, ValueCallback listener) {
        super(listener, false);

        Label label = LabelBuilder.Companion.small(error, LabelStyle.SECONDARY).build();
        float w = RangesKt.coerceAtMost(label.getPrefWidth(), getMaxWidth());
        label.setAlignment(Align.center);
        label.setWrap(true);

        getContentTable().add(label).width(w).row();

        TextButtonBuilder builder = TextButtonBuilder.Companion
                .medium(GameState.Companion.getLocalization().get("common.ok"), ButtonTheme.PRIMARY);
        builder.padding(BaseScreen.companion.getSpacingLarge());
        button(builder.build(ErrorOkListener.instance), "ok");

        setHeight(getPrefHeight());
        // Fits the content but stays no wider than maxWidth.
        setWidth(RangesKt.coerceAtMost(getPrefWidth(), getMaxWidth()));
    }
}
