/*
 * Adapts a callback to a scene2d ClickListener for a TextButton: when a click completes, the
 * stored function is called with the button given at construction, which lets one handler serve
 * several buttons and still tell which one was pressed.
 */
package app.ui;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

public final class TextButtonClickListener extends ClickListener {
   final Function1<TextButton, Unit> onClick;
   final TextButton button;

   TextButtonClickListener(Function1<? super TextButton, Unit> onClick, TextButton button) {
      this.onClick = (Function1<TextButton, Unit>)onClick;
      this.button = button;
   }

   @Override
   public void clicked(@NotNull InputEvent event, float x, float y) {
      Intrinsics.checkNotNullParameter(event, "event");
      // Throws on a null event first; the callback receives the stored button, not the event's
      // target.
      this.onClick.invoke(this.button);
   }
}
