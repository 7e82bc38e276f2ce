/*
 * Immutable key that pairs a LabelStyle with a TextSize for label-style lookups;
 * LabelBuilder.fitStyle makes one for each size it tries. Both fields must be non-null. equals
 * compares both with ==, so keys match only when they hold the very same theme and size objects.
 */
package app.ui;

import app.ui.assets.TextSize;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

public final class LabelParams {
   @NotNull
   private final LabelStyle labelTheme;
   @NotNull
   private final TextSize fontSize;

   public LabelParams(@NotNull LabelStyle labelTheme, @NotNull TextSize fontSize) {
      super();
      Intrinsics.checkNotNullParameter(labelTheme, "labelTheme");
      Intrinsics.checkNotNullParameter(fontSize, "fontSize");
      this.labelTheme = labelTheme;
      this.fontSize = fontSize;
   }

   @NotNull
   public final TextSize getFontSize() {
      return this.fontSize;
   }

   @NotNull
   public final LabelStyle getLabelTheme() {
      return this.labelTheme;
   }

   @Override
   public boolean equals(Object other) {
      if (this == other) {
         return true;
      } else if (!(other instanceof LabelParams)) {
         return false;
      } else {
         LabelParams that = (LabelParams)other;
         if (this.labelTheme != that.labelTheme) {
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
      return this.labelTheme.hashCode() * 31 + this.fontSize.hashCode();
   }

   @NotNull
   @Override
   public String toString() {
      // Yields text such as LabelParams(labelTheme=X, fontSize=Y), using each field's toString.
      StringBuilder builder = new StringBuilder("LabelParams(labelTheme=");
      builder.append(this.labelTheme);
      builder.append(", fontSize=");
      builder.append(this.fontSize);
      builder.append(')');
      return builder.toString();
   }
}
