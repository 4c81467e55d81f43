/*
 * Guava ordering that compares values by their own compareTo and is kept as one shared instance.
 * Its nulls-first and nulls-last variants are built on the first call and cached in transient
 * fields.
 */
package unnamed;

import com.google.common.collect.Ordering;
import java.io.Serializable;

import javax.annotation.CheckForNull;

public final class NaturalOrdering extends Ordering<Object> implements Serializable {
    private static final long serialVersionUID = 0;
    static final NaturalOrdering INSTANCE = new NaturalOrdering();

    @CheckForNull
    private transient Ordering nullsFirst;

    @CheckForNull
    private transient Ordering nullsLast;

    private NaturalOrdering() {
        super();
    }

    /**
     * Deserialization returns the shared instance instead of a new copy.
     */
    private Object readResolve() {
        return INSTANCE;
    }

    public int compare(Comparable comparable, Comparable comparable2) {
        // getClass throws NullPointerException for a null argument, so nulls are rejected before
        // compareTo is reached; nullsFirst or nullsLast give null-tolerant sorting.
        comparable.getClass();
        comparable2.getClass();
        return comparable.compareTo(comparable2);
    }

    @Override
    public <S> Ordering nullsFirst() {
        Ordering ordering = this.nullsFirst;
        if (ordering != null) {
            return ordering;
        }
        Ordering ordering2 = super.nullsFirst();
        this.nullsFirst = ordering2;
        return ordering2;
    }

    @Override
    public <S> Ordering nullsLast() {
        Ordering ordering = this.nullsLast;
        if (ordering != null) {
            return ordering;
        }
        Ordering ordering2 = super.nullsLast();
        this.nullsLast = ordering2;
        return ordering2;
    }

    @Override
    public <S> Ordering reverse() {
        // Returns Guava's own reversed natural ordering rather than one built on this instance.
        return Ordering.natural().reverse();
    }

    public String toString() {
        return "Ordering.natural()";
    }

    @Override // java.util.Comparator
    public int compare(Object obj, Object obj2) {
        return compare((Comparable) obj, (Comparable) obj2);
    }
}
