/*
 * Compares two objects as sets by element count, ascending, so sorting puts smaller sets first;
 * non-Set arguments fail the cast.
 */
package app.io.allazo;

import java.util.Comparator;
import java.util.Set;

/** Orders sets by their size. */
public final class SetSizeComparator<T> implements Comparator {

    @Override
    @SuppressWarnings("unchecked")
    public int compare(final Object o1, final Object o2) {
        return kotlin.comparisons.ComparisonsKt.compareValues(((Set<T>) o1).size(), ((Set<T>) o2).size());
    }

}
