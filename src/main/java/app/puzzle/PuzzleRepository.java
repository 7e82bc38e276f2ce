/*
 * Reads the puzzle text of a pack and the saved progress of a single puzzle. Puzzle lines come
 * from the pack file, looked for first among internal files and then in local storage. Saved state
 * comes from preferences, under a key built from the pack and the index.
 */
package app.puzzle;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;

import app.main.AdPurchaseManager;
import app.main.GameState;

import java.io.BufferedReader;

public final class PuzzleRepository {
    public static final PuzzleRepository instance;

    public final String loadSavedState(final PuzzlePack puzzlePack, final int index) {
        final String string = GameState.INSTANCE.getPrefs().getString(AdPurchaseManager.INSTANCE.buildPuzzleKey(puzzlePack, index));
        // Preferences return an empty string for a missing key, so both a missing and an empty
        // state become null.
        if (string.length() > 0) {
            return string;
        }
        return null;
    }

    public final String loadPuzzleLine(final PuzzlePack puzzlePack, final int index) {
        try {
            FileHandle fileHandle = Gdx.files.internal(AdPurchaseManager.INSTANCE.getPuzzleFilePath(puzzlePack));
            if (!fileHandle.exists()) {
                fileHandle = Gdx.files.local(AdPurchaseManager.INSTANCE.getPuzzleFilePath(puzzlePack));
            }
            if (!fileHandle.exists()) {
                return null;
            }
            final BufferedReader reader = fileHandle.reader(1024);
            // The index is 1-based: for index 3, two lines are skipped and the third is returned.
            // Reading past the end yields null.
            for (int i = 0; i < index - 1; ++i) {
                reader.readLine();
            }
            final String line = reader.readLine();
            reader.close();
            return line;
        }
        catch (Exception ex) {
            System.out.println("Something went wrong loading " + puzzlePack.getType() + " " + puzzlePack.getName() + " " + index);
            System.out.println(ex);
            return null;
        }
    }

    private PuzzleRepository() {
    }

    static {
        instance = new PuzzleRepository();
    }
}
