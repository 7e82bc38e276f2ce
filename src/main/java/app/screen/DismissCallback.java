/*
 * Ignores the dialog result and asks the shared ad provider to load an ad if it is idle.
 */
package app.screen;

import app.main.GameState;
import app.screen.result.ValueCallback;

public final class DismissCallback implements ValueCallback {
   DismissCallback() {
   }

   @Override
   public void accept(Object result) {
      GameState.INSTANCE.getAdProvider().loadIfIdle();
   }
}
