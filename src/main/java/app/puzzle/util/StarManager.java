/*
 * Keeps per-puzzle star ratings of 0 to 3 in the shared GameState preferences and sums them per
 * pack, per puzzle type and overall. saveStars stores a rating only when it beats the stored one,
 * then submits the type total and the overall total to leaderboards and unlocks star-count
 * achievements. Packs named "Daily" are left out of the type and overall totals and maxima, though
 * their stars are still stored and counted by getPackStars.
 */
package app.puzzle.util;

import com.badlogic.gdx.Preferences;

import app.main.AdPurchaseManager;
import app.main.GameState;
import app.puzzle.PuzzlePack;
import app.puzzle.PuzzlePacks;
import app.puzzle.PuzzleType;

public final class StarManager {
    public static final StarManager instance = new StarManager();

    private StarManager() {
    }

    private final String starsKey(PuzzlePack puzzlePack, int puzzleIndex) {
        // The key joins the type display name, legacy name and puzzle index with underscores and
        // ends in "_stars".
        return puzzlePack.getType().getDisplayName() + '_' + puzzlePack.getLegacyName() + '_' + puzzleIndex + "_stars";
    }

    public final int getPackStars(PuzzlePack puzzlePack) {
        int size = puzzlePack.getSize();
        int total = 0;
        // Puzzle indices are 1-based, so a pack of size 3 sums indices 1, 2 and 3; a size of 0 or
        // less gives 0.
        if (1 <= size) {
            int puzzleIndex = 1;
            while (true) {
                total += getStars(puzzlePack, puzzleIndex);
                if (puzzleIndex == size) {
                    break;
                }
                puzzleIndex++;
            }
        }
        return total;
    }

    // Stored value clamped to 0..3 stars.
    public final int getStars(PuzzlePack puzzlePack, int puzzleIndex) {
        // A missing key reads as 0, a stored 5 reads as 3, and a stored -1 reads as 0.
        return Math.min(Math.max(GameState.INSTANCE.getPrefs().getInteger(starsKey(puzzlePack, puzzleIndex), 0), 0), 3);
    }

    public final void saveStars(PuzzlePack puzzlePack, int puzzleIndex, int stars) {
        Preferences prefs = GameState.INSTANCE.getPrefs();
        // Ratings only go up: with 2 stored, saving 1 changes nothing, yet the flush, score
        // submission and achievement check still run on every call.
        if (getStars(puzzlePack, puzzleIndex) < stars) {
            prefs.putInteger(starsKey(puzzlePack, puzzleIndex), stars);
        }
        prefs.flush();
        submitScores(puzzlePack.getType());
        unlockStarAchievements();
    }

    public final void resetStars(PuzzlePack puzzlePack, int puzzleIndex) {
        Preferences prefs = GameState.INSTANCE.getPrefs();
        // Removing the key makes getStars read 0 again; no scores are resubmitted here.
        prefs.remove(starsKey(puzzlePack, puzzleIndex));
        prefs.flush();
    }

    public final int getMaxStars() {
        int total = 0;
        for (PuzzleType puzzleType : PuzzleType.values()) {
            for (PuzzlePack puzzlePack : PuzzlePacks.instance.getVisiblePacks(puzzleType)) {
                if (!"Daily".equals(puzzlePack.getName())) {
                    // Each visible pack other than Daily can give at most three stars per puzzle,
                    // so a 20-puzzle pack adds 60.
                    total += puzzlePack.getSize() * 3;
                }
            }
        }
        return total;
    }

    public final int getTypeStars(PuzzleType puzzleType) {
        int total = 0;
        for (PuzzlePack puzzlePack : PuzzlePacks.instance.getVisiblePacks(puzzleType)) {
            if (!"Daily".equals(puzzlePack.getName())) {
                total += getPackStars(puzzlePack);
            }
        }
        return total;
    }

    public final int getMaxStarsForType(PuzzleType puzzleType) {
        int total = 0;
        for (PuzzlePack puzzlePack : PuzzlePacks.instance.getVisiblePacks(puzzleType)) {
            if (!"Daily".equals(puzzlePack.getName())) {
                total += puzzlePack.getSize() * 3;
            }
        }
        return total;
    }

    public final int getTotalStars() {
        int total = 0;
        for (PuzzleType puzzleType : PuzzleType.values()) {
            total += getTypeStars(puzzleType);
        }
        return total;
    }

    private final void submitScores(PuzzleType puzzleType) {
        // The type total is recomputed from preferences on each save, reading every puzzle of
        // every visible pack of that type.
        long typeStars = getTypeStars(puzzleType);
        String puzzleProductId = AdPurchaseManager.INSTANCE.getPuzzleProductId(puzzleType);
        // A type without a product id gets no per-type leaderboard entry, but the overall total is
        // still submitted.
        if (puzzleProductId != null) {
            GameState.INSTANCE.getGameServicesProvider().submitScore(typeStars, puzzleProductId);
        }
        long totalStars = getTotalStars();
        GameState.INSTANCE.getGameServicesProvider().submitScore(totalStars, "LEADERBOARD_TOTAL_STARS_ID");
    }

    private final void unlockStarAchievements() {
        int totalStars = getTotalStars();
        // Each threshold is checked on its own, so a total of 120 requests both the 30 and the 100
        // achievement again on every save.
        if (totalStars >= 30) {
            GameState.INSTANCE.getGameServicesProvider().unlockAchievement("ACHIEVEMENT_30_STARS_ID");
        }
        if (totalStars >= 100) {
            GameState.INSTANCE.getGameServicesProvider().unlockAchievement("ACHIEVEMENT_100_STARS_ID");
        }
        if (totalStars >= 250) {
            GameState.INSTANCE.getGameServicesProvider().unlockAchievement("ACHIEVEMENT_250_STARS_ID");
        }
        if (totalStars >= 500) {
            GameState.INSTANCE.getGameServicesProvider().unlockAchievement("ACHIEVEMENT_500_STARS_ID");
        }
        if (totalStars >= 1000) {
            GameState.INSTANCE.getGameServicesProvider().unlockAchievement("ACHIEVEMENT_1000_STARS_ID");
        }
    }

    /**
     * Second name for the same singleton as instance.
     */
    public static final StarManager INSTANCE = instance;
}
