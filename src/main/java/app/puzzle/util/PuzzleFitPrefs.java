/*
 * Reads and writes two per-pack display preferences in the shared GameState preferences: whether
 * the puzzle always fits, and a tile size. Each key is built from the pack's type display name and
 * legacy name.
 */
package app.puzzle.util;

import com.badlogic.gdx.Preferences;

import app.main.GameState;
import app.puzzle.PuzzlePack;

public final class PuzzleFitPrefs {
    public static final PuzzleFitPrefs instance = new PuzzleFitPrefs();

    private PuzzleFitPrefs() {
    }

    public final boolean isAlwaysFit(PuzzlePack puzzlePack) {
        // Defaults to true when nothing is stored. The key must match the one built in
        // setAlwaysFit exactly, or writes and reads miss each other.
        return GameState.INSTANCE.getPrefs().getBoolean("always_fit_" + puzzlePack.getType().getDisplayName() + '_' + puzzlePack.getLegacyName(), true);
    }

    public final void setAlwaysFit(PuzzlePack puzzlePack, boolean alwaysFit) {
        Preferences prefs = GameState.INSTANCE.getPrefs();
        prefs.putBoolean("always_fit_" + puzzlePack.getType().getDisplayName() + '_' + puzzlePack.getLegacyName(), alwaysFit);
        prefs.flush();
    }

    public final int getTileSize(PuzzlePack puzzlePack) {
        // Defaults to 20 when nothing is stored. The setters flush at once, so each change is
        // written to storage immediately.
        return GameState.INSTANCE.getPrefs().getInteger("puzzle_tile_size_" + puzzlePack.getType().getDisplayName() + '_' + puzzlePack.getLegacyName(), 20);
    }

    public final void setTileSize(PuzzlePack puzzlePack, int tileSize) {
        Preferences prefs = GameState.INSTANCE.getPrefs();
        prefs.putInteger("puzzle_tile_size_" + puzzlePack.getType().getDisplayName() + '_' + puzzlePack.getLegacyName(), tileSize);
        prefs.flush();
    }
}
