/*
 * Moves progress between local preferences and JSON save data for cloud saves, using Gson.
 * mergeRemoteSave writes a remote JSON map into preferences and keeps the larger star counts.
 * mergeProgress combines a local and a remote save, keeping the higher star value per key and the
 * larger playtime, and reports how many stars are unlocked. onPuzzleSolved serializes all
 * preferences and hands them to the game services provider. Gson reads every JSON number in these
 * untyped maps as a Double, which is why values are cast or parsed that way.
 */
package app.progress;

import com.badlogic.gdx.Preferences;
import com.google.gson.Gson;

import app.main.GameState;
import app.puzzle.util.StarManager;

import kotlin.text.StringsKt;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.nio.charset.Charset;
import java.util.Map;

public final class SaveManager {

    /**
     * Fetched when the object is built, so GameState's preferences must exist before a SaveManager
     * is created.
     */
    private final Preferences preferences = GameState.INSTANCE.getPrefs();

    public SaveManager() {
    }


    public final void mergeRemoteSave(byte[] data) {
        try {
            // keeps the checked exception of the catch clause below legal
            if (false) {
                throw new UnsupportedEncodingException();
            }
            Gson gson = new Gson();
            Type type = (new StatsMapToken()).getType();
            String fileStr = new String(data, Charset.forName("UTF-8"));
            Map prefMap = gson.fromJson(fileStr, type);
            // If Gson yields null, preferences are left untouched and nothing is flushed.
            if (prefMap == null)
                return;

            // Desktop preferences hold every value as a string, so numbers are parsed from text.
            for (Object object : prefMap.entrySet()) {
                Map.Entry pref = (Map.Entry) object;
                String key = (String) pref.getKey();
                Object value = pref.getValue();

                // Star keys keep the larger of local and remote; local 2 and remote 3.0 give 3,
                // while local 3 and remote 1.0 stay 3.
                if (StringsKt.endsWith(key, "stars", false)) {
                    int mergedMax = Math.max(this.preferences.getInteger(key, 0), (int) Double.parseDouble(String.valueOf(value)));
                    this.preferences.putInteger(key, mergedMax);
                } else if (!"playtime".equals(key) &&
                        !"daily_watch_time".equals(key) &&
                        !"last_daily_puzzle_day_of_month".equals(key) &&
                        !"last_daily_puzzle_month".equals(key)) {
                    // Other keys are written only when their value is a Double, truncated to an
                    // int (4.0 becomes 4); strings and booleans are skipped.
                    if (value instanceof Double)
                        this.preferences.putInteger(key, ((Number) value).intValue());
                } else
                    this.preferences.putLong(key, (long) Double.parseDouble(String.valueOf(value)));
            }

            this.preferences.putBoolean("signInModalShown", true);
            this.preferences.flush();
        } catch (UnsupportedEncodingException exception) {
            exception.printStackTrace();
        }
    }

    public final SaveBlob mergeProgress(byte[] local, byte[] remote) {
        Gson gson = new Gson();
        Type type = (new ProgressMapToken()).getType();
        long playtime = 0L;
        Map localMap = null;
        // Sum of all local star values plus the gains from remote. For local a_stars 2 and b_stars
        // 1 the sum is 3; a remote a_stars 3 adds 1 and a remote-only c_stars 2 adds 2, giving 6.
        int starsUnlocked = 0;

        try {
            String str = new String(local, Charset.forName("UTF-8"));
            localMap = gson.fromJson(str, type);

            str = new String(remote, Charset.forName("UTF-8"));
            Map remoteMap = gson.fromJson(str, type);

            for (Object object : localMap.entrySet()) {
                Map.Entry entry = (Map.Entry) object;
                String k = (String) entry.getKey();
                Object value = entry.getValue();
                if (StringsKt.endsWith(k, "stars", false)) {
                    starsUnlocked += (int) ((Double) value).doubleValue();
                    continue;
                }
                if ("playtime".equals(k)) {
                    playtime = (long) ((Double) value).doubleValue();
                }
            }

            if (remoteMap != null) {
                for (Object object : remoteMap.entrySet()) {
                    Map.Entry entry = (Map.Entry) object;
                    String k = (String) entry.getKey();
                    Object remoteValue = entry.getValue();
                    if (!StringsKt.endsWith(k, "stars", false)) {
                        // Playtime ends up as the larger of the local and remote values.
                        if ("playtime".equals(k) &&
                                (Double) remoteValue > playtime)
                            playtime = ((Number) remoteValue).longValue();

                    } else {
                        // remote star counts have to be doubles
                        ((Double) remoteValue).doubleValue();
                        int unlocked;
                        if (localMap.containsKey(k)) {
                            double remoteStars = ((Number) remoteValue).doubleValue();
                            Double localStars = (Double) localMap.get(k);
                            // When the remote value is equal or lower, the local value stays and
                            // nothing is added.
                            if (remoteStars > localStars) {
                                double newStars = ((Number) remoteValue).doubleValue();
                                localStars = (Double) localMap.get(k);
                                unlocked = (int) (newStars - localStars);
                                Integer saveMerged = (int) ((Number) remoteValue).doubleValue();
                                // The merged count is stored as an Integer, so it is written to
                                // JSON without a decimal part.
                                localMap.put(k, saveMerged);
                            } else
                                unlocked = 0;
                        } else {
                            // A key that exists only remotely counts its whole value as unlocked
                            // and is copied into the local map.
                            unlocked = (int) ((Number) remoteValue).doubleValue();
                            Integer remoteSave = unlocked;
                            localMap.put(k, remoteSave);
                        }

                        starsUnlocked += unlocked;
                    }
                }
            }

            // The merged playtime replaces the local entry and is stored as a Long.
            localMap.put("playtime", playtime);
        } catch (Exception er) {
            GameState.INSTANCE.log("ProcessorNEW", "Exception " + er.getMessage(), false);
            er.printStackTrace();
            // A half-merged or empty save must not replace either one.
            throw er;
        }

        // The description uses the stars counted during the merge, not StarManager's total.
        String description = "Stars unlocked: " + starsUnlocked + "/" + StarManager.instance.getMaxStars();
        String processed = gson.toJson(localMap);
        Charset charset = Charset.forName("UTF-8");
        byte[] bytes = processed.getBytes(charset);
        return new SaveBlob(bytes, playtime, description);
    }


    /** Uploads the progress to the cloud; runs on the first solve of a puzzle. */
    public final void onPuzzleSolved() {
        // Returns early when the platform disables cloud saves, so no upload happens.
        if (GameState.INSTANCE.getPlatform().isCloudSaveDisabled())
            return;

        String description = "Stars unlocked: " + StarManager.instance.getTotalStars() + "/" + StarManager.instance.getMaxStars();
        // Playtime is updated before the preferences are serialized and before it is read for the
        // blob, so both carry the current value.
        GameState.INSTANCE.updatePlaytime();

        // Serializes every preference entry as the save payload; the local merge functions read
        // this same JSON shape.
        String fileStr = (new Gson()).toJson(this.preferences.get());

        byte[] fileData = fileStr.getBytes(Charset.forName("UTF-8"));

        GameState.INSTANCE.getGameServicesProvider().saveGame(new SaveBlob(fileData, GameState.INSTANCE.getPrefs().getLong("playtime"), description));
    }
}
