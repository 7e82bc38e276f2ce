/*
 * Holds the app-wide UI theme in static state: a fixed colour palette, panel region names, a
 * default panel font type, and one StyleCache per scene2d widget style. Each cache gets one style
 * factory and a key type. The keys are label or button parameters, a text size, or Unit for
 * widgets that have a single style. The factories read the palette and panel names back through
 * INSTANCE, and the select box factory also reads the scroll pane and list caches.
 */
package app.ui;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.CheckBox;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.List;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.SelectBox;
import com.badlogic.gdx.scenes.scene2d.ui.Slider;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.ui.TextField;
import com.badlogic.gdx.scenes.scene2d.ui.Window;

import app.ui.assets.FontType;
import app.ui.assets.TextSize;

import kotlin.Unit;

public final class UiTheme {
   private static final Color lightGray;
   private static final Color mediumGray;
   private static final Color darkGray;
   private static final Color green;
   private static final Color blue;
   private static final Color red;
   /**
    * Not final, unlike the other fields; the list, select box, text field and window factories
    * read them through getters each time they build a style.
    */
   private static String panelRegion = "panel";
   private static String panelDownRegion = "panel_down";
   private static final FontType defaultPanelType;
   private static final StyleCache<LabelParams, Label.LabelStyle> labelStyles;
   private static final StyleCache<LabelParams, CheckBox.CheckBoxStyle> checkBoxStyles;
   private static final StyleCache<TextButtonParams, TextButton.TextButtonStyle> textButtonStyles;
   private static final StyleCache<ImageButtonParams, Button.ButtonStyle> buttonStyles;
   private static final StyleCache<TextSize, SelectBox.SelectBoxStyle> selectBoxStyles;
   private static final StyleCache<TextSize, List.ListStyle> listStyles;
   private static final StyleCache<TextSize, TextField.TextFieldStyle> textFieldStyles;
   private static final StyleCache<TextSize, Window.WindowStyle> windowStyles;
   private static final StyleCache<Unit, ScrollPane.ScrollPaneStyle> scrollPaneStyles;
   private static final StyleCache<Unit, Slider.SliderStyle> sliderStyles;
   /**
    * The single shared instance, so the factories can reach the getters without their own
    * reference.
    */
   public static final UiTheme INSTANCE;

   private UiTheme() {
   }

   public final Color getRed() {
      return red;
   }

   public final StyleCache<ImageButtonParams, Button.ButtonStyle> getButtonStyles() {
      return buttonStyles;
   }

   public final StyleCache<LabelParams, CheckBox.CheckBoxStyle> getCheckBoxStyles() {
      return checkBoxStyles;
   }

   public final Color getGreen() {
      return green;
   }

   public final Color getBlue() {
      return blue;
   }

   public final StyleCache<LabelParams, Label.LabelStyle> getLabelStyles() {
      return labelStyles;
   }

   public final StyleCache<TextSize, List.ListStyle> getListStyles() {
      return listStyles;
   }

   public final String getPanelDownRegion() {
      return panelDownRegion;
   }

   public final String getPanelRegion() {
      return panelRegion;
   }

   public final Color getMediumGray() {
      return mediumGray;
   }

   public final FontType getDefaultPanelType() {
      return defaultPanelType;
   }

   public final Color getLightGray() {
      return lightGray;
   }

   public final Color getDarkGray() {
      return darkGray;
   }

   public final StyleCache<Unit, ScrollPane.ScrollPaneStyle> getScrollPaneStyles() {
      return scrollPaneStyles;
   }

   /**
    * Returns the same cache as getScrollPaneStyles.
    */
   public final StyleCache<Unit, ScrollPane.ScrollPaneStyle> getScrollPaneStyle() {
      return scrollPaneStyles;
   }

   public final StyleCache<TextSize, SelectBox.SelectBoxStyle> getSelectBoxStyles() {
      return selectBoxStyles;
   }

   public final StyleCache<Unit, Slider.SliderStyle> getSliderStyles() {
      return sliderStyles;
   }

   public final StyleCache<TextButtonParams, TextButton.TextButtonStyle> getTextButtonStyles() {
      return textButtonStyles;
   }

   public final StyleCache<TextSize, TextField.TextFieldStyle> getTextFieldStyles() {
      return textFieldStyles;
   }

   public final StyleCache<TextSize, Window.WindowStyle> getWindowStyles() {
      return windowStyles;
   }

   static {
      // INSTANCE is set first, so code that reads it while the rest of this block runs finds it
      // non-null.
      INSTANCE = new UiTheme();
      // Color(-1) sets every channel to 1, since -1 is 0xFFFFFFFF as RGBA8888. fromHsv then
      // replaces only red, green and blue, so each colour stays opaque. With saturation 0 the hue
      // is ignored, giving a grey of value 0.9.
      lightGray = (new Color(-1)).fromHsv(0.0F, 0.0F, 0.9F);
      mediumGray = (new Color(-1)).fromHsv(0.0F, 0.0F, 0.6F);
      darkGray = (new Color(-1)).fromHsv(0.0F, 0.0F, 0.05F);
      // Hue 120 with saturation and value 0.75 gives red and blue of 0.75 × 0.25 = 0.1875 and
      // green of 0.75. Blue and red follow the same rule at hues 240 and 0.
      green = (new Color(-1)).fromHsv(120.0F, 0.75F, 0.75F);
      blue = (new Color(-1)).fromHsv(240.0F, 0.75F, 0.75F);
      red = (new Color(-1)).fromHsv(0.0F, 0.75F, 0.75F);
      defaultPanelType = FontType.PRIMARY_BORDERED;
      // Each cache gets its factory, which is called with the cache key as its only argument.
      labelStyles = new StyleCache<>(LabelStyleFactory.INSTANCE);
      checkBoxStyles = new StyleCache<>(CheckBoxStyleFactory.INSTANCE);
      textButtonStyles = new StyleCache<>(TextButtonStyleFactory.INSTANCE);
      buttonStyles = new StyleCache<>(ButtonStyleFactory.INSTANCE);
      selectBoxStyles = new StyleCache<>(SelectBoxStyleFactory.INSTANCE);
      listStyles = new StyleCache<>(ListStyleFactory.INSTANCE);
      textFieldStyles = new StyleCache<>(TextFieldStyleFactory.INSTANCE);
      windowStyles = new StyleCache<>(WindowStyleFactory.INSTANCE);
      scrollPaneStyles = new StyleCache<>(ScrollPaneStyleFactory.INSTANCE);
      sliderStyles = new StyleCache<>(SliderStyleFactory.INSTANCE);
   }
}
