package app.ui.dialog;

import com.badlogic.gdx.scenes.scene2d.ui.TextButton;

import h.s;
import h.y.b.l;
import h.y.c.h_2;
import h.y.c.i;

final class ResetButtonHandler extends i implements l {
   /**
    * The handler holds no state, so this single instance serves every settings dialog.
    */
   public static final ResetButtonHandler INSTANCE = new ResetButtonHandler();

   ResetButtonHandler() {
      super(1);
   }

   public final void invoke(TextButton it) {
      // Nothing to do here; the dialog reports the click as its result.
      h_2.e(it, "it");
   }

   @Override
   public Object d(Object value) {
      this.invoke((TextButton) value);
      return s.a;
   }
}
