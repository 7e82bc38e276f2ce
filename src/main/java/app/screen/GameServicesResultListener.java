/*
 * Maps the games dialog's result strings to game-services screens: saved games, achievements or
 * leaderboards, each opened through the provider held by the shared game state. Unrecognised
 * results are ignored.
 */
package app.screen;

import app.main.GameState;
import app.screen.result.ValueCallback;
import kotlin.jvm.internal.Intrinsics;

public final class GameServicesResultListener implements ValueCallback {

     GameServicesResultListener() {}

    @Override
    public void accept(Object result) {
        if (Intrinsics.areEqual(result,"show_saved_games")) {
            GameState.INSTANCE.getGameServicesProvider().showSavedGames();
        } else if (Intrinsics.areEqual(result,"show_achievements")) {
            GameState.INSTANCE.getGameServicesProvider().showAchievements();
        } else if (Intrinsics.areEqual(result,"show_leaderboards")) {
            GameState.INSTANCE.getGameServicesProvider().showLeaderboards();
        }
    }
}
