/*
 * Shows a settings dialog with a consent button and a console button; both report through result
 * while keepOpen keeps the dialog on screen. The console button reports open_console only once
 * tapCount reaches ten. Mask 2 makes the dialog closable, so the X button and the Escape and Back
 * keys report cancel.
 */
package app.ui.dialog2;

import com.badlogic.gdx.scenes.scene2d.ui.TextButton;

import app.main.GameState;
import app.screen.result.ValueCallback;
import app.screen.BaseScreen;
import app.ui.ButtonTheme;
import app.ui.LabelBuilder;
import app.ui.LabelStyle;
import app.ui.TextButtonBuilder;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;
import kotlin.ranges.RangesKt;

public final class SettingsDialog extends AppDialog {
    /**
     * Counts taps on the console button for the dialog's whole life; it is never reset, so taps
     * 10, 11 and onward each report.
     */
    private int tapCount;

    public SettingsDialog(ValueCallback listener) {
        super(listener, false, 2, null);

        getContentTable().add(LabelBuilder.Companion
                .medium(GameState.Companion.getLocalization().get("common.settings"), LabelStyle.SECONDARY).build())
                .left().row();
        TextButtonBuilder builder = TextButtonBuilder.Companion
                .medium(GameState.Companion.getLocalization().get("generalsettings.manage-consent"), ButtonTheme.PRIMARY);
        builder.padding(BaseScreen.companion.getSpacingLarge());
        getContentTable().add(builder.build(new ManageConsentListener())).fillX().row();

        builder = TextButtonBuilder.Companion.medium("Open console", ButtonTheme.PRIMARY);
        builder.padding(BaseScreen.companion.getSpacingLarge());
        getContentTable().add(builder.build(new OpenConsoleListener())).fillX().row();

        setHeight(getPrefHeight());
        setWidth(RangesKt.coerceAtMost(getPrefWidth(), getMaxWidth()));
    }

    private final class ManageConsentListener extends Lambda implements Function1 {
        ManageConsentListener() {
            super(1);
        }

        public final void click(TextButton textButton) {
            // Keeps the dialog open while the listener handles manage_consent.
            setKeepOpen(true);
            result("manage_consent");
        }

        @Override
        public Object invoke(Object object) {
            click((TextButton) object);
            return Unit.INSTANCE;
        }
    }

    private final class OpenConsoleListener extends Lambda implements Function1 {
        OpenConsoleListener() {
            super(1);
        }

        public final void click(TextButton textButton) {
            // Set on every tap, including the first nine, which call no result, so the flag then
            // stays set for whichever result comes next.
            setKeepOpen(true);
            // The console opens only from the tenth tap on.
            tapCount++;
            if (tapCount >= 10) {
                result("open_console");
            }
        }

        @Override
        public Object invoke(Object object) {
            click((TextButton) object);
            return Unit.INSTANCE;
        }
    }
}
