/*
 * Builds the one slider style, keyed by Unit: an opacity background as the track and the blue_up
 * region as the knob.
 */
package app.ui;

import com.badlogic.gdx.scenes.scene2d.ui.Slider;

import app.ui.assets.AssetController;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

final class SliderStyleFactory extends Lambda<Slider.SliderStyle> implements Function1<Unit, Slider.SliderStyle> {
   public static final SliderStyleFactory INSTANCE = new SliderStyleFactory();

   SliderStyleFactory() {
      super(1);
   }

   @Override
   public final Slider.SliderStyle invoke(Unit it) {
      Slider.SliderStyle sliderStyle = new Slider.SliderStyle();
      sliderStyle.background = AssetController.getDrawable$default(AssetController.instance, "background_opacity", null, 2, null);
      sliderStyle.knob = AssetController.getDrawable$default(AssetController.instance, "blue_up", null, 2, null);
      // A 30-unit minimum height and width keeps the track from shrinking below that size during
      // layout.
      sliderStyle.background.setMinHeight(30.0F);
      sliderStyle.background.setMinWidth(30.0F);
      return sliderStyle;
   }
}
