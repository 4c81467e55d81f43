/*
 * Object pool that keeps up to 12 spare instances and serializes every acquire and release on one
 * private lock, so threads can share it.
 */
package unnamed;

import androidx.core.util.Pools;

public final class LockedObjectPool extends Pools.SimplePool<Object> {
    public final Object lock = new Object();

    public LockedObjectPool() {
        super(12);
    }

    @Override
    public final Object acquire() {
        Object lock = this.lock;

        // acquire yields null when the pool is empty, and release returns false once 12 objects
        // are already held.
        synchronized (lock) {
            return (super.acquire());
        }
    }

    @Override
    public final boolean release(Object object) {
        Object lock = this.lock;

        synchronized (lock) {
            return (super.release(object));
        }
    }
}
