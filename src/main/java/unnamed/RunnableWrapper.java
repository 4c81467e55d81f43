package unnamed;

import android.os.Process;

/**
 * Play services ~ com.google.android.gms.common.util.concurrent.zza (package-private): runs the task
 * at the default thread priority. Only kind 1 (NamedThreadFactory) exists here.
 */
public final class RunnableWrapper implements Runnable {
    public final Runnable runnable;
    public final int kind;

    public RunnableWrapper(Runnable runnable, int kind) {
        this.runnable = runnable;
        this.kind = kind;
    }

    @Override
    public final void run() {
        // Priority 0 is the default, reset before each task so a priority left by earlier work on
        // this thread does not carry over.
        Process.setThreadPriority(0);
        this.runnable.run();
    }
}
