/*
 * Builds a primary-styled button with a caption on the left and a completion percentage on the
 * right. The percentage text comes from formatPercent, using progress and max.
 */
package app.ui.buttons;

import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.utils.Align;

import app.ui.assets.TextSize;
import app.screen.BaseScreen;
import app.ui.ButtonTheme;
import app.ui.LabelBuilder;
import app.ui.LabelStyle;
import app.ui.TextButtonParams;
import app.ui.UiTheme;

public final class ProgressButton extends TextButton {
    public ProgressButton(String text, int progress, int max) {
        super("", UiTheme.INSTANCE.getTextButtonStyles()
                .get(new TextButtonParams(ButtonTheme.PRIMARY, TextSize.MD)));

        // Drops the cells the TextButton constructor made and also clears cell defaults, so the
        // empty-text label takes no space and the padding defaults have to be set after this call.
        reset();
        defaults().padLeft(BaseScreen.companion.getSpacingSmall()).padRight(BaseScreen.companion.getSpacingSmall());
        add(LabelBuilder.Companion.medium(text, LabelStyle.PRIMARY).build())
                .padRight(BaseScreen.companion.getSpacingLarge()).left();

        Label progressLabel = LabelBuilder.Companion
                .small(formatPercent(progress, max), LabelStyle.PRIMARY).build();
        progressLabel.setAlignment(Align.right);
        add(progressLabel).right().expandX();
    }

    private final String formatPercent(int part, int whole) {
        // Counted in whole tenths, as a float lies just below some exact tenths.
        int tenths = (int) (part * 1000L / whole);
        int intPart = tenths / 10;
        int decPart = tenths % 10;
        StringBuilder sb = new StringBuilder();
        sb.append(intPart);
        sb.append('.');
        sb.append(decPart);
        sb.append('%');
        return sb.toString();
    }
}
