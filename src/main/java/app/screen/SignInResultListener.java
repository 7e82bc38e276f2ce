/*
 * Sign-in dialog callback: a "sign_in" result asks the action resolver to sign in, passing true;
 * any other result is ignored.
 */
package app.screen;

import app.main.GameState;
import app.screen.result.ValueCallback;
import kotlin.jvm.internal.Intrinsics;

public final class SignInResultListener implements ValueCallback {

    SignInResultListener() {}

    @Override
    public void accept(Object result) {
        if (Intrinsics.areEqual(result,"sign_in")) {
            GameState.INSTANCE.getActionResolver().signIn(true);
        }
    }
}
