/*
 * Handles debug-only keyboard shortcuts. When the platform reports debug mode, F1 shows or hides
 * an overlay listing the keys, F2 flips UI debug drawing on the current screen's stage and saves
 * the flag, and F3 marks the current puzzle solved. State lives in the DebugSettings singleton,
 * which holds both the debug flag and the overlay table, so the next F1 press can find and remove
 * that table. Every other input callback returns false, so those events pass through to other
 * processors.
 */
package app.debug;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;

import app.main.GameState;
import app.progress.DebugSettings;
import app.screen.PuzzleScreen;
import app.ui.LabelBuilder;
import app.ui.LabelStyle;
import app.screen.BaseScreen;

public final class DebugInputProcessor implements InputProcessor {
    @Override
    public boolean keyDown(final int keycode) {
        // Outside debug mode no key is handled, and returning false lets it reach other
        // processors.
        if (!GameState.INSTANCE.getPlatform().isDebug()) {
            return false;
        }
        switch (keycode) {
            // F1 only breaks, so the method still returns false and the key is not consumed.
            case Input.Keys.F1: {
                toggleHelpOverlay();
                break;
            }
            case Input.Keys.F2: {
                // The message is built before the toggle, so it names the state being switched to.
                Gdx.app.log("Debug", (DebugSettings.INSTANCE.isEnabled() ? "Disabling" : "Enabling") + " UI debugging");
                final DebugSettings instance = DebugSettings.INSTANCE;
                instance.setEnabled(!instance.isEnabled());
                // Applies the new flag to every actor on the current stage, then saves it so it
                // persists across runs.
                GameState.INSTANCE.getScreen().getStage().setDebugAll(DebugSettings.INSTANCE.isEnabled());
                DebugSettings.INSTANCE.save();
                // F2 is the only key that is consumed; F1 and F3 fall through to false.
                return true;
            }
            case Input.Keys.F3: {
                final BaseScreen screen = GameState.INSTANCE.getScreen();
                // Only a puzzle screen has a puzzle to solve, so F3 does nothing elsewhere.
                // markSolved still notifies listeners if the puzzle was already solved.
                if (screen instanceof PuzzleScreen) {
                    ((PuzzleScreen) screen).getPuzzle().markSolved();
                    break;
                }
                break;
            }
        }
        return false;
    }

    /** Shows or hides the overlay that lists the debug keys. */
    private final void toggleHelpOverlay() {
        // A stored table means the overlay is showing. Removing it and clearing the reference
        // turns this press into a hide.
        final Actor overlay = DebugSettings.INSTANCE.getUiTable();
        if (null != overlay) {
            overlay.remove();
            DebugSettings.INSTANCE.setUiTable(null);
            return;
        }
        final Table helpTable = new Table();
        // x is 1 and y is h/2 minus h/4, which centres a table half the screen tall. For an
        // 800-pixel height, y is 200 and the height is 400.
        helpTable.setPosition(1.0f, Gdx.graphics.getHeight() / 2 - Gdx.graphics.getHeight() * 0.5f / 2);
        helpTable.setSize(Gdx.graphics.getWidth() * 0.35f, Gdx.graphics.getHeight() * 0.5f);
        helpTable.setZIndex(99999);
        this.addWrappedLabel(helpTable, "F1 - toggle this", helpTable.getWidth());
        this.addWrappedLabel(helpTable, "F2 - toggle UI debugging", helpTable.getWidth());
        this.addWrappedLabel(helpTable, "F3 - win current puzzle", helpTable.getWidth());

        GameState.INSTANCE.getScreen().getStage().addActor(helpTable);
        // Remembered here so the next F1 removes this same table.
        DebugSettings.INSTANCE.setUiTable(helpTable);
    }

    /**
     * Wrapping plus a fixed cell width makes long text break inside the overlay, and row() puts
     * each label on its own line.
     */
    private final void addWrappedLabel(final Table table, final String text, final float width) {
        final Label label = LabelBuilder.companion.create(text, LabelStyle.SECONDARY).build();
        label.setWrap(true);
        table.add(label).width(width).left().row();
    }

    @Override
    public boolean keyUp(final int keycode) {
        return false;
    }

    @Override
    public boolean keyTyped(final char character) {
        return false;
    }

    @Override
    public boolean touchDown(final int screenX, final int screenY, final int pointer, final int button) {
        return false;
    }

    @Override
    public boolean touchUp(final int screenX, final int screenY, final int pointer, final int button) {
        return false;
    }

    @Override
    public boolean touchDragged(final int screenX, final int screenY, final int pointer) {
        return false;
    }

    @Override
    public boolean mouseMoved(final int screenX, final int screenY) {
        return false;
    }

    @Override
    public boolean touchCancelled(final int screenX, final int screenY, final int pointer, final int button) {
        return false;
    }

    @Override
    public boolean scrolled(final float amountX, final float amountY) {
        return false;
    }
}
