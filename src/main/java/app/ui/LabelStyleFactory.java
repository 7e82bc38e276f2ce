/*
 * Builds a Label style for UiTheme's label cache. The font comes from the asset controller by the
 * key's size and its theme's font type, and the font colour from that theme.
 */
package app.ui;

import com.badlogic.gdx.scenes.scene2d.ui.Label;

import app.ui.assets.AssetController;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

final class LabelStyleFactory extends Lambda<Label.LabelStyle> implements Function1<LabelParams, Label.LabelStyle> {
   public static final LabelStyleFactory INSTANCE = new LabelStyleFactory();

   LabelStyleFactory() {
      super(1);
   }

   @Override
   public final Label.LabelStyle invoke(LabelParams it) {
      Label.LabelStyle labelStyle = new Label.LabelStyle();
      labelStyle.font = AssetController.instance.getFont(it.getFontSize(), it.getLabelTheme().getFontType());
      labelStyle.fontColor = it.getLabelTheme().getFontColor();
      return labelStyle;
   }
}
