// Desktop stand-in for the game services (AdController): leaderboards and achievements are kept in
// memory; the last cloud upload is kept in local storage and handed back to SaveManager when the
// game starts, as the platform does on sign-in.
package app.desktop;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;

import app.ads.AdController;
import app.main.GameState;
import app.progress.SaveBlob;

import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

public final class DesktopGameServices extends AdController {

    /** Local file that holds the last upload. */
    public static final String CLOUD_FILE = "cloud/snapshotTemp.json";

    public final Map<String, Long> scores = new LinkedHashMap<>();
    public final Set<String> achievements = new LinkedHashSet<>();

    @Override
    public void start() {
        FileHandle file = Gdx.files.local(CLOUD_FILE);
        if (file.exists()) {
            GameState.INSTANCE.getSavedGameProcessor().mergeRemoteSave(file.readBytes());
        }
    }

    @Override
    public void saveGame(SaveBlob saveBlob) {
        Gdx.files.local(CLOUD_FILE).writeBytes(saveBlob.getData(), false);
        Gdx.app.log("GameServices", "saved: " + saveBlob.getDescription());
    }

    @Override
    public void submitScore(long score, String leaderboardId) {
        scores.put(leaderboardId, score);
    }

    @Override
    public void unlockAchievement(String achievementId) {
        achievements.add(achievementId);
    }

    @Override
    public void showSavedGames() {
        Gdx.app.log("GameServices", "saved game: " + Gdx.files.local(CLOUD_FILE).exists());
    }

    @Override
    public void showAchievements() {
        Gdx.app.log("GameServices", "achievements: " + achievements);
    }

    @Override
    public void showLeaderboards() {
        Gdx.app.log("GameServices", "leaderboards: " + scores);
    }
}
