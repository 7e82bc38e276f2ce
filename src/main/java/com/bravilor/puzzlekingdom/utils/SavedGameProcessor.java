/*
 * Moves game progress between the shared preferences store and UTF-8 JSON saves holding one object
 * of string keys. loadedSavedGame parses a save and writes its values into the preferences, never
 * lowering a stored star count. resolveConflict merges two saves into one, keeping the higher
 * count for each star key and the longer playtime, and builds a progress description.
 * submitSavedGame serializes every stored preference into the same JSON shape and hands it to the
 * saved-games service unless the save guard skips it.
 */
package com.bravilor.puzzlekingdom.utils;

import com.badlogic.gdx.Preferences;
import com.google.gson.Gson;

import core.GameContext;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.nio.charset.Charset;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.Charsets;
import kotlin.text.StringsKt;

import progress.StarProgress;

public final class SavedGameProcessor {

    /**
     * Fetched once at construction; loadedSavedGame writes to this store and submitSavedGame reads
     * from it.
     */
    private final Preferences prefs = GameContext.INSTANCE.getPreferences();

    /**
     * Gson parses untyped JSON numbers as Double, so each branch casts to Double before narrowing;
     * for example "castle_stars": 2.0 with 3 already stored keeps 3.
     */
    public final void loadedSavedGame(byte[] save) {
        try {
            // Keeps the UnsupportedEncodingException handler legal for the compiler.
            if (false) {
                throw (UnsupportedEncodingException) null;
            }
            Gson gson = new Gson();
            Type type = new StatsMapToken().getType();
            // Gson gives null for an empty document, in which case nothing is written or flushed.
            Map<String, ? extends Object> prefMapMaybe = (Map) gson.fromJson(new String(save, Charset.forName("UTF-8")), type);
            if (prefMapMaybe == null) {
                return;
            }
            for (Map.Entry<String, ? extends Object> entry : prefMapMaybe.entrySet()) {
                String key = entry.getKey();
                Object value = entry.getValue();
                // Case-sensitive suffix match, so "lvl1_stars" counts as a star key and
                // "lvl1_Stars" does not.
                if (StringsKt.endsWith(key, "stars", false)) {
                    // Never lower a locally stored star count.
                    prefs.putInteger(key, Math.max(prefs.getInteger(key, 0), (int) ((Double) value).doubleValue()));
                } else if (Intrinsics.areEqual(key, "playtime") || Intrinsics.areEqual(key, "daily_watch_time") || Intrinsics.areEqual(key, "last_daily_puzzle_day_of_month") || Intrinsics.areEqual(key, "last_daily_puzzle_month")) {
                    // These keys are stored as longs, truncating any fraction toward zero.
                    prefs.putLong(key, (long) ((Double) value).doubleValue());
                } else {
                    // Any other key is copied only when numeric; strings and booleans are skipped.
                    if (value instanceof Double) {
                        prefs.putInteger(key, (int) ((Number) value).doubleValue());
                    }
                }
            }
            // A single flush persists every value written above along with this flag.
            prefs.putBoolean("signInModalShown", true);
            prefs.flush();
        } catch (UnsupportedEncodingException unused) {
            unused.printStackTrace();
        }
    }

