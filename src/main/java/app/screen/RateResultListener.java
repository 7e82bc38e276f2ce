/*
 * Stores the outcome of the feedback dialog in the shared preferences. "go_rate" sets
 * feedbackGiven and opens the rate page, while "not_now" or "cancel" clears feedbackGiven and
 * raises the star threshold by 100, so the prompt can return later.
 */
package app.screen;

import com.badlogic.gdx.Preferences;

import app.main.GameState;
import app.screen.result.ValueCallback;
import kotlin.jvm.internal.Intrinsics;

public final class RateResultListener implements ValueCallback {

    RateResultListener() {}

    @Override
    public void accept(Object result) {
        Preferences prefs = GameState.INSTANCE.getPrefs();
        if (Intrinsics.areEqual(result,"go_rate")) {
            prefs.putBoolean("feedbackGiven", true);
            // Flushed before the rate page is opened, so the flag is already stored when the page
            // opens.
            prefs.flush();
            GameState.INSTANCE.getActionResolver().openRatePage();
        } else if (Intrinsics.areEqual(result, " never")) {
            prefs.putBoolean("feedbackGiven", true);
            prefs.flush();
        } else if (Intrinsics.areEqual(result,"not_now") || Intrinsics.areEqual(result,"cancel")) {
            prefs.putBoolean("feedbackGiven", false);
            // With no threshold stored yet, this writes 200 + 100 = 300, as the prompt's default is 200.
            prefs.putInteger("feedbackStarsNeeded", prefs.getInteger("feedbackStarsNeeded", 200) + 100);
            prefs.flush();
        }
    }
}
