/*
 * No-op click handler for the settings dialog's reset button, which only meets the builder's
 * Function1 parameter.
 */
package app.ui.dialog;

import com.badlogic.gdx.scenes.scene2d.ui.TextButton;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

final class ResetButtonHandler extends Lambda implements Function1 {
   /**
    * One stateless instance is reused for every settings dialog.
    */
   public static final ResetButtonHandler INSTANCE = new ResetButtonHandler();

   ResetButtonHandler() {
      super(1);
   }

   public final void invoke(TextButton it) {
      // Nothing to do here; the dialog reports the click as its result.
      Intrinsics.checkNotNullParameter(it, "it");
   }

   @Override
   public Object invoke(Object value) {
      this.invoke((TextButton) value);
      return Unit.INSTANCE;
   }
}
