/*
 * Adapts a callback to a scene2d ClickListener: when a click completes on the attached button, the
 * stored function is called with that same button, so one handler can serve several buttons and
 * still tell which one fired.
 */
package app.ui;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

public final class ImageButtonClickListener extends ClickListener {
   final Function1<Button, Unit> onClick;
   final Button button;

   ImageButtonClickListener(Function1<? super Button, Unit> onClick, Button button) {
      this.onClick = (Function1<Button, Unit>)onClick;
      this.button = button;
   }

   @Override
   public void clicked(@NotNull InputEvent event, float x, float y) {
      Intrinsics.checkNotNullParameter(event, "event");
      // The button passed is the one given at construction, not the event's target actor.
      this.onClick.invoke(this.button);
   }
}
