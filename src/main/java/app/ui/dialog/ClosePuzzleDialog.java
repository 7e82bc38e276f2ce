/*
 * Builds a dialog that asks whether to save before a puzzle is closed. It shows a localized title,
 * then a red "don't save" button and a green "save" button, each tied to a result string. The
 * dialog then sizes itself to its preferred height and a widened width.
 */
package app.ui.dialog;

import app.main.GameState;
import app.screen.result.ValueCallback;
import app.ui.dialog2.AppDialog;
import app.screen.BaseScreen;
import app.ui.ButtonTheme;
import app.ui.LabelBuilder;
import app.ui.LabelStyle;
import app.ui.TextButtonBuilder;

public final class ClosePuzzleDialog extends AppDialog {

    public ClosePuzzleDialog(ValueCallback listener) {
        // mask 2 leaves the second constructor argument at its default
        super(listener, false, 2, null);

        getContentTable().add(LabelBuilder.Companion.medium(GameState.Companion.getLocalization().get("closepuzzle.title"), LabelStyle.SECONDARY).build()).padLeft(BaseScreen.companion.getSpacingSmall()).left().expandX().row();

        TextButtonBuilder buttonBuilder = TextButtonBuilder.Companion.small(GameState.Companion.getLocalization().get("closepuzzle.dont-save"), ButtonTheme.PRIMARY_RED);
        buttonBuilder.padding(BaseScreen.companion.getSpacingLarge());
        // The string passed with each button is the value tied to that button as its result, so
        // "dont-save" and "save" are what tell the two choices apart.
        this.button(buttonBuilder.build(DontSaveHandler.INSTANCE), "dont-save");
        buttonBuilder = TextButtonBuilder.Companion.small(GameState.Companion.getLocalization().get("closepuzzle.save"), ButtonTheme.PRIMARY_GREEN);
        buttonBuilder.padding(BaseScreen.companion.getSpacingLarge());
        this.button(buttonBuilder.build(SaveHandler.INSTANCE), "save");
        this.setHeight(this.getPrefHeight());
        // Width is 1.6 times the preferred width, capped at getMaxDialogWidth(); a preferred width
        // of 300 gives 480 unless the cap is lower.
        this.setWidth(kotlin.ranges.RangesKt.coerceAtMost(this.getPrefWidth() * 1.6F, this.getMaxDialogWidth()));
    }
}
