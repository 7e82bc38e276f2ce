/*
 * Offers three game-service actions under a heading, as full-width buttons in the content table:
 * saved games, achievements and leaderboards. Each click action sets keepOpen and then calls
 * result with its own string. The listener receives the request while the dialog stays on screen,
 * and the flag is cleared again after that one result. The X button and the Escape and Back keys
 * close the dialog by reporting cancel.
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

public final class GamesDialog extends AppDialog {
    public GamesDialog(ValueCallback listener) {
        // Mask 2 makes the constructor ignore the false argument, so this dialog is closable and
        // gets the X button.
        super(listener, false, 2, null);

        getContentTable().add(LabelBuilder.Companion
                .medium(GameState.Companion.getLocalization().get("common.google-play"), LabelStyle.SECONDARY).build())
                .left().row();
        TextButtonBuilder builder = TextButtonBuilder.Companion
                .medium(GameState.Companion.getLocalization().get("signin.saved-games"), ButtonTheme.PRIMARY);
        builder.padding(BaseScreen.companion.getSpacingLarge());
        // Added to the content table, not through button(), so the value reaches result only from
        // the click action below.
        getContentTable().add(builder.build(new ShowSavedGamesListener())).fillX().row();

        builder = TextButtonBuilder.Companion
                .medium(GameState.Companion.getLocalization().get("signin.achievements"), ButtonTheme.PRIMARY);
        builder.padding(BaseScreen.companion.getSpacingLarge());
        getContentTable().add(builder.build(new ShowAchievementsListener())).fillX().row();
        builder = TextButtonBuilder.Companion
                .medium(GameState.Companion.getLocalization().get("signin.leaderboards"), ButtonTheme.PRIMARY);
        builder.padding(BaseScreen.companion.getSpacingLarge());
        getContentTable().add(builder.build(new ShowLeaderboardsListener())).fillX().row();

        // Sized to the content, with the width held to maxWidth.
        setHeight(getPrefHeight());
        setWidth(RangesKt.coerceAtMost(getPrefWidth(), getMaxWidth()));
    }

    private final class ShowSavedGamesListener extends Lambda implements Function1 {
        ShowSavedGamesListener() {
            super(1);
        }

        public final void click(TextButton textButton) {
            // Must come before result, which reads keepOpen once and resets it; swapping the two
            // lines would close the dialog.
            setKeepOpen(true);
            result("show_saved_games");
        }

        @Override
        public Object invoke(Object object) {
            click((TextButton) object);
            return Unit.INSTANCE;
        }
    }

    private final class ShowAchievementsListener extends Lambda implements Function1 {
        ShowAchievementsListener() {
            super(1);
        }

        public final void click(TextButton textButton) {
            setKeepOpen(true);
            result("show_achievements");
        }

        @Override
        public Object invoke(Object object) {
            click((TextButton) object);
            return Unit.INSTANCE;
        }
    }

    private final class ShowLeaderboardsListener extends Lambda implements Function1 {
        ShowLeaderboardsListener() {
            super(1);
        }

        public final void click(TextButton textButton) {
            setKeepOpen(true);
            result("show_leaderboards");
        }

        @Override
        public Object invoke(Object object) {
            click((TextButton) object);
            return Unit.INSTANCE;
        }
    }
}
