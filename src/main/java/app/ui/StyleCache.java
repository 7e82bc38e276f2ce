/*
 * Builds and stores styles lazily, one per parameter value. get calls the generator the first time
 * a key is seen, saves the result in a HashMap and returns the saved result on later calls. Keys
 * depend on equals and hashCode, which the params classes here define over their fields. clear
 * empties the map, so the next get for any key calls the generator again.
 */
package app.ui;

import kotlin.collections.MapsKt;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

import java.util.HashMap;

public final class StyleCache<StyleParams, Style> {
   @NotNull
   private final HashMap<StyleParams, Style> styles;
   @NotNull
   private final Function1<StyleParams, Style> styleGenerator;

   public StyleCache(@NotNull Function1<? super StyleParams, ? extends Style> styleGenerator) {
      super();
      Intrinsics.checkNotNullParameter(styleGenerator, "styleGenerator");
      this.styleGenerator = (Function1<StyleParams, Style>)styleGenerator;
      this.styles = new HashMap<>();
   }

   public final void clear() {
      this.styles.clear();
   }

   public final Style get(StyleParams params) {
      // containsKey is checked instead of the value, so a null result from the generator is still
      // stored and is not generated again.
      if (!this.styles.containsKey(params)) {
         Style style = this.styleGenerator.invoke(params);
         this.styles.put(params, style);
      }

      // getValue returns the stored entry, null included; the key is always present at this point.
      return MapsKt.getValue(this.styles, params);
   }
}
