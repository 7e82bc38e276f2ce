/*
 * Builds scene2d Buttons from an up image path, a down image path and an optional checked image
 * path. The style comes from UiTheme's button-style lookup, keyed by an ImageButtonParams value.
 * Each button gets an ImageButtonClickListener that hands the button back to the callback. The
 * two-path overloads pass null as the checked path.
 */
package app.ui;

import com.badlogic.gdx.scenes.scene2d.ui.Button;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

public final class ImageButtonFactory {
   @NotNull
   public static final ImageButtonFactory INSTANCE = new ImageButtonFactory();
   /**
    * Second name for the same singleton; both fields hold one object.
    */
   public static final ImageButtonFactory instance = INSTANCE;

   private ImageButtonFactory() {
      super();
   }

   public final Button createImageButton(
      String upImagePath, String downImagePath, String checkedImagePath, Function1<? super Button, Unit> onClick
   ) {
      Intrinsics.checkNotNullParameter(upImagePath, "upImagePath");
      Intrinsics.checkNotNullParameter(downImagePath, "downImagePath");
      Intrinsics.checkNotNullParameter(onClick, "onClick");
      // The key is compared by value, so calls with equal paths, including two null checked paths,
      // look up the same entry.
      Button.ButtonStyle style = UiTheme.INSTANCE
         .getButtonStyles()
         .get(new ImageButtonParams(upImagePath, downImagePath, checkedImagePath));
      Button button = new Button(style);
      // The listener keeps a reference to this button, so the button is created first.
      button.addListener(new ImageButtonClickListener(onClick, button));
      return button;
   }

   public final Button createImageButton(String upImagePath, String downImagePath, Function1<? super Button, Unit> onClick) {
      Intrinsics.checkNotNullParameter(upImagePath, "upImagePath");
      Intrinsics.checkNotNullParameter(downImagePath, "downImagePath");
      Intrinsics.checkNotNullParameter(onClick, "onClick");
      // Null is allowed here because ImageButtonParams checks only the up and down paths.
      return this.createImageButton(upImagePath, downImagePath, null, onClick);
   }

   /**
    * Alias of the two-path overload, with the same null checks and result.
    */
   public final Button create(String upImagePath, String downImagePath, Function1<? super Button, Unit> onClick) {
      return this.createImageButton(upImagePath, downImagePath, onClick);
   }
}
