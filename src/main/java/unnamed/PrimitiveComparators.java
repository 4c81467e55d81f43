/*
 * Subclass of bp whose comparison methods each compute a sign and map it through fromComparison to
 * one of bp's constants a, b or c.
 */
package unnamed;

import java.util.Comparator;

public final class PrimitiveComparators extends bp {
    /**
     * Negative gives bp.b, positive gives bp.c and zero gives bp.a; for example, a(3, 7) computes
     * -1 and returns bp.b.
     */
    public static bp fromComparison(int i) {
        if (i < 0) {
            return bp.b;
        }
        if (i > 0) {
            return bp.c;
        }
        return bp.a;
    }

    @Override // unnamed.bp
    public final bp a(int i, int i2) {
        return fromComparison(i < i2 ? -1 : i > i2 ? 1 : 0);
    }

    @Override // unnamed.bp
    public final bp b(long j, long j2) {
        return fromComparison(j < j2 ? -1 : j > j2 ? 1 : 0);
    }

    @Override // unnamed.bp
    public final bp c(Comparator comparator, Object obj, Object obj2) {
        return fromComparison(comparator.compare(obj, obj2));
    }

    /**
     * d ranks true above false, so d(true, false) gives bp.c.
     */
    @Override // unnamed.bp
    public final bp d(boolean z, boolean z2) {
        return fromComparison(z == z2 ? 0 : z ? 1 : -1);
    }

    /**
     * e reverses d's order, so e(true, false) computes -1 and returns bp.b.
     */
    @Override // unnamed.bp
    public final bp e(boolean z, boolean z2) {
        return fromComparison(z2 == z ? 0 : z2 ? 1 : -1);
    }

    @Override // unnamed.bp
    public final int f() {
        return 0;
    }
}
