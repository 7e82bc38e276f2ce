/*
 * Dialog result callback that opens the app store through the action resolver only when the dialog
 * reports "open_app_store"; any other result is ignored.
 */
package app.screen;

import app.main.GameState;
import app.screen.result.ValueCallback;
import kotlin.jvm.internal.Intrinsics;

public final class AppStoreResultListener implements ValueCallback {

    AppStoreResultListener() {}

    @Override
    public void accept(Object result) {
        if (Intrinsics.areEqual(result,"open_app_store")) {
            GameState.INSTANCE.getActionResolver().openAppStore();
        }
    }
}
