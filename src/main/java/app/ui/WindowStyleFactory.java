/*
 * Builds a Window style per text size. It uses the panel region as background, a title font of
 * that size in the default panel type, and UiTheme's light grey for the title.
 */
package app.ui;

import com.badlogic.gdx.scenes.scene2d.ui.Window;

import app.ui.assets.AssetController;
import app.ui.assets.TextSize;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

final class WindowStyleFactory extends Lambda<Window.WindowStyle> implements Function1<TextSize, Window.WindowStyle> {
   public static final WindowStyleFactory INSTANCE = new WindowStyleFactory();

   WindowStyleFactory() {
      super(1);
   }

   @Override
   public final Window.WindowStyle invoke(TextSize it) {
      Window.WindowStyle windowStyle = new Window.WindowStyle();
      windowStyle.background = AssetController.getDrawable$default(AssetController.instance, UiTheme.INSTANCE.getPanelRegion(), null, 2, null);
      windowStyle.titleFont = AssetController.instance.getFont(it, UiTheme.INSTANCE.getDefaultPanelType());
      windowStyle.titleFontColor = UiTheme.INSTANCE.getLightGray();
      return windowStyle;
   }
}
