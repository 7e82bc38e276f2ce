/*
 * Click handler for the color-blind button in the settings dialog. It flips the board's
 * color-blind mode, then reads the new state back and relabels the button with the matching
 * localized on or off text.
 */
package app.ui.dialog;

import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.utils.I18NBundle;

import app.main.GameState;
import app.samegame.ui.SameGameActor;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

final class ColorBlindButtonHandler extends Lambda implements Function1 {
   /**
    * Typed as TilePuzzleBoard but cast to SameGameActor on each click; SettingsDialog only builds
    * this handler after the board passes its SameGameActor check.
    */
   final TilePuzzleBoard puzzleActor;

   ColorBlindButtonHandler(TilePuzzleBoard puzzleActor) {
      super(1);
      this.puzzleActor = puzzleActor;
   }

   public final void invoke(TextButton it) {
      Intrinsics.checkNotNullParameter(it, "it");
      ((SameGameActor) this.puzzleActor).toggleColorBlind();
      I18NBundle bundle;
      String key;
      // The label is chosen after the toggle, so the button names the state now in effect.
      if (((SameGameActor) this.puzzleActor).isColorBlind()) {
         bundle = GameState.INSTANCE.getLocalization();
         key = "settings.color-blind-on";
      } else {
         bundle = GameState.INSTANCE.getLocalization();
         key = "settings.color-blind-off";
      }

      it.setText(bundle.get(key));
   }

   @Override
   public Object invoke(Object value) {
      // Function1 entry point: casts the argument to TextButton, runs the click logic and returns
      // Unit.
      this.invoke((TextButton) value);
      return Unit.INSTANCE;
   }
}
