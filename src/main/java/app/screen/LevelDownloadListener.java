/*
 * Turns the status of a pack download into a user-visible result. A 200 status logs where the
 * pack's local file is and replaces the current screen with a level-select screen for that pack.
 * The statuses 400, 403, 408 and 503, and any other code, write a matching localized error message
 * into the label given at construction. Every UI change is queued with Gdx.app.postRunnable so
 * that it runs on the render loop rather than on the calling thread.
 */
package app.screen;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.scenes.scene2d.ui.Label;

import app.main.AdPurchaseManager;
import app.main.GameState;
import app.puzzle.PuzzlePack;
import app.puzzle.util.PackDownloader;

final class LevelDownloadListener implements PackDownloader.DownloadListener {
    /**
     * Status label owned by the screen that started the download; this listener only ever replaces
     * its text.
     */
    final Label label;

    LevelDownloadListener(Label label) {
        this.label = label;
    }

    @Override
    public void onResult(
        final int statusCode,
        final PuzzlePack puzzlePack
    ) {
        // This runs on the network thread, so the label is changed on the render thread.
        switch (statusCode) {
            case 200:
                GameState.INSTANCE.log("LevelSelect", puzzlePack.getType() + " " + puzzlePack.getName() + " was received and saved (HTTP OK)");
                // The existence check is only logged; the screen is opened on 200 whether or not
                // the file is present.
                FileHandle file = Gdx.files.local(AdPurchaseManager.INSTANCE.getPuzzleFilePath(puzzlePack));
                GameState.INSTANCE.log("LevelSelect","Does the local file actually exist: " + file.exists());
                GameState.INSTANCE.log("LevelSelect","Local file path is " + file.path());
                // Open the screen on the render thread
                Gdx.app.postRunnable(() -> openLevelSelect(puzzlePack));
                break;
            case 400:
                System.out.println(puzzlePack.getType() + " " + puzzlePack.getName() + " malformed request.");
                Gdx.app.postRunnable(() -> label.setText(GameState.INSTANCE.getLocalization().get("levelselect.error.bad-request")));
                break;
            case 403:
                System.out.println(puzzlePack.getType() + " " + puzzlePack.getName() + " forbidden access.");
                Gdx.app.postRunnable(() -> label.setText(GameState.INSTANCE.getLocalization().get("levelselect.error.forbidden")));
                break;
            case 408:
                // Display message saying no internet
                System.out.println(puzzlePack.getType() + " " + puzzlePack.getName() + " no internet connection.");
                Gdx.app.postRunnable(() -> label.setText(GameState.INSTANCE.getLocalization().get("levelselect.error.timeout")));
                break;
            case 503:
                // Display message saying database down.
                System.out.println(puzzlePack.getType() + " " + puzzlePack.getName() + " failed to download. Database is down.");
                Gdx.app.postRunnable(() -> label.setText(GameState.INSTANCE.getLocalization().get("levelselect.error.unavailable")));
                break;
            // Catches every code not listed above, such as 404 or 500, with one generic message.
            default:
                System.out.println(puzzlePack.getType() + " " + puzzlePack.getName() + " unknown error occured.");
                Gdx.app.postRunnable(() -> label.setText(GameState.INSTANCE.getLocalization().get("levelselect.error.unknown")));
                break;
        }
        // Runs on the calling thread after the switch, so every status code is logged.
        GameState.INSTANCE.log("LevelSelect", "Status code was " + statusCode);
    }

    private void openLevelSelect(PuzzlePack puzzlePack) {
        // The new screen's constructor runs loadLevels, which checks the pack file again and
        // builds the grid only if it now exists.
        GameState.INSTANCE.setScreen(new LevelSelectScreen(puzzlePack));
    }
}
