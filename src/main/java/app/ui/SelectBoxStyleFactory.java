/*
 * Builds a select box style per text size from the panel region and the default panel font type.
 * It reuses other UiTheme caches: the Unit-keyed scroll pane style and the list style for the same
 * text size.
 */
package app.ui;

import com.badlogic.gdx.scenes.scene2d.ui.SelectBox;

import app.ui.assets.AssetController;
import app.ui.assets.TextSize;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

final class SelectBoxStyleFactory extends Lambda<SelectBox.SelectBoxStyle> implements Function1<TextSize, SelectBox.SelectBoxStyle> {
   public static final SelectBoxStyleFactory INSTANCE = new SelectBoxStyleFactory();

   SelectBoxStyleFactory() {
      super(1);
   }

   @Override
   public final SelectBox.SelectBoxStyle invoke(TextSize it) {
      SelectBox.SelectBoxStyle selectBoxStyle = new SelectBox.SelectBoxStyle();
      selectBoxStyle.background = AssetController.getDrawable$default(AssetController.instance, UiTheme.INSTANCE.getPanelRegion(), null, 2, null);
      selectBoxStyle.font = AssetController.instance.getFont(it, UiTheme.INSTANCE.getDefaultPanelType());
      selectBoxStyle.scrollStyle = UiTheme.INSTANCE.getScrollPaneStyles().get(Unit.INSTANCE);
      // Using the same size key gives the dropdown list a font size matching the box.
      selectBoxStyle.listStyle = UiTheme.INSTANCE.getListStyles().get(it);
      return selectBoxStyle;
   }
}
