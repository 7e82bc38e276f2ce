/*
 * Fluent builder for scene2d Labels that settles the font size only when build is called. A
 * Factory method fixes the text, a LabelStyle and a starting TextSize. Optional calls then set
 * wrapping, width and centring. build calls fitStyle, which fetches a style for each size through
 * UiTheme's label-style lookup, keyed by LabelParams. It measures the text and follows
 * TextSize.getNext until the text fits the set bounds or no next size remains. All builders share
 * one static GlyphLayout for measuring.
 */
package app.ui;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;

import app.ui.assets.TextSize;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class LabelBuilder {
   @NotNull
   public static final Factory Companion = new Factory(null);
   public static final Factory instance = Companion;
   public static final Factory companion = Companion;
   /**
    * Shared by every LabelBuilder; each setText overwrites its width and height, so fitStyle reads
    * them right after measuring.
    */
   private static final GlyphLayout layout = new GlyphLayout();
   @NotNull
   private final LabelStyle labelTheme;
   @NotNull
   private final TextSize fontSize;
   @NotNull
   private final String text;
   /**
    * Used both when measuring in fitStyle and on the built Label.
    */
   private boolean wrap;
   /**
    * Null means no width limit: fitStyle passes 0 as the target width and skips the width check,
    * and build leaves the label's width alone.
    */
   @Nullable
   private Float width;
   /**
    * Null skips the height check in fitStyle and leaves the label's height unset.
    */
   @Nullable
   private Float height;
   private boolean centered;

   private LabelBuilder(String text, LabelStyle labelTheme, TextSize fontSize) {
      super();
      this.labelTheme = labelTheme;
      this.fontSize = fontSize;
      this.text = text;
   }

   // Steps down to smaller font sizes until the text fits the given bounds.
   private final Label.LabelStyle fitStyle(TextSize fontSize, Float width, Float height) {
      // A fresh LabelParams is made for each size tried; it compares by value, so the same theme
      // and size always map to the same lookup key.
      Label.LabelStyle style = UiTheme.INSTANCE.getLabelStyles().get(new LabelParams(this.labelTheme, fontSize));
      // Measures the whole text in this size's font, wrapped against the width when wrap is on, so
      // wrapping trades extra width for extra height.
      layout.setText(style.font, this.text, 0, this.text.length(), Color.WHITE, width == null ? 0.0F : width, Align.left, this.wrap, null);
      // Fits when every set bound is not exceeded, and an unset bound always passes; with width
      // 200, a measured 200 fits but 201 does not.
      if ((width == null || !(layout.width > width)) && (height == null || !(layout.height > height))) {
         return style;
      } else {
         // A null next size ends the recursion; otherwise the same bounds are tried again with the
         // next size.
         TextSize smallerSize = fontSize.getNext();
         if (smallerSize != null) {
            return this.fitStyle(smallerSize, width, height);
         } else {
            // No size fits: the error is logged with the text, and the last style tried, from the
            // end of the getNext chain, is returned so the label still builds.
            Gdx.app
               .error(
                  "Labels", "Could not fit text with any font size. Consider making the button bigger. (" + this.text + ")"
               );
            return style;
         }
      }
   }

   /**
    * Sets the label's alignment to center at build time; without this call the Label keeps its
    * default alignment.
    */
   @NotNull
   public final LabelBuilder centered() {
      this.centered = true;
      return this;
   }

   @NotNull
   public final Label build() {
      // The size is chosen here, so width and wrap set at any point before build still affect the
      // fit.
      Label.LabelStyle style = this.fitStyle(this.fontSize, this.width, this.height);
      Label label = new Label(this.text, style);
      label.setWrap(this.wrap);
      Float size = this.width;
      // Sets only the dimensions the caller gave; otherwise the Label keeps its own size.
      if (size != null) {
         Intrinsics.checkNotNull(size);
         label.setWidth(size);
      }

      size = this.height;
      if (size != null) {
         Intrinsics.checkNotNull(size);
         label.setHeight(size);
      }

      if (this.centered) {
         label.setAlignment(Align.center);
      }

      return label;
   }

   /**
    * Sets both the fitting limit and the label's width; returns this for chaining.
    */
   @NotNull
   public final LabelBuilder width(float width) {
      this.width = width;
      return this;
   }

   /**
    * With a width set, long text can fit by breaking onto more lines before a smaller size is
    * tried.
    */
   @NotNull
   public final LabelBuilder wrap() {
      this.wrap = true;
      return this;
   }

   /**
    * Constructor used by Factory; the marker argument is ignored.
    */
   public LabelBuilder(String text, LabelStyle labelTheme, TextSize fontSize, DefaultConstructorMarker constructorMarker) {
      this(text, labelTheme, fontSize);
   }

   /**
    * Static entry points that create builders; each fixes the starting TextSize, and several
    * aliases share a size.
    */
   public static final class Factory {
      private Factory() {
         super();
      }

      /**
       * Uses PRIMARY_BORDERED as the theme when bit value 2 of mask is set; handler is ignored.
       */
      public static LabelBuilder medium$default(LabelBuilder.Factory factory, String text, LabelStyle labelTheme, int mask, Object handler) {
         if ((mask & 2) != 0) {
            labelTheme = LabelStyle.PRIMARY_BORDERED;
         }

         return factory.medium(text, labelTheme);
      }

      /**
       * Same default theme rule as medium$default, but the builder starts at TextSize.XS.
       */
      public static LabelBuilder extraSmall$default(LabelBuilder.Factory factory, String text, LabelStyle labelTheme, int mask, Object handler) {
         if ((mask & 2) != 0) {
            labelTheme = LabelStyle.PRIMARY_BORDERED;
         }

         return factory.extraSmall(text, labelTheme);
      }

      public final LabelBuilder large(String text, LabelStyle labelTheme) {
         Intrinsics.checkNotNullParameter(text, "text");
         Intrinsics.checkNotNullParameter(labelTheme, "labelTheme");
         // Starts fitting at TextSize.LG.
         return new LabelBuilder(text, labelTheme, TextSize.LG, null);
      }

      public final LabelBuilder medium(String text, LabelStyle labelTheme) {
         Intrinsics.checkNotNullParameter(text, "text");
         Intrinsics.checkNotNullParameter(labelTheme, "labelTheme");
         return new LabelBuilder(text, labelTheme, TextSize.MD, null);
      }

      public final LabelBuilder small(String text, LabelStyle labelTheme) {
         Intrinsics.checkNotNullParameter(text, "text");
         Intrinsics.checkNotNullParameter(labelTheme, "labelTheme");
         return new LabelBuilder(text, labelTheme, TextSize.SM, null);
      }

      public final LabelBuilder extraSmall(String text, LabelStyle labelTheme) {
         Intrinsics.checkNotNullParameter(text, "text");
         Intrinsics.checkNotNullParameter(labelTheme, "labelTheme");
         return new LabelBuilder(text, labelTheme, TextSize.XS, null);
      }

      /**
       * The only factory that takes the starting size as an argument.
       */
      public final LabelBuilder create(String text, TextSize fontSize, LabelStyle labelTheme) {
         Intrinsics.checkNotNullParameter(text, "text");
         Intrinsics.checkNotNullParameter(fontSize, "fontSize");
         Intrinsics.checkNotNullParameter(labelTheme, "labelTheme");
         return new LabelBuilder(text, labelTheme, fontSize, null);
      }

      public Factory(DefaultConstructorMarker constructorMarker) {
         this();
      }

      /**
       * Goes through medium$default, so the builder starts at TextSize.MD.
       */
      public static LabelBuilder create$default(LabelBuilder.Factory factory, String text, LabelStyle labelTheme, int mask, Object handler) {
         return medium$default(factory, text, labelTheme, mask, handler);
      }

      /**
       * Despite sharing a name with the instance methods, this static overload goes through
       * extraSmall$default and starts at TextSize.XS.
       */
      public static LabelBuilder create(LabelBuilder.Factory factory, String text, LabelStyle labelTheme, int mask, Object handler) {
         return extraSmall$default(factory, text, labelTheme, mask, handler);
      }

      // Top bars and stats headers.
      public final LabelBuilder create(String text, LabelStyle labelTheme) {
         // Starts at TextSize.SM.
         return this.small(text, labelTheme);
      }

      public final LabelBuilder title(String text, LabelStyle labelTheme) {
         // Same as create: starts at TextSize.SM.
         return this.small(text, labelTheme);
      }

      public final LabelBuilder headline(String text, LabelStyle labelTheme) {
         // Starts at TextSize.MD.
         return this.medium(text, labelTheme);
      }

      public final LabelBuilder label(String text, LabelStyle labelTheme) {
         // Starts at TextSize.XS.
         return this.extraSmall(text, labelTheme);
      }
   }
}
