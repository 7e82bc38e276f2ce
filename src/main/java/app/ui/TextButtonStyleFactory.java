/*
 * Builds a TextButton style from button parameters. Font and colours come from the key's button
 * theme, and the drawables are looked up by the theme's region prefix, so one prefix supplies all
 * three states.
 */
package app.ui;

import com.badlogic.gdx.scenes.scene2d.ui.TextButton;

import app.ui.assets.AssetController;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

final class TextButtonStyleFactory extends Lambda<TextButton.TextButtonStyle> implements Function1<TextButtonParams, TextButton.TextButtonStyle> {
   public static final TextButtonStyleFactory INSTANCE = new TextButtonStyleFactory();

   TextButtonStyleFactory() {
      super(1);
   }

   @Override
   public final TextButton.TextButtonStyle invoke(TextButtonParams it) {
      TextButton.TextButtonStyle textButtonStyle = new TextButton.TextButtonStyle();
      textButtonStyle.font = AssetController.instance.getFont(it.getFontSize(), it.getButtonTheme().getFontType());
      textButtonStyle.fontColor = it.getButtonTheme().getFontColor();
      // Region names are the prefix plus a state suffix: a prefix p gives p_up, p_down and
      // p_disabled.
      textButtonStyle.up = AssetController.getDrawable$default(AssetController.instance, it.getButtonTheme().getRegionPrefix() + "_up", null, 2, null);
      textButtonStyle.down = AssetController.getDrawable$default(AssetController.instance, it.getButtonTheme().getRegionPrefix() + "_down", null, 2, null);
      textButtonStyle.disabled = AssetController.getDrawable$default(AssetController.instance, it.getButtonTheme().getRegionPrefix() + "_disabled", null, 2, null);
      // Disabled buttons use the theme's own font colour.
      textButtonStyle.disabledFontColor = it.getButtonTheme().getDisabledFontColor();
      return textButtonStyle;
   }
}
