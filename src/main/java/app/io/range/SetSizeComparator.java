/*
 * Orders sets by element count, smallest first, so an ascending sort puts the largest last.
 */
package app.io.range;

import java.util.Comparator;
import java.util.Set;

public final class SetSizeComparator<T> implements Comparator<Set<T>> {

    @Override
    public final int compare(Set<T> setA, Set<T> setB) {
        return Integer.compare(setA.size(), setB.size());
    }
}
