/*
 * Tracks whether the player is signed in through a single flag that setSignedIn writes and
 * isSignedIn reads, and offers entry points for saving games, submitting scores, unlocking
 * achievements and showing the related screens.
 */
package app.ads;

import app.progress.SaveBlob;

public class AdController
{
    /**
     * Starts false until setSignedIn is called.
     */
    private boolean enabled;

    public final boolean isSignedIn()
    {
        return enabled;
    }

    public final void setSignedIn(boolean enabled)
    {
        this.enabled = enabled;
    }

    public void saveGame(SaveBlob saveBlob)
    {
        throw null;
    }

    public void showSavedGames()
    {
        throw null;
    }

    public void submitScore(long score, String leaderboardId)
    {
        throw null;
    }

    public void unlockAchievement(String achievementId)
    {
        throw null;
    }

    public void start()
    {
        throw null;
    }

    public void showAchievements()
    {
        throw null;
    }

    public void showLeaderboards()
    {
        throw null;
    }
}
