/*
 * Builds a TextField style per text size. The background is UiTheme's panel region, the font is
 * the default panel type at that size, and the text colour is the theme's light grey.
 */
package app.ui;

import com.badlogic.gdx.scenes.scene2d.ui.TextField;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;

import app.ui.assets.AssetController;
import app.ui.assets.TextSize;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

final class TextFieldStyleFactory extends Lambda<TextField.TextFieldStyle> implements Function1<TextSize, TextField.TextFieldStyle> {
   public static final TextFieldStyleFactory INSTANCE = new TextFieldStyleFactory();

   TextFieldStyleFactory() {
      super(1);
   }

   @Override
   public final TextField.TextFieldStyle invoke(TextSize it) {
      TextField.TextFieldStyle textFieldStyle = new TextField.TextFieldStyle();
      textFieldStyle.background = AssetController.getDrawable$default(AssetController.instance, UiTheme.INSTANCE.getPanelRegion(), null, 2, null);
      textFieldStyle.font = AssetController.instance.getFont(it, UiTheme.INSTANCE.getDefaultPanelType());
      textFieldStyle.fontColor = UiTheme.INSTANCE.getLightGray();
      // Cursor and selection both use the region named white, each wrapped in its own
      // TextureRegionDrawable.
      textFieldStyle.cursor = new TextureRegionDrawable(AssetController.getRegion$default(AssetController.instance, "white", null, 2, null));
      textFieldStyle.selection = new TextureRegionDrawable(AssetController.getRegion$default(AssetController.instance, "white", null, 2, null));
      return textFieldStyle;
   }
}