    /**
     * Parses both saves, sums the first save's star counts and then adds only each gain from the
     * other; with first {a_stars:2, playtime:100} and other {a_stars:3, b_stars:1, playtime:50},
     * stars become 2+1+1=4, a_stars 3, b_stars 1 and playtime 100. The first save's map is
     * modified and re-serialized, so non-star keys that appear only in the other save are not
     * carried over.
     */
    public final SavedGameData resolveConflict(byte[] save, byte[] otherSave) {
        Gson gson = new Gson();
        Type type = new ProgressMapToken().getType();
        // A failed parse or merge is logged and thrown on, so no half-merged save is returned.
        Map prefMapMaybe = null;
        long longestPlaytime = 0L;
        int mergedStars = 0;
        try {
            prefMapMaybe = (Map) gson.fromJson(new String(save, Charset.forName("UTF-8")), type);
            Map otherMap = (Map) gson.fromJson(new String(otherSave, Charset.forName("UTF-8")), type);
            // The first save must parse to a non-null map.
            Set<Map.Entry<String, Object>> entrySet = prefMapMaybe.entrySet();
            Iterator<Map.Entry<String, Object>> it = entrySet.iterator();
            while (it.hasNext()) {
                Map.Entry entry = (Map.Entry) it.next();
                String key = (String) entry.getKey();
                Object value = entry.getValue();
                if (StringsKt.endsWith(key, "stars", false)) {
                    // mergedStars starts as the first save's own total.
                    mergedStars += (int) ((Double) value).doubleValue();
                } else if (Intrinsics.areEqual(key, "playtime")) {
                    // The first save's playtime is the baseline the other save must beat.
                    longestPlaytime = (long) ((Double) value).doubleValue();
                }
            }
            if (otherMap != null) {
                // Take the higher star count per key and the longer playtime from the other save.
                Set<Map.Entry<String, Object>> entrySet2 = otherMap.entrySet();
                Iterator<Map.Entry<String, Object>> it2 = entrySet2.iterator();
                while (it2.hasNext()) {
                    Map.Entry entry2 = (Map.Entry) it2.next();
                    String key2 = (String) entry2.getKey();
                    Object value2 = entry2.getValue();
                    if (StringsKt.endsWith(key2, "stars", false)) {
                        double otherStars = ((Double) value2).doubleValue();
                        // Only the increase over the first save is added, so mergedStars ends as
                        // the sum of per-key maxima.
                        int starDiff = 0;
                        if (prefMapMaybe.containsKey(key2)) {
                            if (otherStars > ((Double) prefMapMaybe.get(key2)).doubleValue()) {
                                double doubleValue = otherStars - ((Double) prefMapMaybe.get(key2)).doubleValue();
                                starDiff = (int) doubleValue;
                                prefMapMaybe.put(key2, Integer.valueOf((int) otherStars));
                            }
                        } else {
                            // A star key missing from the first save adds its full count.
                            starDiff = (int) otherStars;
                            prefMapMaybe.put(key2, Integer.valueOf((int) otherStars));
                        }
                        mergedStars += starDiff;
                    } else if (Intrinsics.areEqual(key2, "playtime") && ((Double) value2).doubleValue() > longestPlaytime) {
                        longestPlaytime = (long) ((Double) value2).doubleValue();
                    }
                }
            }
            // Stored as a Long, or 0 when neither save had a playtime.
            prefMapMaybe.put("playtime", Long.valueOf(longestPlaytime));
        } catch (Exception e) {
            GameContext.log$default(GameContext.INSTANCE, "ProcessorNEW", "Exception " + e.getMessage(), false, 4, null);
            e.printStackTrace();
            throw e;
        }
        // Reports the merged count against the total from StarProgress.
        String description = "Stars unlocked: " + mergedStars + "/" + StarProgress.INSTANCE.getTotalStars();
        String json = gson.toJson(prefMapMaybe);
        // Encoded as UTF-8, matching how saves are decoded.
        byte[] bytes = json.getBytes(Charsets.UTF_8);
        return new SavedGameData(bytes, longestPlaytime, description);
    }

    /**
     * The description is built before prepareSave runs, and the preferences snapshot is taken
     * after it.
     */
    public final void submitSavedGame() {
        GameContext app = GameContext.INSTANCE;
        if (app.getSaveGuard().shouldSkipSave()) {
            return;
        }
        StarProgress stars = StarProgress.INSTANCE;
        String description = "Stars unlocked: " + stars.getUnlockedStars() + "/" + stars.getTotalStars();
        app.prepareSave();
        Gson gson = new Gson();
        // Every stored key and value, written as one JSON object in the shape the load and merge
        // methods parse.
        Map<String, ? extends Object> prefMapMaybe = prefs.get();
        String json = gson.toJson(prefMapMaybe);
        byte[] bytes = json.getBytes(Charsets.UTF_8);
        // The stored playtime is passed alongside the bytes and description.
        app.getSavedGames().save(new SavedGameData(bytes, app.getPreferences().getLong("playtime"), description));
    }
}
