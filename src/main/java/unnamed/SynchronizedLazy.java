/*
 * Computes a value once, on the first getValue, and shares it across threads by double-checked
 * locking. The volatile field holds a marker until the initializer has run. Readers that see a
 * real value skip the lock, and the others recheck inside it. The initializer is dropped after
 * use, and serialization writes the computed value in place of this object.
 */
package unnamed;

import java.io.Serializable;
import kotlin.InitializedLazyImpl;
import kotlin.Lazy;
import kotlin.UNINITIALIZED_VALUE;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class SynchronizedLazy implements Lazy, Serializable {
    private Function0 initializer;
    private volatile Object _value;
    private final Object lock;

    public SynchronizedLazy(Function0 initializer, Object lock) {
        Intrinsics.checkNotNullParameter(initializer, "initializer");
        this.initializer = initializer;
        this._value = UNINITIALIZED_VALUE.INSTANCE;
        // A null lock means this object itself is locked.
        this.lock = lock == null ? this : lock;
    }

    // Serialized as a plain, already computed value
    private final Object writeReplace() {
        return new InitializedLazyImpl(this.getValue());
    }

    @Override
    public final Object getValue() {
        Object current = this._value;
        UNINITIALIZED_VALUE uninitialized = UNINITIALIZED_VALUE.INSTANCE;
        if (current != uninitialized) {
            return current;
        }

        Object v;
        // The recheck under the lock lets only one thread run the initializer. If the initializer
        // throws, the marker and the initializer stay, so a later call tries again.
        synchronized (this.lock) {
            v = this._value;
            if (v == uninitialized) {
                Function0 initializer = this.initializer;
                Intrinsics.checkNotNull(initializer);
                v = initializer.invoke();
                this._value = v;
                this.initializer = null;
            }
        }
        return v;
    }

    @Override
    public final boolean isInitialized() {
        return this._value != UNINITIALIZED_VALUE.INSTANCE;
    }

    @Override
    public final String toString() {
        // Does not trigger initialization.
        return this.isInitialized() ? String.valueOf(this.getValue()) : "Lazy value not initialized yet.";
    }

    public SynchronizedLazy(Function0 initializer, Object lock, int defaultMask, DefaultConstructorMarker marker) {
        // Bit 2 of defaultMask set means the lock argument was left out, so it becomes null and
        // then this.
        this(initializer, (defaultMask & 2) != 0 ? null : lock);
    }
}
