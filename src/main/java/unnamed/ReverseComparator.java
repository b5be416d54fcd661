/*
 * Orders Comparable values in descending order by calling b.compareTo(a), so compare(1, 2) is
 * positive and 2 sorts first. Null arguments throw, and reversed() gives natural ascending order.
 */
package unnamed;

import java.util.Comparator;
import java.util.Objects;

public final class ReverseComparator implements Comparator {
    public static final ReverseComparator INSTANCE = new ReverseComparator();

    public int compareReverse(Comparable a, Comparable b) {
        Objects.requireNonNull(a, "a");
        Objects.requireNonNull(b, "b");
        return b.compareTo(a);
    }

    @Override
    public int compare(Object a, Object b) {
        return this.compareReverse((Comparable)a, (Comparable)b);
    }

    @Override
    public final Comparator reversed() {
        return Comparator.naturalOrder();
    }
}
