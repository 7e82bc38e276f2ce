/*
 * Fluent builder for scene2d TextButtons that picks a font size that fits. Factory methods fix the
 * text, a ButtonTheme and a starting TextSize, and width and padding are optional. build(onClick)
 * calls fitStyle, which fetches styles by TextButtonParams from UiTheme and measures the text in a
 * static GlyphLayout. It follows TextSize.getNext until the text fits or the sizes run out. build
 * then creates the button, applies size and padding, and attaches a TextButtonClickListener that
 * passes the button to the callback.
 */
package app.ui;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.utils.Align;

import app.ui.assets.TextSize;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class TextButtonBuilder {
   @NotNull
   public static final Factory Companion = new Factory(null);
   public static final Factory instance = Companion;
   /**
    * Shared by every TextButtonBuilder; each measurement overwrites its width and height.
    */
   private static final GlyphLayout layout = new GlyphLayout();
   @NotNull
   private final ButtonTheme buttonTheme;
   @NotNull
   private final TextSize fontSize;
   @NotNull
   private final String text;
   /**
    * Used both when measuring and on the button's inner label.
    */
   private boolean wrap;
   /**
    * Null skips the width check and leaves the button's width unset; fitStyle then passes 0 as the
    * target width.
    */
   @Nullable
   private Float width;
   @Nullable
   private Float height;
   /**
    * Null keeps the button's default padding; otherwise build calls pad with this value.
    */
   @Nullable
   private Float padding;

   private TextButtonBuilder(String text, ButtonTheme buttonTheme, TextSize fontSize) {
      super();
      this.buttonTheme = buttonTheme;
      this.fontSize = fontSize;
      this.text = text;
   }

   // Steps down to smaller font sizes until the text fits the given bounds.
   private final TextButton.TextButtonStyle fitStyle(TextSize fontSize, Float width, Float height) {
      // One key per theme and size pair, compared by value.
      TextButton.TextButtonStyle style = UiTheme.INSTANCE.getTextButtonStyles().get(new TextButtonParams(this.buttonTheme, fontSize));
      layout.setText(style.font, this.text, 0, this.text.length(), Color.WHITE, width == null ? 0.0F : width, Align.left, this.wrap, null);
      // Moves on to the next size only when a set bound is exceeded; a value equal to the bound
      // fits, so height 40 with a measured 40 passes.
      if (width != null && layout.width > width || height != null && layout.height > height) {
         TextSize smallerSize = fontSize.getNext();
         if (smallerSize != null) {
            // Recursion ends when getNext returns null or the text fits.
            return this.fitStyle(smallerSize, width, height);
         }

         // Logged under the "Labels" tag, then control falls through and returns the last style
         // tried.
         Gdx.app
            .error(
               "Labels", "Could not fit text with any font size. Consider making the button bigger. (" + this.text + ")"
            );
      }

      // Reached when the text fits or when no further size remains.
      return style;
   }

   @NotNull
   public final TextButton build(@NotNull Function1<? super TextButton, Unit> onClick) {
      Intrinsics.checkNotNullParameter(onClick, "onClick");
      // The size is chosen here, after every setter has run.
      TextButton.TextButtonStyle style = this.fitStyle(this.fontSize, this.width, this.height);
      TextButton button = new TextButton(this.text, style);
      // Wrapping is set on the inner Label, which draws the button's text.
      button.getLabel().setWrap(this.wrap);
      Float size = this.width;
      if (size != null) {
         Intrinsics.checkNotNull(size);
         button.setWidth(size);
      }

      size = this.height;
      if (size != null) {
         Intrinsics.checkNotNull(size);
         button.setHeight(size);
      }

      size = this.padding;
      if (size != null) {
         Intrinsics.checkNotNull(size);
         // pad with a single value sets the padding on all four sides.
         button.pad(size.floatValue());
      }

      // The listener needs the finished button so that onClick receives it.
      button.addListener(new TextButtonClickListener(onClick, button));
      return button;
   }

   /**
    * Stored until build; returns this for chaining.
    */
   @NotNull
   public final TextButtonBuilder padding(float padding) {
      this.padding = padding;
      return this;
   }

   /**
    * Sets both the fitting limit and the button's width; returns this for chaining.
    */
   @NotNull
   public final TextButtonBuilder width(float width) {
      this.width = width;
      return this;
   }

   /**
    * Constructor used by Factory; the marker argument is ignored.
    */
   public TextButtonBuilder(String text, ButtonTheme buttonTheme, TextSize fontSize, DefaultConstructorMarker constructorMarker) {
      this(text, buttonTheme, fontSize);
   }

   /**
    * Static entry points; each fixes the starting TextSize, and the aliases at the end all start
    * at SM.
    */
   public static final class Factory {
      private Factory() {
         super();
      }

      public static TextButtonBuilder medium$default(
         TextButtonBuilder.Factory factory, String text, ButtonTheme buttonTheme, int mask, Object handler
      ) {
         // Bit value 2 of mask means no theme was given, so PRIMARY is used; handler is ignored.
         if ((mask & 2) != 0) {
            buttonTheme = ButtonTheme.PRIMARY;
         }

         return factory.medium(text, buttonTheme);
      }

      public static TextButtonBuilder small$default(
         TextButtonBuilder.Factory factory, String text, ButtonTheme buttonTheme, int mask, Object handler
      ) {
         // Same default theme rule as medium$default, starting at TextSize.SM.
         if ((mask & 2) != 0) {
            buttonTheme = ButtonTheme.PRIMARY;
         }

         return factory.small(text, buttonTheme);
      }

      @NotNull
      public final TextButtonBuilder medium(@NotNull String text, @NotNull ButtonTheme buttonTheme) {
         Intrinsics.checkNotNullParameter(text, "text");
         Intrinsics.checkNotNullParameter(buttonTheme, "buttonTheme");
         return new TextButtonBuilder(text, buttonTheme, TextSize.MD, null);
      }

      @NotNull
      public final TextButtonBuilder small(@NotNull String text, @NotNull ButtonTheme buttonTheme) {
         Intrinsics.checkNotNullParameter(text, "text");
         Intrinsics.checkNotNullParameter(buttonTheme, "buttonTheme");
         return new TextButtonBuilder(text, buttonTheme, TextSize.SM, null);
      }

      @NotNull
      public final TextButtonBuilder extraSmall(@NotNull String text, @NotNull ButtonTheme buttonTheme) {
         Intrinsics.checkNotNullParameter(text, "text");
         Intrinsics.checkNotNullParameter(buttonTheme, "buttonTheme");
         return new TextButtonBuilder(text, buttonTheme, TextSize.XS, null);
      }

      public Factory(DefaultConstructorMarker constructorMarker) {
         this();
      }

      public static TextButtonBuilder create$default(
         TextButtonBuilder.Factory factory, String text, ButtonTheme buttonTheme, int mask, Object handler
      ) {
         // Goes through small$default, so the builder starts at TextSize.SM.
         return small$default(factory, text, buttonTheme, mask, handler);
      }

      /**
       * Starts fitting at TextSize.LG.
       */
      @NotNull
      public final TextButtonBuilder large(@NotNull String text, @NotNull ButtonTheme buttonTheme) {
         return new TextButtonBuilder(text, buttonTheme, TextSize.LG, null);
      }

      // Top bar buttons (Undo).
      @NotNull
      public final TextButtonBuilder create(@NotNull String text, @NotNull ButtonTheme buttonTheme) {
         // Starts at TextSize.SM.
         return this.small(text, buttonTheme);
      }

      @NotNull
      public final TextButtonBuilder button(@NotNull String text, @NotNull ButtonTheme buttonTheme) {
         // Same as create: starts at TextSize.SM.
         return this.small(text, buttonTheme);
      }

      @NotNull
      public final TextButtonBuilder closeButton(@NotNull String text, @NotNull ButtonTheme buttonTheme) {
         // Same as create: starts at TextSize.SM.
         return this.small(text, buttonTheme);
      }
   }
}
