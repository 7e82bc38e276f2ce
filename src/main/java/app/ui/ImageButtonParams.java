/*
 * Immutable key that holds an image button's up, down and checked image paths for style lookups.
 * The constructor rejects a null up or down path with an exception, but the checked path may be
 * null. equals and hashCode both cover all three fields, so two keys with equal paths match in a
 * hash map.
 */
package app.ui;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

public final class ImageButtonParams {
   private final String upImagePath;
   private final String downImagePath;
   /**
    * Null when the button has no checked-state image; equals and hashCode treat null as a normal
    * value.
    */
   private final String checkedImagePath;

   public ImageButtonParams(String upImagePath, String downImagePath, String checkedImagePath) {
      super();
      Intrinsics.checkNotNullParameter(upImagePath, "upImagePath");
      Intrinsics.checkNotNullParameter(downImagePath, "downImagePath");
      this.upImagePath = upImagePath;
      this.downImagePath = downImagePath;
      this.checkedImagePath = checkedImagePath;
   }

   public final String getCheckedImagePath() {
      return this.checkedImagePath;
   }

   public final String getDownImagePath() {
      return this.downImagePath;
   }

   public final String getUpImagePath() {
      return this.upImagePath;
   }

   @Override
   public boolean equals(Object other) {
      if (this == other) {
         return true;
      } else if (!(other instanceof ImageButtonParams)) {
         return false;
      } else {
         ImageButtonParams that = (ImageButtonParams)other;
         // Intrinsics.areEqual compares with null safety, which matters for the checked path that
         // follows.
         if (!Intrinsics.areEqual(this.upImagePath, that.upImagePath)) {
            return false;
         } else if (!Intrinsics.areEqual(this.downImagePath, that.downImagePath)) {
            return false;
         } else {
            return Intrinsics.areEqual(this.checkedImagePath, that.checkedImagePath);
         }
      }
   }

   @Override
   public int hashCode() {
      int upHash = this.upImagePath.hashCode();
      int result = this.downImagePath.hashCode();
      int checkedHash = 0;
      // Combines the hashes as ((up * 31) + down) * 31 + checked, where a null checked path counts
      // as 0; with hashes 1, 2 and a null path this gives (1*31+2)*31 + 0 = 1023.
      result = (upHash * 31 + result) * 31;
      String checked = this.checkedImagePath;
      if (checked != null) {
         checkedHash = checked.hashCode();
      }

      return result + checkedHash;
   }

   @NotNull
   @Override
   public String toString() {
      // Yields text such as ImageButtonParams(upImagePath=a, downImagePath=b,
      // checkedImagePath=null); a null path is printed as "null".
      StringBuilder builder = new StringBuilder("ImageButtonParams(upImagePath=");
      builder.append(this.upImagePath);
      builder.append(", downImagePath=");
      builder.append(this.downImagePath);
      builder.append(", checkedImagePath=");
      builder.append(this.checkedImagePath);
      builder.append(')');
      return builder.toString();
   }
}
