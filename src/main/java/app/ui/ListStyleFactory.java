/*
 * Builds a List style per text size. Background and selection come from UiTheme's panel and
 * panel-down regions, and the font is that size in the theme's default panel font type.
 */
package app.ui;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.ui.List;

import app.ui.assets.AssetController;
import app.ui.assets.TextSize;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

final class ListStyleFactory extends Lambda<List.ListStyle> implements Function1<TextSize, List.ListStyle> {
   public static final ListStyleFactory INSTANCE = new ListStyleFactory();

   ListStyleFactory() {
      super(1);
   }

   @Override
   public final List.ListStyle invoke(TextSize it) {
      List.ListStyle listStyle = new List.ListStyle();
      listStyle.background = AssetController.getDrawable$default(AssetController.instance, UiTheme.INSTANCE.getPanelRegion(), null, 2, null);
      listStyle.selection = AssetController.getDrawable$default(AssetController.instance, UiTheme.INSTANCE.getPanelDownRegion(), null, 2, null);
      listStyle.font = AssetController.instance.getFont(it, UiTheme.INSTANCE.getDefaultPanelType());
      // Selected items draw in white.
      listStyle.fontColorSelected = Color.WHITE;
      // Unselected items draw in an opaque grey at 0.7 on each channel, dimmer than the white
      // selected item.
      listStyle.fontColorUnselected = new Color(0.7F, 0.7F, 0.7F, 1.0F);
      return listStyle;
   }
}
