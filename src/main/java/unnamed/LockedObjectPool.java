package unnamed;

public final class LockedObjectPool extends ObjectPool {
    public final Object lock = new Object();

    public LockedObjectPool() {
        super(12);
    }

    @Override
    public final Object acquire() {
        Object lock = this.lock;

        synchronized (lock) {
            return (super.acquire());
        }
    }

    @Override
    public final boolean releaseUnique(Object object) {
        Object lock = this.lock;

        synchronized (lock) {
            return (super.releaseUnique(object));
        }
    }
}
