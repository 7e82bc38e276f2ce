package app.fensalin.board;

import java.util.Comparator;
import java.util.Set;

import kotlin.comparisons.ComparisonsKt;

// Orders sets by their number of elements, smallest first
public final class SizeComparator<T> implements Comparator {
   @Override
   public final int compare(Object a, Object b) {
      // Both arguments must be Sets; anything else throws ClassCastException.
      return ComparisonsKt.compareValues(((Set)a).size(), ((Set)b).size());
   }
}
