/*
 * Builds a Button style for UiTheme's button cache from image parameters. It fetches the up and
 * down drawables from the asset controller by the key's paths, and sets a checked drawable only
 * when a checked path is given.
 */
package app.ui;

import com.badlogic.gdx.scenes.scene2d.ui.Button;

import app.ui.assets.AssetController;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

final class ButtonStyleFactory extends Lambda<Button.ButtonStyle> implements Function1<ImageButtonParams, Button.ButtonStyle> {
   public static final ButtonStyleFactory INSTANCE = new ButtonStyleFactory();

   ButtonStyleFactory() {
      super(1);
   }

   @Override
   public final Button.ButtonStyle invoke(ImageButtonParams it) {
      Button.ButtonStyle style = new Button.ButtonStyle();
      style.up = AssetController.getDrawable$default(AssetController.instance, it.getUpImagePath(), null, 2, null);
      style.down = AssetController.getDrawable$default(AssetController.instance, it.getDownImagePath(), null, 2, null);
      // A null checked path leaves style.checked unset, so checked and unchecked buttons look the
      // same.
      if (it.getCheckedImagePath() != null) {
         style.checked = AssetController.getDrawable$default(AssetController.instance, it.getCheckedImagePath(), null, 2, null);
      }

      return style;
   }
}
