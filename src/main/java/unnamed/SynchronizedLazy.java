package unnamed;

import java.io.Serializable;

/**
 * A thread-safe lazy value using double-checked locking. The initializer runs at most once and is
 * dropped afterwards so it can be garbage collected.
 */
public final class SynchronizedLazy implements LazyValue, Serializable {
    private VoidCallback initializer;
    private volatile Object _value;
    private final Object lock;

    public SynchronizedLazy(VoidCallback initializer, Object lock) {
        Checks.parameterNotNull(initializer, "initializer");
        this.initializer = initializer;
        this._value = UninitializedValue.INSTANCE;
        // A null lock means the instance itself is used as the monitor.
        this.lock = lock == null ? this : lock;
    }

    // Serialized as a plain, already computed value
    private final Object writeReplace() {
        return new InitializedLazy(this.getValue());
    }

    @Override
    public final Object getValue() {
        // The volatile read on the fast path avoids taking the lock once the value is set.
        Object current = this._value;
        UninitializedValue uninitialized = UninitializedValue.INSTANCE;
        if (current != uninitialized) {
            return current;
        }

        Object v;
        synchronized (this.lock) {
            v = this._value;
            if (v == uninitialized) {
                VoidCallback initializer = this.initializer;
                Checks.notNull(initializer);
                v = initializer.invoke();
                this._value = v;
                this.initializer = null;
            }
        }
        return v;
    }

    @Override
    public final boolean isInitialized() {
        return this._value != UninitializedValue.INSTANCE;
    }

    @Override
    public final String toString() {
        return this.isInitialized() ? String.valueOf(this.getValue()) : "Lazy value not initialized yet.";
    }

    public SynchronizedLazy(VoidCallback initializer, Object lock, int defaultMask, ConstructorMarker marker) {
        // Bit 2 of the mask means the lock argument was omitted, so the lock is passed on as null.
        this(initializer, (defaultMask & 2) != 0 ? null : lock);
    }
}
