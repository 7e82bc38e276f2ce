/*
 * Builds the one scroll pane style, since the cache key is Unit and every lookup uses the same
 * key.
 */
package app.ui;

import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;

import app.ui.assets.AssetController;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

final class ScrollPaneStyleFactory extends Lambda<ScrollPane.ScrollPaneStyle> implements Function1<Unit, ScrollPane.ScrollPaneStyle> {
   public static final ScrollPaneStyleFactory INSTANCE = new ScrollPaneStyleFactory();

   ScrollPaneStyleFactory() {
      super(1);
   }

   @Override
   public final ScrollPane.ScrollPaneStyle invoke(Unit it) {
      ScrollPane.ScrollPaneStyle scrollPaneStyle = new ScrollPane.ScrollPaneStyle();
      // Only the vertical bar and knob are set; horizontal scrolling gets no drawn bar.
      scrollPaneStyle.vScroll = AssetController.getDrawable$default(AssetController.instance, "scrollbar", null, 2, null);
      scrollPaneStyle.vScrollKnob = AssetController.getDrawable$default(AssetController.instance, "blue_up", null, 2, null);
      return scrollPaneStyle;
   }
}
