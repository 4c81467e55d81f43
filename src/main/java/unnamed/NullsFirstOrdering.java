package unnamed;

import com.google.common.collect.Ordering;
import java.io.Serializable;

import javax.annotation.CheckForNull;

public final class NullsFirstOrdering extends Ordering<Object> implements Serializable {
    private static final long serialVersionUID = 0L;
    final Ordering ordering;

    public NullsFirstOrdering(Ordering ordering) {
        super();
        this.ordering = ordering;
    }

    @Override
    public final int compare(@CheckForNull Object left, @CheckForNull Object right) {
        int result;
        // Identical references, two nulls included, compare as 0 without calling the inner
        // ordering.
        if (left == right) {
            result = 0;
        } else if (left == null) {
            result = -1;
        } else if (right == null) {
            result = 1;
        } else {
            result = ordering.compare(left, right);
        }
        return result;
    }

    @Override
    public final boolean equals(@CheckForNull Object object) {
        if (object == this) {
            return true;
        } else if (object instanceof NullsFirstOrdering) {
            NullsFirstOrdering ordering = (NullsFirstOrdering) object;
            return this.ordering.equals(ordering.ordering);
        }
        return false;
    }

    @Override
    public final int hashCode() {
        // XOR with a nonzero constant makes this hash differ from the inner ordering's own hash.
        return ordering.hashCode() ^ 0x39153a74;
    }

    @Override
    public final <S> Ordering nullsFirst() {
        return this;
    }

    @Override
    public final <S> Ordering nullsLast() {
        return ordering.nullsLast();
    }

    @Override
    public final <S> Ordering reverse() {
        // Reversing also flips where nulls go, so they come last.
        return ordering.reverse().nullsLast();
    }

    @Override
    public final String toString() {
        String str = String.valueOf(ordering);
        // The capacity is the inner text's length plus the 13-character suffix.
        return new StringBuilder(str.length() + 13).append(str).append(".nullsFirst()").toString();
    }

}
