/*
 * Asks the player to sign in with a heading, an explanation wrapped to at most maxWidth, and one
 * button registered through button() that reports sign_in. keepOpen is never set here, so that
 * result closes the dialog. Mask 2 also makes the dialog closable, with cancel as its value.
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

public final class SignInDialog extends AppDialog {
    public SignInDialog(ValueCallback listener) {
        super(listener, false, 2, null);

        getContentTable().add(LabelBuilder.Companion
                .medium(GameState.Companion.getLocalization().get("common.google-play"), LabelStyle.SECONDARY).build())
                .left().row();

        Label label = LabelBuilder.Companion
                .small(GameState.Companion.getLocalization().get("signin.label"), LabelStyle.SECONDARY).build();
        // Caps the width before wrapping, so a label wider than maxWidth breaks into lines that
        // fit.
        float w = RangesKt.coerceAtMost(label.getPrefWidth(), getMaxWidth());
        label.setWrap(true);
        label.setAlignment(Align.center);

        getContentTable().add(label).width(w).row();
        TextButtonBuilder builder = TextButtonBuilder.Companion
                .medium(GameState.Companion.getLocalization().get("signin"), ButtonTheme.PRIMARY);
        builder.padding(BaseScreen.companion.getSpacingLarge());
        button(builder.build(SignInListener.instance), "sign_in");

        setHeight(getPrefHeight());
        setWidth(RangesKt.coerceAtMost(getPrefWidth(), getMaxWidth()));
    }
}
