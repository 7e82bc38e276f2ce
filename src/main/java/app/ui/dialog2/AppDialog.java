/*
 * Provides the base for the app's dialogs: a window with an optional close button and a size limit
 * that leaves room for screen margins and the ad strip. Dialog buttons, the close button and the
 * Escape and Back keys all end in result. result hands the value to the listener and then runs
 * onClosed and removes the dialog, unless setKeepOpen(true) was called just before.
 * positionChanged and sizeChanged keep the close button pinned to the top-right corner.
 */
package app.ui.dialog2;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Dialog;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;

import app.main.AdPurchaseManager;
import app.screen.result.ValueCallback;
import app.ui.assets.TextSize;
import app.screen.BaseScreen;
import app.ui.ButtonTheme;
import app.ui.TextButtonBuilder;
import app.ui.UiTheme;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public abstract class AppDialog extends Dialog {
    /**
     * Computed once, when the dialog is built; a 1080-wide screen with large spacing 40 gives
     * 1000.
     */
    private final float maxWidth = (Gdx.graphics.getWidth() - (BaseScreen.companion.getSpacingLarge() * 2));
    /**
     * Also subtracts the ad height: a screen 1920 high, an ad of 150 and spacing 40 give 1690.
     */
    private final float maxHeight = ((Gdx.graphics.getHeight() - AdPurchaseManager.INSTANCE.getAdHeight()) -
            (BaseScreen.companion.getSpacingLarge() * 2));
    /**
     * One-shot flag: result reads it and then clears it, so it covers only the next result.
     */
    private boolean keepOpen;
    private final ValueCallback listener;
    private final boolean closable;

    public Button closeButton;

    /**
     * Throws if the button was never set, which is the case for every dialog built with closable
     * false.
     */
    public final Button getCloseButton() {
        Button button = this.closeButton;
        if (button != null) {
            return button;
        }
        Intrinsics.throwUninitializedPropertyAccessException("closeButton");
        throw null;
    }

    public final float getMaxHeight() {
        return this.maxHeight;
    }

    public final float getMaxWidth() {
        return this.maxWidth;
    }

    public void onClosed() {
    }

    public final void setKeepOpen(boolean keepOpen) {
        this.keepOpen = keepOpen;
    }

    public final void setCloseButton(Button button) {
        this.closeButton = button;
    }

    /**
     * Centres on the whole screen, then lifts by the ad height; a 1080x1920 screen, an 800x600
     * dialog and an ad of 150 give position (140, 810).
     */
    public final void centerOnScreen() {
        float x = (Gdx.graphics.getWidth() - getWidth()) / 2;
        float y = (Gdx.graphics.getHeight() - getHeight()) / 2;
        setPosition(x, y + AdPurchaseManager.INSTANCE.getAdHeight());
    }

    @Override
    protected void positionChanged() {
        super.positionChanged();
        layoutCloseButton();
    }

    @Override
    protected void result(Object object) {
        // The listener sees every value, cancel included, before the dialog decides whether to
        // close.
        super.result(object);
        this.listener.accept(object);
        if (!this.keepOpen) {
            onClosed();
            remove();
        }
        this.keepOpen = false;
    }

    @Override
    protected void sizeChanged() {
        super.sizeChanged();
        layoutCloseButton();
    }

    public AppDialog(ValueCallback listener, boolean closable) {
        super("", UiTheme.INSTANCE.getWindowStyles().get(TextSize.MD));

        this.listener = listener;
        this.closable = closable;

        if (this.closable) {
            setCloseButton(TextButtonBuilder.Companion
                    .small("X", ButtonTheme.PRIMARY_RED)
                    .build(new CloseButtonListener()));
            addActor(getCloseButton());
            // Escape and Back keys close the dialog.
            key(Input.Keys.ESCAPE, "cancel").key(Input.Keys.BACK, "cancel");
        }

        getContentTable().defaults()
                .space(BaseScreen.companion.getSpacingSmall()).pad(BaseScreen.companion.getSpacingSmall());
        getButtonTable().defaults().pad(BaseScreen.companion.getSpacingSmall());
    }

    public AppDialog(ValueCallback listener) {
        this(listener, true);
    }

    // Bit 2 of the mask selects the default, closable = true.
    public AppDialog(ValueCallback listener, boolean closable, int mask, DefaultConstructorMarker marker) {
        this(listener, (mask & 2) != 0 ? true : closable);
    }

    /**
     * Makes the button a square whose side is its preferred height, inset by small spacing from
     * the dialog's top and right edges. It reads the field directly, so a layout call before the
     * button is assigned returns instead of throwing.
     */
    private final void layoutCloseButton() {
        if (this.closable) {
            Button button = this.closeButton;
            if (button == null) {
                return;
            }
            button.setSize(getCloseButton().getPrefHeight(), getCloseButton().getPrefHeight());
            getCloseButton().setPosition((getWidth() - getCloseButton().getWidth()) -
                    BaseScreen.companion.getSpacingSmall(),
                    (getHeight() - getCloseButton().getHeight()) -
                            BaseScreen.companion.getSpacingSmall());
        }
    }

    /**
     * Sends cancel, the same value the Escape and Back keys map to, so the listener treats the X
     * button and the keys alike.
     */
    private final class CloseButtonListener extends Lambda implements Function1 {
        CloseButtonListener() {
            super(1);
        }

        public final void click(TextButton textButton) {
            AppDialog.this.result("cancel");
        }

        @Override
        public Object invoke(Object object) {
            click((TextButton) object);
            return Unit.INSTANCE;
        }
    }

    // Names the dialogs in app.ui.dialog use for getMaxWidth/getMaxHeight.
    public final float getMaxContentWidth() { return this.maxWidth; }
    public final float getMaxDialogWidth() { return this.maxWidth; }
    public final float getMaxContentHeight() { return this.maxHeight; }
}
