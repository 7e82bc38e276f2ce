/*
 * Builds a dialog asking whether to open the app store, with a wrapped message and two buttons: a
 * red refusal and a green store button, each tagged with a result value. The listener is handed to
 * the AppDialog base.
 */
package app.ui.dialog2;

import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.utils.Align;

import app.main.GameState;
import app.screen.BaseScreen;
import app.screen.result.ValueCallback;
import app.ui.ButtonTheme;
import app.ui.LabelBuilder;
import app.ui.LabelStyle;
import app.ui.TextButtonBuilder;

import kotlin.Unit;
import kotlin.ranges.RangesKt;

public final class AskOpenStoreDialog extends AppDialog {


    public AskOpenStoreDialog(ValueCallback listener) {
        super(listener);

        Label askLabel =
                LabelBuilder.Companion.small(GameState.INSTANCE.getLocalization().get("tttl.ask-text"), LabelStyle.SECONDARY).build();

        // The preferred width is read before wrapping is enabled, as a wrapping Label reports
        // none; capping it at the dialog's maximum width makes long text wrap.
        float contentTableWidth = RangesKt.coerceAtMost(askLabel.getPrefWidth(), this.getMaxWidth());
        // Centres the wrapped lines.
        askLabel.setAlignment(Align.center);
        askLabel.setWrap(true);
        this.getContentTable().add(askLabel).width(contentTableWidth).row();

        TextButtonBuilder noThanksBuilder =
                TextButtonBuilder.Companion.small(GameState.INSTANCE.getLocalization().get("common.no-thanks"), ButtonTheme.PRIMARY_RED);
        noThanksBuilder.padding(BaseScreen.companion.getSpacingLarge());
        TextButton noThanksButton = noThanksBuilder.build(textButton -> Unit.INSTANCE);
        // The refusal button is registered with the value "cancel", and the store button below
        // with "open_app_store".
        this.button(noThanksButton, "cancel");

        TextButtonBuilder openStoreBuilder =
                TextButtonBuilder.Companion.small(GameState.INSTANCE.getLocalization().get("tttl.open-app-store"), ButtonTheme.PRIMARY_GREEN);
        openStoreBuilder.padding(BaseScreen.companion.getSpacingLarge());
        TextButton openStoreButton = openStoreBuilder.build(textButton -> Unit.INSTANCE);
        this.button(openStoreButton, "open_app_store");

        // Sizing comes last, after both buttons are added, so the minimum height and preferred
        // width include all content.
        this.setHeight(this.getMinHeight());
        this.setWidth(this.getPrefWidth());
    }

}
