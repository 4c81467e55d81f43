package unnamed;

import androidx.collection.ArraySet;

import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

/**
 * emoji2 ~ androidx.emoji2.text.EmojiCompat (its lock and callback set are private): the one
 * registry of init callbacks and the load state. No emoji font is loaded in this build, so the
 * state stays LOAD_STATE_DEFAULT (3). Only what HttpRequestHelper uses.
 */
public final class InitRegistry {
    private static InitRegistry instance;

    public final ReadWriteLock lock = new ReentrantReadWriteLock();
    public final ArraySet<Object> callbacks = new ArraySet<>();

    /**
     * getInstance is synchronized, so concurrent first calls build only one instance.
     */
    public static synchronized InitRegistry getInstance() {
        if (instance == null) {
            instance = new InitRegistry();
        }
        return instance;
    }

    public int loadState() {
        lock.readLock().lock();
        try {
            // 3 is LOAD_STATE_DEFAULT. The finally block releases the read lock on every return.
            return 3;
        } finally {
            lock.readLock().unlock();
        }
    }
}
