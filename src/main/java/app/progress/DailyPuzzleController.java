/*
 * Picks the day's puzzles for each puzzle type and writes them to local storage, after clearing
 * stars and stored keys for the "Daily" pack. refreshDaily compares today's month and day with the
 * pair saved in preferences. When either differs, or when it is forced, it clears the daily
 * records and copies the line for today's day-of-year from two bundled files into one local file.
 * It then stores the new date. The list screens can force one regeneration through the needsUpdate
 * flag and setEnabled.
 */
package app.progress;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.utils.TimeUtils;

import app.main.AdPurchaseManager;
import app.main.GameState;
import app.puzzle.PuzzlePack;
import app.puzzle.PuzzlePacks;
import app.puzzle.PuzzleType;
import app.puzzle.util.StarManager;

import java.io.BufferedReader;
import java.io.IOException;
import java.util.Calendar;
import java.util.Date;

public final class DailyPuzzleController {

    /**
     * A forced regeneration is pending; setEnabled runs it and then replaces the flag.
     */
    private boolean needsUpdate;

    /** Set when the Daily file is missing; the next list screen writes it again. */
    public final void setNeedsUpdate(boolean needsUpdate) {
        this.needsUpdate = needsUpdate;
    }

    /** The list screens call this: a pending update runs, then the flag takes the given value. */
    public final void setEnabled(boolean enabled) {
        if (needsUpdate) {
            refreshDaily(true);
        }
        // The flag is assigned after any refresh, so setEnabled(true) arms a forced refresh for
        // the next call even if none was pending, and setEnabled(false) cancels it.
        needsUpdate = enabled;
    }

    public final void clearDailyRecords() {
        Preferences prefs = GameState.INSTANCE.getPrefs();
        for (PuzzleType type : PuzzleType.values()) {
            // Difficulties 1 to 3 are handled; the Daily pack lookup below is repeated for each
            // one, and a type with no visible pack named "Daily" is skipped.
            for (int diff = 1; diff < 4; diff++) {
                PuzzlePack p = null;
                for (PuzzlePack pack : PuzzlePacks.instance.getVisiblePacks(type)) {
                    if ("Daily".equals(pack.getName())) {
                        p = pack;
                        break;
                    }
                }
                if (p != null) {
                    StarManager.instance.resetStars(p, diff);
                    // Drops the key AdPurchaseManager builds for this pack and difficulty, then
                    // flushes after each removal.
                    prefs.remove(AdPurchaseManager.INSTANCE.buildPuzzleKey(p, diff));
                    prefs.flush();
                }
            }
        }
    }

    public final void refreshDaily(boolean ignoreDate) {
        // These starting values survive only if a read throws; with 1 and 1, a refresh on 1
        // February (MONTH 1, day 1) would match and skip regeneration.
        long lastDay = 1, lastMonth = 1;
        Preferences prefs = GameState.INSTANCE.getPrefs();

        try {
            // The default of -1 never equals a real day or month, so the first run always
            // regenerates.
            lastDay = prefs.getLong("last_daily_puzzle_day_of_month", -1);
            lastMonth = prefs.getLong("last_daily_puzzle_month", -1);
        } catch (ClassCastException e) {
            e.printStackTrace();
            prefs.putLong("last_daily_puzzle_day_of_month", 1);
            prefs.putLong("last_daily_puzzle_month", 1);
            prefs.flush();
        }

        Date currentTime = new Date(TimeUtils.millis());
        Calendar now = Calendar.getInstance();
        now.setTime(currentTime);


        // Calendar.MONTH is zero-based and the same zero-based value is saved below, so the
        // comparison is consistent; for example, stored day 14 and month 2 (March) trigger a
        // regeneration on 15 March.
        if (ignoreDate || now.get(Calendar.MONTH) != lastMonth || now.get(Calendar.DAY_OF_MONTH) != lastDay) {
            clearDailyRecords();
            // DAY_OF_YEAR runs from 1 to 366 and selects the line number in each daily file.
            generateDailyPuzzles(now.get(Calendar.DAY_OF_YEAR));
            prefs.putLong("last_daily_puzzle_day_of_month", now.get(Calendar.DAY_OF_MONTH));
            prefs.putLong("last_daily_puzzle_month", now.get(Calendar.MONTH));
            prefs.flush();
            // Only a real date change resets the daily ad flag; forced refreshes keep it.
            if (!ignoreDate) {
                AdPurchaseManager.INSTANCE.setDailyAdWatched(false);
            }
        }
    }

    public final void generateDailyPuzzles(int day) {
        Gdx.app.log("DailyPuzzleController", "Generating daily puzzles for " + day);

        for (PuzzleType type : PuzzleType.values()) {
            FileHandle f1 = Gdx.files.internal("data/puzzles/" + type.getSaveKey() + "puzzles_daily1.txt");
            FileHandle f2 = Gdx.files.internal("data/puzzles/" + type.getSaveKey() + "puzzles_daily2.txt");

            if (!f1.exists() || !f2.exists()) {
                System.err.println("generate fail");
                Gdx.app.error("DailyPuzzleController", "Daily puzzle file not found.");
                continue;
            }
            BufferedReader r1 = f1.reader(1024);
            BufferedReader r2 = f2.reader(1024);

            try {
                // get proper day
                for (int j = 0; j < day - 1; j++) {
                    r1.readLine();
                    r2.readLine();
                }
                String daily1Line = r1.readLine();
                String daily2Line = r2.readLine();

                // Overwrites (append false) one local file per type with the daily1 line followed
                // by the daily2 line.
                FileHandle f = Gdx.files.local("data/puzzles/" + type.getSaveKey() + "puzzles_daily.txt");
                f.writeString(kotlin.text.StringsKt.trimIndent(daily1Line + "\n" + daily2Line), false);
                r1.close();
                r2.close();
            } catch (IOException e) {
                Gdx.app.error("DailyPuzzleController", "IOException occured while loading daily puzzles.");
            }
        }
    }
}
