package unnamed;

import java.util.Comparator;

import kotlin.comparisons.ComparisonsKt;

/**
 * Comparators chosen by kind. 2: freeze points by time, earliest first.
 */
public final class SortComparator implements Comparator {
    public final int kind;

    public SortComparator(int kind) {
        this.kind = kind;
    }

    @Override
    public final int compare(Object a, Object b) {
        switch (this.kind) {
            default:
                // Boxing to Double lets compareValues order the times; equal times tie and NaN
                // sorts last.
                return ComparisonsKt.compareValues(Double.valueOf(((FreezePoint) a).time), Double.valueOf(((FreezePoint) b).time));
        }
    }
}
