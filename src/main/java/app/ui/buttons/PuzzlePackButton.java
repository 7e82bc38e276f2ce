/*
 * Builds a primary-styled button for a puzzle pack, with the pack name on the left, a won/total
 * count pushed right by expandX, and a gold star icon at the far right. reset() empties the
 * inherited cells first, so the row holds only these three.
 */
package app.ui.buttons;

import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;

import app.puzzle.PuzzlePack;
import app.ui.assets.AssetController;
import app.ui.assets.TextSize;
import app.screen.BaseScreen;
import app.ui.ButtonTheme;
import app.ui.LabelBuilder;
import app.ui.LabelStyle;
import app.ui.TextButtonParams;
import app.ui.UiTheme;

public final class PuzzlePackButton extends TextButton {
    public PuzzlePackButton(PuzzlePack puzzlePack, int won, int total) {
        super("", UiTheme.INSTANCE.getTextButtonStyles()
                .get(new TextButtonParams(ButtonTheme.PRIMARY, TextSize.MD)));
        reset();

        Label nameLabel = LabelBuilder.Companion
                .medium(puzzlePack.getName(), LabelStyle.PRIMARY)
                .build();
        add(nameLabel).left().padLeft(BaseScreen.companion.getSpacingSmall())
                .spaceRight(BaseScreen.companion.getSpacingLarge());
        // Shown as raw counts, so won 4 and total 10 read 4/10.
        add(LabelBuilder.Companion.small(won + "/" + total, LabelStyle.PRIMARY).build())
                .right().expandX().spaceRight(BaseScreen.companion.getSpacingSmall());

        // Star image.
        Image starImage = new Image(AssetController.getDrawable$default(AssetController.INSTANCE, "stars/star_gold", null, 2, null));
        // The star is sized from the name label's preferred height, so that label must be built
        // first; a 40-pixel label gives a 32-pixel square.
        add(starImage).size(nameLabel.getPrefHeight() * 0.8f)
                .padRight(BaseScreen.companion.getSpacingSmall() * 0.5f);
    }
}
