/*
 * Settings dialog callback: "manage_consent" shows the consent form, "open_console" attaches the
 * debug log on the shared game state, and any other result does nothing.
 */
package app.screen;

import app.main.GameState;
import app.screen.result.ValueCallback;
import kotlin.jvm.internal.Intrinsics;

public final class ConsentResultListener implements ValueCallback {

     ConsentResultListener() {}

    @Override
    public void accept(Object result) {
        if (Intrinsics.areEqual(result,"manage_consent")) {
            GameState.INSTANCE.getConsentManager().showConsentForm();
        } else if (Intrinsics.areEqual(result,"open_console")) {
            GameState.INSTANCE.attachDebugLog();
        }
    }
}
