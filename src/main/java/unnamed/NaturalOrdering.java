package unnamed;

import java.io.Serializable;

import javax.annotation.CheckForNull;

public final class NaturalOrdering extends r21 implements Serializable {
    private static final long serialVersionUID = 0;
    static final NaturalOrdering INSTANCE = new NaturalOrdering();

    @CheckForNull
    private transient r21 nullsFirst;

    @CheckForNull
    private transient r21 nullsLast;

    private NaturalOrdering() {
        super(0);
    }

    /**
     * Deserialization returns the existing INSTANCE, so a single instance remains.
     */
    private Object readResolve() {
        return INSTANCE;
    }

    /**
     * The getClass calls throw NullPointerException on null arguments before compareTo runs.
     * Null-tolerant orderings come from nullsFirst and nullsLast.
     */
    public int compare(Comparable comparable, Comparable comparable2) {
        comparable.getClass();
        comparable2.getClass();
        return comparable.compareTo(comparable2);
    }

    /**
     * Built on first use and cached. The field is transient, so it is never serialized.
     */
    @Override
    public <S extends Comparable<?>> r21 nullsFirst() {
        r21 ordering = this.nullsFirst;
        if (ordering != null) {
            return ordering;
        }
        r21 ordering2 = super.nullsFirst();
        this.nullsFirst = ordering2;
        return ordering2;
    }

    @Override
    public <S extends Comparable<?>> r21 nullsLast() {
        r21 ordering = this.nullsLast;
        if (ordering != null) {
            return ordering;
        }
        r21 ordering2 = super.nullsLast();
        this.nullsLast = ordering2;
        return ordering2;
    }

    @Override
    public <S extends Comparable<?>> r21 reverse() {
        return ad1.INSTANCE;
    }

    public String toString() {
        return "Ordering.natural()";
    }

    @Override // java.util.Comparator
    public int compare(Object obj, Object obj2) {
        return compare((Comparable) obj, (Comparable) obj2);
    }
}
