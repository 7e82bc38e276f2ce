/*
 * Immutable key that pairs a ButtonTheme with a TextSize for text-button style lookups;
 * TextButtonBuilder.fitStyle makes one for each size it tries. Both fields must be non-null, and
 * equals compares each with ==, so keys match only when they hold the very same theme and size
 * objects.
 */
package app.ui;

import app.ui.assets.TextSize;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

public final class TextButtonParams {
   @NotNull
   private final ButtonTheme buttonTheme;
   @NotNull
   private final TextSize fontSize;

   public TextButtonParams(@NotNull ButtonTheme buttonTheme, @NotNull TextSize fontSize) {
      super();
      Intrinsics.checkNotNullParameter(buttonTheme, "buttonTheme");
      Intrinsics.checkNotNullParameter(fontSize, "fontSize");
      this.buttonTheme = buttonTheme;
      this.fontSize = fontSize;
   }

   @NotNull
   public final ButtonTheme getButtonTheme() {
      return this.buttonTheme;
   }

   @NotNull
   public final TextSize getFontSize() {
      return this.fontSize;
   }

   @Override
   public boolean equals(Object other) {
      if (this == other) {
         return true;
      } else if (!(other instanceof TextButtonParams)) {
         return false;
      } else {
         TextButtonParams that = (TextButtonParams)other;
         // Compared by reference, so equal-looking but distinct objects count as different keys.
         if (this.buttonTheme != that.buttonTheme) {
            return false;
         } else {
            return this.fontSize == that.fontSize;
         }
      }
   }

   @Override
   public int hashCode() {
      // Two-field 31-multiplier hash, consistent with equals: keys that hold the same two objects
      // hash alike.
      return this.buttonTheme.hashCode() * 31 + this.fontSize.hashCode();
   }

   @NotNull
   @Override
   public String toString() {
      // Yields text such as TextButtonParams(buttonTheme=X, fontSize=Y), using each field's
      // toString.
      StringBuilder builder = new StringBuilder("TextButtonParams(buttonTheme=");
      builder.append(this.buttonTheme);
      builder.append(", fontSize=");
      builder.append(this.fontSize);
      builder.append(')');
      return builder.toString();
   }
}
