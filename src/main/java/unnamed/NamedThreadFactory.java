/*
 * Thread factory that builds threads through the default executor factory and gives every thread
 * the same fixed name.
 */
package unnamed;

import com.google.android.gms.common.internal.Preconditions;

import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

public final class NamedThreadFactory implements ThreadFactory {
    public final ThreadFactory defaultFactory = Executors.defaultThreadFactory();
    public final String threadName;

    public NamedThreadFactory(String str) {
        Preconditions.checkNotNull(str, "Name must not be null");
        this.threadName = str;
    }

    @Override // java.util.concurrent.ThreadFactory
    public final Thread newThread(Runnable runnable) {
        // The runnable is wrapped in a RunnableWrapper of kind 1 before the default factory builds
        // the thread; setName then replaces the default name, so all threads share threadName.
        Thread newThread = this.defaultFactory.newThread(new RunnableWrapper(runnable, 1));
        newThread.setName(this.threadName);
        return newThread;
    }
}
