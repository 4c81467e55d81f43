/*
 * Holds its key weakly next to a fixed hash and a link to the next or0 entry, which c and a
 * return; getKey yields null once the key has been collected.
 */
package unnamed;

import java.lang.ref.ReferenceQueue;
import java.lang.ref.WeakReference;

public abstract class WeakKeyReference extends WeakReference<Object> implements or0 {
    public final int hash;
    public final or0 next;

    public WeakKeyReference(ReferenceQueue referenceQueue, Object key, int hash, or0 next) {
        super(key, referenceQueue);
        this.hash = hash;
        this.next = next;
    }

    @Override
    public final or0 a() {
        return this.next;
    }

    @Override
    public final int c() {
        return this.hash;
    }

    @Override
    public final Object getKey() {
        return get();
    }
}
