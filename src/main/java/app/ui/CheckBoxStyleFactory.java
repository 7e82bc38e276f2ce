/*
 * Builds a CheckBox style for UiTheme's checkbox cache from label parameters. The font comes from
 * the key's size and its theme's font type, and the colour from that theme. The box images are
 * fixed regions, so only font and colour differ between keys.
 */
package app.ui;

import com.badlogic.gdx.scenes.scene2d.ui.CheckBox;

import app.ui.assets.AssetController;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

final class CheckBoxStyleFactory extends Lambda<CheckBox.CheckBoxStyle> implements Function1<LabelParams, CheckBox.CheckBoxStyle> {
   public static final CheckBoxStyleFactory INSTANCE = new CheckBoxStyleFactory();

   CheckBoxStyleFactory() {
      super(1);
   }

   @Override
   public final CheckBox.CheckBoxStyle invoke(LabelParams it) {
      CheckBox.CheckBoxStyle checkBoxStyle = new CheckBox.CheckBoxStyle();
      checkBoxStyle.font = AssetController.instance.getFont(it.getFontSize(), it.getLabelTheme().getFontType());
      checkBoxStyle.fontColor = it.getLabelTheme().getFontColor();
      // These two drawables are the same for every key.
      checkBoxStyle.checkboxOff = AssetController.getDrawable$default(AssetController.instance, "checkbox_unchecked", null, 2, null);
      checkBoxStyle.checkboxOn = AssetController.getDrawable$default(AssetController.instance, "checkbox_checked", null, 2, null);
      return checkBoxStyle;
   }
}
