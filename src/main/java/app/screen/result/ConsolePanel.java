/*
 * Shows a debug console as a panel the full width of the screen and 80% of its height, centred
 * vertically. A header holds the title and a close button, and the body is a scroll pane with a
 * wrapped label. log only appends to a pending buffer. act moves the buffer into the label once
 * per frame and then clears it. close hands control to GameState.attachDebugLog.
 */
package app.screen.result;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;

import app.main.GameState;
import app.ui.ButtonTheme;
import app.ui.LabelBuilder;
import app.ui.LabelStyle;
import app.ui.TextButtonBuilder;
import app.ui.assets.AssetController;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.text.StringsKt;

public final class ConsolePanel extends Table {

    /**
     * Lines not yet shown; an empty string means nothing is pending.
     */
    private String buffer = "";
    private Label logLabel;

    public ConsolePanel() {
        this.background(AssetController.getDrawable$default(AssetController.instance, "modal_background", null, 2, null));
        this.addListener(new ConsoleClickListener());
        final float screenWidth = Gdx.graphics.getWidth();
        final float panelHeight = Gdx.graphics.getHeight() * 0.8f;
        // The inner sizes subtract the background drawable's insets, so content fits inside the
        // modal border.
        final float innerWidth = screenWidth - this.getBackground().getLeftWidth() - this.getBackground().getRightWidth();
        final float innerHeight = panelHeight - this.getBackground().getTopHeight() - this.getBackground().getBottomHeight();
        final Table topRow = new Table();
        this.add(topRow).top().expand().width(innerWidth).padBottom(5.0f);
        topRow.add(LabelBuilder.instance.headline("Console", LabelStyle.PRIMARY).build()).left().top().expandX();
        final TextButtonBuilder closeButton = TextButtonBuilder.instance.closeButton("X", ButtonTheme.PRIMARY);
		topRow.add(closeButton.build(new Function1<TextButton, Unit>() {
			@Override
			public Unit invoke(TextButton closeButton) {
				ConsolePanel.this.close();
				return Unit.INSTANCE;
			}
		})).right().top().width(0.1f * innerWidth).height(0.1f * innerWidth);
        this.row();
        this.setSize(screenWidth, panelHeight);
        // Vertical centring: on a 1000-high screen the panel is 800 high and placed at y = 100.
        this.setPosition(0.0f, (Gdx.graphics.getHeight() - panelHeight) / 2);
        final Table bodyTable = new Table();
        final Table scrollTable = new Table();
        final ScrollPane scroll = new ScrollPane(scrollTable);
        // Horizontal scrolling is off, so the wrapped label only grows downward.
        scroll.setScrollingDisabled(true, false);
        // The body gets the inner height left after the header's preferred height.
        bodyTable.add(scroll).width(innerWidth).height(innerHeight - topRow.getPrefHeight());
        this.add(bodyTable);
        this.logLabel = LabelBuilder.instance.label("", LabelStyle.SECONDARY).build();
        this.logLabel.setWrap(true);
        scrollTable.add(this.logLabel).top().left().width(innerWidth).fillY();
    }

    // Queues a line; it is shown on the next act().
    public final void log(final String source, final String message) {
        // trimIndent runs on the whole buffer, so the newline before the first pending line is
        // stripped along with any common indentation.
        this.buffer = StringsKt.trimIndent(this.buffer + "\n[" + source + "] " + message);
    }

    @Override
    public void act(final float delta) {
        super.act(delta);
        if (this.buffer.length() > 0) {
            // The pending text is appended below the existing label text, and the combined text is
            // trimmed again, which drops leading and trailing blank lines.
            this.logLabel.setText(StringsKt.trimIndent(this.logLabel.getText() + "\n" + this.buffer));
            this.buffer = "";
        }
    }

    public final void close() {
        GameState.INSTANCE.attachDebugLog();
    }
}
